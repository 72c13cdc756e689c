package miteren;

import miteren.launch.ClassOrigin;

// 转换类和方法的过滤器
public interface TransformFilter {

    // 转换类
    boolean transformClass(String name, ClassNode node);

    // 转换方法
    boolean transformMethod(String name, ClassOrigin origin, boolean hasBytes);

    /**
     * Classes of the game, Forge and mods are remapped and side-stripped; the mod's own classes and
     * the libraries are not.
     */
    static boolean matches(String name, ClassOrigin origin) {
        return origin == ClassOrigin.MC || origin == ClassOrigin.FORGE || origin == ClassOrigin.MISC;
    }
}
