package net.minecraft;

/** Stand-in for Minecraft's Util: only the clock the mod reads. */
public final class class_156 {
    private class_156() {
    }

    /** getMeasuringTimeMs: milliseconds from a monotonic clock. */
    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }
}
