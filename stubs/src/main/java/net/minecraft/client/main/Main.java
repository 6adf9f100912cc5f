/*
 * Runs a text-driven example game in place of the game's startup: it ignores the launch arguments
 * that the game's main parses, applies one command per line of standard input to a single client
 * and its screen, and prints the fills and text that frames show.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5684;
import net.minecraft.class_8000;

import org.joml.Vector2i;

/**
 * Stand-in for the game's main: the example game. It runs the client entrypoints, opens one screen,
 * then reads commands from standard input, one a line (see the README).
 */
public final class Main {
    /** Places the tooltip to the lower right of the mouse. */
    private static final class_8000 LOWER_RIGHT = (sw, sh, x, y, w, h) -> new Vector2i(x + 12, y + 12);

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Knot.runClientEntrypoints();
        class_310 client = new class_310();
        client.method_1507(new class_437());
        List<class_5684> hovered = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "" -> { }
                    case "screen" -> {
                        client.width = Integer.parseInt(w[1]);
                        client.height = Integer.parseInt(w[2]);
                        client.method_1507(new class_437());
                    }
                    case "mouse" -> {
                        client.mouseX = Integer.parseInt(w[1]);
                        client.mouseY = Integer.parseInt(w[2]);
                    }
                    case "hover" -> hovered = w.length > 1 ? tooltip(Path.of(w[1])) : null;
                    case "ctrl" -> class_437.ctrlDown = w[1].equals("down");
                    case "wheel" -> System.out.println(client.wheel(Double.parseDouble(w[1]))
                            ? "wheel: the screen received it" : "wheel: taken by the mod");
                    case "frame" -> {
                        client.field_1755.tooltip = hovered;
                        client.field_1755.positioner = LOWER_RIGHT;
                        class_332 shown = null;
                        for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) shown = client.frame();
                        print(shown);
                    }
                    case "wait" -> Thread.sleep(Long.parseLong(w[1]));
                    default -> System.out.println("unknown command, skipped: " + line);
                }
            } catch (RuntimeException | IOException e) {
                System.out.println("bad command, skipped: " + line + " (" + e + ")");
            }
        }
    }

    /** The first line is the item name, each further line a description line. */
    private static List<class_5684> tooltip(Path file) throws IOException {
        List<class_5684> tooltip = new ArrayList<>();
        for (String line : Files.readAllLines(file))
            tooltip.add(class_5684.method_32662(class_2561.method_43470(line).method_30937()));
        return tooltip.isEmpty() ? null : tooltip;
    }

    private static void print(class_332 shown) {
        if (shown == null) return;
        System.out.println("-- frame " + shown.method_51421() + "x" + shown.method_51443());
        for (class_332.Fill f : shown.fills)
            System.out.printf("fill %d,%d to %d,%d #%08X%n", f.x1(), f.y1(), f.x2(), f.y2(), f.color());
        for (class_332.Run r : shown.texts)
            System.out.printf("text %d,%d %s%n", r.x(), r.y(), r.text());
    }
}
