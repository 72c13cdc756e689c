/*
 * Identifies a member by owner, name, MemberType and an argument array, for hash-based lookups.
 * equals and hashCode both treat the array by content through Arrays, so two keys built from
 * separate but equal arrays match.
 */
package miteren;

import java.util.Arrays;

public final class MemberKey
{
	public final String owner;
	public final String name;
	public final MemberType type;
	public final Object[] args;
	
	public MemberKey(String owner, String name, MemberType type, Object... args)
	{
		this.owner = owner;
		this.name = name;
		this.type = type;
		this.args = args;
	}
	
	@Override
	public String toString()
	{
		return this.owner + " : " + name + ' ' + type + ' ' + Arrays.toString(args);
	}
	
	@Override
	public int hashCode()
	{
		// Rotating each part by a different byte offset keeps equal hashes from cancelling in the
		// XOR, for example when owner and name are the same string.
		return owner.hashCode() ^ Integer.rotateLeft(name.hashCode(), 8) ^ Integer.rotateLeft(type.hashCode(), 16) ^ Integer.rotateLeft(Arrays.hashCode(args), 24);
	}
	
	@Override
	public boolean equals(Object object)
	{
		if (object == this) return true;
		if (!(object instanceof MemberKey)) return false;
		MemberKey key = (MemberKey)object;
		if (this.owner.equals(key.owner) && this.name.equals(key.name) && this.type.equals(key.type) && Arrays.equals(this.args, key.args)) return true;
		return false;
	}
	
}
