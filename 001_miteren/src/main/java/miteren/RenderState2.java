/*
 * Plain holder of render-state flags and sizes; DEFAULT is a single shared mutable instance, so
 * writing to its fields changes what every reader of DEFAULT sees.
 */
package miteren;

public class RenderState2
{    
    public static final RenderState2 DEFAULT;
    
    public int count;
    public boolean enabled;
    public int level;
    public int index;
    public boolean visible;
    public boolean dirty;
    public int width;
    public int height;
    public boolean active;
    public boolean minimized;
    
    static {
        DEFAULT = new RenderState2();
    }
    
    public RenderState2() {
        super();
        this.level = 0;
    }
}
