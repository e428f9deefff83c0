/*
 * Static pixel-drawing and colour helpers for the GUI components: rounded shapes are built row by
 * row from one-pixel-high spans passed to ctx.method_25294, each corner row's inset taken from a
 * circle of the clamped radius. The rest is pure arithmetic: ARGB interpolation, clamping, cubic
 * easing, and conversion between packed RGB and hue/saturation/brightness in 0..1, which
 * ColorPickerWidget uses to paint and edit colours.
 */
package com.drarero.tiertag.gui.components;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class DrawHelper {

    private DrawHelper() {}

    public static void rect(class_332 ctx, int x, int y, int w, int h, int argb) {
        // Zero or negative sizes draw nothing rather than passing an inverted box on.
        if (w <= 0 || h <= 0) return;
        ctx.method_25294(x, y, x + w, y + h, argb);
    }

    public static void roundedRect(class_332 ctx, int x, int y, int w, int h, int r, int argb) {
        if (w <= 0 || h <= 0) return;
        // The radius is capped at half the shorter side so opposite corners cannot overlap; r=5 on
        // a 4x10 box becomes 2, and a radius of 0 or less falls back to a plain fill.
        int rClamped = Math.max(0, Math.min(r, Math.min(w, h) / 2));
        if (rClamped <= 0) {
            ctx.method_25294(x, y, x + w, y + h, argb);
            return;
        }
        int rSq = rClamped * rClamped;

        for (int py = 0; py < h; py++) {
            int inset;
            // Corner rows are inset by r minus the rounded-up circle half-width dy rows from the
            // corner centre; with r=5, row 0 has dy=4, sqrt(25-16)=3, inset 2, and row 4 has dy=0,
            // inset 0. The bottom branch mirrors this, so row h-1 also gets inset 2.
            if (py < rClamped) {
                int dy = (rClamped - 1) - py;
                inset = rClamped - (int) Math.ceil(Math.sqrt(Math.max(0, rSq - dy * dy)));
            } else if (py >= h - rClamped) {
                int dy = py - (h - rClamped);
                inset = rClamped - (int) Math.ceil(Math.sqrt(Math.max(0, rSq - dy * dy)));
            } else {
                inset = 0;
            }
            int fx = x + inset;
            int tx = x + w - inset;
            if (tx > fx) ctx.method_25294(fx, y + py, tx, y + py + 1, argb);
        }
    }

    public static void roundedBorder(class_332 ctx, int x, int y, int w, int h, int r, int argb) {
        if (w <= 0 || h <= 0) return;
        int rClamped = Math.max(0, Math.min(r, Math.min(w, h) / 2));
        if (rClamped <= 0) {
            ctx.method_25294(x,         y,         x + w,     y + 1,     argb);
            ctx.method_25294(x,         y + h - 1, x + w,     y + h,     argb);
            ctx.method_25294(x,         y,         x + 1,     y + h,     argb);
            ctx.method_25294(x + w - 1, y,         x + w,     y + h,     argb);
            return;
        }

        // The border is the band between the outer curve and a curve one pixel smaller; on each
        // side only the part of a row between those two insets is painted.
        int rIn   = Math.max(0, rClamped - 1);
        int rSq   = rClamped * rClamped;
        int rInSq = rIn * rIn;

        for (int py = 0; py < h; py++) {
            int outerInset;
            if (py < rClamped) {
                int dy = (rClamped - 1) - py;
                outerInset = rClamped - (int) Math.ceil(Math.sqrt(Math.max(0, rSq - dy * dy)));
            } else if (py >= h - rClamped) {
                int dy = py - (h - rClamped);
                outerInset = rClamped - (int) Math.ceil(Math.sqrt(Math.max(0, rSq - dy * dy)));
            } else {
                outerInset = 0;
            }

            int innerInset;
            if (rIn == 0) {
                innerInset = 0;
            } else if (py < rIn) {
                int dy = (rIn - 1) - py;
                innerInset = rIn - (int) Math.ceil(Math.sqrt(Math.max(0, rInSq - dy * dy)));
            } else if (py >= h - rIn) {
                int dy = py - (h - rIn);
                innerInset = rIn - (int) Math.ceil(Math.sqrt(Math.max(0, rInSq - dy * dy)));
            } else {
                innerInset = 0;
            }

            int leftOuter  = x + outerInset;
            int leftInner  = x + innerInset;
            int rightOuter = x + w - outerInset;
            int rightInner = x + w - innerInset;

            if (leftInner > leftOuter) {
                ctx.method_25294(leftOuter,  y + py, leftInner,  y + py + 1, argb);
            }
            if (rightOuter > rightInner) {
                ctx.method_25294(rightInner, y + py, rightOuter, y + py + 1, argb);
            }
            // The first and last rows are also filled between the inner insets, forming the top
            // and bottom edges.
            if ((py == 0 || py == h - 1) && rightInner > leftInner) {
                ctx.method_25294(leftInner, y + py, rightInner, y + py + 1, argb);
            }
        }
    }

    public static void roundedPartial(class_332 ctx, int x, int y, int w, int h,
                                      int r, int argb, boolean topRounded, boolean botRounded) {
        if (w <= 0 || h <= 0) return;
        int rClamped = Math.max(0, Math.min(r, Math.min(w, h) / 2));
        // With neither end rounded this is a plain fill, and with both rounded and a usable radius
        // it is just roundedRect; otherwise only the flagged end's rows are inset by the same
        // circle formula, the other end staying square.
        if (!topRounded && !botRounded) {
            ctx.method_25294(x, y, x + w, y + h, argb);
            return;
        }
        if (topRounded && botRounded && rClamped > 0) {
            roundedRect(ctx, x, y, w, h, rClamped, argb);
            return;
        }
        int rSq = rClamped * rClamped;
        for (int py = 0; py < h; py++) {
            int inset = 0;
            if (topRounded && py < rClamped) {
                int dy = (rClamped - 1) - py;
                inset = rClamped - (int) Math.ceil(Math.sqrt(Math.max(0, rSq - dy * dy)));
            } else if (botRounded && py >= h - rClamped) {
                int dy = py - (h - rClamped);
                inset = rClamped - (int) Math.ceil(Math.sqrt(Math.max(0, rSq - dy * dy)));
            }
            int fx = x + inset;
            int tx = x + w - inset;
            if (tx > fx) ctx.method_25294(fx, y + py, tx, y + py + 1, argb);
        }
    }

    public static void filledCircle(class_332 ctx, int cx, int cy, int radius, int argb) {
        if (radius <= 0) return;
        int rSq = radius * radius;
        for (int py = -radius; py <= radius; py++) {
            // Each row spans 2*maxDx+1 pixels centred on cx; radius 3 gives 7 pixels at py=0 and 1
            // at py=±3.
            int maxDx = (int) Math.floor(Math.sqrt(Math.max(0, rSq - py * py)));
            ctx.method_25294(cx - maxDx, cy + py, cx + maxDx + 1, cy + py + 1, argb);
        }
    }

    public static void smoothCircle(class_332 ctx, int cx, int cy, float radius, int argb) {
        if (radius <= 0f) return;
        int min = (int) Math.floor(cy - radius - 1f);
        int max = (int) Math.ceil(cy + radius + 1f);
        int baseAlpha = (argb >>> 24) & 0xFF;
        for (int y = min; y <= max; y++) {
            for (int x = (int) Math.floor(cx - radius - 1f); x <= (int) Math.ceil(cx + radius + 1f); x++) {
                float distance = (float) Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy));
                // Coverage fades pixels near the edge: radius 4 at offset (3,3), distance about
                // 4.243, gives about 0.407, so base alpha 255 becomes 104; uncovered pixels are
                // skipped. The scan box reaches one pixel past the radius on every side.
                float coverage = Math.max(0f, Math.min(1f, radius + 0.65f - distance));
                if (coverage <= 0f) continue;
                int alpha = Math.round(baseAlpha * coverage);
                ctx.method_25294(x, y, x + 1, y + 1, (alpha << 24) | (argb & 0x00FFFFFF));
            }
        }
    }

    public static void gradientH(class_332 ctx, int x, int y, int w, int h,
                                 int argbLeft, int argbRight) {
        if (w <= 0 || h <= 0) return;
        ctx.method_25296(x, y, x + w, y + h, argbLeft, argbRight);
    }

    /**
     * Each channel, alpha included, is interpolated separately and rounded; halfway from
     * 0xFF000000 to 0xFFFFFFFF gives 127.5, rounded to 128, so 0xFF808080.
     */
    public static int lerpArgb(int c1, int c2, float t) {
        int a1 = (c1 >> 24) & 0xFF, a2 = (c2 >> 24) & 0xFF;
        int r1 = (c1 >> 16) & 0xFF, r2 = (c2 >> 16) & 0xFF;
        int g1 = (c1 >>  8) & 0xFF, g2 = (c2 >>  8) & 0xFF;
        int b1 =  c1        & 0xFF, b2 =  c2        & 0xFF;
        int a = lerp8(a1, a2, t), r = lerp8(r1, r2, t), g = lerp8(g1, g2, t), b = lerp8(b1, b2, t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int lerp8(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }

    public static int clampI(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    public static float clampF(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    public static float easeOutCubic(float t) {
        // Out-of-range progress is held at the ends; t=0.5 gives 0.875.
        t = clampF(t, 0f, 1f);
        return 1f - (float) Math.pow(1 - t, 3);
    }

    public static float easeInOutCubic(float t) {
        t = clampF(t, 0f, 1f);
        // Accelerates through the first half and mirrors it in the second: t=0.25 gives 0.0625 and
        // t=0.75 gives 0.9375.
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
    }

    public static float[] rgbToHsb(int r, int g, int b) {
        float rf = r / 255f, gf = g / 255f, bf = b / 255f;
        float max = Math.max(rf, Math.max(gf, bf));
        float min = Math.min(rf, Math.min(gf, bf));
        float delta = max - min;
        // Saturation is the channel spread over the maximum, 0 for black; hue stays 0 whenever all
        // channels are equal.
        float h = 0f, s = (max == 0f) ? 0f : delta / max, v = max;
        if (delta != 0f) {
            // Java's % keeps the sign, so magenta (255,0,255) gives -1 here, -1/6 after the
            // division, and adding 1 wraps it to 5/6.
            if (max == rf) h = ((gf - bf) / delta) % 6f;
            else if (max == gf) h = (bf - rf) / delta + 2f;
            else h = (rf - gf) / delta + 4f;
            h /= 6f;
            if (h < 0f) h += 1f;
        }
        return new float[]{ h, s, v };
    }

    public static int hsbToRgb(float h, float s, float v) {
        // Greys skip the sector maths; all results are truncated rather than rounded and carry no
        // alpha, so callers OR in 0xFF000000.
        if (s == 0f) {
            int c = (int)(v * 255f);
            return (c << 16) | (c << 8) | c;
        }
        h *= 6f;
        int i = (int) h;
        float f = h - i, p = v * (1f - s), q = v * (1f - s * f), bv = v * (1f - s * (1f - f));
        float r, g, b;
        // i%6 folds hue 1.0, where i is 6, back onto sector 0, so h=1 and h=0 both give red: v=1,
        // s=1 yields 0xFF0000.
        switch (i % 6) {
            case 0  -> { r = v; g = bv; b = p; }
            case 1  -> { r = q; g = v;  b = p; }
            case 2  -> { r = p; g = v;  b = bv; }
            case 3  -> { r = p; g = q;  b = v; }
            case 4  -> { r = bv; g = p; b = v; }
            default -> { r = v; g = p;  b = q; }
        }
        return ((int)(r * 255)) << 16 | ((int)(g * 255)) << 8 | (int)(b * 255);
    }
}
