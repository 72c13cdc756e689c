/*
 * A base visitor whose callbacks do nothing by default. Each callback that returns a visitor hands
 * back this same instance, so a caller walking nested structure keeps using one object unless a
 * subclass returns another.
 */
package miteren;

public abstract class ApiVisitor {

  public ApiVisitor(int api) {
    // Only these four api values are accepted. Any other int throws before the field is set.
    if (api != 393216 && api != 327680 && api != 262144 && api != 17235968) {
      throw new IllegalArgumentException();
    }
    this.api = api;
  }

  public void visitCharArg(char c) {
  }

  public ApiVisitor visitElement() {
    return this;
  }

  public ApiVisitor visitArray() {
    return this;
  }

  public ApiVisitor visitCast() {
    return this;
  }

  public ApiVisitor visitHeader() {
    return this;
  }

  public ApiVisitor visitBegin() {
    return this;
  }

  public ApiVisitor visitGuard() {
    return this;
  }

  public ApiVisitor visitDefault() {
    return this;
  }

  public ApiVisitor visitInit() {
    return this;
  }

  public ApiVisitor visitCharValue(char value) {
    return this;
  }

  public void visitJump() {
  }

  public void visitStringValue(String v) {
  }

  public void visitClassName(String data) {
  }

  public void visitFinish() {
  }

  public void visitNameValue(String name) {
  }

  public void visitDescriptor(String type) {
  }

  private int api;

}
