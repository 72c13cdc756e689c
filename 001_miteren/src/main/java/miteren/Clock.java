package miteren;

public class Clock
{
    static final boolean $assertionsOff;
    public static long lastNanos;
    public static long startNanos;
    public static final long BOOT_TIME;
    public static int frames;

    static {
        $assertionsOff = !Clock.class.desiredAssertionStatus();
        // Set once at class load from MiterenCore.getStartNanos, not read from the system
        // clock.
        BOOT_TIME = MiterenCore.getStartNanos();
    }
}
