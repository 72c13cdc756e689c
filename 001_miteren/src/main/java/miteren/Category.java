/*
 * Three categories for Labeled, each handing back its fixed display label from getName.
 */
package miteren;

/**
 * Categories with a display label
 */
public enum Category implements Labeled {

    LWJGL("LWJGL"), MODEL("Model"), TEXTURE("Texture");

    private static Category[] allValues = {LWJGL, MODEL, TEXTURE};

    private String label;

    Category(String label) {
        this.label = label;
    }

    @Override
    public final String getName() {
        return label;
    }


}
