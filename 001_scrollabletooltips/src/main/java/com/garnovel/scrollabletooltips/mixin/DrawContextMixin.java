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

@Mixin(class_332.class)
public abstract class DrawContextMixin {

    @Unique private boolean scrollabletooltips$needsScroll = false;
    @Unique private boolean scrollabletooltips$scissorApplied = false;
    @Unique private int scrollabletooltips$clipX1 = 0;
    @Unique private int scrollabletooltips$clipY1 = 0;
    @Unique private int scrollabletooltips$clipX2 = 0;
    @Unique private int scrollabletooltips$clipY2 = 0;

    // ---- Shadow methods ----
    @Shadow public abstract class_4587 method_51448();
    @Shadow public abstract int method_51421();
    @Shadow public abstract int method_51443();
    @Shadow public abstract void method_44379(int x1, int y1, int x2, int y2);
    @Shadow public abstract void method_44380();

    // ================================================================
    // Capture the layout start and record tooltip state
    // ================================================================
    @Inject(
        method = "drawTooltip(Lnet/minecraft/client/font/TextRenderer;Ljava/util/List;IILnet/minecraft/client/gui/tooltip/TooltipPositioner;)V",
        at = @At("HEAD")
    )
    private void scrollabletooltips$head(
            class_327 textRenderer,
            List<class_5684> components,
            int mouseX,
            int mouseY,
            class_8000 positioner,
            CallbackInfo ci
    ) {
        // These per-call flags are cleared first so a previous tooltip's scissor or scroll state
        // cannot carry into this one.
        scrollabletooltips$needsScroll = false;
        scrollabletooltips$scissorApplied = false;

        if (components == null || components.isEmpty()) return;
        // This is marked before the fit check, so a tooltip that fits still counts as rendered for
        // validateActive.
        TooltipScrollState.markRendered();

        // --- Compute tooltip dimensions using actual component data ---
        int maxTextWidth = 0;
        int totalHeight = 0;

        for (int i = 0; i < components.size(); i++) {
            class_5684 c = components.get(i);
            maxTextWidth = Math.max(maxTextWidth, c.method_32664(textRenderer));
            totalHeight += c.method_32661();
        }
        // The 2 extra pixels for multi-line tooltips are part of the height given both to the
        // scroll state and to the positioner.
        if (components.size() > 1) totalHeight += 2;

        // --- Screen dimensions ---
        int screenWidth = this.method_51421();
        int screenHeight = this.method_51443();

        // --- Tooltip hash for scroll-reset ---
        int hash = components.size();
        // The hash covers the component count, heights and text, so another item resets the scroll.
        for (class_5684 c : components) hash = 31 * hash + c.method_32661();
        hash = 31 * hash + TooltipLayout.textHash(components);
        TooltipScrollState.updateTooltipHash(hash);

        // --- Decide if scrolling is needed ---
        int totalFullHeight = totalHeight + TooltipScrollState.getScreenPadding() * 2; // vertical padding around the content
        // For example, content 300 tall plus 8 padding gives 308 on a 240 screen. Scrolling turns
        // on, with a maximum of 308 - 232 = 76.
        if (totalFullHeight <= screenHeight) {
            TooltipScrollState.setActive(false);
            return;
        }

        scrollabletooltips$needsScroll = true;
        TooltipScrollState.setTooltipHeight(totalFullHeight);
        TooltipScrollState.setScreenHeight(screenHeight);
        TooltipScrollState.setActive(true);

        // --- Calculate the scissor bounds ---
        // Strategy: determine where the tooltip baseline is, then compute a
        // clip region that covers the tooltip content.
        try {
            // If the positioner throws, the catch block uses fixed screen-based bounds instead.
            Vector2ic pos = positioner.method_47944(screenWidth, screenHeight, mouseX, mouseY, maxTextWidth, totalHeight);

            // The clip top sits 12 pixels below the tooltip's y and is clamped to the screen. Text
            // above it is neither shifted nor clipped.
            int baselineY = pos.y() + 12;
            scrollabletooltips$clipY1 = Math.min(Math.max(baselineY, 0), screenHeight);
            scrollabletooltips$clipX1 = 0;
            scrollabletooltips$clipX2 = screenWidth;

            // Bottom edge: content bottom + a small margin, capped at the screen height.
            int tooltipBottomEdge = pos.y() + totalHeight + TooltipScrollState.getScreenPadding();
            scrollabletooltips$clipY2 = Math.min(tooltipBottomEdge, screenHeight);
        } catch (Exception e) {
            // Fallback: clip to the screen minus a small padding.
            scrollabletooltips$clipX1 = 0;
            // The fallback bounds keep a 4-pixel margin at the top and bottom of the screen.
            scrollabletooltips$clipY1 = TooltipScrollState.getScreenPadding();
            scrollabletooltips$clipX2 = screenWidth;
            scrollabletooltips$clipY2 = screenHeight - TooltipScrollState.getScreenPadding();
        }
    }

    // ================================================================
    // Modify the Y position of each text component
    // ================================================================
    @ModifyArg(
        method = "drawTooltip(Lnet/minecraft/client/font/TextRenderer;Ljava/util/List;IILnet/minecraft/client/gui/tooltip/TooltipPositioner;)V",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/tooltip/TooltipComponent;drawText(Lnet/minecraft/client/font/TextRenderer;IILorg/joml/Matrix4f;Lnet/minecraft/client/render/VertexConsumerProvider$Immediate;)V"
        ),
        index = 2
    )
    private int scrollabletooltips$offsetTextY(int y) {
        // Tooltips that fit are passed through unchanged.
        if (!scrollabletooltips$needsScroll) return y;

        // First call at or below the clip top = start of the scrolled text
        if (!scrollabletooltips$scissorApplied && y >= scrollabletooltips$clipY1) {
            // The scissor is enabled once, on the first drawText call inside the clip region, so
            // lines above it stay unclipped. The flag tells the RETURN hook to disable it again.
            scrollabletooltips$scissorApplied = true;
            method_44379(scrollabletooltips$clipX1, scrollabletooltips$clipY1,
                         scrollabletooltips$clipX2, scrollabletooltips$clipY2);
        }

        // Components above the clip region are left unshifted.
        if (y < scrollabletooltips$clipY1) return y;

        // The cast truncates the eased offset, so fractional progress is dropped and text moves in
        // whole pixels.
        return y - (int) TooltipScrollState.getScrollOffset();
    }

    // ================================================================
    // Modify the Y position of item icons (same region as text)
    // ================================================================
    @ModifyArg(
        method = "drawTooltip(Lnet/minecraft/client/font/TextRenderer;Ljava/util/List;IILnet/minecraft/client/gui/tooltip/TooltipPositioner;)V",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/tooltip/TooltipComponent;drawItems(Lnet/minecraft/client/font/TextRenderer;IILnet/minecraft/client/gui/DrawContext;)V"
        ),
        index = 2
    )
    private int scrollabletooltips$offsetItemsY(int y) {
        if (!scrollabletooltips$needsScroll) return y;
        // Icons follow the same rule as text so they stay aligned with their lines.
        if (y < scrollabletooltips$clipY1) return y;
        return y - (int) TooltipScrollState.getScrollOffset();
    }

    // ================================================================
    // Disable scissor and draw scroll indicator at tail
    // ================================================================
    @Inject(
        method = "drawTooltip(Lnet/minecraft/client/font/TextRenderer;Ljava/util/List;IILnet/minecraft/client/gui/tooltip/TooltipPositioner;)V",
        at = @At("RETURN")
    )
    private void scrollabletooltips$return(
            class_327 textRenderer,
            List<class_5684> components,
            int mouseX,
            int mouseY,
            class_8000 positioner,
            CallbackInfo ci
    ) {
        // Only a scissor enabled during this call is disabled. The indicator is drawn only for
        // scrolling tooltips that reached drawText.
        if (scrollabletooltips$scissorApplied) {
            method_44380(); // disable scissor
            scrollabletooltips$scissorApplied = false;

            // Draw scroll indicators after scissor is disabled
            ScrollIndicatorRenderer.render(
                (class_332) (Object) this,
                scrollabletooltips$clipX2 - ScrollIndicatorRenderer.SCROLLBAR_WIDTH,
                scrollabletooltips$clipY1,
                scrollabletooltips$clipY2
            );
        }
    }
}
