package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector2ic;
import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's DrawContext. It is the screen: it keeps each text run at its place after
 * the matrix and each fill, so that tests and the example game can read what a frame showed. Text
 * waits in the vertex consumers until a batch is drawn; a run wholly outside the scissor in force
 * then is not shown.
 */
public class class_332 {
    /** A run of text in one style; x, y is its top-left corner on the screen, x2, y2 its bottom-right. */
    public record Run(String text, class_2583 style, int x, int y, int x2, int y2) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public final List<Run> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();

    private final int width;
    private final int height;
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 vertexConsumers = new class_4597.class_4598();
    private int[] scissor;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    /** getScaledWindowWidth */
    public int method_51421() {
        return width;
    }

    /** getScaledWindowHeight */
    public int method_51443() {
        return height;
    }

    /** enableScissor, in screen pixels */
    public void method_44379(int x1, int y1, int x2, int y2) {
        scissor = new int[]{x1, y1, x2, y2};
    }

    /** disableScissor */
    public void method_44380() {
        scissor = null;
    }

    /** fill, through the matrix */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        int[] b = box(matrices.method_23760().method_23761(), x1, y1, x2, y2);
        fills.add(new Fill(b[0], b[1], b[2], b[3], color));
    }

    /** draw(Runnable): the callback runs in a batch of its own. */
    public void method_51741(Runnable drawCallback) {
        method_51452();
        drawCallback.run();
        method_51452();
    }

    /** getVertexConsumers */
    public class_4597.class_4598 method_51450() {
        return vertexConsumers;
    }

    /** draw: shows the waiting text, less the runs wholly outside the scissor. */
    public void method_51452() {
        for (Run r : vertexConsumers.pending) {
            if (scissor == null || r.x2 > scissor[0] && r.x < scissor[2] && r.y2 > scissor[1] && r.y < scissor[3])
                texts.add(r);
        }
        vertexConsumers.pending.clear();
    }

    /** drawText */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        textRenderer.method_22942(text.method_30937(), x, y, color, shadow, matrices.method_23760().method_23761(), vertexConsumers);
        method_51452();
        return x + textRenderer.method_27525(text);
    }

    /**
     * drawTooltip: measures the components (2 px under the first when there are several), asks the
     * positioner, draws the background, then each component's text and then each one's items.
     */
    public void method_51435(class_327 textRenderer, List<class_5684> components, int x, int y, class_8000 positioner) {
        if (components.isEmpty()) return;
        int w = 0, h = components.size() == 1 ? -2 : 0;
        for (class_5684 c : components) {
            w = Math.max(w, c.method_32664(textRenderer));
            h += c.method_32661();
        }
        Vector2ic p = positioner.method_47944(width, height, x, y, w, h);
        int tx = p.x(), ty = p.y(), tw = w, th = h;
        matrices.method_22903();
        method_51741(() -> class_8002.method_47946(this, tx, ty, tw, th, 400));
        matrices.method_46416(0, 0, 400);
        int cy = ty;
        for (int i = 0; i < components.size(); i++) {
            class_5684 c = components.get(i);
            c.method_32665(textRenderer, tx, cy, matrices.method_23760().method_23761(), vertexConsumers);
            cy += c.method_32661() + (i == 0 ? 2 : 0);
        }
        method_51452();
        cy = ty;
        for (int i = 0; i < components.size(); i++) {
            class_5684 c = components.get(i);
            c.method_32666(textRenderer, tx, cy, this);
            cy += c.method_32661() + (i == 0 ? 2 : 0);
        }
        matrices.method_22909();
    }

    /** The screen box of the rectangle (x1, y1)-(x2, y2) after the matrix. */
    static int[] box(Matrix4f matrix, float x1, float y1, float x2, float y2) {
        Vector3f a = matrix.transformPosition(new Vector3f(x1, y1, 0));
        Vector3f b = matrix.transformPosition(new Vector3f(x2, y2, 0));
        return new int[]{Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y))};
    }
}
