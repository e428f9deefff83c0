/*
 * Draws a labelled slider whose 90-pixel track is right-aligned in a row, and turns mouse x
 * positions back into values between min and max. The value is read through the getter on every
 * draw and written only through the setter, so the widget keeps no copy of it. startDrag finds the
 * track edge itself, but continueDrag reuses the edge stored by the last draw, so draw must run
 * before dragging continues.
 */
package com.drarero.tiertag.gui.components;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

// ─────────────────────────────────────────────────────────────
// SliderWidget
// ─────────────────────────────────────────────────────────────
@Environment(EnvType.CLIENT)
public class SliderWidget {

    private static final int TRACK_H  = 4;
    private static final int KNOB_W   = 6;
    private static final int KNOB_H   = 12;

    private static final int C_TRACK  = 0xFF2A2E38;
    private static final int C_FILL   = 0xFF09B8FD;
    private static final int C_FILL_HOV = 0xFF4CD964;
    private static final int C_KNOB   = 0xFFFFFFFF;
    private static final int C_LABEL  = 0xFFD8DDE8;
    private static final int C_VALUE  = 0xFF8A8F9A;

    private final String   label;
    private final Supplier<Float> getter;
    private final Consumer<Float> setter;
    public  final float    min;
    public  final float    max;
    public  final float    defVal;
    private final String   unit;
    private final boolean  intMode;

    private boolean dragging = false;
    /**
     * Stays 0 until the first draw, so a continueDrag before any draw would measure from screen x
     * 0.
     */
    private int     trackScreenX = 0;   // calculado no draw
    private static final int TRACK_W = 90;    // largura total do track

    public SliderWidget(String label, Supplier<Float> getter, Consumer<Float> setter,
                         float min, float max, float defVal, String unit, boolean intMode) {
        this.label   = label;
        this.getter  = getter;
        this.setter  = setter;
        this.min     = min;
        this.max     = max;
        this.defVal  = defVal;
        this.unit    = unit;
        this.intMode = intMode;
    }

    /**
     * Desenha slider + valor + reset.
     * @param rowX  x esquerdo do row
     * @param y     centro vertical
     * @param rowW  largura do row
     */
    public void draw(class_332 ctx, int rowX, int y, int rowW, boolean hov) {
        class_327 font = class_310.method_1551().field_1772;
        float val  = getter.get();

        // Área do track no lado direito
        int tx = rowX + rowW - TRACK_W;
        trackScreenX = tx;

        // Label
        ctx.method_25303(font, label, rowX, y - 4, hov ? 0xFFEAEFF8 : C_LABEL);

        // Valor formatado
        String vs = intMode
            ? Math.round(val) + unit
            : String.format("%.2f", val) + unit;
        int vw = font.method_1727(vs);
        ctx.method_25303(font, vs, tx - vw - 6, y - 4, C_VALUE);

        // Reset icon (só no hover)
        if (hov && Math.abs(val - defVal) > 0.005f) {
            ctx.method_25303(font, "↺", tx - vw - 18, y - 4, 0xFF09B8FD);
        }

        // Track
        int ty = y - 2;
        DrawHelper.roundedRect(ctx, tx, ty, TRACK_W, TRACK_H, 2, C_TRACK);

        // Fill
        float pct  = DrawHelper.clampF((val - min) / (max - min), 0f, 1f);
        int   fillW = Math.round(pct * TRACK_W);
        if (fillW > 0) {
            DrawHelper.roundedRect(ctx, tx, ty, fillW, TRACK_H, 2,
                hov ? C_FILL_HOV : C_FILL);
        }

        // Knob
        int kx = tx + fillW - KNOB_W / 2;
        int ky = y - KNOB_H / 2;
        DrawHelper.roundedRect(ctx, kx, ky, KNOB_W, KNOB_H, 3, C_KNOB);
        if (hov) {
            DrawHelper.roundedBorder(ctx, kx, ky, KNOB_W, KNOB_H, 3, 0x60FFFFFF);
        }
    }

    /** Inicia drag. Chame no mousePressed. */
    public boolean startDrag(int mx, int my, int rowX, int rowY, int rowW) {
        int tx = rowX + rowW - TRACK_W;
        // The hit area reaches 4 pixels past each end of the track, and my must be within KNOB_H
        // (12) of rowY.
        if (mx >= tx - 4 && mx <= tx + TRACK_W + 4
                && Math.abs(my - rowY) < KNOB_H) {
            dragging = true;
            // Applying at once means a click with no movement already sets the value.
            applyDrag(mx, tx);
            return true;
        }
        return false;
    }

    /** Continua drag. Chame no mouseDragged. */
    public void continueDrag(int mx) {
        if (dragging) applyDrag(mx, trackScreenX);
    }

    public void stopDrag() { dragging = false; }
    public boolean isDragging() { return dragging; }

    private void applyDrag(int mx, int tx) {
        // A mouse 45 pixels right of tx gives pct 0.5, so with min 0 and max 10 raw is 5.
        // Positions outside the track clamp to min or max.
        float pct = DrawHelper.clampF((mx - tx) / (float) TRACK_W, 0f, 1f);
        float raw = min + pct * (max - min);
        setter.accept(intMode ? (float) Math.round(raw) : raw);
    }

    public void reset() { setter.accept(defVal); }

    /** Largura do track do slider */
    public int trackWidth() { return TRACK_W; }
}
