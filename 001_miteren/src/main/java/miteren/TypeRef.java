/*
 * Holds either a class reference or a typed entry. The one-argument constructor sets only
 * className; the other constructors set owner and descriptor and create a fresh members list.
 * toString prints "C:" plus the class name, or "T:owner:descriptor:members" when className is
 * null.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

final class TypeRef
{
	public final List members;
	public final String className;
	public final String descriptor;
	public final String owner;

	private TypeRef(final String owner, final String descriptor, final List members) {
		this.owner = owner;
		this.descriptor = descriptor;
		this.className = null;
		this.members = members;
	}

	public TypeRef(final String o) {
		this.owner = null;
		this.descriptor = null;
		this.className = o;
		this.members = null;
	}

	public TypeRef(final String s, final String s2) {
		this(s, s2, new ArrayList());
	}

	public TypeRef() {
		// The no-argument form gives a null owner and descriptor but still an empty members list,
		// so toString shows "T:null:null:[]".
		this(null, null);
	}

	@Override
	public final String toString() {
		if (this.className != null) {
			return new StringBuilder().append("C:").append(this.className).toString();
		}

		return new StringBuilder().append("T:").append(this.owner).append(":").append(this.descriptor).append(":").append(this.members).toString();
	}
}
