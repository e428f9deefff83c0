/*
 * Drives the GUI widgets directly, without a running game: one client object is made, and a draw
 * context paints into an off-screen 854x480 image. Every widget sits on the same row, and the
 * constants repeat widget layout sizes so clicks land on known parts.
 */
package com.drarero.tiertag.gui.components;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WidgetsTest {
    // Row used for every widget: x 20, centre y 100, width 300.
    static final int X = 20, Y = 100, W = 300;
    /**
     * 20 + 300 - 90 = 230, so the 90-wide track spans 230 to 320.
     */
    static final int TRACK_X = X + W - 90;              // SliderWidget.TRACK_W
    /**
     * Left edge of the colour field: 20 + 300 - 150 + 8 = 178.
     */
    static final int FIELD_X = X + W - 150 + 8;         // ColorPickerWidget POP_W, PAD
    /**
     * Top of the colour field: 100 + 10 + 8 = 118.
     */
    static final int FIELD_Y = Y + 10 + 8;              // popup below the row, PAD
    static class_332 ctx;

    @BeforeAll
    static void client() {
        new class_310();
        ctx = new class_332(new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB));
    }

    @Test
    void toggleClickFlipsValue() {
        boolean[] on = {false};
        ToggleWidget toggle = new ToggleWidget("t", () -> on[0], v -> on[0] = v);
        toggle.click();
        assertTrue(on[0]);
        toggle.click();
        assertFalse(on[0]);
    }

    @Test
    void sliderDragSpansTrackAndIgnoresPressesOutside() {
        float[] v = {1f};
        SliderWidget slider = new SliderWidget("s", () -> v[0], f -> v[0] = f, 0.5f, 2f, 1f, "x", false);
        // A press at the row's start lies left of the track and is refused; continueDrag then
        // changes nothing, so the value stays 1.
        assertFalse(slider.startDrag(X, Y, X, Y, W));
        slider.continueDrag(TRACK_X + 90);
        assertEquals(1f, v[0]);

        slider.draw(ctx, X, Y, W, true);
        // After the draw, a press at the track start sets the minimum 0.5 and a drag to 320 sets
        // the maximum 2. A drag to 275 gives 0.5 + 1.5 × 45 / 90 = 1.25.
        assertTrue(slider.startDrag(TRACK_X, Y, X, Y, W));
        assertEquals(0.5f, v[0]);
        slider.continueDrag(TRACK_X + 90);
        assertEquals(2f, v[0]);
        slider.continueDrag(TRACK_X + 45);
        assertEquals(1.25f, v[0]);

        // With the integer flag the raw 14.2 becomes the whole value 14.
        SliderWidget ints = new SliderWidget("i", () -> v[0], f -> v[0] = f, 8, 64, 32, "", true);
        ints.draw(ctx, X, Y, W, false);
        assertTrue(ints.startDrag(TRACK_X + 10, Y, X, Y, W)); // 8 + 56 * 10 / 90 = 14.2
        assertEquals(14f, v[0]);
    }

    @Test
    void dropdownClickCyclesBothWays() {
        int[] i = {0};
        DropdownWidget dd = new DropdownWidget("d", () -> "x", List.of("a", "b", "c"), () -> i[0], n -> i[0] = n);
        // click(1) steps back with wrap-around, 0 to 2; click(0) steps forward, from 2 wrapping to
        // 0 and then to 1.
        dd.click(1);
        assertEquals(2, i[0]);
        dd.click(0);
        assertEquals(0, i[0]);
        dd.click(0);
        assertEquals(1, i[0]);
    }

    @Test
    void colorPickerFieldClickSetsColourAndOutsideClickCloses() {
        int[] argb = {0xFFFF0000};
        ColorPickerWidget picker = new ColorPickerWidget("c", () -> argb[0], c -> argb[0] = c);
        picker.toggleOpen();
        picker.draw(ctx, X, Y, W, false);
        // The click lands at x 233, y 118. Half saturation of pure red at full brightness gives
        // 255, 127, 127.
        assertTrue(picker.handleClick(FIELD_X + 55, FIELD_Y)); // saturation 0.5, brightness 1
        assertEquals(0xFFFF7F7F, argb[0]);

        // A click at 5, 5 is outside both popup and row, so it is not consumed, the popup closes
        // and the colour is kept.
        assertFalse(picker.handleClick(5, 5));
        assertFalse(picker.isOpen());
        assertEquals(0xFFFF7F7F, argb[0]);
    }
}
