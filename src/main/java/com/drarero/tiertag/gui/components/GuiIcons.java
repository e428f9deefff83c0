package com.drarero.tiertag.gui.components;

import com.drarero.tiertag.model.GameMode;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Acesso central aos sprites/ícones usados pela GUI e aos helpers para os desenhar.
 */
@Environment(EnvType.CLIENT)
public final class GuiIcons {

    private GuiIcons() {}

    private static class_2960 tex(String path) {
        return class_2960.method_60655("crtltiertag", "textures/" + path);
    }

    // ── Chrome do ecrã ───────────────────────────────────────
    public static final class_2960 LOGO           = tex("gui/logo.png");
    public static final class_2960 AUTHOR_AVATAR  = tex("gui/sample_author.png");
    public static final class_2960 RESET          = tex("gui/reset.png");
    public static final class_2960 CLOSE          = tex("gui/close.png");
    public static final class_2960 CHEVRON        = tex("gui/chevron.png");

    // ── Tabs (ordem: General, Appearance, Performance) ───────
    public static final class_2960 TAB_GENERAL     = tex("gui/tab_general.png");
    public static final class_2960 TAB_APPEARANCE  = tex("gui/tab_appearance.png");
    public static final class_2960 TAB_PERFORMANCE = tex("gui/tab_performance.png");
    public static final class_2960[] TABS = { TAB_GENERAL, TAB_APPEARANCE, TAB_PERFORMANCE };

    /**
     * Blit genérico de um sprite: desenha a textura inteira num quadrado de
     * {@code size} pixels.
     *
     * @param ctx        contexto de desenho
     * @param texture    identificador do sprite
     * @param x, y       canto superior-esquerdo no ecrã
     * @param size       tamanho por lado (quadrado)
     */
    public static void blit(class_332 ctx, class_2960 texture, int x, int y, int size) {
        ctx.method_25290(class_10799.field_56883,
                 texture,
                 x, y,
                 0f, 0f,           // U V no sprite (start)
                 size, size,       // largura / altura destino
                 size, size);      // src width/height (sprite assumido quadrado)
    }

    /**
     * Blit com tamanho de destino e dimensões de textura explícitos.
     */
    public static void blit(class_332 ctx, class_2960 texture, int x, int y,
                            int width, int height, int texW, int texH) {
        // Mesma lógica, mas com tamanho de textura origem obrigatório.
        ctx.method_25290(class_10799.field_56883,
                 texture,
                 x, y,
                 0f, 0f,
                 width, height,
                 texW, texH);
    }

    /**
     * Blit de um sub-rectângulo do sprite (region), a partir do canto (0,0),
     * escalado para o tamanho de destino.
     */
    public static void blitRegion(class_332 ctx, class_2960 texture,
                                  int x, int y,
                                  int width, int height,
                                  int regionWidth, int regionHeight,
                                  int texW, int texH) {
        ctx.method_25302(class_10799.field_56883,
                 texture,
                 x, y,
                 0f, 0f,
                 width, height,
                 regionWidth, regionHeight,
                 texW, texH);
    }

    /**
     * Atalho para ícones dos modos (sprites 16x16).
     * Equivalente a `blit(ctx, mode.getGuiTexture(), x, y, 16)`.
     */
    public static void modeIcon(class_332 ctx, GameMode mode, int x, int y) {
        if (mode == null) return;
        ctx.method_25290(class_10799.field_56883,
                 mode.getGuiTexture(),
                 x, y,
                 0f, 0f,
                 16, 16,
                 16, 16);
    }

}
