package miteren.client.lwjgl.hook.input;

import miteren.ExcludeAnnotation;
import miteren.GameBridge;
import miteren.GlEnum;
import miteren.GlState;

import org.lwjgl.input.Cursor;
import org.lwjgl.input.Mouse;

/**
 * Methods provided for substituting the methods of Mouse such as getX()
 */
@ExcludeAnnotation
public class FcMouse {

    public static int getX() {
        return Mouse.getX();
    }

    public static int getY() {
        return Mouse.getY();
    }

    public static int getDX() {
        return Mouse.getDX();
    }

    public static int getDY() {
        return Mouse.getDY();
    }

    public static boolean isButtonDown(int button) {
        return Mouse.isButtonDown(button);
    }
    
    /**
     * Read directly from Mouse, unlike setGrabbed, which goes through GameBridge.
     */
    public static boolean isGrabbed() {
        return Mouse.isGrabbed();
    }
    
    public static void setGrabbed(boolean grab) {
        // The grab request goes to GameBridge as a flag; Mouse.setGrabbed is not called here.
        GameBridge.sendFlag(GameBridge.currentState().glCaps, GlEnum.MOUSE_SET_GRABBED, grab);
    }

    public static boolean next() {
        return Mouse.next();
    }

    public static int getEventButton() {
        return Mouse.getEventButton();
    }

    public static boolean getEventButtonState() {
        return Mouse.getEventButtonState();
    }

    public static int getEventDWheel() {
        return Mouse.getEventDWheel();
    }

    public static int getEventDX() {
        return Mouse.getEventDX();
    }

    public static int getEventDY() {
        return Mouse.getEventDY();
    }

    public static long getEventNanoseconds() {
        return Mouse.getEventNanoseconds();
    }

    public static int getEventX() {
        return Mouse.getEventX();
    }

    public static int getEventY() {
        return Mouse.getEventY();
    }

    public static int getDWheel() {
        return Mouse.getDWheel();
    }

    public static void setCursorPosition(int x, int y) {
        // Both coordinates are passed to GameBridge.call with MOUSE_SET_CURSOR_POSITION.
        GameBridge.call(GameBridge.currentState().glCaps, GlEnum.MOUSE_SET_CURSOR_POSITION, x, y);
    }

    public static boolean hasWheel() {
        return Mouse.hasWheel();
    }

    public static boolean isCreated() {
        return Mouse.isCreated();
    }

    public static Cursor setNativeCursor(Cursor cursorHandle) {
        GlState queue;
        // Opens a MOUSE_SET_NATIVE_CURSOR call with argument 8 and writes into it the cursor's int
        // handle from GameBridge.handleOf.
        GameBridge.beginCall(queue = GameBridge.currentState().glCaps, GlEnum.MOUSE_SET_NATIVE_CURSOR, 8).putInt(GameBridge.handleOf(cursorHandle));
        // Submits the queued call and casts whatever GameBridge.awaitResult returns for it to
        // Cursor.
        return (Cursor) GameBridge.awaitResult(GameBridge.submit(queue));
    }

    public static boolean isInsideWindow() {
        return Mouse.isInsideWindow();
    }

}
