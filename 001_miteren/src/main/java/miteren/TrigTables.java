/*
 * Holds a float buffer from ModelCache and eight bounds set at class initialization from two
 * ModelCache.computeRange calls, false then true; from each result the first two entries are kept
 * as float and the last two as double.
 */
package miteren;

import java.nio.FloatBuffer;

final class TrigTables
{

    public static final FloatBuffer vertexBuffer = ModelCache.newFloatBuffer();
    public static final float cosMax;
    public static final float sinMinF;
    public static final double sinMin;
    public static final double sinMax;
    public static final float sinMaxF;
    public static final float cosMinF;
    public static final double cosMin;
    public static final double cosMaxD;

    static 
    {
        double first[] = ModelCache.computeRange(false);
        cosMax = (float)first[0];
        sinMinF = (float)first[1];
        sinMin = first[2];
        sinMax = first[3];
        double second[] = ModelCache.computeRange(true);
        sinMaxF = (float)second[0];
        cosMinF = (float)second[1];
        cosMin = second[2];
        cosMaxD = second[3];
    }
}
