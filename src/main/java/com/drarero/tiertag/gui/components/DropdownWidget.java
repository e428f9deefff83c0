/*
 * Draws a labelled option selector, with the caption on the left and a right-aligned button
 * showing ◁ value ▷, and steps through an option list on click. The widget keeps no selection of
 * its own. draw reads the shown text from currentLabel, and click reads currentIndex, computes the
 * neighbouring index and passes it to onSelect. The caller's state therefore has to change for the
 * next frame and the next click to see the new choice.
 */
package com.drarero.tiertag.gui.components;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

// ─────────────────────────────────────────────────────────────
// DropdownWidget — seletor [◁ label ▷]
// ─────────────────────────────────────────────────────────────
@Environment(EnvType.CLIENT)
public class DropdownWidget {

    /**
     * With by = y - 7, this 14-pixel height centres the button vertically on the row's y, where
     * the text is drawn at y - 4.
     */
    private static final int BTN_H = 14;
    private static final int PAD_X = 6;

    private static final int C_BG        = 0xFF1E2230;
    private static final int C_BG_HOV    = 0xFF252A3A;
    private static final int C_BORDER    = 0xFF333A4A;
    private static final int C_TEXT      = 0xFFD8DDE8;
    private static final int C_ACCENT    = 0xFF09B8FD;
    private static final int C_LABEL     = 0xFFD8DDE8;
    private static final int C_ARROW     = 0xFF5A6070;

    private final String           label;
    private final Supplier<String> currentLabel;
    /**
     * Only its size is used, to wrap the index in click.
     */
    private final List<String>     options;
    private final Supplier<Integer> currentIndex;
    private final Consumer<Integer> onSelect;

    public DropdownWidget(String label, Supplier<String> currentLabel,
                           List<String> options, Supplier<Integer> currentIndex,
                           Consumer<Integer> onSelect) {
        this.label        = label;
        this.currentLabel = currentLabel;
        this.options      = options;
        this.currentIndex = currentIndex;
        this.onSelect     = onSelect;
    }

    public void draw(class_332 ctx, int x, int y, int w, boolean hov) {
        class_327 font = class_310.method_1551().field_1772;

        // Label da esquerda
        ctx.method_25303(font, label, x, y - 4, hov ? 0xFFEAEFF8 : C_LABEL);

        // Botão seletor à direita
        String val     = currentLabel.get();
        int    valW    = font.method_1727(val);
        // The extra 8 leaves 4 pixels between each arrow and the value text, which matches the +4
        // offset used when the value is drawn.
        int    arrowW  = font.method_1727("◁") + font.method_1727("▷") + 8;
        // The button grows with the value text. If each arrow is 6 wide and the value 30, arrowW
        // is 20 and btnW is 12 + 20 + 30 = 62, placed at x + w - 62 so its right edge meets the
        // row's right edge.
        int    btnW    = PAD_X * 2 + arrowW + valW;
        int    bx      = x + w - btnW;
        int    by      = y - 7;

        DrawHelper.roundedRect(ctx, bx, by, btnW, BTN_H, 3,
            hov ? C_BG_HOV : C_BG);
        DrawHelper.roundedBorder(ctx, bx, by, btnW, BTN_H, 3,
            hov ? C_ACCENT : C_BORDER);

        ctx.method_25303(font, "◁", bx + PAD_X, y - 4, C_ARROW);
        ctx.method_25303(font, val,
                 bx + PAD_X + font.method_1727("◁") + 4,
                 y - 4,
                 hov ? C_ACCENT : C_TEXT);
        ctx.method_25303(font, "▷",
                 bx + btnW - PAD_X - font.method_1727("▷"),
                 y - 4, C_ARROW);
    }

    /** Chame quando o botão for clicado. button==1 (direito) recua, qualquer outro avança. */
    public void click(int button) {
        int size = options.size();
        // With an empty list the modulo below would divide by zero, so the click is ignored.
        if (size == 0) return;
        int cur  = currentIndex.get();
        // Wraps in both directions, and adding size before the modulo keeps the result
        // non-negative. With 3 options and cur 0, button 1 gives (0 - 1 + 3) % 3 = 2 and any other
        // button gives 1.
        int next = button == 1
                 ? (cur - 1 + size) % size
                 : (cur + 1) % size;
        onSelect.accept(next);
    }
}
