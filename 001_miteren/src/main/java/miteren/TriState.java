/*
 * A three-valued setting whose shared serializer is created once, at class load.
 */
package miteren;

public enum TriState
{    
    TRUE, 
    FALSE, 
    AUTO;
    
    public static final Serializer<TriState> serializer;
    
    static {
        serializer = new TriStateSerializer();
    }
}
