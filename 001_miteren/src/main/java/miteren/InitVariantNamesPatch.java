/*
 * Renames every method that CodeUtil.matchesMember accepts to initVariantNames with descriptor
 * (Ljava/util/Map;)V and strips its attributes. It then cuts the body from the label before the
 * first GETSTATIC of a field of the class itself up to the next RETURN. It sets flag and always
 * returns false.
 */
package miteren;

import java.util.List;
import java.util.ListIterator;

final class InitVariantNamesPatch
  extends BaseTask
{
  public final boolean apply(ClassNode owner, ClassMethodWriter method)
  {
    for (ClassMethodWriter candidate : (List<ClassMethodWriter>) owner.methods)
    {
      if (CodeUtil.matchesMember(owner.outerClass, candidate.name, candidate.owner, "C@R=8n_e:@H!m2OloZ[+3^:8,7Iv>Mc)Nj;f9&mh"))
      {
        candidate.name = "initVariantNames";
        candidate.maxLocals |= 0x8;
        candidate.owner = "(Ljava/util/Map;)V";
        candidate.attributes = null;
        int readStage = 0;
        for (ListIterator it = new InsnListIterator(candidate.code, 0); it.hasNext();)
        {
          AbstractInsnNode instruction = (AbstractInsnNode)it.next();
          if (readStage == 0)
          {
            // In stage 0, GETFIELD (180) instructions fall through to removal; every other
            // instruction is kept.
            if (instruction.opcode != 180)
            {
              // on the first static read of the owner, step back to the preceding label and remove from there on
              if ((instruction.opcode == 178) && (((MemberInsn)instruction).owner.equals(owner.outerClass)))
              {
                while ((it.hasPrevious()) && (((AbstractInsnNode)it.previous()).getType() != 8)) {}
                // Because previous() left the cursor before the label, the next call returns that
                // label, so stage 1 removes it and everything after it.
                readStage = 1;
              }
              continue;
            }
          }
          else if (instruction.opcode == 177)
          {
            // Stage 1 stops at the first RETURN (177), which is kept; a method with no RETURN
            // loses everything after the label.
            break;
          }
          it.remove();
        }
      }
    }
    // Set whether or not any method matched.
    flag = true;
    
    return false;
  }
}
