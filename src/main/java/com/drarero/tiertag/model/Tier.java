/*
 * Maps a tier label such as "HT1", "LT3" or "A+" to display colors, a chat formatting and a
 * numeric sort weight. Labels are uppercased with the root locale before matching. Instances hold
 * the game mode, label and active flag, and derive their colors through palette(). Fixed HT/LT/MT
 * labels get a two-color gradient, while other labels get a solid color from the Rank found by
 * parseRank. The static weight method ranks labels without needing an instance.
 */
package com.drarero.tiertag.model;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;

@Environment(EnvType.CLIENT)
public final class Tier {

    // Cor usada para tiers inativos.
    private static final int INACTIVE = 0xFF9A9A9A;

    private final GameMode mode;
    private final String value;
    /**
     * When false, every color getter returns INACTIVE and getChatFormatting returns its own fixed
     * value, whatever the label.
     */
    private final boolean active;

    public Tier(GameMode mode, String value) {
        this(mode, value, true);
    }

    /**
     * Nothing is validated here; a null or empty value is handled later by palette(), parseRank
     * and weight().
     */
    public Tier(GameMode mode, String value, boolean active) {
        this.mode = mode;
        this.value = value;
        this.active = active;
    }

    public GameMode getMode() { return mode; }

    public String getValue() { return value; }

    public boolean isActive() { return active; }

    /**
     * Same result as getGradientStart, which already checks the active flag.
     */
    public int getColor() {
        if (!active) return INACTIVE;
        return getGradientStart();
    }

    // Início e fim do gradiente do tier.
    public int getGradientStart() {
        if (!active) return INACTIVE;
        return palette().start;
    }

    /**
     * For labels without a fixed palette, this equals the start color, giving a solid fill.
     */
    public int getGradientEnd() {
        if (!active) return INACTIVE;
        return palette().end;
    }

    // Classe de rank: peso base, cor sólida e formatação de chat.
    @Environment(EnvType.CLIENT)
    private enum Rank {
        /**
         * The weights are used only by weight() for labels missing from its fixed table. The
         * colors serve as the solid fallback in palette().
         */
        HT(1000, 0xFFD4AF37, class_124.field_1065),
        LT (950, 0xFF3EA7DF, class_124.field_1075),
        MT (900, 0xFF5B6EF3, class_124.field_1078),
        P  (950, 0xFF00CED1, class_124.field_1075),
        S  (900, 0xFFB15CFF, class_124.field_1064),
        A  (800, 0xFF4CE05F, class_124.field_1060),
        B  (700, 0xFFFFD54A, class_124.field_1054),
        C  (600, 0xFFFF6FB5, class_124.field_1076),
        D  (500, 0xFFFF4B4B, class_124.field_1061),
        UNKNOWN(0, 0xFFE8EDF7, class_124.field_1068);

        final int weight;
        final int color;
        final class_124 formatting;

        Rank(int weight, int color, class_124 formatting) {
            this.weight = weight;
            this.color = color;
            this.formatting = formatting;
        }
    }

    // Classifica pelo prefixo HT/LT/MT ou pela letra inicial.
    private static Rank parseRank(String value) {
        if (value == null || value.isEmpty()) return Rank.UNKNOWN;
        String v = value.toUpperCase(Locale.ROOT);
        // Only HT, LT and MT are matched by prefix. Any other label is classified by its first
        // character alone, so "AB" maps to A and "X1" maps to UNKNOWN.
        if (v.startsWith("HT")) return Rank.HT;
        if (v.startsWith("LT")) return Rank.LT;
        if (v.startsWith("MT")) return Rank.MT;
        return switch (v.charAt(0)) {
            case 'P' -> Rank.P;
            case 'S' -> Rank.S;
            case 'A' -> Rank.A;
            case 'B' -> Rank.B;
            case 'C' -> Rank.C;
            case 'D' -> Rank.D;
            default -> Rank.UNKNOWN;
        };
    }

    public int rankColor() {
        return getGradientStart();
    }

    private Palette palette() {
        // Gradientes fixos por tier; o resto usa a cor sólida do rank.
        String v = value == null ? "" : value.trim().toUpperCase(Locale.ROOT);
        return switch (v) {
            case "LT5", "MT5" -> new Palette(0xFF90AAB8, 0xFFD0E4EF);
            case "HT5" -> new Palette(0xFF0288D1, 0xFF4FC3F7);
            case "LT4", "MT4" -> new Palette(0xFF5F8FA3, 0xFFAACFDF);
            case "HT4" -> new Palette(0xFF00C853, 0xFF69F0AE);
            case "LT3", "MT3" -> new Palette(0xFF3D7A96, 0xFF80B8CF);
            case "HT3" -> new Palette(0xFFF9A825, 0xFFFFF176);
            case "LT2", "MT2" -> new Palette(0xFF1A6080, 0xFF4CAACC);
            case "HT2" -> new Palette(0xFFC51162, 0xFFFF80AB);
            case "LT1", "MT1" -> new Palette(0xFF00897B, 0xFF80CBC4);
            case "HT1" -> new Palette(0xFF6200EA, 0xFFEA80FC);
            // The untrimmed value goes to parseRank. For example, "S" yields a palette whose start
            // and end are both the S color.
            default -> {
                int color = parseRank(value).color;
                yield new Palette(color, color);
            }
        };
    }

    @Environment(EnvType.CLIENT)
    private record Palette(int start, int end) {}

    // Formatação de chat do rank; cinza quando inativo.
    public class_124 getChatFormatting() {
        if (!active) return class_124.field_1080;
        return parseRank(value).formatting;
    }

    // Peso combinado: rank principal primeiro, depois dígito e sinal dentro do rank.
    // Valor nulo ou vazio retorna -1.
    public static int weight(String value) {
        if (value == null || value.isEmpty()) return -1;
        String v = value.trim().toUpperCase(Locale.ROOT);
        // Pesos fixos HT/LT/MT
        int custom = switch (v) {
            case "HT1" -> 1000;
            case "MT1" -> 970;
            case "LT1" -> 950;
            case "MT2" -> 930;
            case "LT2" -> 910;
            case "MT3" -> 890;
            case "LT3" -> 870;
            case "MT4" -> 850;
            case "LT4" -> 830;
            case "MT5" -> 810;
            case "LT5" -> 790;
            // MIN_VALUE marks "no fixed entry" and is never returned as a weight.
            default -> Integer.MIN_VALUE;
        };
        if (custom != Integer.MIN_VALUE) return custom;

        Rank rank = parseRank(v);
        int base = rank.weight;
        // Cada dígito do valor reduz o peso em 5 por unidade.
        String digits = v.replaceAll("[^0-9]", "");
        int num = 0;
        if (!digits.isEmpty()) {
            // A digit run too long for an int makes parseInt fail, and num stays 0, so no digit
            // penalty applies.
            try { num = Integer.parseInt(digits); } catch (NumberFormatException ignored) {}
        }
        // For example, "B3-" gives 700 - 15 - 20 = 665 and "A+" gives 800 + 20 = 820.
        base -= num * 5;
        if (v.endsWith("+")) base += 20;
        if (v.endsWith("-")) base -= 20;
        return base;
    }
}
