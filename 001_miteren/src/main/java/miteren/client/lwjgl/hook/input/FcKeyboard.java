/*
 * Static pass-throughs to LWJGL's Keyboard. Each method forwards its arguments to the Keyboard
 * method of the same name and returns its result unchanged, adding no state of its own.
 */
package miteren.client.lwjgl.hook.input;

import miteren.ExcludeAnnotation;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;

@ExcludeAnnotation
public class FcKeyboard extends Object
{   
    public FcKeyboard() {
        super();
    }
    
    public static boolean isRepeatEvent() {
        return Keyboard.isRepeatEvent();
    }
    
    public static void enableRepeatEvents(boolean enabled) {
        Keyboard.enableRepeatEvents(enabled);
    }
    
    public static boolean getEventKeyState() {
        return Keyboard.getEventKeyState();
    }
    
    /**
     * Advances to the next buffered key event; getEventKey, getEventCharacter and getEventKeyState
     * then describe that event.
     */
    public static boolean next() {
        return Keyboard.next();
    }
    
    public static boolean areRepeatEventsEnabled() {
        return Keyboard.areRepeatEventsEnabled();
    }
    
    /**
     * The keyboard must be created before it is polled; a failure surfaces as LWJGLException.
     */
    public static void create() throws LWJGLException {
        Keyboard.create();
    }
    
    public static int getEventKey() {
        return Keyboard.getEventKey();
    }
    
    public static char getEventCharacter() {
        return Keyboard.getEventCharacter();
    }
    
    public static void destroy() {
        Keyboard.destroy();
    }
    
    public static boolean isCreated() {
        return Keyboard.isCreated();
    }
    
    public static String getKeyName(int keyCode) {
        return Keyboard.getKeyName(keyCode);
    }
    
    public static boolean isKeyDown(int keyCode) {
        return Keyboard.isKeyDown(keyCode);
    }
}
