package miteren;

import miteren.launch.Launcher;
import miteren.launch.LauncherUtil;
import miteren.launch.MethodHandleEntry;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/**
 * Runs once inside the launch class loader. It installs logging, mappings and transformers, makes
 * sure a Forge tweaker is in the arguments, then leaves the game's entry point in ctx.handle.
 */
public class GameBootstrap {
  public static void bootstrap(MethodHandleEntry ctx) {
    // Only a LauncherUtil loader can supply the transformed classes used below, so refuse to
    // run from any other loader.
    if (!(GameBootstrap.class.getClassLoader() instanceof LauncherUtil)) {
      throw new IllegalStateException("invalid classloader setup");
    }
    System.out.println("in mc init");
    // Logging is set before the mappings load, so messages from that step reach Log4j.
    Log.logSink = new Log4jBridge();
    Log.pluginHook = null;
    ResourceLoader.loadDeobfMappings();
    // The mappings must be loaded before the remapper is fetched and cached.
    ReturnOpcodes.cache = ResourceLoader.getRemapper();
    // The first LaunchWrapper transformers: the remapper (classes and the loader's name queries),
    // then the @SideOnly stripping.
    LaunchHooks.getTransformers().add(ResourceLoader.getRemapper());
    LaunchHooks.getTransformers().add(new SideTransformer());
    TransformerRegistry reg = new TransformerRegistry();
    // Registered before the main class is loaded below.
    Launcher.getLoader().registerTransformers(reg);
    // add the FML tweaker unless one was already given
    boolean tweaker = false;
    for (int i = 0; i < ctx.parameters.size(); i++) {
      // Any argument starting with the flag counts, including a "--tweakClass=..." form.
      if (((String) ctx.parameters.get(i)).startsWith("--tweakClass")) {
        tweaker = true;
        break;
      }
    }
    if (!tweaker) {
      // Appends two elements, so parameters must be a mutable list.
      ctx.parameters.add("--tweakClass");
      ctx.parameters.add(Launcher.hasClientMain() ? "net.minecraftforge.fml.common.launcher.FMLTweaker" :
                       "net.minecraftforge.fml.common.launcher.FMLServerTweaker");
    }
    String mainName = ctx.name;
    if (mainName == null) throw new IllegalStateException("no main class specified");
    try {
      LauncherUtil loader = Launcher.getLoader();
      Class mainClass = Class.forName(mainName, true, loader);
      // A class resolved by a parent loader instead of the launch loader would miss the
      // transformers.
      if (mainClass.getClassLoader() != loader) {
        throw new IllegalStateException("invalid classloader setup");
      }
      MethodHandle mainHandle = MethodHandles.publicLookup().
        findStatic(mainClass, "main", MethodType.methodType(void.class, String[].class));
      if (!Launcher.hasClientMain()) {
        // On the server, main is not run here; the caller invokes it through handle.
        ctx.handle = mainHandle;
        return;
      }

      // on the client, main is run here and the static method named below becomes the entry point
      GlHelper.invokeMain(mainHandle, (String[]) ctx.parameters.toArray(new String[0]));

      String loopName = "miteren.GlCommandThread.commandLoop";
      // The name is split at its last dot into a class name and a method name.
      int sep = loopName.lastIndexOf('.');
      Class threadClass = Class.forName(loopName.substring(0, sep), true, loader);
      loopName = loopName.substring(sep + 1);
      if (threadClass.getClassLoader() != loader) {
        throw new IllegalStateException("invalid classloader setup");
      }

      MethodHandle entry = MethodHandles.publicLookup().
        findStatic(threadClass, loopName, MethodType.methodType(void.class));
      // accept and ignore the String[] argument of main
      entry = MethodHandles.dropArguments(entry, 0, String[].class);
      ctx.handle= entry;
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }
}
