package net.minecraft;

/** Stand-in for Minecraft's TooltipBackgroundRenderer: one dark box 3 px around the content. */
public final class class_8002 {
    private class_8002() {
    }

    /** render; the z level is not kept. */
    public static void method_47946(class_332 context, int x, int y, int width, int height, int z) {
        context.method_25294(x - 3, y - 3, x + width + 3, y + height + 3, 0xF0100010);
    }
}
