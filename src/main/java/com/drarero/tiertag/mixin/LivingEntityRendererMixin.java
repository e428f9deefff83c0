/*
 * Cancels the label call method_4213 of class_1007 at its head when CRTLTierTagClient is ready and
 * its config has both enabled and nameBox set; otherwise the method runs unchanged.
 */
package com.drarero.tiertag.mixin;

import com.drarero.tiertag.CRTLTierTagClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class LivingEntityRendererMixin {

    /**
     * require = 0 makes the injection optional, so a missing target is skipped instead of failing
     * to apply, and cancellable = true is what lets ci.cancel() below work.
     */
    @Inject(method = "method_4213(Lnet/minecraft/class_10055;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V", // renderLabelIfPresent
            at = @At("HEAD"), cancellable = true, require = 0)
    private void cancelVanillaLabel(class_10055 state, class_4587 matrices, class_11659 commandQueue, class_12075 cameraState, CallbackInfo ci) {
        try {
            // Before the client exists or reports ready, return without cancelling so the vanilla
            // label still draws.
            if (CRTLTierTagClient.INSTANCE == null || !CRTLTierTagClient.INSTANCE.isReady()) return;
            if (CRTLTierTagClient.INSTANCE.getConfig().enabled && CRTLTierTagClient.INSTANCE.getConfig().nameBox) {
                ci.cancel();
            }
        } catch (Throwable ignored) {
            // On any failure, do nothing and keep the vanilla label
        }
    }
}
