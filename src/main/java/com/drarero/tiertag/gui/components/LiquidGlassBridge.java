package com.drarero.tiertag.gui.components;

import java.lang.reflect.Method;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_332;

/**
 * Bridge via reflexão para a API do mod opcional ReGlass. As classes dessa API
 * são referidas apenas por nome; se o mod não estiver instalado ou a API não
 * corresponder, {@link #PRESENT} fica false e os painéis usam o fallback
 * desenhado (sem ClassNotFound).
 */
@Environment(EnvType.CLIENT)
public final class LiquidGlassBridge {

    private static final boolean PRESENT;

    private static Method API_CREATE;             // ReGlassApi.create(DrawContext)
    private static Method BUILDER_DIMENSIONS;     // dimensions(x,y,w,h)
    private static Method BUILDER_CORNER;         // cornerRadius(float)
    private static Method BUILDER_STYLE;          // style(WidgetStyle)
    private static Method BUILDER_HOVER;          // hover(float)
    private static Method BUILDER_RENDER;         // render()
    private static Method STYLE_CREATE;           // WidgetStyle.create()
    private static Method STYLE_TINT;             // tint(int,float)
    private static Method STYLE_SHADOW;           // shadow(...)
    private static Method STYLE_SHADOW_COL;       // shadowColor(int,float)
    private static Method STYLE_SMOOTHING;        // smoothing(float)
    private static Method STYLE_BLUR;             // blurRadius(int)
    private static Method STYLE_REF_THICKNESS;    // refractionThickness(float)
    private static Method STYLE_REF_FACTOR;       // refractionFactor(float)
    private static Method STYLE_GLARE_FACTOR;     // glareFactor(float)
    private static Method UNIFORMS_GET;           // LiquidGlassUniforms.get()
    private static Method UNIFORMS_BLUR;          // tryApplyBlur(DrawContext)
    private static Method API_GLOBAL_CONFIG;      // ReGlassApi.getGlobalConfig()

    static {
        boolean ok = false;
        if (FabricLoader.getInstance().isModLoaded("reglass")) {
            try {
                Class<?> api = Class.forName("restudio.reglass.client.api.ReGlassApi",
                        false, LiquidGlassBridge.class.getClassLoader());
                Class<?> style = Class.forName("restudio.reglass.client.api.WidgetStyle",
                        false, LiquidGlassBridge.class.getClassLoader());
                Class<?> uni = Class.forName("restudio.reglass.client.LiquidGlassUniforms",
                        false, LiquidGlassBridge.class.getClassLoader());
                // Um único Class<?> para o ctx: reutilizado em todos os getMethod que
                // recebem DrawContext.
                Class<?> ctx = class_332.class;

                API_CREATE            = api.getMethod("create", ctx);
                Class<?> builder      = API_CREATE.getReturnType();
                BUILDER_DIMENSIONS    = builder.getMethod("dimensions", int.class, int.class, int.class, int.class);
                BUILDER_CORNER        = builder.getMethod("cornerRadius", float.class);
                BUILDER_STYLE         = builder.getMethod("style", style);
                BUILDER_HOVER         = builder.getMethod("hover", float.class);
                BUILDER_RENDER        = builder.getMethod("render");

                STYLE_CREATE          = style.getMethod("create");
                STYLE_TINT            = style.getMethod("tint", int.class, float.class);
                STYLE_SHADOW          = style.getMethod("shadow", float.class, float.class, float.class, float.class);
                STYLE_SHADOW_COL      = style.getMethod("shadowColor", int.class, float.class);
                STYLE_SMOOTHING       = style.getMethod("smoothing", float.class);
                STYLE_BLUR            = style.getMethod("blurRadius", int.class);
                STYLE_REF_THICKNESS   = style.getMethod("refractionThickness", float.class);
                STYLE_REF_FACTOR      = style.getMethod("refractionFactor", float.class);
                STYLE_GLARE_FACTOR    = style.getMethod("glareFactor", float.class);

                UNIFORMS_GET          = uni.getMethod("get");
                UNIFORMS_BLUR         = uni.getMethod("tryApplyBlur", ctx);

                API_GLOBAL_CONFIG     = api.getMethod("getGlobalConfig");
                ok = true;
            } catch (Exception ignored) {
                // Qualquer falha de reflexão deixa o bridge inativo.
            }
        }
        PRESENT = ok;
    }

    private LiquidGlassBridge() {}

    public static boolean isActive() {
        return PRESENT;
    }

    /**
     * Liga/desliga o redesign "vanilla glass" global do ReGlass e acrescenta o
     * ecrã de definições do TierTag à blacklist de classes do ReGlass.
     */
    public static void setVanillaGlassEnabled(boolean enabled) {
        if (!PRESENT) return;
        try {
            Object config = API_GLOBAL_CONFIG.invoke(null);
            Object features = config.getClass().getField("features").get(config);
            features.getClass().getField("enableRedesign").setBoolean(features, enabled);

            // Exclui o ecrã de definições do mod do redesign do ReGlass.
            @SuppressWarnings("unchecked")
            Set<String> blackList =
                    (Set<String>) features.getClass().getField("classBlacklist").get(features);
            blackList.add("com.drarero.tiertag.gui.TierTagSettingsScreen");
        } catch (ReflectiveOperationException ignored) {
            // Sem impacto — a GUI nunca deve falhar por causa disto.
        }
    }

    /**
     * Desenha um painel de vidro (frosted/liquid) usando o shader do ReGlass se
     * estiver presente; senão um fallback de gradiente fosco.
     */
    public static void drawPanel(class_332 ctx, int x, int y, int w, int h,
                                 int radius, int tintArgb, float hover,
                                 int glassOpacity, int accentArgb) {
        if (PRESENT && tryReGlass(ctx, x, y, w, h, radius, tintArgb, hover)) return;
        drawFallback(ctx, x, y, w, h, radius, glassOpacity, accentArgb);
    }

    /**
     * Aplica o blur de fundo do ReGlass sobre o que já foi desenhado. Chame uma
     * vez, depois de todos os drawPanel do frame. No-op sem ReGlass.
     */
    public static void applyBlur(class_332 ctx) {
        if (!PRESENT) return;
        try {
            Object inst = UNIFORMS_GET.invoke(null);
            UNIFORMS_BLUR.invoke(inst, ctx);
        } catch (Exception ignored) { }
    }

    private static boolean tryReGlass(class_332 ctx, int x, int y, int w, int h,
                                      int radius, int tintArgb, float hover) {
        try {
            int tintRgb = tintArgb & 0xFFFFFF;
            float tintAlpha = ((tintArgb >> 24) & 0xFF) / 255f;

            Object st = STYLE_CREATE.invoke(null);
            st = STYLE_TINT.invoke(st, tintRgb, Math.max(0.15f, Math.min(0.55f, tintAlpha * 1.2f)));
            st = STYLE_BLUR.invoke(st, 12);

            // ── Perfil refractivo ──
            // Sombra suave, lente coesa (smoothing baixo), refração moderada,
            // brilho superior discreto e sombra preta.
            st = STYLE_SHADOW.invoke(st, 30f, 0.25f, 0f, 2f);
            st = STYLE_SMOOTHING.invoke(st, 0.003f);
            st = STYLE_REF_THICKNESS.invoke(st, 20f);
            st = STYLE_REF_FACTOR.invoke(st, 1.4f);
            st = STYLE_GLARE_FACTOR.invoke(st, 55f);
            st = STYLE_SHADOW_COL.invoke(st, 0x000000, 1.0f);

            Object builder = API_CREATE.invoke(null, ctx);
            builder = BUILDER_DIMENSIONS.invoke(builder, x, y, w, h);
            builder = BUILDER_CORNER.invoke(builder, (float) radius);
            builder = BUILDER_STYLE.invoke(builder, st);
            builder = BUILDER_HOVER.invoke(builder, hover);
            BUILDER_RENDER.invoke(builder);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /** Vidro fosco pintado: fundo escuro, enchimento translúcido, sheen superior, borda de acento e 1px de brilho no topo. */
    private static void drawFallback(class_332 ctx, int x, int y, int w, int h,
                                     int radius, int opacity, int accentArgb) {
        int dark = (Math.max(0x50, opacity) << 24) | 0x0A1118;
        int mid = (Math.max(0x2A, opacity / 2) << 24) | 0x101A22;
        int glow = 0x18FFFFFF;
        DrawHelper.roundedRect(ctx, x, y, w, h, radius, dark);
        DrawHelper.roundedRect(ctx, x + 1, y + 1, w - 2, h - 2, Math.max(0, radius - 1), mid);
        DrawHelper.roundedRect(ctx, x + 2, y + 2, w - 4, Math.max(2, h / 5), Math.max(0, radius - 2), 0x0CFFFFFF);
        int glossH = Math.max(3, h / 8);
        DrawHelper.gradientH(ctx, x + radius, y + 1, Math.max(1, w - radius * 2), glossH, 0x20FFFFFF, 0x00FFFFFF);
        int acRgb = accentArgb & 0xFFFFFF;
        DrawHelper.roundedBorder(ctx, x, y, w, h, radius, 0x24000000 | (acRgb & 0x33FFFFFF));
        ctx.method_25294(x + radius, y, x + w - radius, y + 1, glow);
    }
}
