/*
 * Holds the client-side tier tag settings, stored as pretty-printed JSON in the loader's config
 * directory. load parses the file or falls back to defaults, copies an unparseable file to a .bak
 * sibling, then sanitizes and writes it back at once. save debounces writes onto one shared daemon
 * thread, while saveNow writes synchronously through a temporary file. Both run sanitize first, so
 * null enums, out-of-range numbers and translucent text colours are corrected before anything
 * reaches disk.
 */
package com.drarero.tiertag.config;

import com.drarero.tiertag.model.GameMode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class ModConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * sanitize raises any lower stored configVersion to this value and leaves higher values
     * unchanged.
     */
    private static final int CURRENT_VERSION = 6;

    /**
     * A daemon thread keeps a pending debounced save from holding the JVM open, and all instances
     * share it, so their writes run one after another.
     */
    private static final ScheduledExecutorService SAVE_SCHEDULER =
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "CRTL-Tier-Config");
                t.setDaemon(true);
                return t;
            });

    /**
     * The returned instance has no file, so save and saveNow on it only sanitize and never write.
     */
    public static ModConfig defaults() {
        return new ModConfig();
    }

    @Environment(EnvType.CLIENT)
    public enum DisplayMode { HIGHEST, SELECTED }

    @Environment(EnvType.CLIENT)
    public enum TagPosition { ABOVE, PREFIX, SUFFIX }

    @Environment(EnvType.CLIENT)
    public enum GlassStyle {
        LIQUID_GLASS,
        SOLID_DARK,
        TRANSPARENT;

        public boolean usesBlur() {
            return this == LIQUID_GLASS || this == TRANSPARENT;
        }

        public boolean supportsBloom() {
            return this == LIQUID_GLASS;
        }
    }

    /**
     * Starts at 0 in a new instance or when absent from the JSON, and is bumped to CURRENT_VERSION
     * by sanitize.
     */
    private int configVersion;

    public boolean enabled             = true;
    public boolean showControls        = true;
    public boolean vanillaReGlassEnabled = false;
    public boolean nametagEnabled      = true;

    public DisplayMode displayMode     = DisplayMode.HIGHEST;
    public GameMode   selectedMode     = GameMode.SMP;
    public TagPosition tagPosition     = TagPosition.PREFIX;

    public boolean showOwnTag          = true;
    public boolean showOwnName         = true;
    public boolean specialTags         = true;

    public boolean fallbackToHighest   = true;
    public boolean nameBox             = true;
    /**
     * Unlike accentColor and usernameColor, sanitize keeps this colour's alpha byte as stored.
     */
    public int     nameBoxColor        = 0xFF000000;
    public float   boxOpacity          = 0.63f;

    public float   tagScale            = 0.9f;
    public int     maxDistance         = 32;
    public int     usernameColor       = 0xFFFFFFFF;
    public int     accentColor         = 0xFF5AA9FF;
    public GlassStyle glassStyle       = GlassStyle.LIQUID_GLASS;

    public float   menuBlur            = 0.0f;
    public float   blurStrength        = 0.0f;
    public float   menuScale           = 1.05f;
    public boolean showModeIcon        = true;
    public boolean showTierLabel       = false;
    public int     glassOpacity        = 160;
    public boolean bloom               = false;

    public int     updateMinutes       = 1;

    /**
     * Transient, so Gson neither writes nor reads these; file is set only by load.
     */
    private transient Path file;
    private transient ScheduledFuture<?> pendingSave;

    public static ModConfig load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("crtl-tier-tag.json");
        ModConfig cfg = null;
        if (Files.isRegularFile(file)) {
            try {
                // Gson returns null for empty content, which falls through to defaults; fields
                // missing from the JSON keep their initializer values.
                cfg = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), ModConfig.class);
            } catch (Exception unreadable) {
                // Keep the unreadable file beside the defaults that are saved over it.
                try {
                    // The copy must happen before saveNow replaces the file with defaults; an
                    // older .bak is overwritten.
                    Files.copy(file, file.resolveSibling(file.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ignored) {
                }
            }
        }
        if (cfg == null) {
            cfg = new ModConfig();
        }
        cfg.file = file;
        cfg.sanitize();
        // Writing on every load rewrites even a valid file in its sanitized form.
        cfg.saveNow();
        return cfg;
    }

    public void save() {
        sanitize();
        if (file == null) {
            return;
        }
        // cancel(false) lets a write already in progress finish; repeated calls within 250 ms
        // replace the pending one, so a burst of changes is written once.
        if (pendingSave != null) {
            pendingSave.cancel(false);
        }
        pendingSave = SAVE_SCHEDULER.schedule(this::saveNow, 250, TimeUnit.MILLISECONDS);
    }

    public void saveNow() {
        sanitize();
        if (file == null) {
            return;
        }
        try {
            Path parent = file.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            // Writing a sibling temp file first keeps the move on the same filesystem, so with
            // ATOMIC_MOVE the file on disk is always the old or the complete new content.
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.writeString(tmp, GSON.toJson(this), StandardCharsets.UTF_8);
            try {
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException ex) {
                // If the filesystem cannot move atomically, a plain replacing move is used
                // instead.
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ignored) {
        }
    }

    public boolean isBloomActive() {
        // For example, bloom true with SOLID_DARK yields false.
        return bloom && glassStyle.supportsBloom();
    }

    private void sanitize() {
        if (configVersion < CURRENT_VERSION) {
            configVersion = CURRENT_VERSION;
        }

        if (displayMode == null) {
            displayMode = DisplayMode.HIGHEST;
        }
        if (selectedMode == null) {
            selectedMode = GameMode.SMP;
        }
        if (tagPosition == null) {
            // A null position becomes ABOVE, not the PREFIX that a new instance starts with.
            tagPosition = TagPosition.ABOVE;
        }
        if (glassStyle == null) {
            glassStyle = GlassStyle.LIQUID_GLASS;
        }
        tagScale = clampF(tagScale, 0.5f, 2.0f);
        maxDistance = clampI(maxDistance, 8, 64);
        // With both bounds 0, any stored value here becomes 0.
        menuBlur = clampF(menuBlur, 0f, 0f);
        blurStrength = clampF(blurStrength, 0f, 0f);
        menuScale = clampF(menuScale, 0.7f, 1.5f);
        boxOpacity = clampF(boxOpacity, 0f, 1f);
        // For example, a stored 300 becomes 240.
        glassOpacity = clampI(glassOpacity, 60, 240);
        // Zero or negative becomes 1, and 90 becomes 60.
        updateMinutes = clampI(updateMinutes, 1, 60);

        // Force opaque colours.
        accentColor = 0xFF000000 | (accentColor & 0x00FFFFFF);
        // Only the alpha byte is replaced: 0x005AA9FF becomes 0xFF5AA9FF.
        usernameColor = 0xFF000000 | (usernameColor & 0x00FFFFFF);
    }

    private static float clampF(float v, float lo, float hi) {
        // Yields lo when v is below lo and hi when v is above hi.
        return Math.max(lo, Math.min(hi, v));
    }

    private static int clampI(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
