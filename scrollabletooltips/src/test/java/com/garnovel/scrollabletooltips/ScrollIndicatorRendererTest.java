/*
 * Checks the fills ScrollIndicatorRenderer draws from the static TooltipScrollState: a 2 px track,
 * a thumb whose position follows the scroll offset, and a 4 px wide arrow at whichever end still
 * hides content. Each step sets that shared state first, and nothing is drawn once the tooltip is
 * inactive.
 */
package com.garnovel.scrollabletooltips;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_332.Fill;

import org.junit.jupiter.api.Test;

class ScrollIndicatorRendererTest {
    private static final int TRACK = 0x33FFFFFF, THUMB = 0xAAFFFFFF, ARROW = 0xCCFFFFFF;

    private static List<Fill> render() {
        // The context records fills in call order, so each list also fixes the drawing order of
        // track, thumb and arrow. With the arguments 50, 0, 200 the track spans x 50 to 52 and y 0
        // to 200.
        class_332 context = new class_332(320, 240);
        ScrollIndicatorRenderer.render(context, 50, 0, 200);
        return context.fills;
    }

    @Test
    void drawsTrackThumbAndArrowsForAnActiveTooltip() {
        TooltipScrollState.setActive(true);
        TooltipScrollState.setScreenHeight(240);
        TooltipScrollState.setTooltipHeight(400); // max scroll 168; the thumb is half the track
        // The state is static and shared with other tests, so the offset is put back to 0 before
        // the first check.
        TooltipScrollState.resetScroll();
        assertEquals(List.of(new Fill(50, 0, 52, 200, TRACK), new Fill(50, 0, 52, 100, THUMB),
                new Fill(49, 198, 53, 200, ARROW)), render());

        // This turn goes far past the end; the thumb at 100 to 200 and the single top arrow show
        // the offset stops at its maximum.
        TooltipScrollState.handleScroll(-100);
        assertEquals(List.of(new Fill(50, 0, 52, 200, TRACK), new Fill(50, 100, 52, 200, THUMB),
                new Fill(49, 0, 53, 2, ARROW)), render());

        TooltipScrollState.setActive(false);
        assertEquals(List.of(), render());
    }
}
