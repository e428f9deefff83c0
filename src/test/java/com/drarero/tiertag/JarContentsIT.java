/*
 * Opens the packaged mod jar and checks what the loader reads: fabric.mod.json names the mod id
 * and the client entrypoint class, and its first mixin config, the refmap and the English lang
 * file are present. It then checks that a jar entry exists for every texture identifier in
 * GuiIcons and for both textures of each GameMode. Finally it checks that all classes lie in the
 * mod's own packages.
 */
package com.drarero.tiertag;

import static org.junit.jupiter.api.Assertions.*;

import com.drarero.tiertag.gui.components.GuiIcons;
import com.drarero.tiertag.model.GameMode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

/** The packaged mod jar: the files the loader reads, every texture the mod names, and no stand-in classes. */
class JarContentsIT {
    @Test
    void jarCarriesLoaderFilesAndEveryNamedTexture() throws Exception {
        // Reads the jar from target, so this test can only pass after packaging.
        try (JarFile jar = new JarFile("target/crtl-tier-tag-1.0.0.jar")) {
            JsonObject mod;
            try (InputStreamReader in = new InputStreamReader(jar.getInputStream(jar.getEntry("fabric.mod.json")), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(in).getAsJsonObject();
            }
            assertEquals(CRTLTierTagClient.MOD_ID, mod.get("id").getAsString());
            assertEquals(CRTLTierTagClient.class.getName(), mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString());
            String mixins = mod.getAsJsonArray("mixins").get(0).getAsString();
            for (String file : List.of(mixins, "crtltiertag-refmap.json", "assets/crtltiertag/lang/en_us.json")) {
                assertNotNull(jar.getEntry(file), file);
            }

            List<class_2960> textures = new ArrayList<>(List.of(GuiIcons.LOGO, GuiIcons.AUTHOR_AVATAR, GuiIcons.RESET, GuiIcons.CLOSE, GuiIcons.CHEVRON));
            textures.addAll(List.of(GuiIcons.TABS));
            for (GameMode mode : GameMode.values()) {
                textures.add(mode.getTexture());
                textures.add(mode.getGuiTexture());
            }
            for (class_2960 id : textures) {
                // An identifier namespace:path is expected at assets/namespace/path inside the
                // jar.
                assertNotNull(jar.getEntry("assets/" + id.namespace() + "/" + id.path()), id.toString());
            }

            // Classes under host/, such as the launcher and the tier list server that the tests
            // use, would fail this check.
            assertTrue(jar.stream().filter(e -> e.getName().endsWith(".class"))
                    .allMatch(e -> e.getName().startsWith("com/drarero/") || e.getName().startsWith("org/privaria/")));
        }
    }
}
