/*
 * Scans a method's instructions for a read of one field and removes instructions from just before
 * that read up to the next ILOAD.
 */
package miteren;

import java.util.ListIterator;

final class PatternStripper extends BaseTask
{
	public PatternStripper() {
	}

	@Override
	public final boolean apply(final ClassNode owner, final ClassMethodWriter method) {
		int n = 0;

		// Find the matching field read, then strip instructions up to the next ILOAD
		for (final ListIterator listIterator = new InsnListIterator(method.code, 0); listIterator.hasNext(); ) {
			final AbstractInsnNode next = (AbstractInsnNode) listIterator.next();

			switch (n) {
				case 0: {
					// Opcode 180 is GETFIELD; only a field read that matches this member starts
					// removal.
					if (next.opcode != 180 || !Asm.matchesMember((MemberInsn)next, null, "g&[^u#n2t03RaYSC=TntjfbDVbN1JW`3MV!Dt^7.")) {
						break;
					}

					// Two previous calls step back over the matched read and the instruction
					// before it, so removal begins one instruction ahead of the field read.
					listIterator.previous();
					listIterator.previous();
					++n;
					break;
				}

				case 1: {
					// Opcode 21 is ILOAD. That instruction is kept, flag is set, and the scan
					// stops.
					if (next.opcode == 21) {
						this.flag = true;
						return false;
					}

					listIterator.remove();
					break;
				}
			}
		}

		// Reached when no ILOAD follows a match, in which case everything from the start point to
		// the end has been removed; with no match, nothing is removed.
		return false;
	}
}
