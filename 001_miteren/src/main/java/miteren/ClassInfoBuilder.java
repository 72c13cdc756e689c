/*
 * Collects visitor callbacks into public fields. The constructor stores owner, access and
 * signature, and visitType sets name. Each other visit method appends to its own list. A list is
 * created with capacity 5 on first use and stays null if its callback never runs, so readers must
 * test for null. visitEnd does nothing.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class ClassInfoBuilder extends ChainedVisitor {
    public ClassInfoBuilder(String binaryName, int modifiers, String superName) {
        super();
        // Only an exact ClassInfoBuilder may be built; a subclass instance fails here with
        // IllegalStateException before any field is set.
        if (this.getClass() != ClassInfoBuilder.class) {
            throw new IllegalStateException();
        } else {
            this.owner = binaryName;
            this.access = modifiers;
            // The third constructor argument lands in signature.
            this.signature = superName;
        }
    }
	public final void visitType(String type) {
        this.name = type;
	}

	public final void visitClassBound(String bound) {
        if (this.interfaceList == null) {
            this.interfaceList = new ArrayList(5);
        }

		this.interfaceList.add(bound);
	}

	/**
	 * Adds to exceptionList; visitClassBound fills interfaceList, and visitFieldRef fills
	 * innerClassList.
	 */
	public final void visitSuper(String superName) {
        if (this.exceptionList == null) {
            this.exceptionList = new ArrayList(5);
        }

		this.exceptionList.add(superName);
	}

	public final void visitArgs(String label, String... args) {
        if (this.fieldList == null) {
            this.fieldList = new ArrayList(5);
        }

		// CodeUtil.toList turns the varargs into the list kept in each entry, as in visitCall and
		// visitTypeArgs.
		this.fieldList.add(new ArgsEntry(label, CodeUtil.toList(args)));
	}

	public final void visitCall(String label, int flags, String... args) {
        if (this.methodList == null) {
            this.methodList = new ArrayList(5);
        }

		this.methodList.add(new NamedList(label, flags, CodeUtil.toList(args)));
	}

	public final void visitFieldRef(String label, int flags, String desc) {
        if (this.innerClassList == null) {
            this.innerClassList = new ArrayList(5);
        }

		this.innerClassList.add(new NamedEntry(label, flags, desc));
	}

	public final void visitTypeArgs(String label, int flags, String... args) {
        if (this.annotationList == null) {
            this.annotationList = new ArrayList(5);
        }

		this.annotationList.add(new NamedList(label, flags, CodeUtil.toList(args)));
	}

    public final void visitEnd() {
    }

	public String name;

	public List fieldList;

	public int access;

	public List annotationList;

	public List interfaceList;

	public List innerClassList;

	public List methodList;

	public String signature;

	public List exceptionList;

	public String owner;
}
