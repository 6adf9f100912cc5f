package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft's Screen: each frame it draws the hovered item's tooltip, and it takes the
 * wheel turns that reach it.
 */
public class class_437 {
    /** Whether Ctrl is held; the host sets it. */
    public static boolean ctrlDown;
    /** The hovered item's tooltip and where it goes, or null when nothing is hovered; the host sets them. */
    public List<class_5684> tooltip;
    public class_8000 positioner;
    /** Wheel notches this screen received. */
    public double scrolled;
    /** textRenderer */
    protected class_327 field_22793;

    /** init */
    public void method_25423(class_310 client, int width, int height) {
        field_22793 = client.field_1772;
    }

    /** render */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (tooltip != null) context.method_51435(field_22793, tooltip, mouseX, mouseY, positioner);
    }

    /** mouseScrolled; @return true: taken */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        scrolled += verticalAmount;
        return true;
    }

    /** hasControlDown */
    public static boolean method_25443() {
        return ctrlDown;
    }
}
