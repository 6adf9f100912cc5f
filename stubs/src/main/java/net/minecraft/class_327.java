package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's TextRenderer: a fixed-width font, each character 6 px wide and 9 px high. */
public final class class_327 {
    private static final int ADVANCE = 6;
    /** fontHeight */
    public final int field_2000 = 9;

    /** getWidth(StringVisitable) */
    public int method_27525(class_2561 text) {
        return method_30880(text.method_30937());
    }

    /** getWidth(OrderedText) */
    public int method_30880(class_5481 text) {
        List<Integer> codePoints = new ArrayList<>();
        collect(text, codePoints, new ArrayList<>());
        return codePoints.size() * ADVANCE;
    }

    /**
     * wrapLines: greedy, breaking at the last space that fits (the space is dropped) or inside a
     * word wider than the line; each character keeps its style.
     */
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<Integer> cps = new ArrayList<>();
        List<class_2583> styles = new ArrayList<>();
        collect(text.method_30937(), cps, styles);
        int perLine = Math.max(1, width / ADVANCE);
        List<class_5481> lines = new ArrayList<>();
        for (int start = 0; start < cps.size(); ) {
            int end = Math.min(cps.size(), start + perLine);
            for (int i = end; end < cps.size() && i > start; i--) {
                if (cps.get(i) == ' ') {
                    end = i;
                    break;
                }
            }
            int from = start, to = end;
            lines.add(visitor -> {
                for (int i = from; i < to; i++)
                    if (!visitor.accept(i - from, styles.get(i), cps.get(i))) return false;
                return true;
            });
            start = end < cps.size() && cps.get(end) == ' ' ? end + 1 : end;
        }
        return lines;
    }

    /** draw: hands each run of one style, placed through the matrix, to the vertex consumers. */
    public void method_22942(class_5481 text, float x, float y, int color, boolean shadow,
                             Matrix4f matrix, class_4597.class_4598 vertexConsumers) {
        List<Integer> cps = new ArrayList<>();
        List<class_2583> styles = new ArrayList<>();
        collect(text, cps, styles);
        for (int i = 0, j; i < cps.size(); i = j) {
            StringBuilder run = new StringBuilder();
            for (j = i; j < cps.size() && styles.get(j).equals(styles.get(i)); j++) run.appendCodePoint(cps.get(j));
            int[] box = class_332.box(matrix, x + i * ADVANCE, y, x + j * ADVANCE, y + field_2000);
            vertexConsumers.pending.add(new class_332.Run(run.toString(), styles.get(i), box[0], box[1], box[2], box[3]));
        }
    }

    private static void collect(class_5481 text, List<Integer> codePoints, List<class_2583> styles) {
        text.accept((i, style, cp) -> {
            codePoints.add(cp);
            styles.add(style);
            return true;
        });
    }
}
