/*
 * Draws a labelled on/off switch whose pill colour and knob position animate over 150 ms when the
 * value changes, and flips the value on click. The value lives outside the widget, behind getter
 * and setter. Each frame, draw compares it with lastVal, so any change, whether from click or from
 * elsewhere, restarts the animation by stamping toggleTime. isOver hit-tests only the pill, which
 * draw places at the row's right edge.
 */
package com.drarero.tiertag.gui.components;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

// ─────────────────────────────────────────────────────────────
// ToggleWidget  (com animação ease-out simples via progress)
// ─────────────────────────────────────────────────────────────
@Environment(EnvType.CLIENT)
public class ToggleWidget {

    private static final int PILL_W = 32;
    private static final int PILL_H = 14;
    private static final int KNOB_D = 10;
    private static final int ANIM_MS = 150;

    private static final int C_ON_BG    = 0xFF4CD964;
    private static final int C_OFF_BG   = 0xFFD94B45;
    private static final int C_KNOB     = 0xFFFFFFFF;
    private static final int C_LABEL    = 0xFFD8DDE8;
    private static final int C_LABEL_DIM = 0xFF5A6070;

    private final String     label;
    private final BooleanSupplier getter;
    private final Consumer<Boolean> setter;
    /**
     * Both start at zero/false. A toggle that is already on at its first draw therefore animates
     * in from off, while one that is off sees a huge elapsed time and is drawn already settled.
     */
    private long   toggleTime = 0;
    private boolean lastVal  = false;

    public ToggleWidget(String label, BooleanSupplier getter,
                         Consumer<Boolean> setter) {
        this.label  = label;
        this.getter = getter;
        this.setter = setter;
    }

    public void draw(class_332 ctx, int x, int y, int w, boolean hov) {
        class_327 font = class_310.method_1551().field_1772;
        boolean on = getter.getAsBoolean();

        // Registar troca de estado para animação
        if (on != lastVal) {
            toggleTime = System.currentTimeMillis();
            lastVal    = on;
        }

        // Label
        int labelColor = hov ? 0xFFEAEFF8 : C_LABEL;
        ctx.method_25303(font, label, x, y - 4, labelColor);

        // Progresso da animação
        float elapsed = (System.currentTimeMillis() - toggleTime) / (float) ANIM_MS;
        float t       = DrawHelper.easeOutCubic(Math.min(elapsed, 1f));
        // The knob's position along the track runs from 0 (left, off) to 1 (right, on). Turning
        // off runs the eased curve backwards, so the knob slides from right to left.
        float knobFrac = on ? t : (1f - t);

        // Pill
        int px = x + w - PILL_W;
        int py = y - PILL_H / 2;
        // The background blends from red to green by the same fraction that moves the knob.
        int bgColor = DrawHelper.lerpArgb(C_OFF_BG, C_ON_BG, knobFrac);
        DrawHelper.roundedRect(ctx, px, py, PILL_W, PILL_H, PILL_H / 2, bgColor);
        DrawHelper.roundedBorder(ctx, px, py, PILL_W, PILL_H, PILL_H / 2,
            hov ? 0x50FFFFFF : 0x20FFFFFF);

        // Knob com slide
        int travel = PILL_W - PILL_H;
        // travel is 32 - 14 = 18, so the 10-pixel knob moves from px + 2 to px + 20, keeping a
        // 2-pixel margin on each side inside the 14-pixel pill.
        int kx = px + 2 + Math.round(knobFrac * travel);
        int ky = py + 2;
        DrawHelper.roundedRect(ctx, kx, ky, KNOB_D, KNOB_D, KNOB_D / 2, C_KNOB);
    }

    public void click() {
        // The value is read again after the setter so that lastVal holds what the getter really
        // returns. draw then sees no change and does not restart the timer set here.
        setter.accept(!getter.getAsBoolean());
        toggleTime = System.currentTimeMillis();
        lastVal    = getter.getAsBoolean();
    }

    public boolean isOver(int rowX, int rowY, int rowW, int mx, int my) {
        int px = rowX + rowW - PILL_W;
        // The bounds are half-open and cover rowY - 7 to rowY + 6, the same box in which draw
        // paints the pill.
        return mx >= px && mx < px + PILL_W
            && my >= rowY - PILL_H / 2 && my < rowY + PILL_H / 2;
    }

    /** Reservar este espaço no row para o pill */
    public int pillWidth() { return PILL_W; }
}
