/*
 * Runs the same settings-screen script with and without the ReGlass mod loaded through the --mods
 * launcher option. It checks the flags ReGlass reports, the saved vanillaReGlassEnabled setting
 * and which glass path gets drawn.
 */
package com.drarero.tiertag;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings screen's glass with the optional ReGlass mod present (stand-in) and without it. */
class ReGlassTest {
    private static final String STEVE = "player Steve 069a79f4-44e9-4726-a5be-fca90e38aaf5 0 64 0";

    @TempDir
    Path dir;

    @Test
    void withReGlassTheToggleDrivesItsRedesignFlag() throws Exception {
        StandInGame game = new StandInGame(dir);
        // Each "reglass" script line prints ReGlass's state, once before and once after the toggle
        // click, so exactly two lines match: redesign off, then on, with the settings screen
        // blacklisted both times.
        List<String> out = game.run(List.of("--mods", "reglass"), screen());
        String blacklist = " classBlacklist=[com.drarero.tiertag.gui.TierTagSettingsScreen]";
        assertEquals(List.of("reglass: enableRedesign=false" + blacklist, "reglass: enableRedesign=true" + blacklist),
                out.stream().filter(l -> l.startsWith("reglass: enable")).toList());
        assertTrue(game.config().get("vanillaReGlassEnabled").getAsBoolean());
        assertTrue(out.contains("draw: ReGlass GPU") && out.contains("reglass: blur pass 1"), out::toString);
    }

    @Test
    void withoutReGlassTheToggleIsGreyedAndChangesNothing() throws Exception {
        StandInGame game = new StandInGame(dir);
        // Same clicks, but without the mod the setting stays false and no blur pass runs.
        List<String> out = game.run(screen());
        assertFalse(game.config().get("vanillaReGlassEnabled").getAsBoolean());
        assertTrue(out.contains("draw: Fallback"), out::toString);
        assertTrue(out.stream().noneMatch(l -> l.startsWith("reglass: blur")), out::toString);
    }

    // "Vetro UI Vanilla" row, then the sidebar's "Prestazioni".
    private String[] screen() {
        // These click positions follow the screen's current layout and must move with it.
        return new String[] {STEVE, "reglass", "key K", "click 400 145", "reglass", "click 150 190",
                "shot " + dir.resolve("settings.png")};
    }
}
