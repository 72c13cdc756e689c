/*
 * Wraps another ApiVisitor, forwarding every call and rewriting type names through a NameMapper.
 * It keeps a stack of unmapped names: visitNameValue pushes a name, visitStringValue replaces the
 * top with outer$inner, and visitJump pops it. The calls must therefore nest in that order. Inner
 * names reach the delegate as their simple mapped names, not as full mapped paths.
 */
package miteren;

import java.util.ArrayList;

public final class InnerNameVisitor extends ApiVisitor
{
	private ArrayList nameStack;
	private NameMapper mapper;
	private ApiVisitor delegate;

	@Override
	public final ApiVisitor visitArray() {
		this.delegate.visitArray();
		return this;
	}

	@Override
	public final ApiVisitor visitGuard() {
		this.delegate.visitGuard();
		return this;
	}

	@Override
	public final void visitCharArg(final char c) {
		this.delegate.visitCharArg(c);
	}

	@Override
	public final ApiVisitor visitCharValue(final char c) {
		this.delegate.visitCharValue(c);
		return this;
	}

	@Override
	public final void visitStringValue(final String s) {
		// Pops the enclosing unmapped name. On an empty stack the removal throws, so a
		// visitNameValue call must come first.
		final String s1 = (String) this.nameStack.remove(this.nameStack.size() - 1);
		final String s2 = s1 + '$' + s;

		this.nameStack.add(s2);

		// Strip the mapped outer name so only the inner simple name is passed on
		final String string = CodeUtil.mapType(this.mapper, s1) + '$';
		final String a = CodeUtil.mapType(this.mapper, s2);
		// If the mapped inner name starts with the mapped outer name plus '$', that prefix is cut
		// off. Otherwise everything up to the last '$' (character 36) is dropped. Example: if
		// outer a maps to x and a$b maps to x$y, then string is "x$", n is 2, and "y" is passed
		// on.
		final int n = a.startsWith(string) ? string.length() : (a.lastIndexOf(36) + 1);

		this.delegate.visitStringValue(a.substring(n));
	}

	private InnerNameVisitor(final ApiVisitor delegate, final NameMapper mapper, final byte b) {
		super(393216);

		this.nameStack = new ArrayList();
		this.delegate = delegate;
		this.mapper = mapper;
	}

	@Override
	public final void visitClassName(final String className) {
		this.delegate.visitClassName(className);
	}

	@Override
	public final ApiVisitor visitCast() {
		this.delegate.visitCast();
		return this;
	}

	@Override
	public final void visitFinish() {
		this.delegate.visitFinish();
	}

	@Override
	public final ApiVisitor visitElement() {
		this.delegate.visitElement();
		return this;
	}

	@Override
	public final ApiVisitor visitHeader() {
		this.delegate.visitHeader();
		return this;
	}

	@Override
	public final void visitDescriptor(final String descriptor) {
		this.delegate.visitDescriptor(descriptor);
	}

	@Override
	public final void visitNameValue(final String s) {
		// Pushes the unmapped name so later inner-name calls can build on it, while the delegate
		// receives the mapped form.
		this.nameStack.add(s);
		this.delegate.visitNameValue(CodeUtil.mapType(this.mapper, s));
	}

	@Override
	public final ApiVisitor visitDefault() {
		this.delegate.visitDefault();
		return this;
	}

	@Override
	public final void visitJump() {
		this.delegate.visitJump();
		// Pops after forwarding, closing the scope opened by visitNameValue.
		this.nameStack.remove(this.nameStack.size() - 1);
	}

	@Override
	public final ApiVisitor visitBegin() {
		this.delegate.visitBegin();
		return this;
	}

	@Override
	public final ApiVisitor visitInit() {
		this.delegate.visitInit();
		return this;
	}

	public InnerNameVisitor(final ApiVisitor apiVisitor, final NameMapper nameMapper) {
		this(apiVisitor, nameMapper, (byte)0);
	}
}
