/*
 * Exposes the text field of class_5683 components, which TooltipLayout reads to hash and rewrap
 * lines.
 */
package com.garnovel.scrollabletooltips.mixin;

import net.minecraft.class_5481;
import net.minecraft.class_5683;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_5683.class)
public interface OrderedTextTooltipComponentAccessor {
    @Accessor("text")
    class_5481 scrollabletooltips$text();
}
