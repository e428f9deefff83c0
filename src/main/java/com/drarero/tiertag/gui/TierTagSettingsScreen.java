/*
 * Draws and drives a centered settings window that edits the live ModConfig returned by the mod.
 * The window has a header with a close control, a three-entry category sidebar, a scrollable panel
 * of rows, and popups for dropdown options and colour swatches. Each row wraps getter and setter
 * lambdas over cfg, and every setter built in buildRows writes its field and calls cfg.save() at
 * once, so there is no apply step. Geometry is recomputed from cfg.menuScale every frame, and
 * drawing and click hit-testing repeat the same offsets, so the two must change together. A left
 * click is tried in this order: the author credit, an open colour popup, the close button, an open
 * dropdown, then the sidebar and rows.
 */
package com.drarero.tiertag.gui;

import com.drarero.tiertag.CRTLTierTagClient;
import com.drarero.tiertag.config.ModConfig;
import com.drarero.tiertag.gui.components.DrawHelper;
import com.drarero.tiertag.gui.components.GlassPanel;
import com.drarero.tiertag.gui.components.GuiIcons;
import com.drarero.tiertag.gui.components.LiquidGlassBridge;
import com.drarero.tiertag.model.GameMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Settings GUI — liquid-glass theme.
 *
 * <p>Layout: a header with logo, title and close button, a category sidebar
 * on the left and a panel with the rows of the selected category on the right.
 * Controls (toggle, slider, dropdown, color picker) are drawn with DrawHelper
 * primitives and GuiIcons.
 */
@Environment(EnvType.CLIENT)
public class TierTagSettingsScreen extends class_437 {

    // ─── Layout constants (design px) ──────────────────────────────────────
    private static final int WIN_W       = 640;
    /**
     * Unscaled window size; reorigin multiplies it by cfg.menuScale and clamps it to at least
     * 460×280.
     */
    private static final int WIN_H       = 372;
    /**
     * Header band height; the sidebar and content panel start 4px below it, and the colour popup
     * is never placed above it.
     */
    private static final int HDR_H       = 42;

    private static final int SIDEBAR_W   = 148;
    /**
     * Height of every row; drawing, click mapping and visibleRows all step by this value, so
     * changing it moves all three together.
     */
    private static final int ROW_H       = 32;
    private static final int OUTER_CORNER = 16;

    /**
     * Track width shared by SldRow.draw, the slider press test and drag mapping, which each
     * convert a pointer x into a fraction of this width.
     */
    private static final int SLD_W       = 118;   // wide slider
    private static final int PILL_W      = 32;
    private static final int PILL_H      = 16;
    /**
     * Duration of the knob slide in TogRow.draw.
     */
    private static final int ANIM_MS     = 160;
    /**
     * Reset icon size; its hit box is this plus 4px.
     */
    private static final int RESET_SIZE  = 12;

    // ─── Theme colors ──────────────────────────────────────────────────────
    private static int ACCENT    = 0xFF5AA9FF;
    /**
     * Theme colours are ARGB ints with alpha in the top byte, as passed to the text and rect draw
     * calls.
     */
    private static final int C_TITLE    = 0xFFF6F8FF;
    private static final int C_SUB      = 0xFF8E99AE;
    private static final int C_TEXT     = 0xFFEAF2FF;
    private static final int C_TEXT2    = 0xFFB4C0D2;
    private static final int C_TEXT3    = 0xFF7E8AA0;
    private static final int C_TEXT_DIS = 0xFF4F5C72;
    private static final int C_HOVER    = 0xFFFFFFFF;

    /**
     * Pill background is interpolated between the off and on colours by the animation fraction;
     * these two also start the colour palette.
     */
    private static final int C_TOG_ON   = 0xFF4CD964;
    private static final int C_TOG_OFF  = 0xFFD94B45;
    private static final int C_TOG_KNOB = 0xFFF4F6FB;

    private static final int C_SLD_TRACK= 0xA4282F3C;

    private static final int C_FOOTER   = 0xFF7A8496;

    /**
     * The index of each label is also the selectedCategory value, the case in getContentRows and
     * the index into GuiIcons.TABS.
     */
    private static final String[] SIDEBAR_ITEMS = { "Generale", "Apparenza", "Prestazioni" };
    private static final String AUTHOR_URL = "https://author.example/";

    // ─── State ─────────────────────────────────────────────────────────────
    private final CRTLTierTagClient mod;
    /**
     * Live config from the mod, replaced on each setup call; row lambdas read this field when they
     * run, so they see the replacement.
     */
    private ModConfig cfg;
    /**
     * Fresh default instance, used only for each row's default value and so for the reset buttons.
     */
    private ModConfig def;
    /**
     * Timestamp driving the window slide-in and the staggered row intro.
     */
    private long openMs;
    /**
     * Window origin and size in screen pixels, rewritten by reorigin; during a frame wy also
     * carries the slide-in offset.
     */
    private int wx, wy, winW, winH;

    // ─── Layout state ──────────────────────────────────────────────────────
    private int selectedCategory = 0;

    /** Scroll offset for the right-side content panel (rows). */
    private int contentScroll = 0;

    // ─── Rows ──────────────────────────────────────────────────────────────
    private final List<Row> generalRows    = new ArrayList<>();
    private final List<Row> appearanceRows = new ArrayList<>();
    private final List<Row> performanceRows    = new ArrayList<>();

    // ─── Drag / dropdown state (kept logically separate from rows) ────────
    private DdRow  openDrop  = null;
    /**
     * Row whose colour popup is open, or null; colorX and colorY hold the popup's top-left corner.
     */
    private ColRow openColor = null;
    private int colorX;
    private int colorY;
    /**
     * Anchor and width copied from the clicked dropdown control, so the popup lines up under it.
     */
    private int    dropX, dropY, dropW;
    /**
     * Index of the first listed option; the popup lists at most four at a time.
     */
    private int    dropScroll = 0;
    private long   dropOpenMs = 0L;
    /**
     * Slider being dragged; dragSldX is its track's left edge captured at press time, so later
     * drag events map without re-locating the row.
     */
    private SldRow dragSlider = null;
    private int    dragSldX   = 0;

    // ─── Constructor ───────────────────────────────────────────────────────
    public TierTagSettingsScreen(CRTLTierTagClient mod) {
        // Only the mod handle is stored; config is first read when setup runs.
        super(class_2561.method_43473());
        this.mod = mod;
    }

    // ─── Lifecycle ─────────────────────────────────────────────────────────
    @Override protected void method_25426() {
        // Re-reads config and defaults and clears both popups, so each setup call starts fresh and
        // replays the intro animation.
        this.cfg  = mod.getConfig();
        this.def  = ModConfig.defaults();
        this.openMs = System.currentTimeMillis();
        this.contentScroll = 0;
        this.openDrop = null;
        this.openColor = null;
        // reorigin reads cfg.menuScale, so it has to follow the cfg assignment above.
        reorigin();
        // Rows sample LiquidGlassBridge.isActive() once during the build, so the glass toggle's
        // enabled state and the info text only change when setup runs again.
        buildRows();
    }

    /**
     * Scales the design size and clamps it between a minimum and the available area minus a
     * margin, then centers it. Example: scale 1.0 with field_22789 at 600 gives 640, capped at
     * max(460, 572) = 572, so wx = (600 - 572) / 2 = 14; scale 0.7 gives 448, raised to 460.
     */
    private void reorigin() {
        // Falls back to scale 1 while cfg is still unset.
        float s = cfg == null ? 1f : cfg.menuScale;
        winW = DrawHelper.clampI(Math.round(WIN_W * s), 460, Math.max(460, this.field_22789 - 28));
        winH = DrawHelper.clampI(Math.round(WIN_H * s), 280, Math.max(280, this.field_22790 - 24));
        wx = (this.field_22789  - winW) / 2;
        wy = (this.field_22790 - winH) / 2;
    }

    /** Builds the rows of every category. Order determines layout. */
    private void buildRows() {
        // Clearing first keeps repeated setup calls from duplicating rows.
        generalRows.clear(); appearanceRows.clear(); performanceRows.clear();

        // Each row gets its default from def, a getter over cfg and a setter that writes cfg and
        // saves immediately.
        generalRows.add(new TogRow("Abilitato", def.enabled, () -> cfg.enabled, v -> { cfg.enabled = v; cfg.save(); }));
        // Also pushes the value to LiquidGlassBridge, and is disabled with a hint when the bridge
        // was inactive at build time.
        generalRows.add(new TogRow("Vetro UI Vanilla", def.vanillaReGlassEnabled, () -> cfg.vanillaReGlassEnabled,
                v -> { cfg.vanillaReGlassEnabled = v; cfg.save(); LiquidGlassBridge.setVanillaGlassEnabled(v); },
                LiquidGlassBridge.isActive(), "ReGlass assente"));
        // Shows an enum as a toggle: on means HIGHEST, off means SELECTED, and the default is on
        // only when the default display mode is HIGHEST.
        generalRows.add(new TogRow("Tier Massimo", def.displayMode == ModConfig.DisplayMode.HIGHEST,
                () -> cfg.displayMode == ModConfig.DisplayMode.HIGHEST,
                v -> { cfg.displayMode = v ? ModConfig.DisplayMode.HIGHEST : ModConfig.DisplayMode.SELECTED; cfg.save(); }));
        // Options and icons both come from GameMode.values(), so entry i is the same mode in each.
        // The getter searches by identity and falls back to 0; choosing an option also switches
        // the display mode to SELECTED, while the reset consumer only restores the mode.
        generalRows.add(new IconDdRow("Modalità", def.selectedMode.ordinal(),
                Arrays.stream(GameMode.values()).map(GameMode::getLabel).toArray(String[]::new), GameMode.values(),
                () -> { GameMode[] v = GameMode.values(); for (int i=0;i<v.length;i++) if (v[i]==cfg.selectedMode) return i; return 0; },
                i -> { cfg.selectedMode = GameMode.values()[i]; cfg.displayMode = ModConfig.DisplayMode.SELECTED; cfg.save(); },
                i -> { cfg.selectedMode = GameMode.values()[i]; cfg.save(); }));
        // Option order has to follow TagPosition's declaration order, because the index goes
        // through ordinal() one way and values() the other.
        generalRows.add(new DdRow("Posizione", def.tagPosition.ordinal(), new String[]{"Sopra","Prefisso","Suffisso"},
                () -> cfg.tagPosition.ordinal(), i -> { cfg.tagPosition = ModConfig.TagPosition.values()[i]; cfg.save(); }));
        generalRows.add(new TogRow("Mostra Tuo Tag", def.showOwnTag, () -> cfg.showOwnTag, v -> { cfg.showOwnTag = v; cfg.save(); }));
        generalRows.add(new TogRow("Tag Speciali", def.specialTags, () -> cfg.specialTags, v -> { cfg.specialTags = v; cfg.save(); }));

        // Five sizes map to scales 0.7 to 1.1 via 0.7 + i * 0.1, and sizeIndex inverts that;
        // reorigin runs at once, so the window resizes on the same click.
        appearanceRows.add(new DdRow("Dimensione GUI", sizeIndex(def.menuScale), new String[]{"Piccolo","Compatto","Predefinito","Grande","Extra Grande"},
                () -> sizeIndex(cfg.menuScale), i -> { cfg.menuScale = 0.7f + i * 0.1f; cfg.save(); reorigin(); }));
        // Continuous slider from 0.5 to 2.0 shown with two decimals and an x suffix; the null
        // means no disabled hint.
        appearanceRows.add(new SldRow("Scala Tag", 0.5f, 2.0f, def.tagScale, () -> cfg.tagScale, v -> { cfg.tagScale = v; cfg.save(); }, true, null, "x", false, 2));
        appearanceRows.add(new TogRow("Icona Modalità", def.showModeIcon, () -> cfg.showModeIcon, v -> { cfg.showModeIcon = v; cfg.save(); }));
        appearanceRows.add(new TogRow("Casella Nome", def.nameBox, () -> cfg.nameBox, v -> { cfg.nameBox = v; cfg.save(); }));

        performanceRows.add(new TogRow("Etichette Nome", def.nametagEnabled, () -> cfg.nametagEnabled, v -> { cfg.nametagEnabled = v; cfg.save(); }));
        // Integer slider: the setter rounds the float, so a dragged 35.6 is stored as 36, and
        // intMode shows the value without decimals.
        performanceRows.add(new SldRow("Distanza Massima", 8f, 64f, def.maxDistance, () -> (float) cfg.maxDistance, v -> { cfg.maxDistance = Math.round(v); cfg.save(); }, true, null, "m", true, 0));
        performanceRows.add(new SldRow("Aggiornamento API", 1f, 60f, def.updateMinutes, () -> (float) cfg.updateMinutes, v -> { cfg.updateMinutes = Math.round(v); cfg.save(); }, true, null, " min", true, 0));
        performanceRows.add(new TogRow("Fallback Massimo", def.fallbackToHighest, () -> cfg.fallbackToHighest, v -> { cfg.fallbackToHighest = v; cfg.save(); }));
        // Read-only row whose text is fixed at build time.
        performanceRows.add(new InfoRow("Vetro Menu", true, LiquidGlassBridge.isActive() ? "ReGlass GPU" : "Fallback"));
    }

    /**
     * Inverts the scale formula and clamps to the option range. Example: 0.9 gives (0.9 - 0.7) /
     * 0.1 ≈ 2, index 2; a stored 1.5 would give 8 and clamp to 4.
     */
    private static int sizeIndex(float scale) { return DrawHelper.clampI(Math.round((scale - 0.7f) / 0.1f), 0, 4); }

    // ─── Geometry helpers ─────────────────────────────────────────────────
    private List<Row> getContentRows() {
        // Any index other than 1 or 2 falls back to the general rows.
        return switch (selectedCategory) {
            case 1  -> appearanceRows;
            case 2  -> performanceRows;
            default -> generalRows;
        };
    }
    /**
     * The sidebar sits 14px in from the window edge and 4px under the header.
     */
    private int sidebarX() { return wx + 14; }
    private int sidebarY() { return wy + HDR_H + 4; }
    /**
     * Leaves 28px below the panels, where the author credit is drawn.
     */
    private int sidebarH() { return winH - HDR_H - 28; }

    private int contentX() { return sidebarX() + SIDEBAR_W + 10; }
    /**
     * Fills what remains after a 14px left margin, the sidebar, a 10px gap and a 14px right
     * margin: a 640px window gives 640 - 186 = 454.
     */
    private int contentW() { return winW - SIDEBAR_W - 38; }
    private int contentH() { return sidebarH(); }

    /**
     * Rows fitting between 8px paddings at top and bottom, never fewer than one. Example: winH 372
     * gives contentH 302 and (302 - 16) / 32 = 8 rows; winH 280 gives 210 and 6 rows.
     */
    private int visibleRows() {
        return Math.max(1, (contentH() - 16) / ROW_H);
    }

    /** No background dimming — the world stays fully visible behind the glass. */
    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { /* none */ }

    // ─── Render ────────────────────────────────────────────────────────────
    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // Recomputing each frame resets wy before the slide offset is added, so the offset never
        // accumulates, and picks up a changed menu scale.
        reorigin();
        ACCENT = 0xFF5AA9FF;

        long elapsed = System.currentTimeMillis() - openMs;
        // Intro over 240ms with ease-out: the window rises from 10px lower and its glass alpha
        // climbs from round(188 * 0.4) = 75 to 188.
        float openProgress = DrawHelper.easeOutCubic(Math.min(elapsed / 240f, 1f));
        wy += Math.round((1f - openProgress) * 10f);

        GlassPanel.draw(ctx, wx, wy, winW, winH, OUTER_CORNER, ModConfig.GlassStyle.LIQUID_GLASS,
                Math.round(188 * Math.max(0.4f, openProgress)), ACCENT, 0.12f);

        // Read after the slide offset is applied, so the panels move with the window.
        int sx = sidebarX(), sy = sidebarY(), sh = sidebarH();
        int cx = contentX(), cw = contentW(), ch = contentH();

        // Subtle card backdrops (no harsh borders)
        GlassPanel.draw(ctx, sx, sy, SIDEBAR_W, sh, 12, ModConfig.GlassStyle.LIQUID_GLASS, 175, ACCENT, 0f);
        GlassPanel.draw(ctx, cx, sy, cw,        ch, 12, ModConfig.GlassStyle.LIQUID_GLASS, 165, ACCENT, 0f);

        renderHeader(ctx, mx, my);         // logo + close button
        renderSidebar(ctx, sx, sy, SIDEBAR_W, sh, mx, my);     // category navigation only
        renderCategoryContent(ctx, cx, sy, cw, ch, mx, my, openProgress);
        // With a dropdown open, the whole window is blurred and overlaid with a faint glass layer
        // before the popup is drawn, so the popup sits sharp on top.
        if (openDrop != null) {
            GlassPanel.drawBlur(ctx, wx, wy, winW, winH, 8);
            GlassPanel.draw(ctx, wx, wy, winW, winH, OUTER_CORNER, ModConfig.GlassStyle.LIQUID_GLASS, 70, ACCENT, 0f);
        }
        renderDropList(ctx, mx, my);   // popup over a quietly dimmed interface
        renderColorPicker(ctx, mx, my);
        renderAuthor(ctx, mx, my);
        // Called after every drawBlur of the frame and before super.method_25394 draws its own
        // content.
        GlassPanel.finalizeBlur(ctx);
        super.method_25394(ctx, mx, my, delta);
    }

    // ─── Header ────────────────────────────────────────────────────────────
    private void renderHeader(class_332 ctx, int mx, int my) {
        // Logo icon + title
        GuiIcons.blitRegion(ctx, GuiIcons.LOGO, wx + 14, wy + 8, 28, 19, 128, 85, 128, 85);
        ctx.method_25303(this.field_22793, "CRTL Tier", wx + 48, wy + 10, C_TITLE);
        ctx.method_25303(this.field_22793, "CoralMC", wx + 48, wy + 22, C_SUB);

        // Close button
        int closeX = wx + winW - 34, closeY = wy + 12;
        boolean hov = mx >= closeX && mx < closeX + 18 && my >= closeY && my < closeY + 18;
        // The backing rect has zero alpha; the 18px square it covers matches the close hit test in
        // method_25402.
        DrawHelper.roundedRect(ctx, closeX, closeY, 18, 18, 6, 0x00000000); // invisible backing
        GuiIcons.blit(ctx, GuiIcons.CLOSE, closeX + 3, closeY + 3, 12);
    }

    // ─── Sidebar ───────────────────────────────────────────────────────────
    private void renderSidebar(class_332 ctx, int x, int y, int w, int h, int mx, int my) {
        // Items are 28px tall on a 36px pitch starting 12px into the sidebar, the same numbers the
        // click handler inverts; selection shows only as accent text, while hover adds a faint
        // backdrop.
        for (int i = 0; i < SIDEBAR_ITEMS.length; i++) {
            int rowY = y + 12 + i * 36;
            boolean sel = (i == selectedCategory);
            boolean hov = mx >= x + 8 && mx < x + w - 8 && my >= rowY && my < rowY + 28;
            if (!sel && hov) DrawHelper.roundedRect(ctx, x + 8, rowY, w - 16, 28, 8, 0x14FFFFFF);
            GuiIcons.blit(ctx, GuiIcons.TABS[i], x + 16, rowY + 6, 16);
            ctx.method_25303(this.field_22793, SIDEBAR_ITEMS[i], x + 38, rowY + 9,
                    sel ? ACCENT : hov ? C_HOVER : C_TEXT2);
        }
    }

    // ─── Content panel (rows for the current category) ─────────────────────
    private void renderCategoryContent(class_332 ctx, int x, int y, int w, int h, int mx, int my, float intro) {
        List<Row> rows = getContentRows();
        int top = y, bot = y + h;
        int vis = visibleRows();

        // Clamp scroll
        contentScroll = DrawHelper.clampI(contentScroll, 0, Math.max(0, rows.size() - vis));

        // Rows start 8px below the panel top and stop once a full row would cross 8px above the
        // bottom, the same bounds handleColumnClick uses.
        int ry = top + 8;
        int yMax = bot - 8;
        for (int i = contentScroll; i < rows.size() && ry + ROW_H <= yMax; i++, ry += ROW_H) {
            Row r = rows.get(i);
            // Info rows never highlight, and no row does while a dropdown popup is open.
            boolean hov = !(r instanceof InfoRow) && mx >= x + 6 && mx < x + w - 6
                    && my >= ry && my < ry + ROW_H && openDrop == null;
            // Staggers the intro: each visible row starts 0.05 later and runs 1.4 times faster. At
            // intro 0.5, row 0 gets 0.7 and row 2 gets 0.6 before easing, and a row is drawn up to
            // 5px lower until it settles.
            float rowIn = DrawHelper.easeOutCubic(DrawHelper.clampF(intro * 1.4f - (i - contentScroll) * 0.05f, 0f, 1f));
            int drawY = ry + Math.round((1f - rowIn) * 5f);
            if (hov) DrawHelper.roundedRect(ctx, x + 8, drawY + 3, w - 16, ROW_H - 6, 7, 0x12FFFFFF);
            // Controls are inset 16px on each side; handleRowClick receives the same x + 16 and w
            // - 32.
            r.draw(ctx, field_22793, x + 16, drawY, w - 32, hov, mx, my);
        }

        // Scrollbar only when rows overflow. Example: 7 rows with 6 visible and trackH 186 give a
        // thumb of round(186 * 6 / 7) = 159px and 27px of travel for the single scroll step.
        if (rows.size() > vis) {
            int trackH = h - 24, thumbH = Math.max(16, Math.round(trackH * ((float) vis / rows.size())));
            int maxScroll = Math.max(1, rows.size() - vis);
            int thumbY = y + 12 + Math.round((trackH - thumbH) * ((float) contentScroll / maxScroll));
            ctx.method_25294(x + w - 6, y + 12, x + w - 5, y + 12 + trackH, 0x22FFFFFF);
            ctx.method_25294(x + w - 6, thumbY, x + w - 5, thumbY + thumbH, ACCENT);
        }

    }

    // ─── Dropdown list popup ──────────────────────────────────────────────
    private void renderDropList(class_332 ctx, int mx, int my) {
        if (openDrop == null) return;
        String[] opts = openDrop.opts;
        // At most four options are listed, and longer lists scroll through dropScroll; lh adds 5px
        // of padding above and below.
        int vis = Math.min(4, opts.length);
        int itemH = 20;
        int lh = vis * itemH + 10;
        // The popup unrolls over 120ms and is at least 8px tall; options reaching past the current
        // height are not drawn yet.
        float progress = DrawHelper.easeOutCubic(Math.min((System.currentTimeMillis() - dropOpenMs) / 120f, 1f));
        int visibleH = Math.max(8, Math.round(lh * progress));
        GlassPanel.drawBlur(ctx, dropX - 2, dropY, dropW + 4, visibleH, Math.round(cfg.menuBlur));
        DrawHelper.roundedRect(ctx, dropX - 2, dropY, dropW + 4, visibleH, 8, 0xE8121724);
        DrawHelper.roundedBorder(ctx, dropX - 2, dropY, dropW + 4, visibleH, 8, 0x3CFFFFFF);
        int cur = openDrop.idxGet.get();
        // Only IconDdRow popups show mode icons, which push the text 17px further right.
        GameMode[] icons = (openDrop instanceof IconDdRow iconDrop) ? iconDrop.modes : null;
        for (int i = 0; i < vis; i++) {
            // optIdx is the absolute option index; i is the slot within the visible window.
            int optIdx = dropScroll + i;
            if (optIdx >= opts.length) break;
            int ry = dropY + 5 + i * itemH;
            if (ry + itemH > dropY + visibleH) break;
            boolean hov = mx >= dropX && mx < dropX + dropW && my >= ry && my < ry + itemH;
            // The current option gets a fill of the accent RGB with alpha 0x28, hovered ones a
            // faint white fill.
            if (optIdx == cur || hov)
                DrawHelper.roundedRect(ctx, dropX + 3, ry, dropW - 6, itemH - 2, 5, optIdx == cur ? (ACCENT & 0x00FFFFFF | 0x28000000) : 0x14FFFFFF);
            int textX = dropX + 9;
            if (icons != null && optIdx < icons.length) {
                GuiIcons.modeIcon(ctx, icons[optIdx], dropX + 5, ry + 1);
                textX = dropX + 26;
            }
            ctx.method_25303(this.field_22793, opts[optIdx], textX, ry + 5, optIdx == cur ? ACCENT : C_TEXT);
        }
    }

    // ─── Floating color picker ───────────────────────────────────────────
    private void renderColorPicker(class_332 ctx, int mx, int my) {
        // Lays the palette out as 5 columns on a 26px by 23px grid inside a 150×64 box, the same
        // grid the click handler inverts.
        if (openColor == null) return;
        int bw = 150, bh = 64;
        DrawHelper.roundedRect(ctx, colorX, colorY, bw, bh, 8, 0xF0121724);
        DrawHelper.roundedBorder(ctx, colorX, colorY, bw, bh, 8, 0x55FFFFFF);
        int current = openColor.get.get(), columns = 5;
        int[] palette = colorPalette();
        for (int i = 0; i < palette.length; i++) {
            int bx = colorX + 10 + (i % columns) * 26, by = colorY + 10 + (i / columns) * 23;
            // Matching ignores alpha, so a stored colour with a different alpha still marks its
            // swatch.
            boolean active = (palette[i] & 0x00FFFFFF) == (current & 0x00FFFFFF);
            if (active) DrawHelper.roundedBorder(ctx, bx - 2, by - 2, 22, 18, 5, C_HOVER);
            DrawHelper.roundedRect(ctx, bx, by, 18, 14, 4, palette[i]);
        }
    }

    // ─── Author credit (bottom-right of the modal): avatar + name → link ──
    private void renderAuthor(class_332 ctx, int mx, int my) {
        // The name width sets the start x so the credit ends 18px from the right window edge;
        // method_25402 repeats this arithmetic with the literals 18 and 5, so changes must be
        // mirrored there.
        String name = "by ExampleAuthor";
        int nameW = this.field_22793.method_1727(name);
        int avatar = 18; int gap = 5;
        int ax = wx + winW - 18 - avatar - gap - nameW;
        int ay = wy + winH - 24;
        // Hover spans from the avatar to the end of the name.
        boolean hov = mx >= ax && mx < wx + winW - 18 && my >= ay && my < ay + avatar;
        GuiIcons.blit(ctx, GuiIcons.AUTHOR_AVATAR, ax, ay, avatar, avatar, 256, 256);
        ctx.method_25303(this.field_22793, name, ax + avatar + gap, ay + 5, hov ? C_HOVER : C_FOOTER);
    }

    /**
     * Ten swatches filling two rows of five; a new array is built on each call.
     */
    private static int[] colorPalette() {
        return new int[]{C_TOG_ON, C_TOG_OFF, 0xFF5AA9FF, 0xFFFFD54A, 0xFFFF6FB5, 0xFFB15CFF, 0xFF5DD6FF, 0xFFD8A88C, 0xFFE8EDF7, 0xFF8A8F98};
    }

    // ─── Footer ────────────────────────────────────────────────────────────
    private void renderFooter(class_332 ctx) {
        // The left text shows the API service's loaded count; the right hint is right-aligned 18px
        // from the window edge.
        String left  = mod.getApiService().getLoadedCount() + " player caricati";
        String right = "K chiude";
        int ly = wy + winH - 18;
        ctx.method_25303(this.field_22793, left, wx + 18, ly, C_FOOTER);
        ctx.method_25303(this.field_22793, right, wx + winW - 18 - this.field_22793.method_1727(right), ly, C_FOOTER);
    }

    // ─── Input ─────────────────────────────────────────────────────────────
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only button 0 is handled here; other buttons go to the superclass unchanged.
        if (click.method_74245() != 0) return super.method_25402(click, doubled);
        int mx = (int) click.comp_4798(), my = (int) click.comp_4799();

        // Tested before any popup, so the credit answers clicks even while a popup is open.
        int authorNameW = field_22793.method_1727("by ExampleAuthor");
        int authorX = wx + winW - 18 - 18 - 5 - authorNameW;
        int authorY = wy + winH - 24;
        if (mx >= authorX && mx < wx + winW - 18 && my >= authorY && my < authorY + 18) {
            class_156.method_668().method_670(AUTHOR_URL);
            return true;
        }

        // Floating color picker (if open, the click is entirely consumed)
        if (openColor != null) {
            int[] palette = colorPalette();
            if (mx >= colorX && mx < colorX + 150 && my >= colorY && my < colorY + 64) {
                // Maps the click to a grid cell. Example: 40px right and 37px down from the popup
                // corner give cx = 30 / 26 = 1 and cy = 27 / 23 = 1, so index 6; each cell
                // includes the gap after its swatch.
                int cx = (mx - colorX - 10) / 26;
                int cy = (my - colorY - 10) / 23;
                int index = cy * 5 + cx;
                if (cx >= 0 && cx < 5 && cy >= 0 && cy < 2 && index < palette.length) {
                    openColor.set.accept(palette[index]);
                }
            }
            // The popup closes on any click, whether or not a swatch was hit.
            openColor = null;
            return true;
        }

        // Close button
        int closeX = wx + winW - 34, closeY = wy + 12;
        // Checked after the colour popup, so with that popup open a click here only dismisses it.
        if (mx >= closeX && mx < closeX + 18 && my >= closeY && my < closeY + 18) { method_25419(); return true; }

        // Open dropdown list
        if (openDrop != null) {
            // Uses the full list height rather than the animated one, so an option can be picked
            // before the unroll finishes.
            int vis = Math.min(4, openDrop.opts.length);
            int lh = vis * 20 + 10;
            if (mx >= dropX && mx < dropX + dropW && my >= dropY && my < dropY + lh) {
                // Example: dropScroll 1 and a click 47px below dropY give 1 + 42 / 20 = 3. A click
                // in the bottom padding yields dropScroll + vis and is rejected by the check
                // below.
                int idx = dropScroll + (my - dropY - 5) / 20;
                if (idx >= 0 && idx < dropScroll + vis && idx < openDrop.opts.length) openDrop.idxSet.accept(idx);
            }
            // The popup closes on any click, inside or outside it.
            openDrop = null;
            return true;
        }

        // Category sidebar navigation
        int sx = sidebarX(), sy = sidebarY();
        if (mx < sx || mx >= sx + SIDEBAR_W || my < sy || my >= sy + sidebarH()) {
            // clicked outside the sidebar — fall through to row handling
        } else {
            // Inverts the sidebar layout of a 12px offset and a 36px pitch. Example: 60px below
            // the sidebar top gives 48 / 36 = 1, the second category; the 8px gap under an item
            // counts toward that item.
            int itemY0 = my - sy - 12;
            int idx = itemY0 / 36;
            if (idx >= 0 && idx < SIDEBAR_ITEMS.length) {
                selectedCategory = idx;
                // Scroll resets because it is a single offset and the new list may be shorter.
                contentScroll = 0;
                return true;
            }
        }

        // Row controls for the active category
        return handleColumnClick(mx, my, contentX(), sidebarY(), contentW());
    }

    /**
     * Walks the same visible rows as renderCategoryContent, ignoring the intro offset, and passes
     * the hit row to handleRowClick with the same inset geometry. Returns false outside the panel
     * or in its paddings.
     */
    private boolean handleColumnClick(int mx, int my, int x, int top, int w) {
        List<Row> rows = getContentRows();
        int vis = visibleRows();
        if (mx < x || mx >= x + w || my < top || my >= top + contentH()) return false;
        int ry = top + 8, yMax = top + contentH() - 8;
        for (int i = contentScroll; i < rows.size() && ry + ROW_H <= yMax; i++) {
            if (my >= ry && my < ry + ROW_H) {
                handleRowClick(rows.get(i), mx, my, x + 16, ry, w - 32);
                return true;
            }
            ry += ROW_H;
            // Also stops after visibleRows rows, which agrees with the yMax check for the same
            // panel height.
            if (i - contentScroll + 1 >= vis) break;
        }
        return false;
    }

    /**
     * Reset is tested first, against the hit box drawReset recorded on the last frame, so a click
     * on the reset icon never also changes the control.
     */
    private void handleRowClick(Row r, int mx, int my, int rx, int ry, int rw) {
        if (r.hitReset(mx, my)) { r.reset(); return; }
        if (r instanceof TogRow t) {
            if (t.isEnabled()) t.set.accept(!t.get.getAsBoolean());
        } else if (r instanceof SldRow s) {
            if (!s.isEnabled()) return;
            // The track spans SLD_W at the row's right edge; the hit band reaches 10px above and
            // below its centre line, edges inclusive.
            int tx = rx + rw - SLD_W, ty = ry + ROW_H / 2;
            if (mx >= tx && mx <= tx + SLD_W && my >= ty - 10 && my <= ty + 10) {
                dragSlider = s; dragSldX = tx;
                // Jumps straight to the clicked point. Example: on the 8 to 64 distance slider,
                // 59px into the 118px track gives 0.5, so 8 + 0.5 * 56 = 36.
                float frac = DrawHelper.clampF((mx - tx) / (float) SLD_W, 0, 1);
                s.set.accept(s.min + frac * (s.max - s.min));
            }
        } else if (r instanceof DdRow d) {
            int bw = d.controlWidth(this.field_22793);
            int bx = rx + rw - bw;
            int by = ry + 7;
            if (mx >= bx && mx <= bx + bw && my >= by && my <= by + 18) {
                // Anchors the popup 2px above the row's bottom edge, directly under the 18px
                // control.
                dropX = bx; dropY = ry + ROW_H - 2; dropW = bw;
                // Starts the list so the current option is visible: with 5 options and current
                // index 4, dropScroll = min(1, 4) = 1, listing options 1 to 4.
                dropScroll = Math.max(0, Math.min(Math.max(0, d.opts.length - 4), d.idxGet.get()));
                dropOpenMs = System.currentTimeMillis();
                openDrop = d;
            }
        } else if (r instanceof ColRow c) {
            if (!c.isEnabled()) return;
            // The clickable area is the row's right 84px over the full row height.
            int bx = rx + rw - 84;
            if (mx >= bx && mx < rx + rw && my >= ry && my < ry + ROW_H) {
                // Starts the 150×64 popup 70px left of the pointer, kept within 8px of the window
                // sides, and 4px above the row but never over the header.
                colorX = Math.max(wx + 8, Math.min(mx - 70, wx + winW - 158));
                colorY = Math.max(wy + HDR_H, ry - 68);
                openColor = c;
            }
        }
    }

    private void cycleColor(ColRow c) {
        // Advances to the next preset color, or the first one if the current color is not a preset.
        int[] palette = colorPalette();
        // Compares RGB only.
        int cur = c.get.get() & 0x00FFFFFF;
        for (int i = 0; i < palette.length; i++)
            if ((palette[i] & 0x00FFFFFF) == cur) { c.set.accept(palette[(i + 1) % palette.length]); return; }
        c.set.accept(palette[0]);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Releasing any button ends a slider drag.
        dragSlider = null;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        if (dragSlider != null) {
            // Maps against the track edge stored at press, so dragging keeps working after the
            // pointer leaves the row; the fraction clamps to the slider's range.
            float frac = DrawHelper.clampF((float)(click.comp_4798() - dragSldX) / SLD_W, 0, 1);
            dragSlider.set.accept(dragSlider.min + frac * (dragSlider.max - dragSlider.min));
            return true;
        }
        return super.method_25403(click, dx, dy);
    }

    @Override
    public boolean method_25401(double mx, double my, double ha, double va) {
        // With a dropdown open, the wheel scrolls only its list and is consumed wherever the
        // pointer is.
        if (openDrop != null) {
            int vis = Math.min(4, openDrop.opts.length);
            int maxScroll = Math.max(0, openDrop.opts.length - vis);
            // signum makes each wheel event one step whatever its magnitude; a positive va moves
            // toward the top.
            dropScroll = DrawHelper.clampI(dropScroll - (int) Math.signum(va), 0, maxScroll);
            return true;
        }
        int vis = visibleRows();
        List<Row> rows = getContentRows();
        int maxScroll = Math.max(0, rows.size() - vis);
        // Outside the content panel the wheel is left unhandled.
        if (mx >= contentX() && mx < contentX() + contentW() && my >= sidebarY() && my < sidebarY() + contentH()) {
            contentScroll = DrawHelper.clampI(contentScroll - (int) Math.signum(va), 0, maxScroll);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int key = input.comp_4795();
        // Escape and K both call method_25419, as the close button does.
        if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_K) { method_25419(); return true; }
        return super.method_25404(input);
    }

    @Override public boolean method_25421() { return false; }

    // ════════════════════════════════════════════════════════════════════════
    // Row model
    // ════════════════════════════════════════════════════════════════════════

    /** A clickable row inside a category panel. ROW_H px tall. */
    @Environment(EnvType.CLIENT)
    static abstract class Row {
        /**
         * Boxed default that subclasses cast or compare in isModified and reset, so its type must
         * match the subclass.
         */
        final String label;
        final Object defaultValue;
        /**
         * Evaluated on each draw, but every subclass constructor shown passes a lambda over a
         * fixed value.
         */
        final BooleanSupplier enabled;
        final String disabledHint; // shown on the right when !enabled
        /**
         * Reset hit box written by drawReset on each draw and read by hitReset on click.
         */
        int resetX, resetY, resetW, resetH;
        boolean resetVisible;

        Row(String label, Object defaultValue) { this(label, defaultValue, () -> true, null); }
        Row(String label, Object defaultValue, BooleanSupplier enabled, String disabledHint) {
            this.label = label; this.defaultValue = defaultValue; this.enabled = enabled; this.disabledHint = disabledHint;
        }
        boolean isEnabled() { return enabled.getAsBoolean(); }
        abstract void draw(class_332 ctx, class_327 textRenderer, int x, int y, int w, boolean hov, int mx, int my);

        /**
         * False until the row has been drawn with its reset icon showing.
         */
        boolean hitReset(int mx, int my) {
            return resetVisible && mx >= resetX && mx < resetX + resetW && my >= resetY && my < resetY + resetH;
        }

        abstract boolean isModified();
        abstract void reset();

        /**
         * Shows the reset icon only for enabled rows whose value differs from the default, 8px
         * after the label. Example: a 60px label at x puts the 16px hit box at x + 68, y + 10; the
         * backing plate is drawn 2px up and left of it.
         */
        final void drawReset(class_332 ctx, class_327 textRenderer, int x, int y, boolean rowHov, int mx, int my) {
            resetVisible = isEnabled() && isModified();
            if (!resetVisible) return;
            resetX = x + textRenderer.method_1727(label) + 8;
            resetY = y + (ROW_H - RESET_SIZE) / 2;
            resetW = resetH = RESET_SIZE + 4;
            boolean hovered = mx >= resetX && mx < resetX + resetW && my >= resetY && my < resetY + resetH;
            int bx = resetX - 2, by = resetY - 2;
            DrawHelper.roundedRect(ctx, bx, by, resetW, resetH, 4, (hovered || rowHov) ? 0x22FFFFFF : 0x12000000);
            GuiIcons.blit(ctx, GuiIcons.RESET, resetX, resetY, RESET_SIZE);
        }
    }

    /** Pill toggle row. */
    @Environment(EnvType.CLIENT)
    static final class TogRow extends Row {
        /**
         * lastVal and animStart track the last drawn value, so a change from any source, reset
         * included, starts the knob animation.
         */
        final BooleanSupplier get;
        final Consumer<Boolean> set;
        private long animStart = 0L;
        private Boolean lastVal = null;
        TogRow(String label, boolean defaultValue, BooleanSupplier get, Consumer<Boolean> set) {
            super(label, defaultValue); this.get = get; this.set = set;
        }
        TogRow(String label, boolean defaultValue, BooleanSupplier get, Consumer<Boolean> set, boolean enabled, String disabledHint) {
            super(label, defaultValue, () -> enabled, disabledHint); this.get = get; this.set = set;
        }
        boolean isModified() { return get.getAsBoolean() != (boolean) defaultValue; }
        void reset() { set.accept((boolean) defaultValue); }

        @Override
        public void draw(class_332 ctx, class_327 textRenderer, int x, int y, int w, boolean hov, int mx, int my) {
            boolean enabled = isEnabled();
            ctx.method_25303(textRenderer, label, x, y + 12, enabled ? (hov ? C_HOVER : C_TEXT) : C_TEXT_DIS);
            drawReset(ctx, textRenderer, x, y, hov, mx, my);
            if (!enabled) { if (disabledHint != null) ctx.method_25303(textRenderer, disabledHint, x + w - textRenderer.method_1727(disabledHint), y + 12, C_TEXT_DIS); return; }

            boolean on = get.getAsBoolean();
            // On the first draw animStart is 0, so the elapsed time is huge and the knob appears
            // at its end position without animating.
            if (lastVal == null) lastVal = on;
            if (on != lastVal) { animStart = System.currentTimeMillis(); lastVal = on; }
            // frac runs 0 to 1 when turning on and 1 to 0 when turning off, driving both the pill
            // colour and the knob position.
            float t = DrawHelper.easeOutCubic(Math.min((System.currentTimeMillis() - animStart) / (float) ANIM_MS, 1f));
            float frac = on ? t : 1f - t;

            int px = x + w - PILL_W, py = y + (ROW_H - PILL_H) / 2;
            int bg = DrawHelper.lerpArgb(C_TOG_OFF, C_TOG_ON, frac);
            DrawHelper.roundedRect(ctx, px, py, PILL_W, PILL_H, PILL_H / 2, bg);
            // Knob radius 5 and 3px padding leave 16px of travel: the centre moves from px + 8 to
            // px + 24.
            int knobRadius = PILL_H / 2 - 3;
            double padding = 3, track = PILL_W - knobRadius * 2 - padding * 2;
            int knobCenter = (int) Math.round(px + padding + knobRadius + track * frac);
            // A slightly larger dark circle under the knob outlines it.
            DrawHelper.smoothCircle(ctx, knobCenter, py + PILL_H / 2, knobRadius + 1.1f, 0x33000000);
            DrawHelper.smoothCircle(ctx, knobCenter, py + PILL_H / 2, knobRadius, C_TOG_KNOB);
        }
    }

    /** Wide slider with a value label. */
    @Environment(EnvType.CLIENT)
    static final class SldRow extends Row {
        /**
         * def repeats the boxed default as a float for isModified and reset.
         */
        final Supplier<Float> get; final Consumer<Float> set;
        final float min, max, def;
        final String unit;
        final boolean intMode;
        final int decimals;
        SldRow(String label, float min, float max, float def, Supplier<Float> get, Consumer<Float> set, boolean enabled, String disabledHint, String unit, boolean intMode, int decimals) {
            super(label, def, () -> enabled, disabledHint); this.min = min; this.max = max; this.def = def;
            this.get = get; this.set = set; this.unit = unit; this.intMode = intMode; this.decimals = decimals;
        }
        /**
         * Values within 0.001 of the default count as unmodified.
         */
        boolean isModified() { return Math.abs(get.get() - def) > 0.001f; }
        void reset() { set.accept(def); }

        @Override
        public void draw(class_332 ctx, class_327 textRenderer, int x, int y, int w, boolean hov, int mx, int my) {
            boolean enabled = isEnabled();
            ctx.method_25303(textRenderer, label, x, y + 12, enabled ? (hov ? C_HOVER : C_TEXT) : C_TEXT_DIS);
            drawReset(ctx, textRenderer, x, y, hov, mx, my);
            if (!enabled) return;

            float val = get.get();
            // intMode rounds for display; otherwise String.format applies the given number of
            // decimals in the default locale.
            String vs = intMode ? (Math.round(val) + unit) : (String.format("%." + decimals + "f", val) + unit);
            int tx = x + w - SLD_W;
            // The value text is right-aligned 8px left of the track.
            ctx.method_25303(textRenderer, vs, tx - textRenderer.method_1727(vs) - 8, y + 12, C_TEXT2);

            int ty = y + ROW_H / 2;
            DrawHelper.roundedRect(ctx, tx, ty - 1, SLD_W, 3, 1, C_SLD_TRACK);
            // Example: 1.25 on the 0.5 to 2.0 range gives 0.5, so fx = round(0.5 * 118) = 59.
            float pct = DrawHelper.clampF((val - min) / (max - min), 0, 1);
            int fx = Math.round(pct * SLD_W);
            // The accent fill is skipped at zero width, and the handle grows while the row is
            // hovered.
            if (fx > 0) DrawHelper.roundedRect(ctx, tx, ty - 1, fx, 3, 1, ACCENT);
            DrawHelper.smoothCircle(ctx, tx + fx, ty, hov ? 5.2f : 4.4f, 0x52000000);
            DrawHelper.smoothCircle(ctx, tx + fx, ty, hov ? 4.4f : 3.6f, 0xFFF7F3FF);
        }
    }

    /** Dropdown row. */
    @Environment(EnvType.CLIENT)
    static class DdRow extends Row {
        /**
         * The index into opts is what idxSet receives and what idxGet must return.
         */
        final String[] opts;
        /**
         * resetter defaults to idxSet; IconDdRow supplies a separate one so a reset can differ
         * from a user selection.
         */
        final Supplier<Integer> idxGet; final Consumer<Integer> idxSet; final Consumer<Integer> resetter;
        DdRow(String label, int defIdx, String[] opts, Supplier<Integer> idxGet, Consumer<Integer> idxSet) {
            this(label, defIdx, opts, idxGet, idxSet, idxSet);
        }
        DdRow(String label, int defIdx, String[] opts, Supplier<Integer> idxGet, Consumer<Integer> idxSet, Consumer<Integer> resetter) {
            super(label, defIdx); this.opts = opts; this.idxGet = idxGet; this.idxSet = idxSet; this.resetter = resetter;
        }
        /**
         * At least 108px, widened to fit the widest option plus 42px, with each option's need
         * capped at 176. Example: a 70px option gives 112.
         */
        int controlWidth(class_327 textRenderer) {
            int width = 108;
            for (String option : opts) width = Math.max(width, Math.min(176, textRenderer.method_1727(option) + 42));
            return width;
        }
        /**
         * Both sides are boxed Integers, so equals compares values.
         */
        boolean isModified() { return !idxGet.get().equals(defaultValue); }
        void reset() { resetter.accept((int) defaultValue); }

        @Override
        public void draw(class_332 ctx, class_327 textRenderer, int x, int y, int w, boolean hov, int mx, int my) {
            ctx.method_25303(textRenderer, label, x, y + 12, hov ? C_HOVER : C_TEXT);
            drawReset(ctx, textRenderer, x, y, hov, mx, my);

            // Clamping keeps an out-of-range getter value from indexing past opts.
            String cur = opts[DrawHelper.clampI(idxGet.get(), 0, opts.length - 1)];
            int bw = controlWidth(textRenderer), bx = x + w - bw, bh = 18, by = y + (ROW_H - bh) / 2;
            DrawHelper.roundedRect(ctx, bx, by, bw, bh, 6, 0x541D2430);
            ctx.method_25303(textRenderer, cur, bx + 10, by + (bh - 8) / 2, hov ? C_HOVER : C_TEXT);
            GuiIcons.blit(ctx, GuiIcons.CHEVRON, bx + bw - 16, by + 3, 12);
        }
    }

    /**
     * Dropdown that draws a GameMode icon before the option text, in the control and in the popup;
     * modes must line up index by index with opts. Its width ranges from 104 to 144, adding 44px
     * per option.
     */
    @Environment(EnvType.CLIENT)
    static final class IconDdRow extends DdRow {
        final GameMode[] modes;
        IconDdRow(String label, int defIdx, String[] opts, GameMode[] modes, Supplier<Integer> idxGet, Consumer<Integer> idxSet, Consumer<Integer> resetter) { super(label, defIdx, opts, idxGet, idxSet, resetter); this.modes = modes; }
        @Override int controlWidth(class_327 textRenderer) { int width = 104; for (String option : opts) width = Math.max(width, Math.min(144, textRenderer.method_1727(option) + 44)); return width; }
        @Override public void draw(class_332 ctx, class_327 textRenderer, int x, int y, int w, boolean hov, int mx, int my) {
            ctx.method_25303(textRenderer, label, x, y + 12, hov ? C_HOVER : C_TEXT); drawReset(ctx, textRenderer, x, y, hov, mx, my);
            int idx = DrawHelper.clampI(idxGet.get(), 0, opts.length - 1); int bw = controlWidth(textRenderer), bx = x + w - bw, bh = 18, by = y + (ROW_H - bh) / 2;
            DrawHelper.roundedRect(ctx, bx, by, bw, bh, 6, 0x541D2430); GuiIcons.modeIcon(ctx, modes[idx], bx + 4, by + 1); ctx.method_25303(textRenderer, opts[idx], bx + 26, by + (bh - 8) / 2, hov ? C_HOVER : C_TEXT); GuiIcons.blit(ctx, GuiIcons.CHEVRON, bx + bw - 16, by + 3, 12);
        }
    }

    /** Color swatch row – click opens the floating color picker. */
    @Environment(EnvType.CLIENT)
    static final class ColRow extends Row {
        /**
         * Colours are ARGB ints; isModified and the swatch ignore alpha, and the swatch is drawn
         * fully opaque.
         */
        final Supplier<Integer> get; final Consumer<Integer> set;
        ColRow(String label, int defColor, Supplier<Integer> get, Consumer<Integer> set) {
            super(label, defColor); this.get = get; this.set = set;
        }
        boolean isModified() { return (get.get() & 0x00FFFFFF) != ((int) defaultValue & 0x00FFFFFF); }
        void reset() { set.accept((int) defaultValue); }

        @Override
        public void draw(class_332 ctx, class_327 textRenderer, int x, int y, int w, boolean hov, int mx, int my) {
            ctx.method_25303(textRenderer, label, x, y + 12, hov ? C_HOVER : C_TEXT);
            drawReset(ctx, textRenderer, x, y, hov, mx, my);

            int col = get.get();
            // The swatch box sits 4px from the right edge, inside the wider 84px area
            // handleRowClick accepts.
            int bx = x + w - 34, by = y + (ROW_H - 18) / 2;
            DrawHelper.roundedRect(ctx, bx, by, 30, 18, 5, 0x541D2430);
            DrawHelper.roundedBorder(ctx, bx, by, 30, 18, 5, 0x3CFFFFFF);
            DrawHelper.roundedRect(ctx, bx + 5, by + 4, 20, 10, 3, 0xFF000000 | (col & 0x00FFFFFF));
        }
    }

    /** Read-only label row. */
    @Environment(EnvType.CLIENT)
    static final class InfoRow extends Row {
        /**
         * The info text is also passed as disabledHint; isModified is false, so no reset icon
         * shows, and handleRowClick has no branch for this type, so clicks do nothing.
         */
        final String info;
        InfoRow(String label, boolean enabled, String info) {
            super(label, false, () -> enabled, info); this.info = info;
        }
        boolean isModified() { return false; }
        void reset() { /* read-only */ }

        @Override
        public void draw(class_332 ctx, class_327 textRenderer, int x, int y, int w, boolean hov, int mx, int my) {
            // The label uses the dimmer third text colour regardless of hover.
            ctx.method_25303(textRenderer, label, x, y + 12, C_TEXT3);
            ctx.method_25303(textRenderer, info, x + w - textRenderer.method_1727(info), y + 12, C_TEXT2);
        }
    }
}
