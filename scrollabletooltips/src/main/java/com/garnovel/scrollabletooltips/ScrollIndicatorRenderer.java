package com.garnovel.scrollabletooltips;

import net.minecraft.class_332;

/**
 * Renders a minimal vertical scrollbar on the right edge of the tooltip
 * when its content exceeds the screen height.
 */
public final class ScrollIndicatorRenderer {

    private ScrollIndicatorRenderer() {
        // Utility class — prevent instantiation.
    }

    public static final int SCROLLBAR_WIDTH = 2;
    private static final int SCROLLBAR_COLOR = 0xAAFFFFFF;
    private static final int TRACK_COLOR = 0x33FFFFFF;
    private static final int ARROW_COLOR = 0xCCFFFFFF;

    /**
     * Renders the scroll indicator on the right edge of the tooltip.
     *
     * @param context  The draw context.
     * @param trackX   X coordinate of the scrollbar track (right edge of tooltip).
     * @param topY     Y of the top of the tooltip (where the viewport starts).
     * @param bottomY  Y of the bottom of the tooltip (where the viewport ends).
     */
    public static void render(class_332 context, int trackX, int topY, int bottomY) {
        // Nothing is drawn unless the last measured tooltip was too tall for the screen.
        if (!TooltipScrollState.isActive()) return;

        int trackHeight = bottomY - topY;
        // An empty or inverted track draws nothing. This also keeps the ratio below from being
        // computed for a zero-height area.
        if (trackHeight <= 0) return;

        // Track background
        context.method_25294(trackX, topY, trackX + SCROLLBAR_WIDTH, bottomY, TRACK_COLOR);

        // Thumb, sized by the visible fraction of the tooltip
        int tooltipHeight = TooltipScrollState.getTooltipHeight();
        // When active, the tooltip height includes padding and exceeds the screen height, so this
        // ratio is below 1. For example, a 200px track and a 400px tooltip give 0.5.
        double visibleRatio = (double) trackHeight / tooltipHeight;
        // The thumb is at least 8px tall so it stays visible on very long tooltips. In the example
        // above, the thumb is (int)(200 * 0.5) = 100.
        int thumbHeight = Math.max(8, (int) (trackHeight * visibleRatio));
        int thumbMaxTravel = trackHeight - thumbHeight;
        // With a 100px thumb on a 200px track, the thumb can travel 100px. At 50% scroll it sits
        // at topY + 50.
        int thumbY = topY + (int) (thumbMaxTravel * TooltipScrollState.getScrollPercentage());

        context.method_25294(trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, SCROLLBAR_COLOR);

        // Scroll arrows
        double scrollOffset = TooltipScrollState.getScrollOffset();
        int maxScroll = TooltipScrollState.getMaxScroll();
        
        // Top arrow
        if (scrollOffset > 0) {
            // The top arrow is 1px wider than the track on each side and 2px tall. It shows only
            // when there is content above.
            context.method_25294(trackX - 1, topY, trackX + SCROLLBAR_WIDTH + 1, topY + 2, ARROW_COLOR);
        }

        // Bottom arrow
        if (scrollOffset < maxScroll) {
            // The bottom arrow shows only while more content remains below the visible area.
            context.method_25294(trackX - 1, bottomY - 2, trackX + SCROLLBAR_WIDTH + 1, bottomY, ARROW_COLOR);
        }
    }
}
