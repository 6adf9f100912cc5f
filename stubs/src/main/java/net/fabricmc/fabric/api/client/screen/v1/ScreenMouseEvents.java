package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

/** Stand-in for Fabric API's ScreenMouseEvents: the host asks allowMouseScroll before a wheel turn reaches the screen. */
public final class ScreenMouseEvents {
    private static final Map<class_437, Event<AllowMouseScroll>> ALLOW_SCROLL = new WeakHashMap<>();

    private ScreenMouseEvents() {
    }

    public static Event<AllowMouseScroll> allowMouseScroll(class_437 screen) {
        return ALLOW_SCROLL.computeIfAbsent(screen, s -> new Event<>(listeners -> (sc, x, y, h, v) ->
                listeners.stream().allMatch(l -> l.allowMouseScroll(sc, x, y, h, v))));
    }

    @FunctionalInterface
    public interface AllowMouseScroll {
        /** @return false to keep the turn from the screen */
        boolean allowMouseScroll(class_437 screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount);
    }
}
