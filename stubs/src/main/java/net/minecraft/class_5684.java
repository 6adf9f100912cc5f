/*
 * Tooltip components report their size; their text and item drawing default to doing nothing.
 */
package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's TooltipComponent. */
public interface class_5684 {
    /** of(OrderedText) */
    static class_5684 method_32662(class_5481 text) {
        return new class_5683(text);
    }

    /** getHeight */
    int method_32661();

    /** getWidth */
    int method_32664(class_327 textRenderer);

    /** drawText */
    default void method_32665(class_327 textRenderer, int x, int y, Matrix4f matrix, class_4597.class_4598 vertexConsumers) {
    }

    /** drawItems */
    default void method_32666(class_327 textRenderer, int x, int y, class_332 context) {
    }
}
