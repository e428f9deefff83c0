/*
 * Runs the client mod end to end through StandInGame. Each test feeds a fresh game in its own
 * temporary directory a script of lines: players, join, "/ " commands, key presses and waits. It
 * then checks the tagged output lines and the saved JSON config. A second run on the same
 * directory acts as a restart that reads that config back.
 */
package com.drarero.tiertag;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's jobs (start-up, command, keys, datagen) through the launcher and the stand-in game. */
class ClientJobsTest {
    private static final String STEVE = "player Steve 069a79f4-44e9-4726-a5be-fca90e38aaf5 0 64 0";

    /**
     * A fresh directory per test, so each test starts without a config file and the mod writes its
     * defaults.
     */
    @TempDir
    Path dir;

    @Test
    void startUpWritesConfigAndRegistersBothKeys() throws Exception {
        StandInGame game = new StandInGame(dir);
        // Only "keys" and the appended quit run, so the config read next is what start-up wrote;
        // each key line gives the binding id, a code and its category.
        List<String> out = game.run("keys");
        assertTrue(out.contains("key: key.crtltiertag.settings 75 crtltiertag:general"), out::toString);
        assertTrue(out.contains("key: key.crtltiertag.cycle_mode 86 crtltiertag:general"), out::toString);
        assertEquals("SMP", game.config().get("selectedMode").getAsString());
    }

    @Test
    void eachCommandChangesItsSettingAndARestartKeepsIt() throws Exception {
        StandInGame game = new StandInGame(dir);
        // Picking a mode also switches displayMode to SELECTED, so SELECTED is expected even
        // though no display command is sent.
        game.run(STEVE, "join", "/ mode sword", "/ position suffix", "/ scale 1.2",
                "/ toggle enabled", "/ toggle fallback", "/ toggle showlabel", "/ toggle showicon",
                "/ toggle ownname", "/ toggle namebox", "/ toggle nametag");
        JsonObject cfg = game.config();
        assertEquals("SWORD", cfg.get("selectedMode").getAsString());
        assertEquals("SELECTED", cfg.get("displayMode").getAsString());
        assertEquals("SUFFIX", cfg.get("tagPosition").getAsString());
        assertEquals(1.2f, cfg.get("tagScale").getAsFloat());
        for (String key : List.of("enabled", "fallbackToHighest", "showModeIcon", "showOwnName", "nameBox", "nametagEnabled")) {
            assertFalse(cfg.get(key).getAsBoolean(), key);
        }
        assertTrue(cfg.get("showTierLabel").getAsBoolean());

        // Same directory, so this run starts from the saved config. Removing displayMode, the only
        // key this script changes, from both objects lets the equality prove every other setting
        // survived the restart.
        game.run(STEVE, "join", "/ display highest");
        JsonObject restarted = game.config();
        assertEquals("HIGHEST", restarted.get("displayMode").getAsString());
        restarted.remove("displayMode");
        cfg.remove("displayMode");
        assertEquals(cfg, restarted);
    }

    @Test
    void unknownModeAndOutOfRangeScaleChangeNothing() throws Exception {
        StandInGame game = new StandInGame(dir);
        // The unknown mode is echoed back and the scale is over the command's 1.4 limit, so the
        // config keeps SMP, HIGHEST and 0.9.
        List<String> out = game.run(STEVE, "join", "/ mode bedwars", "/ scale 2");
        assertTrue(out.contains("chat: bedwars"), out::toString);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("chat: Float must not be more than 1.4, found 2.0")), out::toString);
        JsonObject cfg = game.config();
        assertEquals("SMP", cfg.get("selectedMode").getAsString());
        assertEquals("HIGHEST", cfg.get("displayMode").getAsString());
        assertEquals(0.9f, cfg.get("tagScale").getAsFloat());
    }

    @Test
    void pressingVCyclesTheModeAndShowsIt() throws Exception {
        StandInGame game = new StandInGame(dir);
        // From SMP the first press goes to CPVP and the second to MACE, each shown in small caps
        // on the overlay; cycling also sets displayMode to SELECTED.
        List<String> out = game.run(STEVE, "key V", "key V");
        assertTrue(out.contains("overlay: Modalità: ᴄᴘᴠᴘ"), out::toString);
        assertTrue(out.contains("overlay: Modalità: ᴍᴀᴢᴢᴀ"), out::toString);
        assertEquals("MACE", game.config().get("selectedMode").getAsString());
        assertEquals("SELECTED", game.config().get("displayMode").getAsString());
    }

    @Test
    void playerLookupHelpStatusAndModeSuggestions() throws Exception {
        // The wait lets the tier list load before the lookups; the status line gives the loaded
        // count, and the mode suggestion for prefix D holds only Diapot.
        List<String> out = new StandInGame(dir).run(STEVE, "join", "wait 1500", "/ alex", "/ Nobody", "/ help", "suggest / mode D");
        assertTrue(out.contains("chat: Alex2  355"), out::toString);
        assertTrue(out.contains("chat:   Combat Master"), out::toString);
        assertTrue(out.containsAll(List.of("chat: Diapot HT4", "chat: Axe MT4", "chat: UHC HT2", "chat: Mace LT3")), out::toString);
        assertTrue(out.contains("chat: Nobody"), out::toString);
        assertTrue(out.contains("chat:  5 player caricati"), out::toString);
        assertTrue(out.contains("suggestions: [Diapot]"), out::toString);
    }

    @Test
    void datagenRunCallsItsEntrypoint() throws Exception {
        // Launcher option only, with no script lines; the datagen entrypoint reports an empty
        // pack.
        List<String> out = new StandInGame(dir).run(List.of("--datagen"));
        assertTrue(out.contains("datagen: pack 1: 0 providers, nothing generated"), out::toString);
    }
}
