/*
 * Holds one float table, built by BlockUtil.createFloatTable when the class initializes.
 */
package miteren;

/**
 * Precomputed float constants
 */
public final class FloatConstants {

    public static final float[] constants;

    static {
        constants = BlockUtil.createFloatTable();
    }

}
