/*
 * Holds static texture state set up in the static initializer. This covers empty entry maps, a
 * counter at zero and an IntBuffer read from TextureUtil's static field field_111000_c. It also
 * sets flags from FcBootstrap settings, BlockUtil and a system property.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.nio.IntBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureUtil;

public class TextureCache
{    
    public static long timestamp;
    public static final TriState mode;
    public static Map otherEntries;
    public static Map entries;
    public static final boolean adtEnabled;
    public static final IntBuffer dataBuffer;
    public static final List emptyList;
    public static TextureHandler handler;
    public static int counter;
    public static boolean ready;
    
    public static final boolean assertionsDisabled;
    static final boolean assertionsOff;
    public static boolean initialized;
    
    static {
        assertionsDisabled = !TextureCache.class.desiredAssertionStatus();
        TextureCache.initialized = false;
        TextureCache.entries = (Map)new HashMap();
        TextureCache.otherEntries = (Map)new HashMap();
        TextureCache.counter = 0;
        dataBuffer = (IntBuffer)CodeUtil.getStaticFieldValue(TextureUtil.class, "field_111000_c");
        emptyList = Collections.emptyList();
        // FcBootstrap.getInstance() is consulted during class initialization, so its settings at
        // the first use of this class fix the value.
        assertionsOff = FcBootstrap.getInstance().settings.enabled;
        mode = BlockUtil.getDefaultTriState();
        // Any value of miteren.disable.adt, even an empty one, turns adtEnabled off.
        adtEnabled = (System.getProperty("miteren.disable.adt") == null);
    }
}
