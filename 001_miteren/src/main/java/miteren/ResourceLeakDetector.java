package miteren;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ResourceLeakDetector {
   /**
    * Despite its name, this is true when the system property is set, which turns on leak tracking.
    */
   static final boolean assertionsOff = System.getProperty("ic.debug.resleakcheck") != null;
   /**
    * Weak keys let tracked resources be collected; the map is synchronized for use across threads.
    */
   public static final Map trackedResources = assertionsOff?Collections.synchronizedMap(new WeakHashMap()):null;
   public static final ReferenceQueue leakQueue = assertionsOff?new ReferenceQueue():null;
   public static final Labeled leakDetector = assertionsOff?new ConstantString("ResLeakCheck"):null;

   static {
      if(assertionsOff) {
         // The reporter is only created when tracking is on.
         new ResourceLeakChecker();
      }

   }
}
