/*
 * Keeps a static registry of decorative tags, each matched to a player by UUID or name and drawn
 * as a list of text pieces with their own ARGB colors. The static block registers two tags colored
 * letter by letter, and register can add more. Builder gathers pieces through segment, text (one
 * color repeated per character) or gradient (colors interpolated per character); build copies them
 * into an immutable tag. find scans the registry in registration order and returns the first tag
 * that matches.
 */
package com.drarero.tiertag.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class SpecialTag {

    /**
     * Append-only list filled by register; its order decides which tag wins in find when several
     * match.
     */
    private static final List<SpecialTag> REGISTRY = new ArrayList<>();

    static {
        // Tags fixas com gradiente letra a letra: developer e owner.
        register(SpecialTag.builder("00000000-0000-4000-8000-000000000001", "sampleplayer")
                .segment("ᴅ", 0xFF09B8FD) // #09B8FD
                .segment("ᴇ", 0xFF14AEFC) // #14AEFC
                .segment("ᴠ", 0xFF1FA3FA) // #1FA3FA
                .segment("ᴇ", 0xFF2A99F9) // #2A99F9
                .segment("ʟ", 0xFF358EF8) // #358EF8
                .segment("ᴏ", 0xFF3F84F6) // #3F84F6
                .segment("ᴘ", 0xFF4A79F5) // #4A79F5
                .segment("ᴇ", 0xFF556FF3) // #556FF3
                .segment("ʀ", 0xFF6064F2) // #6064F2
                .build());

        register(SpecialTag.builder("00000000-0000-4000-8000-000000000002", "owner")
                .segment("ᴏ", 0xFFFD0909) // #FD0909
                .segment("ᴡ", 0xFFFA1F1F) // #FA1F1F
                .segment("ɴ", 0xFFF83535) // #F83535
                .segment("ᴇ", 0xFFF54A4A) // #F54A4A
                .segment("ʀ", 0xFFF26060) // #F26060
                .build());
    }

    private final String uuid;
    private final String nameLower;
    private final List<Segment> segments;

    /**
     * Both inputs are lowercased to match the lowercased fields, so the comparison ignores case.
     * Each tag is tested by UUID first and then by name, and an empty UUID never matches. For
     * example, find(null, "Owner") returns the second tag through its name. Returns null when
     * nothing matches.
     */
    public static SpecialTag find(String playerUuid, String playerName) {
        String uuidNorm = playerUuid != null ? playerUuid.toLowerCase() : null;
        String nameNorm = playerName != null ? playerName.toLowerCase() : null;
        for (SpecialTag tag : REGISTRY) {
            if (uuidNorm != null && !uuidNorm.isEmpty() && uuidNorm.equals(tag.uuid)) return tag;
            if (nameNorm != null && nameNorm.equals(tag.nameLower)) return tag;
        }
        return null;
    }

    public static void register(SpecialTag tag) { REGISTRY.add(tag); }

    /**
     * Read-only view of the live list, so tags registered later still appear in it.
     */
    public static List<SpecialTag> getRegistry() {
        return Collections.unmodifiableList(REGISTRY);
    }

    public static Builder builder(String uuid, String nameLower) {
        return new Builder(uuid, nameLower);
    }

    /**
     * Lowercasing here lets find compare directly, whatever case the builder was given; copying
     * the segments keeps later builder calls from changing a tag that is already built.
     */
    private SpecialTag(String uuid, String nameLower, List<Segment> segments) {
        this.uuid = uuid != null ? uuid.toLowerCase() : null;
        this.nameLower = nameLower != null ? nameLower.toLowerCase() : null;
        this.segments = Collections.unmodifiableList(new ArrayList<>(segments));
    }

    public List<Segment> getSegments() { return segments; }

    @Environment(EnvType.CLIENT)
    public record Segment(String text, int color) {}

    @Environment(EnvType.CLIENT)
    public static final class Builder {

        private final String uuid;
        private final String nameLower;
        private final List<Segment> segments = new ArrayList<>();

        private Builder(String uuid, String nameLower) {
            this.uuid = uuid;
            this.nameLower = nameLower;
        }

        /**
         * Adds the whole text as one piece, which may hold more than one character.
         */
        public Builder segment(String text, int argbColor) {
            segments.add(new Segment(text, argbColor));
            return this;
        }

        // Cor única repetida para cada caractere do texto.
        public Builder text(String text, int argbColor) {
            for (char c : text.toCharArray()) segments.add(new Segment(String.valueOf(c), argbColor));
            return this;
        }

        public Builder gradient(String text, int argbFrom, int argbTo) {
            int len = text.length();
            for (int i = 0; i < len; i++) {
                // t runs from 0 to 1 across the text, so the first character gets argbFrom and the
                // last gets argbTo; with three characters t is 0, 0.5 and 1. A single character
                // gets argbFrom, and empty text adds nothing.
                float t = len > 1 ? (float) i / (len - 1) : 0f;
                int color = lerpArgb(argbFrom, argbTo, t);
                segments.add(new Segment(String.valueOf(text.charAt(i)), color));
            }
            return this;
        }

        public SpecialTag build() {
            return new SpecialTag(uuid, nameLower, segments);
        }

        /**
         * Interpolates each 8-bit channel on its own; masking with 0xFF after each shift gives
         * unsigned channel values, so an alpha of 0xFF in the sign bit still comes out right.
         */
        private static int lerpArgb(int c1, int c2, float t) {
            int a = lerp8((c1 >> 24) & 0xFF, (c2 >> 24) & 0xFF, t);
            int r = lerp8((c1 >> 16) & 0xFF, (c2 >> 16) & 0xFF, t);
            int g = lerp8((c1 >>  8) & 0xFF, (c2 >>  8) & 0xFF, t);
            int b = lerp8( c1        & 0xFF,  c2        & 0xFF, t);
            return (a << 24) | (r << 16) | (g << 8) | b;
        }

        /**
         * Rounds to the nearest integer: from 9 to 96 at t = 0.5 gives 52.5, which becomes 53.
         */
        private static int lerp8(int a, int b, float t) {
            return Math.round(a + (b - a) * t);
        }
    }
}
