/*
 * Lists each game mode with the key used to match API responses, a display label, a texture file
 * name and an item used as its icon. The constructor turns the file name into two class_2960
 * values under the "crtltiertag" namespace and the "textures/modes/" path. BY_API indexes the
 * constants by lowercased key, so fromApiName resolves names from the API regardless of case.
 */
package com.drarero.tiertag.model;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;

@Environment(EnvType.CLIENT)
public enum GameMode {

    SWORD   ("Sword",   "Sword",   "sword.png",   class_1802.field_22022),
    NETHPOT ("Nethpot", "Nethpot", "nethpot.png", class_1802.field_8436),
    DIAPOT  ("Diapot",  "Diapot",  "diapot.png",  class_1802.field_8058),
    AXE     ("Axe",     "Axe",     "axe.png",     class_1802.field_22025),
    UHC     ("UHC",     "UHC",     "uhc.png",     class_1802.field_8463),
    SMP     ("SMP",     "SMP",     "smp.png",     class_1802.field_8270),
    CPVP    ("Cpvp",    "Cpvp",    "cpvp.png",    class_1802.field_8301),
    MACE    ("Mace",    "Mace",    "mace.png",    class_1802.field_49814);

    /**
     * Number of constants, eight here; it follows the enum automatically when modes are added or
     * removed.
     */
    public static final int COUNT = values().length;

    // Chave usada na resposta da API.
    private final String id;

    // Rótulo de exibição.
    private final String label;

    // Nome do PNG com extensão.
    private final String textureFile;

    // Textura do modo.
    private final class_2960 texture;

    // Textura da GUI, sempre com extensão .png.
    private final class_2960 guiTexture;

    // Item usado como ícone.
    private final class_1792 iconItem;

    /**
     * Keys are lowercased with Locale.ROOT, so the lookup does not depend on the default locale;
     * if two ids ever lowercased to the same key, the merge function keeps the first constant
     * instead of throwing.
     */
    private static final Map<String, GameMode> BY_API = Arrays.stream(values())
            .collect(Collectors.toUnmodifiableMap(
                    mode -> mode.id.toLowerCase(Locale.ROOT),
                    mode -> mode,
                    (first, ignored) -> first
            ));

    GameMode(String id, String label, String textureFile, class_1792 iconItem) {
        this.id = id;
        this.label = label;
        this.textureFile = textureFile;
        this.texture = class_2960.method_60655("crtltiertag",
                "textures/modes/" + textureFile);
        // Strips a trailing ".png" and then appends it, so guiTexture always ends in .png:
        // "sword.png" gives "textures/modes/sword.png", and a bare "sword" would give the same,
        // while texture keeps the file name exactly as given.
        String textureName = textureFile.endsWith(".png")
                ? textureFile.substring(0, textureFile.length() - 4)
                : textureFile;
        this.guiTexture = class_2960.method_60655("crtltiertag",
                "textures/modes/" + textureName + ".png");
        this.iconItem = iconItem;
    }

    public String getApiName() { return id; }

    public String getLabel() { return label; }

    public class_2960 getTexture() { return texture; }

    public class_2960 getGuiTexture() { return guiTexture; }

    public String getTextureFile() { return textureFile; }

    /**
     * Builds a new stack on each call, so one caller's changes to it never reach another caller.
     */
    public class_1799 iconStack() {
        return new class_1799(iconItem);
    }

    /**
     * Returns null for null or for an unknown name; "SWORD", "Sword" and "sword" all give SWORD.
     */
    public static GameMode fromApiName(String value) {
        if (value == null) return null;
        return BY_API.get(value.toLowerCase(Locale.ROOT));
    }
}
