package net.minecraft;

import org.joml.Vector2ic;

/** Stand-in for Minecraft's TooltipPositioner. */
@FunctionalInterface
public interface class_8000 {
    /** getPosition: the tooltip's top-left corner, in screen pixels. */
    Vector2ic method_47944(int screenWidth, int screenHeight, int x, int y, int width, int height);
}
