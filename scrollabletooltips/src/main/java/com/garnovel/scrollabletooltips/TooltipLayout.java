package com.garnovel.scrollabletooltips;

import com.garnovel.scrollabletooltips.mixin.OrderedTextTooltipComponentAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5481;
import net.minecraft.class_5683;
import net.minecraft.class_5684;
import net.minecraft.class_8000;
import net.minecraft.class_8002;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Render-side tooltip layout: wrapping, sizing, placement and the scrolling body. */
public final class TooltipLayout {
    private static final int FRAME = 7; // tooltip frame thickness per side

    private TooltipLayout() {
    }

    /**
     * Draws the whole tooltip (head + scrolling body) at the given zoom.
     */
    public static void draw(class_332 ctx, class_327 tr,
                            List<class_5684> in, int mx, int my, class_8000 positioner) {
        ScrollableTooltipsClient.Config cfg = ScrollableTooltipsClient.config;
        float z = cfg.zoom;
        int sw = ctx.method_51421(), sh = ctx.method_51443();

        // Wrap to about half the screen width at this zoom so lines stay
        // readable instead of stretching the popup off screen edge.
        List<class_5684> comps = wrap(tr, in, Math.max(120, (int) (Math.max(sw / 2f - 24, 200) / z)));

        // Assumes at least one component. The first is the head, which is never wrapped or
        // scrolled.
        class_5684 head = comps.get(0);
        boolean single = comps.size() == 1;
        int h0 = head.method_32661();
        int width = 0, bodyH = 0;
        for (class_5684 c : comps) width = Math.max(width, c.method_32664(tr));
        for (int i = 1; i < comps.size(); i++) bodyH += comps.get(i).method_32661();

        // Body budget: whatever fits on screen at this zoom, never more than the content.
        float margin = cfg.margin + FRAME * z;
        // Unscaled space. For example, sh 480, margin 15, zoom 1 gives margin 22 and avail 436.
        int avail = (int) ((sh - 2 * margin) / z);
        // The 2 is the gap under the head. The floor of 10 keeps a viewport on very short screens.
        int visBody = single ? 0 : Math.max(10, Math.min(bodyH, avail - h0 - 2));
        int maxScroll = Math.max(0, bodyH - visBody);
        int cw = width + (maxScroll > 0 ? 4 : 0); // reserve scrollbar lane
        int ch = single ? h0 - 2 : h0 + visBody;  // single line: drop the gap below the title

        // The key hashes sizes and text, so another item with equal sizes starts at the top, and a
        // zoom that changes wrapping resets it.
        float scroll = ScrollableTooltipsClient.frame(Objects.hash(comps.size(), bodyH, width, h0, textHash(comps)), maxScroll);

        // Placement: positioner works in screen px, then clamp to the margins.
        var p = positioner.method_47944(sw, sh, mx, my, Math.round(cw * z), Math.round(ch * z));
        float side = 4 + FRAME * z;
        float tx = Math.round(Math.max(side, Math.min(p.x(), sw - side - cw * z)));
        float ty = Math.round(Math.max(margin, Math.min(p.y(), sh - margin - ch * z)));

        class_4587 ms = ctx.method_51448();
        ms.method_22903();
        // Translating before scaling keeps tx, ty in screen pixels and everything after in
        // unscaled units.
        ms.method_46416(tx, ty, 0);
        ms.method_22905(z, z, 1);

        // Background in its own batch at Z=400, text drawn above it.
        ctx.method_51741(() -> class_8002.method_47946(ctx, 0, 0, cw, ch, 400));
        ms.method_46416(0, 0, 400);
        class_4597.class_4598 vc = ctx.method_51450();

        head.method_32665(tr, 0, 0, ms.method_23760().method_23761(), vc);
        head.method_32666(tr, 0, 0, ctx);

        if (!single) {
            int top = h0 + 2;
            // Clip the body to the scroll viewport.
            ctx.method_51452();
            // Head text was flushed just above, so the scissor clips only the body.
            scissor(ctx, ms.method_23760().method_23761(), cw, top, top + visBody);
            ms.method_22903();
            // y stays in content coordinates; only the matrix shifts.
            ms.method_46416(0, -scroll, 0);
            Matrix4f body = ms.method_23760().method_23761();
            int y = top;
            for (int i = 1; i < comps.size(); i++) {
                class_5684 c = comps.get(i);
                // Rows partly inside the viewport still draw; the scissor trims them.
                if (visible(y, c.method_32661(), top + scroll, visBody))
                    c.method_32665(tr, 0, y, body, vc);
                y += c.method_32661();
            }
            ctx.method_51452(); // flush the text first...
            y = top;
            for (int i = 1; i < comps.size(); i++) {        // ...then draw the item parts
                class_5684 c = comps.get(i);
                if (visible(y, c.method_32661(), top + scroll, visBody))
                    c.method_32666(tr, 0, y, ctx);
                y += c.method_32661();
            }
            ms.method_22909();
            ctx.method_51452(); // flush before disabling the scissor
            ctx.method_44380();

            if (maxScroll > 0) { // thin proportional scrollbar
                int trackH = visBody - 2;
                // For example, visBody 100 and bodyH 300 give trackH 98 and th 33. At scroll 100
                // of 200, thumbY is top + 34.
                int th = Math.max(8, Math.round(trackH * visBody / (float) bodyH));
                int thumbY = top + 1 + Math.round((trackH - th) * scroll / maxScroll);
                ctx.method_25294(cw - 2, top + 1, cw, top + 1 + trackH, 0x40FFFFFF);
                ctx.method_25294(cw - 2, thumbY, cw, thumbY + th, 0xC0E0E0E0);
            }
        }
        // The toast is drawn after this pop, in screen pixels and unscaled.
        ms.method_22909();

        if (class_156.method_658() < ScrollableTooltipsClient.zoomToastUntil) {
            class_2561 t = class_2561.method_43469("scrollabletooltips.zoom", Math.round(z * 100));
            int w = tr.method_27525(t), x = sw / 2 - w / 2;
            ms.method_22903();
            // Depth 500 lies above the tooltip text at 400.
            ms.method_46416(0, 0, 500);
            ctx.method_25294(x - 6, 22, x + w + 6, 36, 0x99000000);
            ctx.method_51439(tr, t, x, 25, 0xFFFFFFFF, true);
            ms.method_22909();
        }
    }

    private static boolean visible(int y, int h, float viewTop, int viewH) {
        // Tests overlap with 1 pixel of slack on each side.
        return y + h > viewTop - 1 && y < viewTop + viewH + 1;
    }

    /** Enables a scissor for the rect [0,w) x [y1,y2) mapped through the given transform. */
    private static void scissor(class_332 ctx, Matrix4f m, int w, int y1, int y2) {
        // min/max and floor/ceil give a valid rect covering partial pixels even if the transform
        // flips an axis.
        Vector3f a = m.transformPosition(new Vector3f(0, y1, 0));
        Vector3f b = m.transformPosition(new Vector3f(w, y2, 0));
        ctx.method_44379((int) Math.floor(Math.min(a.x, b.x)), (int) Math.floor(Math.min(a.y, b.y)),
                (int) Math.ceil(Math.max(a.x, b.x)), (int) Math.ceil(Math.max(a.y, b.y)));
    }

    /** Re-wraps long description lines using their style runs; passes through when they already fit. */
    private static List<class_5684> wrap(class_327 tr, List<class_5684> in, int maxW) {
        // Created lazily, so when nothing overflows the same list instance is returned. Index 0 is
        // never wrapped.
        List<class_5684> out = null;
        for (int i = 1; i < in.size(); i++) {
            class_5684 c = in.get(i);
            if (c instanceof class_5683 && c.method_32664(tr) > maxW) {
                if (out == null) out = new ArrayList<>(in.subList(0, i));
                for (var line : tr.method_1728(toText(((OrderedTextTooltipComponentAccessor) c).scrollabletooltips$text()), maxW))
                    out.add(class_5684.method_32662(line));
            } else if (out != null) out.add(c);
        }
        return out != null ? out : in;
    }

    /** Hashes the code points of the text components, in order. */
    public static int textHash(List<class_5684> comps) {
        int[] h = {0};
        for (class_5684 c : comps)
            if (c instanceof class_5683)
                ((OrderedTextTooltipComponentAccessor) c).scrollabletooltips$text().accept((i, style, cp) -> {
                    h[0] = 31 * h[0] + cp;
                    return true;
                });
        return h[0];
    }

    private static class_2561 toText(class_5481 ot) {
        var t = class_2561.method_43473();
        var run = new StringBuilder();
        // Array holder, since the lambda cannot reassign a local.
        var cur = new class_2583[]{null};
        ot.accept((i, style, cp) -> {
            // Consecutive code points with equal style merge into one literal.
            if (cur[0] != null && !style.equals(cur[0])) {
                t.method_10852(class_2561.method_43470(run.toString()).method_10862(cur[0]));
                run.setLength(0);
            }
            cur[0] = style;
            run.appendCodePoint(cp);
            return true;
        });
        // Flushes the last run; empty input gives empty text.
        if (cur[0] != null) t.method_10852(class_2561.method_43470(run.toString()).method_10862(cur[0]));
        return t;
    }
}
