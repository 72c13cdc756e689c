/*
 * Holds one field's access flags, name, descriptor, signature and constant value, and gathers the
 * annotations visited on it into lists created on first use. ClassNode.visitField builds one for
 * each field and returns it to receive those callbacks. ForgeClassPatcher later edits access,
 * descriptor and defaultValue directly.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class FieldInfo extends AnnotationVisitorDelegate {
	
	public List
		annotations, visibleAnnotations, invisibleAnnotations, parameterAnnotations,
		exceptions;
	
	public int access;
	public String name;
	public String descriptor;
	public String signature;
	public Object defaultValue;

	@Override
	public final void visitComponent(NameNode value) {
		(invisibleAnnotations == null ? invisibleAnnotations = new ArrayList<>(1) :
			invisibleAnnotations).add(value);
	}

	@Override
	public final AbstractVisitor visitTypeAnnotation(int typeRef, TypeSignature typePath, String descriptor,
			boolean visible) {
		InsnHolder value = new InsnHolder(typeRef, typePath, descriptor);
		
		// Visible type annotations go to annotations, and invisible ones to visibleAnnotations.
		if (visible)
			(annotations == null ? annotations = new ArrayList<>(1) :
				annotations).add(value);
		else 
			(visibleAnnotations == null ? visibleAnnotations = new ArrayList<>(1) :
				visibleAnnotations).add(value);
		
		return value;
	}

	@Override
	public final void visitEnd() {
	}

	@Override
	public final AbstractVisitor visitAnnotation(String descriptor, boolean visible) {
		AnnotationValueCollector value = new AnnotationValueCollector(descriptor);
		
		// Visible annotations go to exceptions, which ForgeClassPatcher searches for its marker.
		// Invisible ones go to parameterAnnotations.
		if (visible)
			(exceptions == null ? exceptions = new ArrayList<>(1) :
				exceptions).add(value);
		else 
			(parameterAnnotations == null ? parameterAnnotations = new ArrayList<>(1) :
				parameterAnnotations).add(value);
		
		return value;
	}
	
	/**
	 * The byte only selects this overload. Subclasses are refused with IllegalStateException.
	 */
	@SuppressWarnings("unused")
	public FieldInfo(int access, String name, String descriptor, String signature, Object defaultValue, byte unused) {
		this(access, name, descriptor, signature, defaultValue);
		
		if (this.getClass() != FieldInfo.class)
			throw new IllegalStateException();
	}
	
	public FieldInfo(int access, String name, String descriptor, String signature, Object defaultValue) {
		this.access = access;
		this.name = name;
		this.descriptor = descriptor;
		this.signature = signature;
		this.defaultValue = defaultValue;
	}
}
