/*
 * Logs an owner, method name and descriptor under the LWJGL category, e.g. "unhandled call:
 * org/lwjgl/Sys/getTime()J".
 */
package miteren;

public class UnhandledCallLogger
{

    public static void logCall(String owner, String name, String descriptor)
    {
        CodeUtil.log(Category.LWJGL, "unhandled call: %s/%s%s", owner, name, descriptor);
    }
}
