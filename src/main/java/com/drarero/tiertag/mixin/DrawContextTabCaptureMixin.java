/*
 * After each of three text-drawing methods on the draw context returns, a handler passes the drawn
 * text, renderer and start coordinates to one shared check. That check acts only while
 * TabCaptureState reports capturing. It flattens the text to a plain string and picks the longest
 * valid player name contained in it. It then looks up that name's UUID and asks
 * PlayerListHudMixinHelper to draw a tier tag beside the name. Each injection uses require = 0 and
 * swallows throwables, so a missing target method or a failure while drawing the tag never
 * interrupts the original text drawing.
 */
package com.drarero.tiertag.mixin;

import com.drarero.tiertag.render.PlayerListHudMixinHelper;
import com.drarero.tiertag.render.TabCaptureState;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_332.class)
public abstract class DrawContextTabCaptureMixin {
    @Unique
    private static String crtlTierTag$stringify(Object textLike) {
        // Only plain text, ordered text and string-visitable values can be flattened; any other
        // object gives null, which the caller treats as nothing to match.
        if (textLike instanceof class_2561 text) {
            return text.getString();
        }
        if (textLike instanceof class_5481 orderedText) {
            StringBuilder sb = new StringBuilder();
            // Returning true keeps the visit going through every code point; style information is
            // dropped, so only the visible characters reach the name check.
            orderedText.accept((index, style, codePoint) -> {
                sb.appendCodePoint(codePoint);
                return true;
            });
            return sb.toString();
        }
        if (textLike instanceof class_5348 stringVisitable) {
            StringBuilder sb = new StringBuilder();
            // Returning Optional.empty() lets the visit continue through every part instead of
            // stopping at the first one.
            stringVisitable.method_27657(part -> {
                sb.append(part);
                return Optional.empty();
            });
            return sb.toString();
        }
        return null;
    }

    @Unique
    @SuppressWarnings("unused")
    private static int crtlTierTag$widthOf(Object textLike, class_327 tr) {
        // Each known type goes to its matching renderer width overload; any other object is
        // flattened first, and one that cannot be flattened measures 0.
        if (textLike instanceof class_2561 text) {
            return tr.method_27525(text);
        }
        if (textLike instanceof class_5481 orderedText) {
            return tr.method_30880(orderedText);
        }
        if (textLike instanceof String string) {
            return tr.method_1727(string);
        }
        String s = crtlTierTag$stringify(textLike);
        return s != null ? tr.method_1727(s) : 0;
    }

    @Unique
    private static void crtlTierTag$drawTierIfPlayerMatch(Object textLike, class_327 fr, class_332 ctx, int x, int y) {
        // Outside a capture window nothing is drawn, so text drawn by other screens through the
        // same methods gets no tag.
        if (!TabCaptureState.isCapturing()) return;
        if (fr == null || textLike == null) return;

        // Извлекаем строку для проверки (без рендеринга)
        String raw = crtlTierTag$stringify(textLike);
        if (raw == null || raw.isEmpty()) return;

        // Проверяем, соответствует ли текст валидному имени игрока
        String matched = null;
        // The match is a substring test, so decorations around the name in the row still match,
        // and the longest name wins: for the row "[VIP] Alex_2" with valid names "Alex" and
        // "Alex_2", "Alex_2" (6 chars) replaces "Alex" (4 chars).
        for (String name : TabCaptureState.getValidNames()) {
            if (name == null) continue;
            int idx = raw.indexOf(name);
            if (idx >= 0 && (matched == null || name.length() > matched.length())) {
                matched = name;
            }
        }
        if (matched == null) return;

        // When the name has no mapped UUID, the name itself is passed as the identifier, so the
        // lookup can still fall back to the name.
        UUID uuid = TabCaptureState.getNameToUuid().get(matched);
        // После того как ванильный Hud уже отрисовал текст, здесь рисуем только нашу тег
        try {
            PlayerListHudMixinHelper.drawTierFor(ctx, fr, matched, uuid != null ? uuid.toString() : matched, x, y);
        } catch (Throwable ignored) {
        }
    }

    @Inject(method = "drawTextWithShadow(Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/Text;III)I", at = @At("RETURN"), require = 0)
    private void crtlTierTag$afterDrawText(class_327 textRenderer, class_2561 text, int x, int y, int color, CallbackInfoReturnable<Integer> cir) {
        try {
            // The cast through Object is needed because the mixin class is not declared as the
            // target type at compile time.
            class_332 self = (class_332)(Object)this;
            crtlTierTag$drawTierIfPlayerMatch(text, textRenderer, self, x, y);
        } catch (Throwable ignored) { }
    }

    @Inject(method = "drawTextWithShadow(Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/OrderedText;III)I", at = @At("RETURN"), require = 0)
    private void crtlTierTag$afterDrawOrdered(class_327 textRenderer, class_5481 text, int x, int y, int color, CallbackInfoReturnable<Integer> cir) {
        try {
            class_332 self = (class_332)(Object)this;
            crtlTierTag$drawTierIfPlayerMatch(text, textRenderer, self, x, y);
        } catch (Throwable ignored) { }
    }

    @Inject(method = "drawText(Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/Text;IIIZ)I", at = @At("RETURN"), require = 0)
    private void crtlTierTag$afterDrawTextNoShadow(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow, CallbackInfoReturnable<Integer> cir) {
        try {
            class_332 self = (class_332)(Object)this;
            crtlTierTag$drawTierIfPlayerMatch(text, textRenderer, self, x, y);
        } catch (Throwable ignored) { }
    }
}
