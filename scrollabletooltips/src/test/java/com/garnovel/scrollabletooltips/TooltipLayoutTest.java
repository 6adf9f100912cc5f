package com.garnovel.scrollabletooltips;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_332.Run;
import net.minecraft.class_437;
import net.minecraft.class_5684;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The drawTooltip hook through TooltipLayout, on a 320x240 screen with the mouse at 8, 8: the
 * tooltip goes to 20, 22 (the top margin), its body starts 12 px lower, at 34.
 */
class TooltipLayoutTest {
    private static final int BODY_TOP = 34;
    private class_310 client;

    @BeforeEach
    void start() throws Exception {
        ScrollableTooltipsClient.config = new ScrollableTooltipsClient.Config();
        // With no toast pending, no "Zoom" run can join the text counts.
        ScrollableTooltipsClient.zoomToastUntil = 0;
        client = TestGame.start();
        frame(TestGame.tooltip("Reset", 0)); // a different tooltip, so each test's starts at the top
    }

    @AfterEach
    void releaseCtrl() {
        // ctrlDown is static, and if it stayed set the next test's wheel would zoom instead of
        // scroll.
        class_437.ctrlDown = false;
        ScrollableTooltipsClient.config = new ScrollableTooltipsClient.Config();
    }

    private class_332 frame(List<class_5684> tooltip) {
        client.field_1755.tooltip = tooltip;
        return client.frame();
    }

    private static Run run(class_332 shown, String text) {
        // Only the first run with exactly this text is used. The AssertionError names text that
        // was clipped away or never drawn.
        return shown.texts.stream().filter(r -> r.text().equals(text)).findFirst().orElseThrow(() -> new AssertionError(text + " not shown"));
    }

    private static boolean hasScrollbar(class_332 shown) {
        // The scrollbar is found by colour alone, so any fill of that colour counts.
        return shown.fills.stream().anyMatch(f -> f.color() == 0x40FFFFFF);
    }

    @Test
    void tallTooltipKeepsItsHeadAndClipsItsBody() {
        // 30 body lines of 10 px; 184 px of body fit between the margins.
        class_332 shown = frame(TestGame.tooltip("Tall", 30));
        // "Tall" has 4 characters of 6 px, 24 px in all, so x runs 20 to 44 and the 9 px font
        // gives y 22 to 31.
        assertEquals(new Run("Tall", class_2583.field_24360, 20, 22, 44, 31), run(shown, "Tall"));
        assertEquals(BODY_TOP, run(shown, "Tall 1").y());
        assertEquals(20, shown.texts.size()); // the head and lines 1 to 19; line 19 is cut at 218
        assertTrue(shown.texts.stream().allMatch(r -> r.y() >= 22 && r.y() < 240 - 22));
        assertTrue(hasScrollbar(shown));

        shown = frame(TestGame.tooltip("Short", 5));
        // The head and all 5 lines fit.
        assertEquals(6, shown.texts.size());
        assertFalse(hasScrollbar(shown));
    }

    @Test
    void wheelScrollsTheBodyEasedToTheEndAndOtherwisePassesOn() throws Exception {
        List<class_5684> tall = TestGame.tooltip("Tall", 30);
        frame(tall);
        assertFalse(client.wheel(-1)); // taken: one step of 20 px
        assertEquals(BODY_TOP + 20 - 7, run(frame(tall), "Tall 3").y()); // 35% of the way
        // Each frame moves 35% of what remains: 7 of 20, then 4.55 of the last 13, 11.55 in all,
        // shown as 12.
        assertEquals(BODY_TOP + 20 - 12, run(frame(tall), "Tall 3").y());
        // After these frames the body has settled exactly at the target.
        for (int i = 0; i < 30; i++) frame(tall);
        assertEquals(BODY_TOP, run(frame(tall), "Tall 3").y());

        // Twenty steps are 400 px, far more than the maximum, so the scroll is clamped.
        assertFalse(client.wheel(-20));
        for (int i = 0; i < 60; i++) frame(tall);
        class_332 end = frame(tall);
        assertEquals(218 - 10, run(end, "Tall 30").y()); // max scroll 116: the last line ends the viewport
        // The head is not scrolled; it stays on the top margin.
        assertEquals(22, run(end, "Tall").y());
        // At the end the turn is still taken but moves nothing.
        assertFalse(client.wheel(-1));
        assertEquals(218 - 10, run(frame(tall), "Tall 30").y());

        frame(TestGame.tooltip("Short", 5));
        assertTrue(client.wheel(-1)); // fits
        frame(tall);
        Thread.sleep(120);
        assertTrue(client.wheel(-1)); // no tooltip drawn in the last 100 ms
        // The two turns passed on, at 236 and 239, each added -1 to the screen's count.
        assertEquals(-2, client.field_1755.scrolled);
    }

    @Test
    void ctrlWheelZoomsWithinItsRangeSavesAndShowsTheToast() throws Exception {
        List<class_5684> tall = TestGame.tooltip("Tall", 30);
        class_437.ctrlDown = true;
        frame(tall);
        assertFalse(client.wheel(1));
        // One notch up adds 0.1 to the zoom.
        assertEquals(1.1f, ScrollableTooltipsClient.config.zoom);
        String saved = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("scrollabletooltips.json"));
        // The change is written to the file at once, not only kept in memory.
        assertEquals(1.1f, new Gson().fromJson(saved, ScrollableTooltipsClient.Config.class).zoom);
        run(frame(tall), "Zoom: 110%");

        // Twelve more notches would reach 2.3, but zoom stops at 2.
        for (int i = 0; i < 12; i++) client.wheel(1);
        assertEquals(2f, ScrollableTooltipsClient.config.zoom);
        // Going down stops at 0.5.
        for (int i = 0; i < 20; i++) client.wheel(-1);
        assertEquals(0.5f, ScrollableTooltipsClient.config.zoom);
        run(frame(tall), "Zoom: 50%");
    }

    @Test
    void overlongLineIsSplitKeepingItsStylesAndLinesThatFitPassOn() {
        // 0xFF5555 is the colour this style carries.
        class_2583 red = new class_2583(0xFF5555);
        // 54 characters, 324 px: wider than the 200 px the layout wraps to on this screen.
        class_2561 text = class_2561.method_43473()
                .method_10852(class_2561.method_43470("aaaa bbbb cccc dddd eeee ffff gggg").method_10862(red))
                .method_10852(class_2561.method_43470(" hhhh iiii jjjj kkkk"));
        class_332 shown = frame(List.of(TestGame.line("Name"), class_5684.method_32662(text.method_30937()), TestGame.line("short")));
        // In the 6 px stub font, 200 px holds 33 characters. The break falls at the last space
        // within them, after "ffff", giving 29 characters, 174 px: x 20 to 194. That space is
        // dropped.
        assertEquals(new Run("aaaa bbbb cccc dddd eeee ffff", red, 20, BODY_TOP, 194, BODY_TOP + 9), run(shown, "aaaa bbbb cccc dddd eeee ffff"));
        // The second line starts with the red "gggg", and the unstyled part becomes its own run
        // starting at x 44. Its leading space is kept because it lies inside the line.
        assertEquals(new Run("gggg", red, 20, BODY_TOP + 10, 44, BODY_TOP + 19), run(shown, "gggg"));
        assertEquals(new Run(" hhhh iiii jjjj kkkk", class_2583.field_24360, 44, BODY_TOP + 10, 164, BODY_TOP + 19),
                run(shown, " hhhh iiii jjjj kkkk"));
        // Two wrapped lines come before it, so "short" is the third body line.
        assertEquals(new Run("short", class_2583.field_24360, 20, BODY_TOP + 20, 50, BODY_TOP + 29), run(shown, "short"));
    }

    @Test
    void anotherTooltipOrTheSameAfter150msStartsAtTheTop() throws Exception {
        List<class_5684> tall = TestGame.tooltip("Tall", 30);
        frame(tall);
        client.wheel(-1);
        for (int i = 0; i < 30; i++) frame(tall);
        assertEquals(BODY_TOP, run(frame(tall), "Tall 3").y());

        // A different tooltip begins unscrolled, even right after the first one was scrolled.
        assertEquals(BODY_TOP, run(frame(TestGame.tooltip("Other", 30)), "Other 1").y());

        frame(tall);
        client.wheel(-1);
        for (int i = 0; i < 30; i++) frame(tall);
        assertEquals(BODY_TOP, run(frame(tall), "Tall 3").y());
        Thread.sleep(160);
        // The same tooltip after a 160 ms gap also begins at the top.
        assertEquals(BODY_TOP, run(frame(tall), "Tall 1").y());
    }
}
