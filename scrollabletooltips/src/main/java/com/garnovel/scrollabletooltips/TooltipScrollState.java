package com.garnovel.scrollabletooltips;

/**
 * Central state tracker for the scrollable tooltip.
 * Manages scroll position, tooltip dimensions, screen dimensions,
 * and the active state of whether the current tooltip can be scrolled.
 *
 * The DrawContextMixin and ScrollableTooltipsClient communicate through this class —
 * the rendered text, items, and scroll indicator are all positioned
 * relative to the vanilla tooltip bounds (clamped to screen edges)
 * so the tooltip stays fully on-screen while it scrolls vertically.
 */
public final class TooltipScrollState {

    private TooltipScrollState() {
        // Utility class — prevent instantiation.
    }

    // ── Configuration ──────────────────────────────────────────────────
    /** Pixels scrolled per mouse wheel click. */
    private static final double SCROLL_SPEED = 15.0;

    /** Padding kept around the tooltip, on each side. */
    private static final int SCREEN_PADDING = 4;

    // ── Content state ──────────────────────────────────────────────────
    private static double scrollOffset = 0;
    /**
     * This height includes SCREEN_PADDING on both sides, matching the visible height computed in
     * getMaxScroll.
     */
    private static int tooltipHeight = 0;
    private static int screenHeight = 0;
    private static boolean active = false;
    private static int lastTooltipHash = 0;

    // ── Indicator fade ─────────────────────────────────────────────────
    private static int scrollIndicatorAlpha = 0;

    // ── Frame tracking (used to auto-hide when tooltip stops rendering) ──
    private static long lastRenderFrame = -1;
    /**
     * The frame counter advances once per Screen.render. It is compared against lastRenderFrame to
     * detect a tooltip that has disappeared.
     */
    private static long frameCounter = 0;

    // ── Scroll handling ────────────────────────────────────────────────

    public static void handleScroll(double verticalAmount) {
        if (!active) return;

        int maxScroll = getMaxScroll();
        // If there is nothing to scroll, the offset is left unchanged and the indicator is not
        // re-shown.
        if (maxScroll <= 0) return;

        // Scroll wheel up (positive) → content moves down (offset decreases)
        // Scroll wheel down (negative) → content moves up (offset increases)
        scrollOffset -= verticalAmount * SCROLL_SPEED;
        // The offset is clamped to [0, maxScroll]. One wheel click down (-1) adds 15px.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        // The indicator alpha restarts at 120 and decays by 2 per tick, reaching zero after 60
        // frames.
        scrollIndicatorAlpha = 120;
    }

    // ── Queries ────────────────────────────────────────────────────────

    public static int getMaxScroll() {
        // Example: screen 240 gives visible height 232. A 308px tooltip then has maxScroll 76.
        int visibleHeight = screenHeight - SCREEN_PADDING * 2;
        return Math.max(0, tooltipHeight - visibleHeight);
    }

    public static double getScrollOffset() {
        return scrollOffset;
    }

    public static void resetScroll() {
        scrollOffset = 0;
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public static void setTooltipHeight(int height) {
        tooltipHeight = height;
    }

    public static int getTooltipHeight() {
        return tooltipHeight;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenPadding() {
        return SCREEN_PADDING;
    }

    /**
     * Compares a tooltip content hash with the last known hash.
     * Resets scroll to top when the hovered item changes.
     */
    public static void updateTooltipHash(int hash) {
        if (hash != lastTooltipHash) {
            lastTooltipHash = hash;
            // A new hash means a different tooltip, so scrolling starts again from the top.
            scrollOffset = 0;
        }
    }

    // ── Scroll indicator alpha ─────────────────────────────────────────

    public static int getScrollIndicatorAlpha() {
        return scrollIndicatorAlpha;
    }

    public static void tickIndicator() {
        if (scrollIndicatorAlpha > 0) {
            scrollIndicatorAlpha = Math.max(0, scrollIndicatorAlpha - 2);
        }
    }

    /**
     * Returns the scroll percentage (0.0 = top, 1.0 = bottom).
     */
    public static double getScrollPercentage() {
        int maxScroll = getMaxScroll();
        // Returning 0 here avoids dividing by zero when the content fits.
        if (maxScroll <= 0) return 0.0;
        return scrollOffset / maxScroll;
    }

    // ── Frame tracking ─────────────────────────────────────────────────

    /**
     * Called by DrawContextMixin when a tooltip render begins.
     * Marks that the tooltip is actively being rendered this frame.
     */
    public static void markRendered() {
        lastRenderFrame = frameCounter;
    }

    /**
     * Called once per frame (via ScreenMixin) to advance the frame counter
     * and tick the indicator fade.
     */
    public static void tick() {
        frameCounter++;
        tickIndicator();
    }

    /**
     * Checks whether the tooltip render loop is still running.
     * If no render occurred in the last 2 frames, the tooltip is gone
     * and we should auto-deactivate to avoid stale state.
     */
    public static void validateActive() {
        // The tooltip deactivates once more than 2 ticks pass without a render. For example, if
        // the last render was at frame 10, it deactivates at frame 13.
        if (active && frameCounter > lastRenderFrame + 2) {
            active = false;
            scrollOffset = 0;
        }
    }
}
