package com.drarero.tiertag;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tags over heads, the tab list and the settings screen, drawn by the stand-in game with the mod's mixins woven. */
class RenderJobsTest {
    /**
     * Groups: the drawn string, eight hex ARGB digits, then x y z.
     */
    private static final Pattern TEXT = Pattern.compile("text: '(.*)' #(\\w{8}) at (\\S+) (\\S+) (\\S+)");
    /**
     * Quartz_Fox at x 40 stands out of range and Pixel_Knight is invisible. sampleplayer, at z 4,
     * carries a special tag.
     */
    private static final String[] PLAYERS = {
        "player Steve 069a79f4-44e9-4726-a5be-fca90e38aaf5 0 64 0",
        "player Alex ec561538-f3fd-461d-aff5-086b22154bce 3 64 0",
        "player sampleplayer 00000000-0000-4000-8000-000000000001 0 64 4",
        "player Quartz_Fox b3a1e2f4-5c6d-4e7f-8a9b-0c1d2e3f4a5b 40 64 0",
        "player Pixel_Knight 4f8c2d1e-9b7a-4c3d-8e6f-5a4b3c2d1e0f -3 64 0 invisible",
    };

    @TempDir
    Path dir;

    private record Text(String s, String argb, double x, double y, double z) { }

    // Frames split at each chat reply, so each setting change starts a new one.
    private static List<List<Text>> frames(List<String> out) {
        // Starts with one open frame, so text drawn before the first chat reply lands in
        // frames.get(0).
        List<List<Text>> frames = new ArrayList<>(List.of(new ArrayList<>()));
        for (String line : out) {
            Matcher m = TEXT.matcher(line);
            if (line.startsWith("chat:")) frames.add(new ArrayList<>());
            else if (m.matches()) frames.getLast().add(new Text(m.group(1), m.group(2),
                    Double.parseDouble(m.group(3)), Double.parseDouble(m.group(4)), Double.parseDouble(m.group(5))));
        }
        return frames;
    }

    /**
     * Only texts at the given z match, and the first such text wins. Fails with the whole frame
     * when none is found.
     */
    private static Text find(List<Text> frame, String s, double z) {
        return frame.stream().filter(t -> t.s.equals(s) && t.z == z).findFirst().orElseThrow(() -> new AssertionError(s + " in " + frame));
    }

    @Test
    void tagsSitBesideOrAboveTheNameWithTheirGradient() throws Exception {
        List<String> lines = new ArrayList<>(List.of(PLAYERS));
        lines.addAll(List.of("join", "wait 1500", "frame", "/ position suffix", "frame", "/ position above", "frame", "/ toggle namebox", "frame"));
        List<String> out = new StandInGame(dir).run(lines.toArray(String[]::new));
        List<List<Text>> frames = frames(out);

        // Seen from a camera facing +z, a larger x is further left. Alex's best tier is UHC HT2.
        List<Text> prefix = frames.get(0);
        Text name = find(prefix, "Alex", 0), h = find(prefix, "H", 0), pipe = find(prefix, "|", 0);
        assertTrue(h.x > pipe.x && pipe.x > name.x && h.y == name.y, prefix::toString);
        // H takes the first gradient colour and 2 the last, so each character of the tag is
        // coloured on its own.
        assertEquals("FFC51162", h.argb);
        assertEquals("FFFF80AB", find(prefix, "2", 0).argb);
        // The special tag of a listed player sits above the row; nothing past maxDistance or for the invisible player.
        assertTrue(find(prefix, "ᴅ", 4).y > find(prefix, "H", 4).y);
        // Quartz_Fox at x 40 may keep only its own name text, and nothing may appear at
        // Pixel_Knight's x of -3.
        assertTrue(prefix.stream().noneMatch(t -> t.x >= 39 && !t.s.equals("Quartz_Fox") || t.x < -1), prefix::toString);

        List<Text> suffix = frames.get(1);
        name = find(suffix, "Alex", 0);
        pipe = find(suffix, "|", 0);
        assertTrue(name.x > pipe.x && pipe.x > find(suffix, "H", 0).x, suffix::toString);

        List<Text> above = frames.get(2);
        assertTrue(find(above, "H", 0).y > find(above, "Alex", 0).y, above::toString);

        // The vanilla label is cancelled while the name box is on.
        assertEquals(List.of("label: Alex", "label: sampleplayer", "label: Quartz_Fox"),
                out.stream().filter(l -> l.startsWith("label:")).toList());
        // Vanilla labels show up only after the namebox toggle's chat reply.
        assertTrue(out.indexOf("label: Alex") > out.indexOf("chat: namebox "));
    }

    @Test
    void tabListShowsEachPlayersTierAfterTheName() throws Exception {
        List<String> out = new StandInGame(dir).run(PLAYERS[0], PLAYERS[1], PLAYERS[3], "join", "wait 1500", "tab " + dir.resolve("tab.png"));
        // tab lines alternate name and tier, in list order.
        assertEquals(List.of("tab: Steve", "tab: HT1", "tab: Alex", "tab: HT2", "tab: Quartz_Fox", "tab: MT2"),
                out.stream().filter(l -> l.startsWith("tab:")).toList());
        assertTrue(Files.size(dir.resolve("tab.png")) > 0);
    }

    @Test
    void settingsScreenControlsChangeAndSaveTheConfig() throws Exception {
        StandInGame game = new StandInGame(dir);
        List<String> out = game.run(PLAYERS[0], "key K",
                "click 500 110",                  // "Abilitato" toggle
                "click 680 240", "click 680 310", // "Posizione" dropdown, then "Suffisso"
                "click 150 150",                  // sidebar: "Apparenza"
                "click 674 146", "drag 733 146", "release 733 146", // "Scala Tag" slider to its end
                "wait 300", "shot " + dir.resolve("settings.png"),
                "click 345 144",                  // the slider's reset icon
                "key ESC", "key K", "key K");
        // The slider shows 2.00x, but the reset click returns tagScale to 0.9 before the config is
        // saved.
        assertTrue(out.contains("draw: Scala Tag") && out.contains("draw: 2.00x"), out::toString);
        // ESC closes the screen. The second K reopens it and the third closes it again.
        assertEquals(List.of("screen: TierTagSettingsScreen", "screen: none", "screen: TierTagSettingsScreen", "screen: none"),
                out.stream().filter(l -> l.startsWith("screen:")).toList());
        JsonObject cfg = game.config();
        assertFalse(cfg.get("enabled").getAsBoolean());
        assertEquals("SUFFIX", cfg.get("tagPosition").getAsString());
        assertEquals(0.9f, cfg.get("tagScale").getAsFloat());
    }
}
