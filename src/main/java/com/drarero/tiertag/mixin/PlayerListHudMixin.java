/*
 * Wraps each call of method_1919 on class_355 in a capture window. At its head, the player-list
 * entries reached from class_310.method_1551() become a map from profile name, and from any
 * differing display-name string, to UUID, which is passed to TabCaptureState.startCapture. At its
 * return, TabCaptureState.endCapture clears it again.
 */
package com.drarero.tiertag.mixin;

import com.drarero.tiertag.render.TabCaptureState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public abstract class PlayerListHudMixin {

    @Inject(method = "method_1919(Lnet/minecraft/class_332;ILnet/minecraft/class_269;Lnet/minecraft/class_266;)V", // render(DrawContext, int, Scoreboard, ScoreboardObjective)
            at = @At("HEAD"), require = 0
    )
    private void crtlTierTag$startCapture(class_332 ctx, int width, class_269 scoreboard, class_266 objective, CallbackInfo ci) {
        try {
            // Insertion follows the entry list, and putIfAbsent below keeps the first UUID seen
            // for a name.
            Map<String, UUID> nameMap = new LinkedHashMap<>();
            class_310 mc = class_310.method_1551();
            // If any link in this chain is null, the empty map is still passed on, so capture
            // starts with no valid names.
            if (mc != null && mc.field_1724 != null && mc.field_1724.field_3944 != null) {
                List<class_640> entries = new ArrayList<>(mc.field_1724.field_3944.method_2880());
                for (class_640 entry : entries) {
                    // Use reflection to support cross-version mapping differences for GameProfile methods
                    String profileName = null;
                    UUID id = null;
                    try {
                        // Tries a public no-argument name() method first, then a declared field
                        // called name made accessible; if both fail the name stays null.
                        Method m = entry.method_2966().getClass().getMethod("name");
                        profileName = (String) m.invoke(entry.method_2966());
                    } catch (Throwable ignored) {
                        try {
                            Field f = entry.method_2966().getClass().getDeclaredField("name");
                            f.setAccessible(true);
                            profileName = (String) f.get(entry.method_2966());
                        } catch (Throwable ignored2) { }
                    }
                    try {
                        // Same two-step lookup for the UUID; if it fails, id stays null and the
                        // name is still stored with a null value.
                        Method m2 = entry.method_2966().getClass().getMethod("id");
                        id = (UUID) m2.invoke(entry.method_2966());
                    } catch (Throwable ignored) {
                        try {
                            Field f2 = entry.method_2966().getClass().getDeclaredField("id");
                            f2.setAccessible(true);
                            id = (UUID) f2.get(entry.method_2966());
                        } catch (Throwable ignored2) { }
                    }
                    // Entries without a usable name are skipped whole, so their display names are
                    // not registered either.
                    if (profileName == null || profileName.isEmpty()) continue;
                    nameMap.putIfAbsent(profileName, id);
                    // also register displayName into map when available
                    class_2561 displayNameText = entry.method_2971();
                    if (displayNameText != null) {
                        String displayName = displayNameText.getString();
                        // Example: entry one has profile name Alex and UUID A, entry two is Sam
                        // displayed as Alex; the display string Alex is already present, so it
                        // keeps A.
                        if (!displayName.equals(profileName)) {
                            nameMap.putIfAbsent(displayName, id);
                        }
                    }
                }
            }
            // Any throwable before this line skips startCapture, leaving capturing as it was.
            TabCaptureState.startCapture(nameMap);
        } catch (Throwable ignored) { }
    }

    /**
     * Runs after method_1919 returns, so the captured names hold only during that render pass.
     */
    @Inject(method = "method_1919(Lnet/minecraft/class_332;ILnet/minecraft/class_269;Lnet/minecraft/class_266;)V", // render(...)
            at = @At("RETURN"), require = 0
    )
    private void crtlTierTag$endCapture(class_332 ctx, int width, class_269 scoreboard, class_266 objective, CallbackInfo ci) {
        try {
            TabCaptureState.endCapture();
        } catch (Throwable ignored) { }
    }
}
