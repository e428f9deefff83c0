/*
 * Gives client-side text effects: a per-character colour gradient and a fixed letter-substitution
 * table. gradient turns each character's position into a fraction t from 0 to 1. lerpPalette picks
 * the two neighbouring palette colours for that t, and lerpRgb blends them channel by channel into
 * that character's style colour.
 */
package com.drarero.tiertag.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public final class TextFx {
    private TextFx() {}

    public static class_5250 gradient(String text, int[] colors) {
        class_5250 out = class_2561.method_43473();
        int len = text.length();
        for (int i = 0; i < len; i++) {
            // A one-character text gets t = 0 so there is no divide by zero. For a length of 5, t
            // runs 0, 0.25, 0.5, 0.75 and 1, so the last character takes the last colour.
            float t = len <= 1 ? 0 : i / (float) (len - 1);
            out.method_10852(class_2561.method_43470(String.valueOf(text.charAt(i))).method_10862(class_2583.field_24360.method_36139(lerpPalette(colors, t))));
        }
        return out;
    }

    public static int lerpPalette(int[] palette, float t) {
        if (palette.length == 1) return palette[0];
        // With 3 colours and t = 0.75, scaled is 1.5, idx is 1 and frac is 0.5, which gives the
        // colour halfway between palette[1] and palette[2].
        float scaled = t * (palette.length - 1);
        int idx = (int) scaled;
        float frac = scaled - idx;
        // At t = 1, idx lands on the last index, so reading palette[idx + 1] would go past the
        // end.
        if (idx >= palette.length - 1) return palette[palette.length - 1];
        return lerpRgb(palette[idx], palette[idx + 1], frac);
    }

    public static int lerpRgb(int from, int to, float t) {
        // Each channel is masked out, blended and rounded; red going from 255 to 0 at t = 0.5
        // gives 127.5, which rounds to 128. Alpha is dropped, so the result's top byte is 0.
        int r = Math.round(((from >> 16) & 255) * (1f - t) + ((to >> 16) & 255) * t);
        int g = Math.round(((from >> 8) & 255) * (1f - t) + ((to >> 8) & 255) * t);
        int b = Math.round((from & 255) * (1f - t) + (to & 255) * t);
        return (r << 16) | (g << 8) | b;
    }

    public static int lerpArgb(int from, int to, float t) {
        // Alpha is blended the same way and placed back in the top byte above lerpRgb's result.
        int a = Math.round(((from >>> 24) & 255) * (1f - t) + ((to >>> 24) & 255) * t);
        return (a << 24) | lerpRgb(from, to, t);
    }

    public static String smallCaps(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            out.append(smallCapsOf(c));
        }
        return out.toString();
    }

    public static char smallCapsOf(char c) {
        // Upper and lower case give the same output. S and X come out as plain lowercase ASCII,
        // and every other char is returned as is.
        return switch (c) {
            case 'A', 'a' -> '\u1d00';
            case 'B', 'b' -> '\u0299';
            case 'C', 'c' -> '\u1d04';
            case 'D', 'd' -> '\u1d05';
            case 'E', 'e' -> '\u1d07';
            case 'F', 'f' -> '\ua730';
            case 'G', 'g' -> '\u0262';
            case 'H', 'h' -> '\u029c';
            case 'I', 'i' -> '\u026a';
            case 'J', 'j' -> '\u1d0a';
            case 'K', 'k' -> '\u1d0b';
            case 'L', 'l' -> '\u029f';
            case 'M', 'm' -> '\u1d0d';
            case 'N', 'n' -> '\u0274';
            case 'O', 'o' -> '\u1d0f';
            case 'P', 'p' -> '\u1d18';
            case 'Q', 'q' -> '\u01eb';
            case 'R', 'r' -> '\u0280';
            case 'S', 's' -> 's';
            case 'T', 't' -> '\u1d1b';
            case 'U', 'u' -> '\u1d1c';
            case 'V', 'v' -> '\u1d20';
            case 'W', 'w' -> '\u1d21';
            case 'X', 'x' -> 'x';
            case 'Y', 'y' -> '\u028f';
            case 'Z', 'z' -> '\u1d22';
            default -> c;
        };
    }
}
