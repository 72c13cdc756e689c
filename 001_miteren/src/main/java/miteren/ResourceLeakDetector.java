/*
 * Leak tracking controlled by the ic.debug.resleakcheck system property. When the property is set,
 * class initialization creates a synchronized WeakHashMap of tracked resources, a reference queue,
 * a label and a ResourceLeakChecker; when it is unset, every field is null and none of these is
 * created.
 */
package miteren;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ResourceLeakDetector {
   /**
    * True when the system property is set, which turns on leak tracking.
    */
   static final boolean leakCheckEnabled = System.getProperty("ic.debug.resleakcheck") != null;
   /**
    * Weak keys let tracked objects be collected while they are still listed.
    */
   public static final Map trackedResources = leakCheckEnabled?Collections.synchronizedMap(new WeakHashMap()):null;
   public static final ReferenceQueue leakQueue = leakCheckEnabled?new ReferenceQueue():null;
   public static final Labeled leakDetector = leakCheckEnabled?new ConstantString("ResLeakCheck"):null;

   static {
      if(leakCheckEnabled) {
         new ResourceLeakChecker();
      }

   }
}
