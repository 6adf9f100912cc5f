package com.garnovel.scrollabletooltips.mixin;

import com.garnovel.scrollabletooltips.ScrollIndicatorRenderer;
import com.garnovel.scrollabletooltips.TooltipLayout;
import com.garnovel.scrollabletooltips.TooltipScrollState;

import java.util.List;

import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5684;
import net.minecraft.class_8000;

import org.joml.Vector2ic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin targeting DrawContext to handle scrolling for oversized tooltips.
 *
 * The clipping region and positioning are always based on the VANILLA
 * tooltip position — clamped so the tooltip never extends past the screen
 * edges. All scrolled content (text + items) is rendered within this
 * stable region, giving the appearance of the tooltip scrolling
 * vertically in place while the outer border stays fixed on-screen.
 */
@Mixin(class_332.class)
public abstract class DrawContextMixin {

    // ── Shadow members ─────────────────────────────────────────────────
    @Shadow public abstract class_4587 method_51448();  // getMatrices()
    @Shadow public abstract int method_51421();                        // getScaledWindowWidth()
    @Shadow public abstract int method_51443();                        // getScaledWindowHeight()
    @Shadow public abstract void method_44379(int x1, int y1, int x2, int y2); // enableScissor
    @Shadow public abstract void method_44380();                           // disableScissor

    // ── Per-tooltip state (single render call at a time) ───────────────
    @Unique private boolean scrollabletooltips$needsScroll = false;
    /**
     * This guarantees enableScissor and disableScissor run as a pair at most once per drawTooltip
     * call.
     */
    @Unique private boolean scrollabletooltips$scissorApplied = false;
    /**
     * The clip rectangle is in screen coordinates. It is computed at HEAD and reused by the text
     * offset and RETURN hooks.
     */
    @Unique private int scrollabletooltips$clipX1 = 0;
    @Unique private int scrollabletooltips$clipY1 = 0;
    @Unique private int scrollabletooltips$clipX2 = 0;
    @Unique private int scrollabletooltips$clipY2 = 0;

    // ── Phase 1: Inspect tooltip dimensions & set up scroll state ──────
    @Inject(
        method = "drawTooltip(Lnet/minecraft/client/font/TextRenderer;" +
                 "Ljava/util/List;IILnet/minecraft/client/gui/tooltip/TooltipPositioner;)V",
        at = @At("HEAD")
    )
    private void scrollabletooltips$head(
            class_327 textRenderer,
            List<class_5684> components,
            int x, int y,
            class_8000 positioner,
            CallbackInfo ci
    ) {
        // Both flags are reset on every call so state from the previous tooltip cannot leak into
        // this one.
        scrollabletooltips$needsScroll = false;
        scrollabletooltips$scissorApplied = false;

        // An empty list does not mark a render, so validateActive will clear any leftover active
        // state.
        if (components == null || components.isEmpty()) return;

        // The render is marked before the fit check, so a tooltip that fits still counts as
        // rendered this frame.
        TooltipScrollState.markRendered();

        // ── Measure required tooltip dimensions ────────────────────
        int maxWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < components.size(); i++) {
            class_5684 component = components.get(i);
            maxWidth = Math.max(maxWidth, component.method_32664(textRenderer));
            totalHeight += component.method_32661();
        }
        if (components.size() > 1) {
            // The 2px gap is added once in total, not once per component.
            totalHeight += 2; // 2px gap between sections
        }

        int screenWidth = this.method_51421();
        int screenHeight = this.method_51443();

        // ── Content hash for reset-on-item-change ──────────────────
        int contentHash = components.size();
        for (class_5684 c : components) {
            contentHash = 31 * contentHash + c.method_32661();
        }
        // The text is hashed too, so another item with the same heights still resets the scroll.
        contentHash = 31 * contentHash + TooltipLayout.textHash(components);
        TooltipScrollState.updateTooltipHash(contentHash);

        // ── Determine if scrolling is needed ───────────────────────
        int totalWithPadding = totalHeight + TooltipScrollState.getScreenPadding() * 2;
        // A tooltip that fits within the screen, including padding, is drawn unchanged.
        if (totalWithPadding <= screenHeight) {
            TooltipScrollState.setActive(false);
            return;
        }

        scrollabletooltips$needsScroll = true;
        // Example: 300px of content plus 4px padding on each side gives 308.
        TooltipScrollState.setTooltipHeight(totalWithPadding);
        TooltipScrollState.setScreenHeight(screenHeight);
        TooltipScrollState.setActive(true);

        // ── Compute clipping region from VANILLA position ──────────
        // The positioner clamps the tooltip X to fit within screen bounds.
        // We use its result so our clip region always stays on-screen.
        try {
            // The positioner receives the unscrolled size, so the clip area matches where the
            // tooltip is placed.
            Vector2ic pos = positioner.method_47944(screenWidth, screenHeight, x, y, maxWidth, totalHeight);
            int tx = pos.x();
            int ty = pos.y();

            int pad = TooltipScrollState.getScreenPadding();
            scrollabletooltips$clipX1 = tx - pad;
            // Only the vertical edges are clamped to the screen. The horizontal edges follow the
            // positioner result.
            scrollabletooltips$clipY1 = Math.max(ty - pad, 0);
            scrollabletooltips$clipX2 = tx + maxWidth + pad;
            scrollabletooltips$clipY2 = Math.min(ty + totalHeight + pad, screenHeight);
        } catch (Exception e) {
            // If positioner fails, fall back to full-width clipping
            scrollabletooltips$clipX1 = 0;
            // The fallback clips to the full width and the padded screen height.
            scrollabletooltips$clipY1 = TooltipScrollState.getScreenPadding();
            scrollabletooltips$clipX2 = screenWidth;
            scrollabletooltips$clipY2 = screenHeight - TooltipScrollState.getScreenPadding();
        }
    }

    // ── Phase 1b: Hand the whole tooltip to TooltipLayout ──────────────
    @Inject(
        method = "drawTooltip(Lnet/minecraft/client/font/TextRenderer;" +
                 "Ljava/util/List;IILnet/minecraft/client/gui/tooltip/TooltipPositioner;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private void scrollabletooltips$layout(
            class_327 textRenderer,
            List<class_5684> components,
            int x, int y,
            class_8000 positioner,
            CallbackInfo ci
    ) {
        // An empty list is left to the game; TooltipLayout assumes at least one component.
        if (components == null || components.isEmpty()) return;

        TooltipLayout.draw((class_332) (Object) this, textRenderer, components, x, y, positioner);
        ci.cancel();
    }

    // ── Phase 2a: Apply scissor + offset to drawText ───────────────────
    @ModifyArg(
        method = "drawTooltip(Lnet/minecraft/client/font/TextRenderer;" +
                 "Ljava/util/List;IILnet/minecraft/client/gui/tooltip/TooltipPositioner;)V",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/tooltip/TooltipComponent;drawText(" +
                     "Lnet/minecraft/client/font/TextRenderer;" +
                     "IILorg/joml/Matrix4f;" +
                     "Lnet/minecraft/client/render/VertexConsumerProvider$Immediate;)V"
        ),
        index = 2
    )
    private int scrollabletooltips$offsetTextY(int y) {
        if (!scrollabletooltips$needsScroll) return y;

        // The scissor is enabled lazily at the first drawText call. Anything drawn before that
        // call stays unclipped.
        if (!scrollabletooltips$scissorApplied) {
            scrollabletooltips$scissorApplied = true;
            method_44379(
                scrollabletooltips$clipX1, scrollabletooltips$clipY1,
                scrollabletooltips$clipX2, scrollabletooltips$clipY2
            );
        }

        // The offset is truncated to int the same way as for items, so text and items move
        // together.
        return y - (int) TooltipScrollState.getScrollOffset();
    }

    // ── Phase 2b: Offset drawItems with same scroll offset ─────────────
    @ModifyArg(
        method = "drawTooltip(Lnet/minecraft/client/font/TextRenderer;" +
                 "Ljava/util/List;IILnet/minecraft/client/gui/tooltip/TooltipPositioner;)V",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/tooltip/TooltipComponent;drawItems(" +
                     "Lnet/minecraft/client/font/TextRenderer;IILnet/minecraft/client/gui/DrawContext;)V"
        ),
        index = 2
    )
    private int scrollabletooltips$offsetItemsY(int y) {
        // There is no scissor here; items rely on the one enabled at the first drawText.
        if (!scrollabletooltips$needsScroll) return y;

        return y - (int) TooltipScrollState.getScrollOffset();
    }

    // ── Phase 3: Disable scissor & draw scroll indicator ───────────────
    @Inject(
        method = "drawTooltip(Lnet/minecraft/client/font/TextRenderer;" +
                 "Ljava/util/List;IILnet/minecraft/client/gui/tooltip/TooltipPositioner;)V",
        at = @At("RETURN")
    )
    private void scrollabletooltips$return(
            class_327 textRenderer,
            List<class_5684> components,
            int x, int y,
            class_8000 positioner,
            CallbackInfo ci
    ) {
        // The scissor is disabled only if it was enabled. The indicator is drawn afterwards so it
        // is not clipped itself.
        if (scrollabletooltips$scissorApplied) {
            method_44380();
            scrollabletooltips$scissorApplied = false;

            // Draw scroll indicator on the right edge, anchored to vanilla top
            ScrollIndicatorRenderer.render(
                (class_332) (Object) this,
                scrollabletooltips$clipX2 - ScrollIndicatorRenderer.SCROLLBAR_WIDTH,
                scrollabletooltips$clipY1,
                scrollabletooltips$clipY2
            );
        }
    }
}
