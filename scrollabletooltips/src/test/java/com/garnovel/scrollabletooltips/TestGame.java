package com.garnovel.scrollabletooltips;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_5684;

import org.joml.Vector2i;

/** The game's part for the tests: the loader stand-in has applied the mixins; this starts the mod and opens a screen. */
final class TestGame {
    private TestGame() {
    }

    /** A client with a 320x240 screen open; the tooltip goes to the lower right of the mouse. */
    static class_310 start() throws ReflectiveOperationException {
        Knot.runClientEntrypoints();
        class_310 client = new class_310();
        class_437 screen = new class_437();
        screen.positioner = (sw, sh, x, y, w, h) -> new Vector2i(x + 12, y + 12);
        client.method_1507(screen);
        return client;
    }

    /** An item name and description lines "<name> 1" .. "<name> n". */
    static List<class_5684> tooltip(String name, int lines) {
        List<class_5684> list = new ArrayList<>();
        list.add(line(name));
        for (int i = 1; i <= lines; i++) list.add(line(name + " " + i));
        return list;
    }

    static class_5684 line(String text) {
        return class_5684.method_32662(class_2561.method_43470(text).method_30937());
    }
}
