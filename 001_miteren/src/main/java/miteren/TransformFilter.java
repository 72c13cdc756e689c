package miteren;

import miteren.launch.ClassMethodHandler;

// 转换类和方法的过滤器
public interface TransformFilter {

    // 转换类
    boolean transformClass(String name, Method2 node);

    // 转换方法
    boolean transformMethod(String name, ClassMethodHandler handler, boolean flag);
}
