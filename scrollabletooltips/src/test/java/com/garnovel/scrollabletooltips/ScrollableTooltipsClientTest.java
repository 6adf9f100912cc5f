/*
 * Checks the client entrypoint: that the agent applied the mixins and ran it, and how its config
 * load fills in, clamps and rewrites scrollabletooltips.json. load() resets the static config,
 * writes or deletes the file, calls the private load by reflection and then reads the file back.
 * It requires the saved file to match the config held in memory.
 */
package com.garnovel.scrollabletooltips;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.scrollabletooltips.mixin.OrderedTextTooltipComponentAccessor;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class ScrollableTooltipsClientTest {
    /**
     * This is the real config folder under the working directory, so these tests overwrite the
     * file there.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("scrollabletooltips.json");

    /** Runs the entrypoint's config load as at a fresh start, without registering its events again. */
    private static ScrollableTooltipsClient.Config load(String content) throws Exception {
        // Resetting first keeps values from an earlier load from hiding a default that was never
        // set.
        ScrollableTooltipsClient.config = new ScrollableTooltipsClient.Config();
        if (content == null) Files.deleteIfExists(FILE);
        else Files.writeString(FILE, content);
        Method load = ScrollableTooltipsClient.class.getDeclaredMethod("load");
        load.setAccessible(true);
        load.invoke(null);
        ScrollableTooltipsClient.Config saved = new Gson().fromJson(Files.readString(FILE), ScrollableTooltipsClient.Config.class);
        // Comparing whole JSON makes every field match, not only the three that assertConfig
        // checks.
        assertEquals(new Gson().toJson(ScrollableTooltipsClient.config), new Gson().toJson(saved));
        return saved;
    }

    private static void assertConfig(float zoom, int margin, int scrollStep, ScrollableTooltipsClient.Config c) {
        assertEquals(zoom, c.zoom);
        assertEquals(margin, c.margin);
        assertEquals(scrollStep, c.scrollStep);
    }

    @Test
    void loaderAppliesTheMixinsAndRunsTheEntrypoint() throws Exception {
        class_310 client = TestGame.start();
        // A tooltip line that implements the accessor interface shows the mixin was applied to the
        // loaded class.
        assertInstanceOf(OrderedTextTooltipComponentAccessor.class, TestGame.line("x"));
        // The file exists only if the entrypoint's load ran at start.
        assertTrue(Files.exists(FILE));
        // A 30-line tooltip is drawn first, so the wheel has an active, too-tall tooltip to act
        // on.
        client.field_1755.tooltip = TestGame.tooltip("Tall", 30);
        client.frame();
        assertFalse(client.wheel(-1)); // the entrypoint's wheel listener took it
    }

    @Test
    void configIsWrittenWithDefaultsClampedAndReplacedWhenBroken() throws Exception {
        // Missing file: the defaults are written. Zoom 5 clamps to 2, margin -3 to 0 and
        // scrollStep 0 to 1, while zoom 0.1 rises to 0.5. Unparsable or empty content falls back
        // to the defaults and is saved again.
        assertConfig(1f, 15, 20, load(null));
        assertConfig(2f, 0, 1, load("{\"zoom\": 5, \"margin\": -3, \"scrollStep\": 0}"));
        assertConfig(0.5f, 4, 30, load("{\"zoom\": 0.1, \"margin\": 4, \"scrollStep\": 30}"));
        assertConfig(1f, 15, 20, load("{ not json"));
        assertConfig(1f, 15, 20, load(""));
        // The config is static, so the defaults are restored for later tests in the same JVM.
        ScrollableTooltipsClient.config = new ScrollableTooltipsClient.Config();
    }
}
