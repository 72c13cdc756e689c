/*
 * Mutable holder of position, offset, scale (default 1.0) and yaw/pitch values, plus a volatile
 * shared INSTANCE and a DEFAULTS array from BlockUtil.
 */
package miteren;

public final class ProjectionState {

   public double x;
   public double y;
   public volatile static ProjectionState INSTANCE = new ProjectionState();
   public double z;
   public static final ProjectionState[] DEFAULTS = BlockUtil.createDefaultStates();
   public double scale = 1.0;
   public double offsetX;
   public double offsetY;
   public double offsetZ;
   public double yaw;
   public double pitch;
   public static int instanceCount = 0;
}
