/*
 * Launches the game as a separate JVM running host.launch.Launcher on the test directory and the
 * stubs tier list. It pipes in the script lines plus a final quit, waits for the process to stop
 * and returns everything it printed. config() reads back the JSON config that run saved.
 */
package com.drarero.tiertag;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the stand-in game with the mod through the launcher, as ./play does, and feeds it lines. */
final class StandInGame {
    private final Path dir;

    StandInGame(Path dir) {
        this.dir = dir;
    }

    List<String> run(String... lines) throws Exception {
        return run(List.of(), lines);
    }

    List<String> run(List<String> options, String... lines) throws Exception {
        // Same Java and class path as the test, so the child process loads the same mod and test
        // classes.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.launch.Launcher",
                "--gameDir", dir.toString(), "--tierlist", "stubs/tierlist.json"));
        command.addAll(options);
        Path output = dir.resolve("out.txt");
        // Errors show in the test log; output goes to out.txt, which each run replaces.
        Process game = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT)
                .redirectOutput(output.toFile()).start();
        // Closing the stream ends the game's input right after the quit line.
        try (OutputStream in = game.getOutputStream()) {
            in.write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        boolean stopped = game.waitFor(60, TimeUnit.SECONDS);
        // Killed in every case, so a game that ignored quit does not outlive the test before the
        // assertion fails it.
        game.destroyForcibly();
        assertTrue(stopped, "the game did not stop");
        return Files.readAllLines(output);
    }

    JsonObject config() throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve("config/crtl-tier-tag.json"))).getAsJsonObject();
    }
}
