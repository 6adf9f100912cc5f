/*
 * Holds the mod's settings and the scroll state of the tooltip being drawn. On client start it
 * loads and clamps the JSON config, then hooks every screen's mouse scroll so onWheel can consume
 * wheel events. The drawing code calls frame each frame, which records the draw time, content key
 * and scroll limit that onWheel reads. onWheel acts only while that draw time is recent, either
 * stepping the zoom and saving or moving the scroll target, and frame then eases the shown offset
 * toward that target.
 */
package com.garnovel.scrollabletooltips;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_437;

import org.slf4j.LoggerFactory;

public final class ScrollableTooltipsClient implements ClientModInitializer {

    /** Persisted to config/scrollabletooltips.json. */
    public static final class Config {
        /** Tooltip scale. Ctrl+scroll steps it by 0.1 between 0.5× and 2×. */
        public float zoom = 1f;
        /** Unscaled pixels kept between the tooltip and the screen edge. */
        public int margin = 15;
        /** Unscaled scroll distance fired per mouse-wheel notch. */
        public int scrollStep = 20;
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    public static Config config = new Config();

    /**
     * scroll is the eased offset returned each frame; target is where wheel input wants it,
     * clamped to [0, maxScroll].
     */
    private static double scroll;
    private static double target;
    /**
     * Identifies the tooltip's content; a different value resets scrolling to the top.
     */
    private static int key;
    private static int maxScroll;
    private static long lastDraw;

    @Override
    public void onInitializeClient() {
        load();
        // The callback returns false to cancel the screen's own scroll handling, so negating
        // onWheel lets every unconsumed event through.
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) ->
                ScreenMouseEvents.allowMouseScroll(screen).register((s, mx, my, hAmt, vAmt) -> !onWheel(vAmt)));
    }

    /** @return true if the event was consumed */
    static boolean onWheel(double v) {
        if (v == 0 || class_156.method_658() - lastDraw > 100) return false; // tooltip not on screen
        if (class_437.method_25443()) {
            // Rounding to one decimal keeps float drift from piling up, so repeated 0.1 steps land
            // on exact tenths inside the 0.5 to 2 clamp.
            config.zoom = Math.max(0.5f, Math.min(2f, Math.round((config.zoom + (v > 0 ? 0.1f : -0.1f)) * 10f) / 10f));
            zoomToastUntil = class_156.method_658() + 900;
            save();
            return true;
        }
        if (maxScroll <= 0) return false; // fits: let the scroll pass through to the GUI
        // A positive v (wheel up) lowers the offset: with step 20 and target 30, one notch gives
        // 10 and the next clamps to 0.
        target = Math.max(0, Math.min(maxScroll, target - v * config.scrollStep));
        return true;
    }

    /** Returns the smoothed scroll offset for this frame; resets on a new tooltip. */
    static float frame(int newKey, int max) {
        long now = class_156.method_658();
        // A gap over 150 since the last draw counts as a new tooltip even when the key matches.
        if (newKey != key || now - lastDraw > 150) {
            key = newKey;
            target = scroll = 0;
        }
        lastDraw = now;
        maxScroll = max;
        target = Math.max(0, Math.min(max, target));
        // Closes 35% of the remaining gap per frame, so 0 toward 20 gives 7, then 11.55, until the
        // snap below.
        scroll += (target - scroll) * 0.35;
        if (Math.abs(target - scroll) < 0.05) scroll = target;
        return (float) scroll;
    }

    static long zoomToastUntil;

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("scrollabletooltips.json");
    }

    private static void load() {
        try {
            // Gson yields null for an empty file, which the next line handles.
            if (Files.exists(file())) config = GSON.fromJson(Files.readString(file()), Config.class);
            if (config == null) config = new Config();
        } catch (Exception e) {
            LoggerFactory.getLogger("scrollabletooltips").warn("Bad config {}, using defaults: {}", file(), e.toString());
            config = new Config();
        }
        config.zoom = Math.max(0.5f, Math.min(2f, config.zoom));
        config.margin = Math.max(0, config.margin);
        config.scrollStep = Math.max(1, config.scrollStep);
        // Writes back the clamped values and creates the file when it is absent.
        save(); // write/normalize on first run
    }

    private static void save() {
        try {
            Files.writeString(file(), GSON.toJson(config));
        } catch (Exception e) {
            LoggerFactory.getLogger("scrollabletooltips").warn("Could not save {}: {}", file(), e.toString());
        }
    }
}
