/*
 * Runs TierApiService against a local TierListServer that serves a temporary copy of
 * stubs/tierlist.json. The server logs each request to an in-memory stream whose lines show how
 * the request ended, such as "-> 200 gzip" or "-> 304". It starts once for the class and reaches
 * the service through the crtltiertag.api property. Each test builds its own service, refreshes it
 * through the polling helper and shuts it down in finally.
 */
package com.drarero.tiertag.service;

import static org.junit.jupiter.api.Assertions.*;

import com.drarero.tiertag.config.ModConfig;
import com.drarero.tiertag.model.GameMode;
import com.drarero.tiertag.model.PlayerTierData;
import host.tierlist.TierListServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TierApiServiceTest {
    // Players in stubs/tierlist.json with at least one known mode (Bedwars_Only has none).
    private static final String LOADED = "5 player caricati";
    private static final String STEVE_UUID = "069a79f4-44e9-4726-a5be-fca90e38aaf5";
    /**
     * Shared by every test, so the log only grows; autoflush makes each line readable by the
     * helpers as soon as it is printed.
     */
    private static final ByteArrayOutputStream LOG_BYTES = new ByteArrayOutputStream();
    private static final PrintStream LOG = new PrintStream(LOG_BYTES, true, StandardCharsets.UTF_8);

    @TempDir
    static Path dir;
    static Path data;
    static TierListServer server;

    // API_URL is read once, when TierApiService is loaded: point it at the stand-in first.
    @BeforeAll
    static void startServer() throws IOException {
        data = Files.copy(Path.of("stubs/tierlist.json"), dir.resolve("tierlist.json"));
        // Port 0 lets the server take any free port.
        server = TierListServer.start(data, 0, LOG);
        System.setProperty("crtltiertag.api", server.url());
        // Reading API_URL loads TierApiService now, so a class already loaded with another URL
        // fails here with a clear message.
        assertEquals(server.url(), TierApiService.API_URL, "TierApiService was loaded before this test");
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    @Test
    void refreshLoadsPlayersFromGzippedAnswer() throws Exception {
        TierApiService service = new TierApiService(ModConfig.defaults());
        try {
            assertEquals(LOADED, refresh(service));
            // The first refresh of a fresh service fetches the full answer, compressed.
            assertTrue(lastLogLine().endsWith("-> 200 gzip"), log());

            PlayerTierData steve = service.findPlayer("steve");
            assertNotNull(steve);
            // A name lookup ignores case and returns the very same object, and a lookup by UUID
            // alone, with a null name, finds it too.
            assertSame(steve, service.findPlayer("STEVE"));
            assertSame(steve, service.findByUuidOrName(STEVE_UUID, null));
            // Mode keys match in any case; the unknown "bedwars" tier is dropped.
            assertEquals(Map.of(GameMode.SWORD, "HT1", GameMode.NETHPOT, "LT2", GameMode.SMP, "HT3"), tiers(steve));

            PlayerTierData alex = service.findPlayer("Alex");
            assertNotNull(alex);
            assertSame(alex, service.findByUuidOrName("ec561538-f3fd-461d-aff5-086b22154bce", null));

            // A player without a title gets an empty string, not null.
            assertEquals("", service.findPlayer("Pixel_Knight").getTitle());
            // Bedwars_Only has only unknown modes and is not loaded at all.
            assertNull(service.findPlayer("Bedwars_Only"));
        } finally {
            service.shutdown();
        }
    }

    @Test
    void secondRefreshRevalidatesWithEtagAndKeepsData() throws Exception {
        TierApiService service = new TierApiService(ModConfig.defaults());
        try {
            assertEquals(LOADED, refresh(service));
            // The second refresh sends the first answer's ETag. The 304 keeps status and data, so
            // the helper notices it only through the new log line.
            assertEquals(LOADED, refresh(service));
            assertTrue(lastLogLine().endsWith("-> 304"), log());
            assertNotNull(service.findPlayer("Steve"));
        } finally {
            service.shutdown();
        }
    }

    // A refused answer loads nothing; one without tiered players leaves the cache empty, so the next refresh fetches it again.
    @Test
    void unsuccessfulOrEmptyAnswerLoadsNoPlayers() throws Exception {
        // Kept so the file that the server and later tests read can be restored.
        byte[] original = Files.readAllBytes(data);
        Files.writeString(data, "{\"success\": false, \"players\": []}");
        TierApiService service = new TierApiService(ModConfig.defaults());
        try {
            assertEquals("API non disponibile", refresh(service));
            assertNull(service.findPlayer("Steve"));
            Files.writeString(data, "{\"success\": true, \"players\": [{\"name\": \"Bedwars_Only\", \"tiers\": {\"bedwars\": \"HT1\"}}]}");
            assertEquals("0 player caricati", refresh(service));
            // The status is unchanged here, so the helper returns on the new request's log line.
            assertEquals("0 player caricati", refresh(service));
            assertTrue(lastLogLine().endsWith("-> 200 gzip"), log());
        } finally {
            service.shutdown();
            Files.write(data, original);
        }
    }

    @Test
    void serverDownKeepsCacheOrReportsUnavailable() throws Exception {
        TierApiService loaded = new TierApiService(ModConfig.defaults());
        TierApiService fresh = new TierApiService(ModConfig.defaults());
        // Saved so the server can restart on the same port, which API_URL was fixed to at class
        // load.
        int port = server.port();
        try {
            assertEquals(LOADED, refresh(loaded));
            server.stop();
            // With the server down, the service that already had data keeps it and reports the
            // cache message; the fresh one has nothing to fall back on.
            assertEquals("Dati in cache - aggiornamento fallito", refresh(loaded));
            assertNotNull(loaded.findPlayer("Steve"));
            assertEquals("API non disponibile", refresh(fresh));
        } finally {
            loaded.shutdown();
            fresh.shutdown();
            server.stop();
            // Restarted for the tests that follow.
            server = TierListServer.start(data, port, LOG);
        }
    }

    // Runs one refresh and waits until it ended: status settled and either changed or a new request logged
    // (a 304 leaves the status as it was).
    private static String refresh(TierApiService service) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about 10 seconds. It returns once the status is neither
        // busy text and either differs from the earlier one or a new request was logged. For
        // example, the ETag case keeps LOADED but logs "-> 304".
        String before = service.getStatus();
        int requests = logLines().size();
        service.refreshAsync();
        for (int i = 0; i < 500; i++) {
            String status = service.getStatus();
            boolean busy = status.equals("In attesa dei dati") || status.equals("Aggiornamento in corso");
            if (!busy && (!status.equals(before) || logLines().size() > requests)) return status;
            Thread.sleep(20);
        }
        // fail throws, so this return never completes.
        return fail("refresh did not end, status: " + service.getStatus());
    }

    private static Map<GameMode, String> tiers(PlayerTierData player) {
        Map<GameMode, String> tiers = new EnumMap<>(GameMode.class);
        for (GameMode mode : GameMode.values()) {
            // Only modes that hold a tier go in, each mapped to its value.
            if (player.getTier(mode) != null) tiers.put(mode, player.getTier(mode).getValue());
        }
        return tiers;
    }

    private static String log() {
        return LOG_BYTES.toString(StandardCharsets.UTF_8);
    }

    private static List<String> logLines() {
        return log().lines().toList();
    }

    private static String lastLogLine() {
        List<String> lines = logLines();
        // An empty log gives an empty string.
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }
}
