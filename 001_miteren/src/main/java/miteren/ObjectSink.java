package miteren;

@ExcludeAnnotation
public class ObjectSink
{

    /**
     * Both methods ignore their argument and return immediately.
     */
    public static void discard(Object value)
    {
    }

    public static void consume(Object value)
    {
    }
}
