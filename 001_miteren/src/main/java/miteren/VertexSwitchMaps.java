/*
 * Lookup tables that turn the ordinal of a VertexFormatElement EnumType or EnumUsage constant into
 * a fixed case number counting up from 1. Both are built once when the class initializes. Each
 * table is sized from the runtime values() array, so any constant not listed keeps 0. Every store
 * sits in its own try block: if a named constant is absent at runtime, the NoSuchFieldError is
 * swallowed and only that slot stays 0.
 */
package miteren;

import net.minecraft.client.renderer.vertex.VertexFormatElement;

/**
 * Switch maps for the vertex format element enums
 */
final class VertexSwitchMaps {

    /**
     * Assigned in the static block after the EnumType entries are filled.
     */
    public static final int[] $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumUsage;

    public static final int[] $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType = new int[VertexFormatElement.EnumType.values().length];

    static {
        try {
            // Case numbers follow the listed order, BYTE 1 through FLOAT 7.
            $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.BYTE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.UBYTE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.SHORT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.USHORT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.INT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.UINT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.FLOAT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumUsage = new int[VertexFormatElement.EnumUsage.values().length];
        try {
            // POSITION 1, COLOR 2, UV 3; other usages stay 0.
            $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumUsage[VertexFormatElement.EnumUsage.POSITION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumUsage[VertexFormatElement.EnumUsage.COLOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumUsage[VertexFormatElement.EnumUsage.UV.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
