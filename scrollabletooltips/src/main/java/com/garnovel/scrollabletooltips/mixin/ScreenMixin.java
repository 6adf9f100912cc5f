package com.garnovel.scrollabletooltips.mixin;

import com.garnovel.scrollabletooltips.TooltipScrollState;

import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin targeting Screen to advance frame tracking and tick indicator
 * animation at the start of each frame's render call.
 */
@Mixin(class_437.class)
public abstract class ScreenMixin {

    /**
     * This runs at HEAD, before any tooltip is drawn in this frame.
     */
    @Inject(method = "render", at = @At("HEAD"))
    private void scrollabletooltips$onRender(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Advance the frame counter and cross-validate that any active tooltip
        // state is still current. If the tooltip render loop hasn't run in
        // the last 2 frames, stale scroll state is auto-cleared.
        TooltipScrollState.tick();
        // It runs after tick, so the counter is already advanced. This frame's tooltip render has
        // not happened yet, so only earlier marks count.
        TooltipScrollState.validateActive();
    }
}
