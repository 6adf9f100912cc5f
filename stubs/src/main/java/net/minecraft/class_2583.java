package net.minecraft;

/** Stand-in for Minecraft's Style: a text colour (0xRRGGBB), or none. */
public record class_2583(Integer color) {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null);
}
