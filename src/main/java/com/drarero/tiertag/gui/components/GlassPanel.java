/*
 * Draws a rounded panel in one of three styles picked by the configured glass style, plus a
 * layered fake frost that is drawn only while LiquidGlassBridge is inactive. The liquid style
 * hands off to LiquidGlassBridge with a tint derived from opacity. The solid and transparent
 * styles paint directly with DrawHelper and add thin edge lines. finalizeBlur runs after the
 * panels and applies the bridge's blur.
 */
package com.drarero.tiertag.gui.components;

import com.drarero.tiertag.config.ModConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

// ─────────────────────────────────────────────────────────────
// Glass panels
// ─────────────────────────────────────────────────────────────
@Environment(EnvType.CLIENT)
public final class GlassPanel {

    private GlassPanel() {}

    public static void draw(class_332 ctx, int x, int y, int w, int h,
                             int r, ModConfig.GlassStyle style, int opacity, int accentColor, float hover) {
        switch (style) {
            case LIQUID_GLASS -> drawLiquid(ctx, x, y, w, h, r, opacity, accentColor, hover);
            case SOLID_DARK   -> drawSolid(ctx, x, y, w, h, r, opacity);
            case TRANSPARENT  -> drawTransp(ctx, x, y, w, h, r, opacity);
        }
    }

    public static void draw(class_332 ctx, int x, int y, int w, int h,
                             int r, ModConfig.GlassStyle style, int opacity, int accentColor) {
        // Behaves like the full draw with hover fixed at 0.
        draw(ctx, x, y, w, h, r, style, opacity, accentColor, 0f);
    }

    private static void drawLiquid(class_332 ctx, int x, int y, int w, int h,
                                    int r, int opacity, int accentColor, float hover) {
        // The alpha is opacity floored at 70, combined with a fixed grey tint. For example,
        // opacity 40 gives alpha 70 (0x46), so the tint is 0x468A929B.
        int tintArgb = (Math.max(70, opacity) << 24) | 0x8A929B;
        LiquidGlassBridge.drawPanel(ctx, x, y, w, h, r, tintArgb, hover, opacity, accentColor);
    }

    private static void drawSolid(class_332 ctx, int x, int y, int w, int h, int r, int opacity) {
        // Opacity is used unchanged as the alpha byte.
        DrawHelper.roundedRect(ctx, x, y, w, h, r, (opacity << 24) | 0x101214);
        // The top highlight and bottom shadow lines are inset by r at both ends so they do not
        // cross the rounded corners.
        ctx.method_25294(x + r, y, x + w - r, y + 1, 0x18FFFFFF);
        ctx.method_25294(x + r, y + h - 1, x + w - r, y + h, 0x18000000);
    }

    private static void drawTransp(class_332 ctx, int x, int y, int w, int h, int r, int opacity) {
        // Takes a quarter of the opacity, but at least 0x18. Opacity 200 gives 50, while opacity
        // 40 gives 10, which is raised to 24.
        int a = Math.max(0x18, opacity / 4);
        DrawHelper.roundedRect(ctx, x, y, w, h, r, (a << 24) | 0x8090A0);
        // Draws a faint inner sheen inset by one pixel, with the radius reduced to match and
        // clamped at 0 for square panels.
        DrawHelper.roundedRect(ctx, x + 1, y + 1, w - 2, h - 2, Math.max(0, r - 1), 0x08FFFFFF);
        ctx.method_25294(x + r, y, x + w - r, y + 1, 0x30FFFFFF);
    }

    // ── frosted blur (fallback se Liquid Glass ausente) ──
    public static void drawBlur(class_332 ctx, int x, int y, int w, int h, int layers) {
        // Com Liquid Glass ativo o blur real fica a cargo do applyBlur, por isso
        // aqui não se desenha nada. Sem Liquid Glass desenha-se um "frosting"
        // falso por camadas.
        if (LiquidGlassBridge.isActive()) return;
        if (layers <= 0) return;
        for (int i = 0; i < layers; i++) {
            // Each layer reaches 2 more pixels outward and adds 2 to the alpha. With 3 layers the
            // pads are 0, 2 and 4 and the alphas 8, 10 and 12, so the overlap is densest at the
            // centre.
            int pad = i * 2, alpha = 8 + i * 2;
            DrawHelper.roundedRect(ctx, x - pad, y - pad, w + pad * 2, h + pad * 2, 10, (alpha << 24) | 0x0B1220);
        }
        // Lays a darker core over the layered halo, then a one-pixel tinted line along the top
        // edge.
        DrawHelper.roundedRect(ctx, x, y, w, h, 8, 0x33000000);
        ctx.method_25294(x, y, x + w, y + 1, 0x1A7EC9FF);
    }

    /** Chame UMA vez por frame, após desenhar todos os painéis, para aplicar o blur de uma vez. */
    public static void finalizeBlur(class_332 ctx) {
        LiquidGlassBridge.applyBlur(ctx);
    }
}
