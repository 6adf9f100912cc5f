/*
 * Holds one shared, static scroll state for an oversized tooltip. handleScroll moves a clamped
 * target offset, and tick eases the displayed offset toward it and fades the scroll indicator.
 * markRendered records the current frame so that validateActive can switch scrolling off after the
 * tooltip stops being drawn. A new tooltip hash resets both offsets, so each tooltip starts at the
 * top.
 */
package com.garnovel.scrollabletooltips;

public final class TooltipScrollState {

    private static final double SCROLL_SPEED = 15.0;
    private static final int SCREEN_PADDING = 4;

    /**
     * Displayed offset, which only tick moves toward targetScrollOffset.
     */
    private static double scrollOffset = 0.0;
    private static double targetScrollOffset = 0.0;
    private static int tooltipHeight = 0;
    private static int screenHeight = 0;
    private static boolean active = false;
    private static int lastTooltipHash = 0;
    private static int scrollIndicatorAlpha = 0;
    private static long lastRenderFrame = -1;
    private static long frameCounter = 0;

    private TooltipScrollState() {}

    public static void handleScroll(double verticalAmount) {
        if (!active) return;
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) return;

        // Each scroll unit moves 18 pixels, and a positive amount scrolls up, so target 10 with
        // amount -1 becomes 28 before clamping to maxScroll.
        targetScrollOffset -= verticalAmount * 18.0;
        targetScrollOffset = Math.max(0, Math.min(targetScrollOffset, maxScroll));
        // At 2 per tick in tickIndicator, an alpha of 120 fades out in 60 ticks.
        scrollIndicatorAlpha = 120;
    }

    public static int getMaxScroll() {
        // A 240-pixel screen leaves 232 usable pixels, so a 300-pixel tooltip gives a maxScroll of
        // 68.
        int available = screenHeight - SCREEN_PADDING * 2;
        return Math.max(0, tooltipHeight - available);
    }

    public static double getScrollOffset() { return scrollOffset; }

    public static void resetScroll() {
        scrollOffset = 0.0;
        targetScrollOffset = 0.0;
    }

    public static boolean isActive() { return active; }
    public static void setActive(boolean v) { active = v; }
    public static void setTooltipHeight(int h) { tooltipHeight = h; }
    public static int getTooltipHeight() { return tooltipHeight; }
    public static void setScreenHeight(int h) { screenHeight = h; }
    public static int getScreenHeight() { return screenHeight; }
    public static int getScreenPadding() { return SCREEN_PADDING; }

    public static void updateTooltipHash(int hash) {
        if (hash != lastTooltipHash) {
            lastTooltipHash = hash;
            scrollOffset = 0.0;
            targetScrollOffset = 0.0;
        }
    }

    public static int getScrollIndicatorAlpha() { return scrollIndicatorAlpha; }

    public static void tickIndicator() {
        if (scrollIndicatorAlpha > 0) {
            scrollIndicatorAlpha = Math.max(0, scrollIndicatorAlpha - 2);
        }
    }

    public static double getScrollPercentage() {
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) return 0;
        // Gives 0 to 1 while scrollOffset stays within 0 and maxScroll.
        return scrollOffset / maxScroll;
    }

    public static void markRendered() {
        lastRenderFrame = frameCounter;
    }

    /**
     * Advances the frame counter, fades the indicator and animates
     * the scroll offset toward its target.
     */
    public static void tick() {
        frameCounter++;
        tickIndicator();

        // Smooth scroll interpolation — exponential ease toward target
        double diff = targetScrollOffset - scrollOffset;
        // A gap of 20 closes by 7 on this tick.
        scrollOffset += diff * 0.35;
        // Snapping ends the ever-shrinking steps once the gap is under a quarter pixel.
        if (Math.abs(targetScrollOffset - scrollOffset) < 0.25) {
            scrollOffset = targetScrollOffset;
        }
    }

    /**
     * Deactivates scrolling when the tooltip has not been rendered
     * for more than two frames.
     */
    public static void validateActive() {
        // If lastRenderFrame is 10, this deactivates at frame 13.
        if (active && frameCounter > lastRenderFrame + 2) {
            active = false;
            scrollOffset = 0.0;
            targetScrollOffset = 0.0;
        }
    }
}
