/*
 * Collects a class's structure from visitor callbacks into public fields and lists, so patching
 * code can edit it and write it back. Each visited method or field becomes a ClassMethodWriter or
 * FieldInfo that is stored here and also returned, so it receives its own callbacks. Annotation,
 * type-annotation and nest lists are created on first use with small capacity, while fields and
 * methods exist from construction. ForgeClassPatcher reads visibleClassAnnotations, fields,
 * methods and outerClass from the nodes CodeUtil.readClass returns.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class ClassNode extends ClassInfo {

	public int version, access;
	
	public String
		name, superName, outerName,
		outerMethodDesc, outerMethodName, sourceFile, sourceDebug, moduleName, outerClass;
	
	public List
			classAnnotations, instructionsList, visibleTypeAnnotations, visibleClassAnnotations,
			invisibleClassAnnotations, fields, methods, nestMembers;
	
	public List interfaces = new ArrayList<>();
	
	public List attributes = new ArrayList<>();
	
	public ClassInfoBuilder innerClasses;
	
	@Override
	public final AttributeWriter visitMethod(int modifiers, String name, String desc, String sig, String[] exceptions) {
		
		ClassMethodWriter method = new ClassMethodWriter(modifiers, name, desc, sig, exceptions);
		// methods is set by the private constructor, so no null check is needed here.
		methods.add(method);
		
		return method;
	}

	@Override
	public final ChainedVisitor visitLocal(String name, int access, String memberType) {
		// Each call replaces the previous builder, so only the most recent one is kept.
		innerClasses = new ClassInfoBuilder(name, access, memberType);
		return innerClasses;
	}

	@Override
	public final AnnotationVisitorDelegate visitField(int access, String name, String desc,
			String signature, Object defaultValue) {
		FieldInfo info = new FieldInfo(access, name, desc, signature, defaultValue, (byte) 0);
		
		fields.add(info);
		return info;
	}

	/**
	 * invisibleClassAnnotations is created on the first value, with capacity one.
	 */
	@Override
	public final void visitComponent(NameNode value) {
		(invisibleClassAnnotations == null ? (invisibleClassAnnotations =
				new ArrayList<>(1)) : invisibleClassAnnotations).add(value);
	}

	@Override
	public final AbstractVisitor visitTypeAnnotation(int typeRef, TypeSignature typePath, String desc,
			boolean visible) {
		InsnHolder node = new InsnHolder(typeRef, typePath, desc);
		
		// Visible type annotations go to visibleTypeAnnotations, and the others go to
		// instructionsList.
		if (visible)
			(visibleTypeAnnotations == null ? (visibleTypeAnnotations = new ArrayList<>(1)) :
				visibleTypeAnnotations).add(node);
		else
			(instructionsList == null ? (instructionsList = new ArrayList<>(1)) :
				instructionsList).add(node);
		
		return node;
	}

	@Override
	public final void visitEnd() {
	}

	@Override
	public final AbstractVisitor visitAnnotation(String anno, boolean visible) {
		AnnotationValueCollector visitor = new AnnotationValueCollector(anno);
		
		// Visible annotations land in visibleClassAnnotations, which ForgeClassPatcher searches
		// for its marker; invisible ones land in classAnnotations.
		if (visible)
			(visibleClassAnnotations == null ? visibleClassAnnotations =
				new ArrayList<>(1) : visibleClassAnnotations).add(visitor);
		else
			(classAnnotations == null ? classAnnotations = new ArrayList<>(1) :
				classAnnotations).add(visitor);
		
		return visitor;
	}

	private ClassNode() {
		fields = new ArrayList<>();
		methods = new ArrayList<>();
	}
	
	/**
	 * The byte is ignored and only selects this overload. Any subclass instance is refused with
	 * IllegalStateException.
	 */
	@SuppressWarnings("unused")
	public ClassNode(byte unused) {
		this();
		
		if (getClass() != ClassNode.class)
			throw new IllegalStateException();
	}

	/**
	 * The nest host is kept in moduleName.
	 */
	@Override
	public final void visitNestHost(String nestHost) {
		this.moduleName = nestHost;
	}

	/**
	 * The third argument goes to outerClass and the fifth, sourceDebug, to outerName. The
	 * interface array becomes a list through CodeUtil.toList.
	 */
	@Override
	public final void visitInvokeDynamic(int version, int access, String outerClass,
			String sourceFile, String sourceDebug, String[] interfaces) {
		this.version = version;
		this.access = access;
		this.outerClass = outerClass;
		this.sourceFile = sourceFile;
		this.outerName = sourceDebug;
		
		this.interfaces = CodeUtil.toList(interfaces);
	}

	/**
	 * Each argument is stored one field along: outerMethodDesc in sourceDebug, methodName in
	 * outerMethodDesc and name in outerMethodName.
	 */
	@Override
	public final void visitOuter(String outerMethodDesc, String methodName, String name) {
		this.sourceDebug = outerMethodDesc;
		this.outerMethodDesc = methodName;
		this.outerMethodName = name;
	}

	@Override
	public final void visitInnerClass(String name, String outerName, String innerName, int access) {
		MemberEntry entry = new MemberEntry(name, outerName, innerName, access);
		attributes.add(entry);
	}

	@Override
	public final void visitAttribute(String name, String superName) {
		this.name = name;
		this.superName = superName;
	}

	@Override
	public final void visitNest(String nestMember) {
		// nestMembers stays null until the first nest member arrives.
		if (nestMembers == null)
			nestMembers = new ArrayList<>();
		nestMembers.add(nestMember);
	}
}
