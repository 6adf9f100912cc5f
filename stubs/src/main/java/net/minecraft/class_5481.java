package net.minecraft;

/** Stand-in for Minecraft's OrderedText: code points with their styles, in order. */
@FunctionalInterface
public interface class_5481 {
    /** @return false when the visitor stopped the visit */
    boolean accept(class_5224 visitor);
}
