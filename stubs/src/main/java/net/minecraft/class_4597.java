package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's VertexConsumerProvider. */
public interface class_4597 {
    /** Stand-in for VertexConsumerProvider.Immediate: text waits here until the DrawContext draws the batch. */
    final class class_4598 {
        final List<class_332.Run> pending = new ArrayList<>();
    }
}
