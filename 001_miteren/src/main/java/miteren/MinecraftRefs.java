/*
 * Holds static handles taken when the class initializes: the client singleton; a logger, timer and
 * queue obtained through CodeUtil.adapt, with the logger adapted against a null instance; and a
 * reflectively found method. It also holds mutable counters and timestamps for frames and updates.
 */
package miteren;

import java.lang.reflect.Method;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Timer;

import org.apache.logging.log4j.Logger;

public final class MinecraftRefs {
  public static final Minecraft minecraft = Minecraft.func_71410_x();

  public static final Logger logger = (Logger)CodeUtil.adapt(Minecraft.class, Logger.class, null);

  public static final Timer timer = (Timer)CodeUtil.adapt(Minecraft.class, Timer.class, minecraft);

  public static final Queue queue = (Queue)CodeUtil.adapt(Minecraft.class, Queue.class, minecraft);

  public static final Method updateMethod = CodeUtil.findMethod(Minecraft.class, "func_175604_i", new Class[0]);

  public static long frameCount;

  public static long updateCount;

  public static long lastUpdateTime;

  public static long lastFrameTime;
}
