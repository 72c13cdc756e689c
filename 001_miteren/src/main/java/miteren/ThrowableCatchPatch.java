/*
 * For each try-catch block of a method, steps back from the handler to the nearest real
 * instruction and inserts a DUP (89) and a static call to miteren/hP/a taking a Throwable, placed
 * by CodeUtil.insert relative to that instruction. It returns false; reset clears only depth.
 */
package miteren;

import java.util.Iterator;

final class ThrowableCatchPatch implements ClassTransformer {
   private int depth = 0;
   private int flag = 0;

   public boolean apply(ClassNode owner, ClassMethodWriter method) {
      Iterator it = method.tryCatchBlocks.iterator();

      while(it.hasNext()) {
         HandlerInfo entry = (HandlerInfo)it.next();

         AbstractInsnNode current;
         // Skips entries with opcode -1 by following prev links until a real instruction is
         // reached.
         for(current = entry.handler; current.opcode == -1; current = current.prev) {}

         // DUP paired with a one-argument void call leaves the stack height unchanged, since the
         // call consumes the copy.
         CodeUtil.insert(method.code, current, new InsnNode(89));
         CodeUtil.insert(method.code, current, CodeUtil.staticCall("miteren/hP/a", "(Ljava/lang/Throwable;)V"));
      }

      return false;
   }

   public boolean canSkip() {
      return Asm.atLeast(0, 0);
   }

   public void reset() {
      this.depth = 0;
   }
}
