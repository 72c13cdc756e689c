package miteren;

/**
 * One extra argument of the call MemberRedirect inserts: the instruction that loads it and its type
 * descriptor.
 */
interface Tag {
	AbstractInsnNode load();

	String type();
}
