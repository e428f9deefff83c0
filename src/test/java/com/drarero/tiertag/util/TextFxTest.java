/*
 * Checks TextFx: smallCaps maps letters of both cases and leaves digits, spaces and punctuation,
 * and gradient makes one child text per character, coloured along a palette.
 */
package com.drarero.tiertag.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import org.junit.jupiter.api.Test;

class TextFxTest {

    @Test
    void smallCapsMapsLettersOfBothCasesOnly() {
        assertEquals("ʜᴇʟʟᴏ, ᴡᴏʀʟᴅ 42!", TextFx.smallCaps("Hello, WORLD 42!"));
        assertEquals(TextFx.smallCaps("tier"), TextFx.smallCaps("TIER"));
    }

    @Test
    void gradientColoursEachCharacterAcrossThePalette() {
        int[] palette = {0xFF0000, 0x00FF00, 0x0000FF};
        class_5250 text = TextFx.gradient("abcde", palette);
        List<class_2561> chars = text.getSiblings();
        assertEquals(5, chars.size());
        assertEquals("abcde", text.getString());
        assertEquals(0xFF0000, colour(chars.get(0)));
        // Five characters over three colours sit at palette positions 0, 0.5, 1, 1.5 and 2. The
        // second character is halfway between red and green, so 127.5 rounds to 0x80 in each
        // channel.
        assertEquals(0x808000, colour(chars.get(1)));
        assertEquals(0x00FF00, colour(chars.get(2)));
        assertEquals(0x0000FF, colour(chars.get(4)));
    }

    private static int colour(class_2561 child) {
        return ((class_5250) child).getStyle().getColor();
    }
}
