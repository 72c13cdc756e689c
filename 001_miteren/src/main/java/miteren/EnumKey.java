/*
 * Each constant holds a fully qualified class name in className; knownMods lists all seven
 * constants in declaration order.
 */
package miteren;

// 枚举类 key
public enum EnumKey {
    AsRuins("atomicstryker.ruins.common.RuinsMod"),
    Bukkit("org.bukkit.Bukkit"),
    ColoredLights("coloredlightscore.src.asm.ColoredLightsCoreLoadingPlugin"),
    OptiFine("optifine.OptiFineForgeTweaker"),
    ShadersMod("shadersmodcore.client.Shaders"),
    DynamicLights("atomicstryker.dynamiclights.common.DLFMLCorePlugin"),
    NotEnoughIds("ru.fewizz.idextender.IEPlugin");

    /**
     * Dotted binary class name exactly as given to the constructor.
     */
    public final String className;

    // 已知mod
    private static EnumKey[] knownMods = new EnumKey[]{
            AsRuins, Bukkit, ColoredLights, OptiFine, ShadersMod, DynamicLights, NotEnoughIds
    };

    EnumKey(String className) {
        this.className = className;
    }
}
