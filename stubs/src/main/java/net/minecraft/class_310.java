package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;

/**
 * Stand-in for the Minecraft client, doing the game's part that the mod meets: one open screen at the
 * window's scaled size, the mouse, frames and the wheel.
 */
public final class class_310 {
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** currentScreen */
    public class_437 field_1755;
    public int width = 320;
    public int height = 240;
    public int mouseX = 8;
    public int mouseY = 8;

    /** setScreen: initialises the screen, then fires AFTER_INIT. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        screen.method_25423(this, width, height);
        ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, width, height);
    }

    /** Renders one frame of the open screen; returns what it showed. */
    public class_332 frame() {
        class_332 context = new class_332(width, height);
        field_1755.method_25394(context, mouseX, mouseY, 0);
        context.method_51452();
        return context;
    }

    /** Turns the wheel v notches at the mouse (positive is up); returns whether the screen received it. */
    public boolean wheel(double v) {
        class_437 s = field_1755;
        return ScreenMouseEvents.allowMouseScroll(s).invoker().allowMouseScroll(s, mouseX, mouseY, 0, v)
                && s.method_25401(mouseX, mouseY, 0, v);
    }
}
