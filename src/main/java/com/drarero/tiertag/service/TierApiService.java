/*
 * Keeps an in-memory cache of player tier data, fetched from a JSON web API and looked up by UUID
 * or by name. start() runs one refresh at once and then keeps scheduling refreshes every
 * updateMinutes on a single daemon thread, until shutdown() sets the stopped flag. Each refresh
 * sends a GET, optionally conditional on the last ETag, and parses the body into a name map. It
 * derives a UUID map from the name map and swaps both into volatile fields. A failed refresh keeps
 * the previous maps and only changes the status text.
 */
package com.drarero.tiertag.service;

import com.drarero.tiertag.config.ModConfig;
import com.drarero.tiertag.model.GameMode;
import com.drarero.tiertag.model.PlayerTierData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;

@Environment(EnvType.CLIENT)
public final class TierApiService {
    /**
     * The endpoint can be overridden with the crtltiertag.api system property. Otherwise the
     * built-in default URL is used.
     */
    public static final String API_URL = System.getProperty("crtltiertag.api", "https://www.tierlist-api.example/?limit=5000");

    /**
     * A single client is shared by all instances; it follows redirects and gives up connecting
     * after 7 seconds.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_2)
            .followRedirects(HttpClient.Redirect.NORMAL)
            .connectTimeout(Duration.ofSeconds(7))
            .executor(Executors.newVirtualThreadPerTaskExecutor())
            .build();

    private final ModConfig config;
    private final AtomicBoolean refreshing = new AtomicBoolean(false);
    private final AtomicBoolean stopped = new AtomicBoolean(false);
    private final ScheduledExecutorService scheduler;

    /**
     * Each map is replaced whole, never mutated, so readers on other threads see either the old
     * map or the new one.
     */
    private volatile Map<String, PlayerTierData> byName = Map.of();
    private volatile Map<UUID, PlayerTierData> byUuid = Map.of();
    private volatile String status = "In attesa dei dati";
    private volatile long lastUpdated;
    /**
     * Remembered from the last 200 response and sent back as If-None-Match.
     */
    private volatile String etag;

    public TierApiService(ModConfig config) {
        this.config = config;
        this.scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "CRTL-Tier-API");
            // A daemon thread does not keep the JVM alive when the game exits.
            thread.setDaemon(true);
            return thread;
        });
    }

    public void start() {
        refreshAsync();
        // A configured value below 1 is clamped, so for example 0 gives a first scheduled refresh
        // after 1 minute.
        scheduleNext(Math.max(1, config.updateMinutes));
    }

    public void shutdown() {
        stopped.set(true);
        // shutdownNow interrupts a refresh that is in flight, which ends in the
        // InterruptedException branch of refreshNow.
        scheduler.shutdownNow();
    }

    public void refreshAsync() {
        if (stopped.get()) return;
        scheduler.execute(this::refreshNow);
    }

    private void scheduleNext(int minutes) {
        if (stopped.get()) return;
        scheduler.schedule(() -> {
            refreshNow();
            // updateMinutes is reread after every run, so a config change takes effect from the
            // next cycle.
            scheduleNext(Math.max(1, config.updateMinutes));
        }, minutes, TimeUnit.MINUTES);
    }

    private void refreshNow() {
        // Returns without doing anything if the service is stopped or another refresh already
        // holds the flag.
        if (stopped.get() || !refreshing.compareAndSet(false, true)) return;
        try {
            status = "Aggiornamento in corso";
            HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(API_URL))
                    .GET()
                    .timeout(Duration.ofSeconds(15))
                    .header("Accept", "application/json")
                    .header("Accept-Encoding", "gzip")
                    .header("User-Agent", "CRTL-TierTag/1.0 Minecraft-1.21.11");
            // The conditional header is only sent while a cache exists, so a 304 can be answered
            // from stored data.
            if (etag != null && !etag.isBlank() && !byName.isEmpty()) builder.header("If-None-Match", etag);

            HttpResponse<InputStream> response = HTTP.send(builder.build(), HttpResponse.BodyHandlers.ofInputStream());
            int code = response.statusCode();
            if (code != 200) response.body().close();
            // Not modified: keep the cached data
            if (code == 304 && !byName.isEmpty()) {
                status = byName.size() + " player caricati";
                return;
            }
            if (code != 200) throw new IllegalStateException("HTTP " + code);

            String json = readBody(response);
            Map<String, PlayerTierData> names = parse(json);
            Map<UUID, PlayerTierData> uuids = new ConcurrentHashMap<>();
            for (PlayerTierData data : names.values()) {
                // Only players whose getUuid() Optional is present are reachable by UUID; the rest
                // are found by name only.
                data.getUuid().ifPresent(id -> uuids.put(id, data));
            }
            this.byName = names;
            this.byUuid = uuids;
            // If the response has no ETag, the previous value stays in place.
            response.headers().firstValue("ETag").ifPresent(value -> etag = value);
            this.lastUpdated = System.currentTimeMillis();
            this.status = names.size() + " player caricati";
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
        } catch (Exception error) {
            // The cached maps are left untouched, so lookups keep working on the old data.
            status = byName.isEmpty() ? "API non disponibile" : "Dati in cache - aggiornamento fallito";
        } finally {
            refreshing.set(false);
        }
    }

    private static String readBody(HttpResponse<InputStream> response) throws IOException {
        InputStream raw = response.body();
        String encoding = response.headers().firstValue("Content-Encoding").orElse("");
        // The gzip wrapper is chosen by the Content-Encoding header, and closing it also closes
        // the raw body stream.
        try (InputStream in = encoding.toLowerCase(Locale.ROOT).contains("gzip") ? new GZIPInputStream(raw) : raw) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private Map<String, PlayerTierData> parse(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        // A missing or false success field throws, and refreshNow turns that into a failure
        // status.
        if (!root.has("success") || !root.get("success").getAsBoolean()) {
            throw new IllegalArgumentException("Risposta API non valida");
        }
        Map<String, PlayerTierData> result = new HashMap<>();
        for (JsonElement element : root.getAsJsonArray("players")) {
            JsonObject obj = element.getAsJsonObject();
            if (!obj.has("name")) continue;
            String name = obj.get("name").getAsString();
            // A missing or JSON-null uuid becomes an empty string.
            String uuid = obj.has("uuid") && !obj.get("uuid").isJsonNull() ? obj.get("uuid").getAsString() : "";
            int rank = obj.has("rank") ? obj.get("rank").getAsInt() : 0;
            int points = obj.has("points") ? obj.get("points").getAsInt() : 0;
            String title = obj.has("title") && !obj.get("title").isJsonNull() ? obj.get("title").getAsString() : "";
            JsonObject tiersObj = asObject(obj, "tiers");
            EnumMap<GameMode, String> tiers = new EnumMap<>(GameMode.class);
            EnumSet<GameMode> active = EnumSet.noneOf(GameMode.class);
            if (tiersObj != null) {
                for (Map.Entry<String, JsonElement> entry : tiersObj.entrySet()) {
                    GameMode mode = GameMode.fromApiName(entry.getKey());
                    // Keys that fromApiName maps to null and null tier values are ignored, so such
                    // modes never count as active.
                    if (mode != null && !entry.getValue().isJsonNull()) {
                        tiers.put(mode, entry.getValue().getAsString());
                        active.add(mode);
                    }
                }
            }
            // Players without any known tier are skipped
            if (!tiers.isEmpty()) {
                // The key is trimmed and lower-cased, so "Steve " and "steve" share one entry and
                // the later player overwrites the earlier one.
                result.put(normalize(name), new PlayerTierData(name, uuid, rank, points, title, tiers, active));
            }
        }
        return Collections.unmodifiableMap(result);
    }

    private static JsonObject asObject(JsonObject parent, String key) {
        // Returns null unless the key holds an object, so for example "tiers": null or "tiers": []
        // leaves the player with no tiers, and that player is skipped.
        return parent.has(key) && parent.get(key).isJsonObject() ? parent.getAsJsonObject(key) : null;
    }

    public PlayerTierData findPlayer(class_1657 player) {
        if (player == null) return null;
        PlayerTierData byId = byUuid.get(player.method_5667());
        // If the UUID map has no entry for method_5667(), the lookup falls back to the name from
        // method_7334().
        return byId != null ? byId : findPlayer(player.method_7334().name());
    }

    public PlayerTierData findPlayer(String name) {
        // The same normalization as parse is applied, so the lookup ignores case and surrounding
        // spaces.
        return name == null ? null : byName.get(normalize(name));
    }

    public PlayerTierData findByUuidOrName(String uuidStr, String name) {
        if (uuidStr != null && !uuidStr.isEmpty()) {
            try {
                UUID uuid = UUID.fromString(uuidStr);
                PlayerTierData byId = byUuid.get(uuid);
                if (byId != null) return byId;
            } catch (IllegalArgumentException ignored) {}
        }
        return findPlayer(name);
    }

    private static String normalize(String name) {
        return name.trim().toLowerCase(Locale.ROOT);
    }

    public String getStatus() { return status; }
    /**
     * Counts only players kept by parse, that is, those with at least one known tier.
     */
    public int getPlayerCount() { return byName.size(); }
    public int getLoadedCount() { return byName.size(); }
    /**
     * Stays 0 until the first successful 200 refresh; a 304 does not update it.
     */
    public long getLastUpdated() { return lastUpdated; }
}
