/*
 * Checks what the measuring hook records each frame: a tall tooltip is active with its maximum
 * scroll, while one that fits is not. A tooltip that stops being drawn has its state and offset
 * cleared after a few frames.
 */
package com.garnovel.scrollabletooltips;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** DrawContextMixin's measuring hook and ScreenMixin keep TooltipScrollState. */
class TooltipScrollStateTest {
    @Test
    void tooTallTooltipIsActiveWithItsMaxScroll() throws Exception {
        class_310 client = TestGame.start();
        // 31 lines of 10 px, the 2 px gap and 4 px padding on each side: 320, 88 more than 240 - 8.
        client.field_1755.tooltip = TestGame.tooltip("Tall", 30);
        client.frame();
        assertTrue(TooltipScrollState.isActive());
        assertEquals(88, TooltipScrollState.getMaxScroll());

        client.field_1755.tooltip = TestGame.tooltip("Short", 5);
        client.frame();
        assertFalse(TooltipScrollState.isActive());
    }

    @Test
    void tooltipNotDrawnForMoreThanTwoFramesIsCleared() throws Exception {
        class_310 client = TestGame.start();
        client.field_1755.tooltip = TestGame.tooltip("Tall", 30);
        client.frame();
        // Scrolling first makes the offset nonzero, so the final check shows the clearing reset
        // it.
        TooltipScrollState.handleScroll(-1);
        client.field_1755.tooltip = null;
        client.frame();
        client.frame();
        // After two frames without a tooltip the state is still kept; the third frame clears it.
        assertTrue(TooltipScrollState.isActive());
        client.frame();
        assertFalse(TooltipScrollState.isActive());
        assertEquals(0, TooltipScrollState.getScrollOffset());
    }
}
