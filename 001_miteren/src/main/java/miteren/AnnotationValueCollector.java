/*
 * Turns an annotation's contents into plain Java objects in a List. A collector built with a name
 * puts each element name before its value, so its list alternates name and value. A collector
 * built over a list, as used for array contents, stores values only. Arrays become a fresh
 * ArrayList that is added here and filled by a child collector, nested annotations are stored as
 * their child collector, and primitive arrays are converted by CodeUtil helpers.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the values of an annotation in an array or other list.
 */
public class AnnotationValueCollector extends AbstractVisitor
{
  /**
   * Writes straight into the given list and leaves name null, so element names are never recorded.
   */
  public AnnotationValueCollector(List items)
  {
    super(393216);
    values = items;
  }

  public final void visitEnd() {}

  public AnnotationValueCollector(String name)
  {
    this(393216, name);
    // Only this exact class may use this constructor; a subclass gets IllegalStateException.
    if (getClass() != AnnotationValueCollector.class)
      throw new IllegalStateException();
  }

  public AnnotationValueCollector(int unused, String field)
  {
    super(393216);
    name = field;
  }

  public final void visitEnum(String name2, String desc, String value)
  {
    // The list is made on the first value; capacity 2 leaves room for an element name and its
    // value.
    if (values == null)
    {
      values = new ArrayList(name == null ? 1 : 2);
    }
    if (name != null) {
      values.add(name2);
    }
    // An enum constant is stored as a two-element array of its descriptor and its value.
    values.add(new String[] { desc, value });
  }

  public final void visit(String name2, Object value)
  {
    if (values == null)
    {
      values = new ArrayList(name == null ? 1 : 2);
    }
    if (name != null) {
      values.add(name2);
    }
    if ((value instanceof byte[]))
    {
      values.add(CodeUtil.boxBytes((byte[])value));
    }
    else if ((value instanceof boolean[]))
    {
      values.add(CodeUtil.boxBooleans((boolean[])value));
    }
    else if ((value instanceof short[]))
    {
      values.add(CodeUtil.boxShorts((short[])value));
    }
    else if ((value instanceof char[]))
    {
      values.add(CodeUtil.boxChars((char[])value));
    }
    else if ((value instanceof int[]))
    {
      values.add(CodeUtil.boxInts((int[])value));
    }
    else if ((value instanceof long[]))
    {
      values.add(CodeUtil.boxLongs((long[])value));
    }
    else if ((value instanceof float[]))
    {
      values.add(CodeUtil.boxFloats((float[])value));
    }
    else if ((value instanceof double[]))
    {
      values.add(CodeUtil.boxDoubles((double[])value));
    }
    else
    {
      values.add(value);
    }
  }

  public final AbstractVisitor visitArray(String name2)
  {
    if (values == null)
    {
      values = new ArrayList(name == null ? 1 : 2);
    }
    if (name != null) {
      values.add(name2);
    }
    ArrayList items = new ArrayList();
    values.add(items);
    return new AnnotationValueCollector(items);
  }

  public final AbstractVisitor visitAnnotation(String name2, String desc)
  {
    if (values == null) {
      values = new ArrayList(name == null ? 1 : 2);
    }
    if (name != null) {
      values.add(name2);
    }
    AnnotationValueCollector av = new AnnotationValueCollector(desc);
    values.add(av);
    return av;
  }

  public List values;
  public String name;
}
