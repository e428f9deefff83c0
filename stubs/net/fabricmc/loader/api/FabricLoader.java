// Stand-in for Fabric Loader's FabricLoader: the game's config folder and which mods are loaded.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    // host.gameDir and host.mods are set by the stand-in launcher (--gameDir, --mods).
    public Path getConfigDir() {
        return Path.of(System.getProperty("host.gameDir", ".")).resolve("config");
    }

    public boolean isModLoaded(String id) {
        return "crtltiertag".equals(id) || List.of(System.getProperty("host.mods", "").split(",")).contains(id);
    }
}
