/*
 * Checks ModConfig.load on a config file in a temporary game directory, found through the
 * host.gameDir property. Out-of-range values are clamped, null or missing ones take defaults, and
 * the corrected result is written back. A file that does not parse gives defaults.
 */
package com.drarero.tiertag.config;

import static org.junit.jupiter.api.Assertions.*;

import com.drarero.tiertag.model.GameMode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModConfigTest {

    @TempDir
    Path gameDir;
    Path file;
    String previous;

    @BeforeEach
    void pointConfigAtTempDir() throws Exception {
        // setProperty returns the old value, kept so restoreProperty can put it back or clear it
        // for later tests in the same JVM.
        previous = System.setProperty("host.gameDir", gameDir.toString());
        file = Files.createDirectories(gameDir.resolve("config")).resolve("crtl-tier-tag.json");
    }

    @AfterEach
    void restoreProperty() {
        if (previous == null) System.clearProperty("host.gameDir");
        else System.setProperty("host.gameDir", previous);
    }

    @Test
    void loadClampsFillsDefaultsAndRewritesFile() throws Exception {
        // Expected clamps: tagScale 9 to 2.0, maxDistance 1 to 8, glassOpacity 999 to 240,
        // updateMinutes 0 to 1, menuScale 0.1 to 0.7; the null enums take HIGHEST and
        // LIQUID_GLASS.
        Files.writeString(file, """
                {"tagScale": 9, "maxDistance": 1, "glassOpacity": 999, "updateMinutes": 0,
                 "menuScale": 0.1, "displayMode": null, "glassStyle": null, "accentColor": 3368601}
                """);
        ModConfig cfg = ModConfig.load();
        assertEquals(2.0f, cfg.tagScale);
        assertEquals(8, cfg.maxDistance);
        assertEquals(240, cfg.glassOpacity);
        assertEquals(1, cfg.updateMinutes);
        assertEquals(0.7f, cfg.menuScale);
        assertEquals(ModConfig.DisplayMode.HIGHEST, cfg.displayMode);
        assertEquals(ModConfig.GlassStyle.LIQUID_GLASS, cfg.glassStyle);
        // selectedMode is absent from the file, so its default applies.
        assertEquals(GameMode.SMP, cfg.selectedMode);
        // The accent colour, written without an alpha byte, comes back fully opaque.
        assertEquals(0xFF336699, cfg.accentColor);

        // The rewritten file holds the clamped values, not the originals.
        JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(2.0f, saved.get("tagScale").getAsFloat());
        assertEquals(8, saved.get("maxDistance").getAsInt());
        assertEquals("HIGHEST", saved.get("displayMode").getAsString());
        assertEquals(0xFF336699, saved.get("accentColor").getAsInt());
    }

    @Test
    void corruptFileLoadsDefaults() throws Exception {
        // Truncated JSON: load must not throw.
        Files.writeString(file, "{ tagScale: ");
        ModConfig cfg = ModConfig.load();
        ModConfig def = ModConfig.defaults();
        assertEquals(def.tagScale, cfg.tagScale);
        assertEquals(def.maxDistance, cfg.maxDistance);
        assertEquals(def.tagPosition, cfg.tagPosition);
        assertEquals(def.accentColor, cfg.accentColor);
        // The unreadable file is replaced on disk with the defaults.
        assertEquals(def.maxDistance, JsonParser.parseString(Files.readString(file))
                .getAsJsonObject().get("maxDistance").getAsInt());
    }
}
