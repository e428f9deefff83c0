/*
 * Shows a labelled colour row with a swatch and hex code and, when open, a popup whose
 * saturation/brightness square and hue strip edit that colour. The colour is never stored here:
 * each draw and click reads it through the getter and writes changes through the setter,
 * converting with DrawHelper's HSB helpers. drawPopup records the panel position in popX/popY and
 * handleClick hit-tests against them, so the popup must be drawn before clicks on it are handled.
 */
package com.drarero.tiertag.gui.components;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class ColorPickerWidget {

    private static final int POP_W    = 150;
    private static final int POP_H    = 120;
    private static final int SV_W     = 110;
    private static final int SV_H     = 72;
    private static final int HUE_H    = 10;
    private static final int PAD      = 8;

    private static final int C_BG     = 0xF0141820;
    private static final int C_BORDER = 0xFF09B8FD;
    private static final int C_LABEL  = 0xFFD8DDE8;
    private static final int C_HEX    = 0xFF5A6070;

    private final String        label;
    private final Supplier<Integer> getter;
    private final Consumer<Integer> setter;

    /**
     * popX/popY are written only by drawPopup; until the first draw they are 0.
     */
    private boolean open = false;
    private int popX, popY;

    public ColorPickerWidget(String label, Supplier<Integer> getter, Consumer<Integer> setter) {
        this.label  = label;
        this.getter = getter;
        this.setter = setter;
    }

    public void draw(class_332 ctx, int x, int y, int w, boolean hov) {
        class_310 mc   = class_310.method_1551();
        class_327 font = mc.field_1772;

        int argb = getter.get();

        ctx.method_25303(font, label, x, y - 4, hov ? 0xFFEAEFF8 : C_LABEL);

        // The swatch is right-aligned to x+w and centred on y; its fill forces full alpha so a
        // translucent stored colour still shows solid, and the hex text ends 6 pixels left of it.
        int sw = 24, sh = 12;
        int sx = x + w - sw;
        int sy = y - sh / 2;
        DrawHelper.rect(ctx, sx, sy, sw, sh, 0xFF000000 | (argb & 0x00FFFFFF));
        DrawHelper.roundedBorder(ctx, sx - 1, sy - 1, sw + 2, sh + 2, 2,
                hov ? 0x80FFFFFF : 0x40FFFFFF);

        String hex = String.format("#%06X", argb & 0x00FFFFFF);
        int hw = font.method_1727(hex);
        ctx.method_25303(font, hex, sx - hw - 6, y - 4, C_HEX);

        if (open) drawPopup(ctx, x, y, w);
    }

    public void drawPopup(class_332 ctx, int rowX, int rowY, int rowW) {
        class_310 mc   = class_310.method_1551();
        class_327 font = mc.field_1772;

        int argb = getter.get();
        float[] hsb = DrawHelper.rgbToHsb((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);

        int sc = mc.method_22683().method_4502();
        popX = rowX + rowW - POP_W;
        popY = rowY + 10;
        // The panel opens 10 pixels below the row unless its bottom would pass sc minus 4; then it
        // flips above, e.g. rowY 300 and sc 400 give 430 > 396, so popY becomes 176.
        if (popY + POP_H > sc - 4) popY = rowY - POP_H - 4;

        DrawHelper.roundedRect(ctx, popX, popY, POP_W, POP_H, 5, C_BG);
        DrawHelper.roundedBorder(ctx, popX, popY, POP_W, POP_H, 5, 0x8809B8FD);

        int fX = popX + PAD, fY = popY + PAD;

        // Each column fixes saturation sx/110 and each row sets brightness from 1 at the top down
        // to 1/72 at the bottom, all at the current hue.
        for (int sx = 0; sx < SV_W; sx++) {
            float s = sx / (float) SV_W;
            for (int sy = 0; sy < SV_H; sy++) {
                float v = 1f - sy / (float) SV_H;
                ctx.method_25294(fX + sx, fY + sy, fX + sx + 1, fY + sy + 1,
                        0xFF000000 | DrawHelper.hsbToRgb(hsb[0], s, v));
            }
        }
        // The marker sits at the stored saturation and brightness; s=1 puts it at fX+110, one
        // column past the last painted one.
        int cvX = fX + Math.round(hsb[1] * SV_W);
        int cvY = fY + Math.round((1f - hsb[2]) * SV_H);
        ctx.method_25294(cvX - 3, cvY - 3, cvX + 4, cvY + 4, 0x80000000);
        ctx.method_25294(cvX - 2, cvY - 2, cvX + 3, cvY + 3, 0xFFFFFFFF);
        ctx.method_25294(cvX - 1, cvY - 1, cvX + 2, cvY + 2, 0xFF000000 | DrawHelper.hsbToRgb(hsb[0], hsb[1], hsb[2]));

        int hY = fY + SV_H + 4;
        for (int hx = 0; hx < SV_W; hx++) {
            ctx.method_25294(fX + hx, hY, fX + hx + 1, hY + HUE_H,
                    0xFF000000 | DrawHelper.hsbToRgb(hx / (float) SV_W, 1f, 1f));
        }
        int hCX = fX + Math.round(hsb[0] * SV_W);
        ctx.method_25294(hCX - 1, hY - 1, hCX + 2, hY + HUE_H + 1, 0xFFFFFFFF);
        ctx.method_25294(hCX,     hY,     hCX + 1, hY + HUE_H,     0xFF000000 | DrawHelper.hsbToRgb(hsb[0], 1f, 1f));

        int swX = fX + SV_W + 6;
        DrawHelper.roundedRect(ctx, swX, fY, 22, 22, 3, 0xFF000000 | (argb & 0x00FFFFFF));
        DrawHelper.roundedBorder(ctx, swX, fY, 22, 22, 3, 0x60FFFFFF);
        String hex = "#" + String.format("%06X", argb & 0x00FFFFFF);
        ctx.method_25303(font, hex, fX, hY + HUE_H + 4, C_HEX);
    }

    public void toggleOpen() { open = !open; }
    public boolean isOpen()  { return open; }
    public void close()      { open = false; }

    public boolean handleClick(int mx, int my) {
        if (!open) return false;

        int argb = getter.get();
        // Hue comes from the current colour, and rgbToHsb gives hue 0 for any grey, so clicking
        // the square from a grey starts at red.
        float[] hsb = DrawHelper.rgbToHsb((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);

        int fX = popX + PAD, fY = popY + PAD;
        int hY = fY + SV_H + 4;

        // The square replaces saturation and brightness but keeps hue; the strip below replaces
        // only hue. Either writes an opaque colour and consumes the click.
        if (mx >= fX && mx < fX + SV_W && my >= fY && my < fY + SV_H) {
            hsb[1] = DrawHelper.clampF((mx - fX) / (float) SV_W, 0f, 1f);
            hsb[2] = 1f - DrawHelper.clampF((my - fY) / (float) SV_H, 0f, 1f);
            setter.accept(0xFF000000 | DrawHelper.hsbToRgb(hsb[0], hsb[1], hsb[2]));
            return true;
        }

        if (mx >= fX && mx < fX + SV_W && my >= hY && my < hY + HUE_H) {
            hsb[0] = DrawHelper.clampF((mx - fX) / (float) SV_W, 0f, 1f);
            setter.accept(0xFF000000 | DrawHelper.hsbToRgb(hsb[0], hsb[1], hsb[2]));
            return true;
        }

        // Clicks outside the panel close it yet still return false, leaving them to the caller;
        // clicks inside the panel but off both areas keep it open.
        if (mx < popX || mx > popX + POP_W || my < popY || my > popY + POP_H) {
            open = false;
        }

        return false;
    }

    public int popupWidth()  { return POP_W; }
    public int popupHeight() { return POP_H; }
}
