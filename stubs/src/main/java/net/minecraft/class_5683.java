package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's OrderedTextTooltipComponent: one line of tooltip text. */
public class class_5683 implements class_5684 {
    /** text; the stand-in's own field name, mapped from "text" in the mod's refmap. */
    private final class_5481 field_25297;

    public class_5683(class_5481 text) {
        this.field_25297 = text;
    }

    @Override
    public int method_32661() {
        return 10;
    }

    @Override
    public int method_32664(class_327 textRenderer) {
        return textRenderer.method_30880(field_25297);
    }

    @Override
    public void method_32665(class_327 textRenderer, int x, int y, Matrix4f matrix, class_4597.class_4598 vertexConsumers) {
        textRenderer.method_22942(field_25297, x, y, -1, true, matrix, vertexConsumers);
    }
}
