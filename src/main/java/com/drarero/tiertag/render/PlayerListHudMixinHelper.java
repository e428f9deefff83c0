/*
 * Draws a player's tier label to the right of their name. It returns early, drawing nothing, if
 * the client is not ready, the feature is disabled, or no API service or tier data is found. The
 * tier shown is either the player's highest one or the one for the configured game mode. It can
 * also draw an 8x8 mode icon before the label, and grey the label out when the tier is inactive.
 */
package com.drarero.tiertag.render;

import com.drarero.tiertag.CRTLTierTagClient;
import com.drarero.tiertag.config.ModConfig;
import com.drarero.tiertag.model.GameMode;
import com.drarero.tiertag.model.PlayerTierData;
import com.drarero.tiertag.model.Tier;
import com.drarero.tiertag.service.TierApiService;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class PlayerListHudMixinHelper {
    private PlayerListHudMixinHelper() {}

    public static void drawTierFor(class_332 ctx, class_327 font, String name, String uuid, int nameX, int nameY) {
        if (ctx == null || font == null || name == null) return;

        // Check if client is ready
        if (CRTLTierTagClient.INSTANCE == null || !CRTLTierTagClient.INSTANCE.isReady()) {
            return;
        }

        if (!CRTLTierTagClient.INSTANCE.getConfig().enabled) {
            return;
        }

        class_310 mc = class_310.method_1551();
        if (mc == null) return;

        // Lookup tier
        TierApiService api = CRTLTierTagClient.INSTANCE.getApiService();
        if (api == null) return;
        PlayerTierData data = api.findByUuidOrName(uuid, name);
        if (data == null) return;

        // Choose tier to show
        Tier tier = CRTLTierTagClient.INSTANCE.getConfig().displayMode == ModConfig.DisplayMode.HIGHEST
                ? data.getHighestTier()
                : data.getTier(CRTLTierTagClient.INSTANCE.getConfig().selectedMode);
        if (tier == null) return;

        GameMode mode = tier.getMode();
        // The offset uses the width of the matched name alone, not the whole drawn row: a name at
        // x = 10 that is 30 px wide puts the tag at x = 44.
        int startX = nameX + font.method_1727(name) + 4; // small gap after name

        // optionally draw mode icon first
        if (mode != null && CRTLTierTagClient.INSTANCE.getConfig().showModeIcon) {
            try {
                // Identifier overload + UV/size signature: (pipeline, id, x, y, u, v, w, h, texW, texH)
                ctx.method_25290(class_10799.field_56883, mode.getGuiTexture(), startX, nameY - 1, 0.0f, 0.0f, 8, 8, 8, 8);
                // The 10 px shift follows the draw call inside the try, so a failed icon draw
                // leaves the label at the original position instead of leaving a gap.
                startX += 10; // icon + tiny gap
            } catch (Throwable ignored) {
                // Skip icon if something goes wrong
            }
        }

        // Inactive tiers use a fixed opaque grey in place of the tier's gradient start colour.
        int color = tier.isActive() ? tier.getGradientStart() : 0xFF9A9A9A;
        ctx.method_25303(font, tier.getValue(), startX, nameY, color);
    }
}
