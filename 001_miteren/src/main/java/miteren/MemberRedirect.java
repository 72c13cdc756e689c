/*
 * Rewrites one method's instruction list around a matched instruction. apply finds the first
 * instruction that matches target and moves matchIndex steps from it to get the start. The next
 * instruction the scan reaches is the end. If a replacement name is set, a static call to it is
 * inserted at the start. The instructions from the start up to, but not including, the end are
 * then deleted. matchCount counts rewrites; reset zeroes it, and canSkip passes it to Asm.atLeast.
 */
package miteren;

import java.util.Iterator;
import java.util.ListIterator;

final class MemberRedirect implements ClassTransformer
{
  public final void reset()
  {
    matchCount = 0;
  }

  public final String toString()
  {
    return new StringBuilder().append("irh ").append(matchCount).toString();
  }

  public MemberRedirect(String replacement, AbstractInsnNode target, String sig, Tag... args)
  {
    if (replacement == null)
      throw new NullPointerException();
    name = replacement;
    this.target = target;
    matchIndex = -1;
    type = null;
    origIndex = 0;
    returnType = sig;
    parameters = args;
  }

  public final boolean apply(ClassNode owner, ClassMethodWriter mthd)
  {
    AbstractInsnNode first = null;
    ListIterator it = new InsnListIterator(mthd.code, 0);
    AbstractInsnNode invoke;
    while (it.hasNext())
    {
      invoke = (AbstractInsnNode)it.next();
      // Only the start is searched for; once first is set, the next instruction counts as found
      // and becomes the end of the range.
      AbstractInsnNode targ = first == null ? target : null;
      boolean found = false;
      // A target opcode of 0 or more must equal the instruction's opcode; a negative one skips
      // this test.
      if ((targ != null) && (targ.opcode >= 0) && (invoke.opcode != targ.opcode))
      {
        continue;
      }
      if (((targ instanceof MethodInvokeInsn)) || ((targ instanceof MemberInsn)))
      {
        String owner2;
        String desc;
        String key;
        String tOwner;
        String tName;
        String tDesc;
        if ((targ instanceof MethodInvokeInsn)) {
          MethodInvokeInsn tmi;
          owner2 = (tmi = (MethodInvokeInsn)invoke).owner;
          String name2 = tmi.methodName;
          desc = tmi.descriptorName;
          key = Asm.memberKey(owner2, name2, desc);
          MethodInvokeInsn tmi2;
          tOwner = (tmi2 = (MethodInvokeInsn)targ).owner;
          tName = tmi2.methodName;
          tDesc = tmi2.descriptorName;
        } else {
          MemberInsn tmi;
          owner2 = (tmi = (MemberInsn)invoke).owner;
          String name2 = tmi.name;
          desc = tmi.desc;
          key = Asm.memberKey(owner2, name2, desc);
          MemberInsn tmi2;
          tOwner = (tmi2 = (MemberInsn)targ).owner;
          tName = tmi2.name;
          tDesc = tmi2.desc;
        }
        // A null owner, name or descriptor in the target matches anything. The name may match the
        // internal form of the member key alone, or with the descriptor suffix added.
        found = ((tOwner == null) || (tOwner.equals(Asm.internalName(owner2)))) && ((tName == null) || (tName.equals(Asm.internalName(key))) || (tName.equals(Asm.internalName(new StringBuilder().append(key).append(Asm.descriptorSuffix(desc)).toString())))) && ((tDesc == null) || (tDesc.equals(desc)));
      }
      else if (targ != null)
      {
        throw new RuntimeException();
      }
      else
      {
        found = true;
      }
      if (!found)
      {
        continue;
      }
      // With matchIndex -1 from the constructor, a previous, one more previous and a next leave
      // invoke on the instruction before the match, with the cursor just after it.
      int offset = first == null ? matchIndex : 0;
      if (offset < 0)
      {
        it.previous();
        while (offset < 0)
        {
          invoke = (AbstractInsnNode)it.previous();
          offset++;
        }
        it.next();
      }
      else if (offset > 0)
      {
        while (offset > 0)
        {
          invoke = (AbstractInsnNode)it.next();
          offset--;
        }
      }
      if (first == null)
      {
        first = invoke;
        continue;
      }
      if (name != null)
      {
        Block2 code = new Block2();
        String types = "";
        // without flag 0x8 (static) the instance is passed first
        if ((mthd.maxLocals & 0x8) == 0)
        {
          // Opcode 25 is ALOAD, so local 0 is loaded and the owner's outerClass goes first in the
          // descriptor.
          CodeUtil.appendInsn(code, new IntValueNode(25, 0));
          types = types + "L" + owner.outerClass + ";";
        }
        for (int j = 0; j < parameters.length; j++)
        {
          CodeUtil.appendInsn(code, parameters[j].load());
          types = new StringBuilder().append(types).append(parameters[j].type()).toString();
        }
        CodeUtil.appendInsn(code, CodeUtil.staticCall(name, new StringBuilder().append("(").append(types).append(")").append(returnType).toString()));
        CodeUtil.insertBlock(mthd.code, first, code);
      }
      // remove the instructions from the first match up to the second, with their try-catch entries
      boolean started = false;
      // Restarts from the head so first can be found again; removal stops at invoke, which is
      // kept.
      it = new InsnListIterator(mthd.code, 0);
      AbstractInsnNode insn2;
      while ((it.hasNext()) && ((insn2 = (AbstractInsnNode)it.next()) != invoke))
      {
        if ((!started) && (insn2 != first)) {
          continue;
        }
        started = true;
        it.remove();
        // Try-catch bounds are ValueTree nodes, so any entry that starts or ends at a removed one
        // is dropped.
        if (!(insn2 instanceof ValueTree))
          continue;
        Iterator at = mthd.tryCatchBlocks.iterator();
        while (at.hasNext())
        {
          HandlerInfo cblock;
          if (((cblock = (HandlerInfo)at.next()).start != insn2) && (cblock.end != insn2))
            continue;
          at.remove();
        }
      }
      if (started) {
        matchCount += 1;
      }
      // apply returns true on every path, whether or not anything was rewritten.
      return true;
    }
    return true;
  }

  public final boolean canSkip()
  {
    return Asm.atLeast(matchCount, 1);
  }

  private String name;
  private int matchIndex;
  private int origIndex;
  private AbstractInsnNode target;
  private AbstractInsnNode type;
  private Tag[] parameters;
  private String returnType;
  private int matchCount;
}
