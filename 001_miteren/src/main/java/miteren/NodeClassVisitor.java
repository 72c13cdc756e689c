package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * The method counterpart of ClassMetadataBuilder. Until delegating is set, a method's parameters,
 * annotation default, annotations, type annotations and attributes are buffered. Its @SideOnly
 * annotation, its code or its end replays them into the next class visitor's method
 * (ResourceLoader.resolveMethod); discard drops the method instead.
 */
final class NodeClassVisitor extends AttributeWriter implements ClassVisitorApi
{
	private FieldValueVisitor sideVisitor;
	public final ClassWriter writer;
	public boolean delegating;
	public AttributeWriter methodWriter;
	public int access;
	// name, descriptor and signature of the method
	public String sourceFile;
	public String className;
	public String signature;
	public String[] exceptions;
	// ParameterInfo entries
	public List fields;
	public AnnotationValueCollector annotationDefault;
	public List visibleAnnotations;
	public List invisibleAnnotations;
	public List[] visibleParamAnnotations;
	public List[] invisibleParamAnnotations;
	public List visibleTypeAnnotations;
	public List invisibleTypeAnnotations;
	public List attributes;

	public NodeClassVisitor(ClassWriter writer)
	{
		super(393216);
		this.writer = writer;
	}

	@Override
	public void visitParameter(String name, int access)
	{
		if (delegating)
		{
			super.visitParameter(name, access);
			return;
		}
		if (fields == null)
			fields = new ArrayList(5);
		fields.add(new ParameterInfo(name, access));
	}

	@Override
	public AbstractVisitor visitAnnotationDefault()
	{
		if (delegating)
			return super.visitAnnotationDefault();
		// A collector with a (non-null) name keeps the value's null name, the pair form that
		// CodeUtil.accept replays.
		return annotationDefault = new AnnotationValueCollector(393216, "");
	}

	@Override
	public AbstractVisitor visitAnnotation(String desc, boolean visible)
	{
		// As in ClassMetadataBuilder: the visible @SideOnly annotation goes to one reused
		// FieldValueVisitor, which keeps or drops the method.
		if (visible && desc.equals(ResourceLoader.getSideOnlyDesc()))
		{
			if (sideVisitor == null)
				sideVisitor = new FieldValueVisitor(this);
			ResourceLoader.initMappedName(sideVisitor, desc, visible);
			return sideVisitor;
		}
		// The @SideOnly check comes first, so that annotation is intercepted even while
		// delegating.
		if (delegating)
			return super.visitAnnotation(desc, visible);
		AnnotationValueCollector annotation = new AnnotationValueCollector(desc);
		if (visible)
		{
			if (visibleAnnotations == null)
				visibleAnnotations = new ArrayList(1);
			visibleAnnotations.add(annotation);
		}
		else
		{
			if (invisibleAnnotations == null)
				invisibleAnnotations = new ArrayList(1);
			invisibleAnnotations.add(annotation);
		}
		return annotation;
	}

	@Override
	public AbstractVisitor visitTypeAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible)
	{
		if (delegating)
			return super.visitTypeAnnotation(typeRef, typePath, desc, visible);
		InsnHolder annotation = new InsnHolder(typeRef, typePath, desc);
		if (visible)
		{
			if (visibleTypeAnnotations == null)
				visibleTypeAnnotations = new ArrayList(1);
			visibleTypeAnnotations.add(annotation);
		}
		else
		{
			if (invisibleTypeAnnotations == null)
				invisibleTypeAnnotations = new ArrayList(1);
			invisibleTypeAnnotations.add(annotation);
		}
		return annotation;
	}

	@Override
	public AbstractVisitor visitParameterAnnotation(int parameter, String desc, boolean visible)
	{
		if (delegating)
			return super.visitParameterAnnotation(parameter, desc, visible);
		AnnotationValueCollector annotation = new AnnotationValueCollector(desc);
		// Visible and invisible parameter annotations are kept apart, each created on first use.
		List[] lists = visible ? visibleParamAnnotations : invisibleParamAnnotations;
		if (lists == null)
		{
			// Sized from getArgumentTypes(className), one slot per argument; a parameter index
			// past it throws.
			lists = new List[CodeUtil.getArgumentTypes(className).length];
			if (visible)
				visibleParamAnnotations = lists;
			else
				invisibleParamAnnotations = lists;
		}
		// Each parameter's list is created only when it gets an annotation.
		if (lists[parameter] == null)
			lists[parameter] = new ArrayList(1);
		lists[parameter].add(annotation);
		return annotation;
	}

	@Override
	public void visitAttribute(NameNode attribute)
	{
		if (delegating)
		{
			super.visitAttribute(attribute);
			return;
		}
		if (attributes == null)
			attributes = new ArrayList(1);
		attributes.add(attribute);
	}

	@Override
	public void visitCode()
	{
		// Resolved before the code begins, so the buffered parts reach the method writer before
		// any instruction.
		resolve();
		super.visitCode();
	}

	@Override
	public void visitEnd()
	{
		resolve();
		super.visitEnd();
		// Cleared after the end, so nothing further reaches that method writer.
		delegate = null;
	}

	public AbstractVisitor visitCodeAnnotation(String desc, boolean visible)
	{
		resolve();
		if (delegate != null)
			return delegate.visitAnnotation(desc, visible);
		return null;
	}

	public void discard()
	{
		// delegating is set first, so the rest of the method goes nowhere.
		delegating = true;
		ResourceLoader.clearMethodInfo(this);
	}

	private void resolve()
	{
		// While buffering, resolveMethod replays into methodWriter, which becomes the delegate;
		// once delegating is set, nothing changes here.
		if (!delegating)
		{
			ResourceLoader.resolveMethod(this);
			delegate = methodWriter;
		}
	}
}
