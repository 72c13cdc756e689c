package miteren;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.DefaultStateMapper;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.block.statemap.StateMapperBase;
import net.minecraftforge.client.model.ModelLoaderRegistry;

public class ModelCache {

  public static IBakedModel missingModel;
  public static final ResourceKey missingModelName;
  public static final ResourceKey fallbackName;
  public static final ResourceKey overrideName;
  public static final Map bakedCache;
  public static final Map modelRegistry;
  public static final Map propertyMap;
  public static final Map valueMap;
  public static final Map stateIndex;
  public static final Map stateMaps;
  public static final Map nameMap;
  public static final Set registeredLoaders;
  public static final IStateMapper stateMapper;
  public static final AtomicReference lastState;
  public static final FastSet stateKeys;
  public static final Set visitedStates;
  public static final ModelResourceLocation bakeryLocation;
  public static final String modelLocationKey;
  public static final String stateMethodName;
  public static final ThreadLocal threadState;
  public static final Method stateMethod;
  public static final ModelStateCache defaultState;
  public static boolean enabled;

  /**
   * True when assertions are disabled for this class.
   */
  static final boolean $assertionsOff = !ModelCache.class.desiredAssertionStatus();

  static {
    modelRegistry = new OpenAddressMap();
    stateMaps = new FastHashMap();
    defaultState = new ModelStateCache();
    nameMap = new OpenAddressMap();
    stateMapper = new DefaultStateMapper();
    // Method name as looked up on StateMapperBase, taking one IBlockState.
    stateMethodName = "func_178132_a";
    Class[] paramTypes;
    stateMethod = CodeUtil.findMethod(StateMapperBase.class, stateMethodName, paramTypes = new Class[] {
                                                    IBlockState.class
    });
    lastState = new AtomicReference(BlockUtil.initialState());
    // Stores the first ModelResourceLocation-typed static field of ModelBakery, plus its string
    // form.
    modelLocationKey = ( (ModelResourceLocation) (bakeryLocation = (ModelResourceLocation) CodeUtil.getFieldOfType(ModelBakery.class, ModelResourceLocation.class, null))).toString();
    stateKeys = new HashSetBase((byte) 0);
    propertyMap = new OpenAddressMap();
    visitedStates = new ConcurrentSet();
    // The loader set registered in ModelLoaderRegistry's static field, used as is.
    registeredLoaders = (Set) CodeUtil.getStaticField(ModelLoaderRegistry.class, "loaders");
    valueMap = new FastHashMap();
    bakedCache = new FastHashMap();
    stateIndex = new FastHashMap();
    threadState = new ThreadLocalCache();
    // A parse IOException is rethrown unchecked, since the static initializer cannot throw checked
    // exceptions.
    try {
      missingModelName = BlockUtil.parseResourceKey((String) CodeUtil.getStaticField(ModelBakery.class, "field_188641_d"));
      fallbackName = BlockUtil.parseResourceKey((String) CodeUtil.getStaticField(ModelBakery.class, "field_188643_q"));
      overrideName = BlockUtil.parseResourceKey((String) CodeUtil.getStaticField(ModelBakery.class, "field_188643_q"));
    } catch (IOException ex) {
      throw new RuntimeException(ex);
    }
  }
}
