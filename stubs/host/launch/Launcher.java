// Stand-in for Fabric's launcher (Knot): reads the mod's fabric.mod.json, bootstraps Mixin with its mixin
// configs, loads the game and the mod through one transforming class loader and calls the entrypoints.
// Options: --gameDir <dir>, --mods <id,id>, --tierlist <data.json> (starts the stand-in tier-list server), --datagen.
package host.launch;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.tierlist.TierListServer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    public static void main(String[] args) throws Exception {
        boolean datagen = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--gameDir" -> System.setProperty("host.gameDir", args[++i]);
                case "--mods" -> System.setProperty("host.mods", args[++i]);
                case "--tierlist" -> System.setProperty("crtltiertag.api",
                        TierListServer.start(Path.of(args[++i]), 0, System.out).url());
                case "--datagen" -> datagen = true;
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }

        GameClassLoader loader = new GameClassLoader(Launcher.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        HostMixinService.loader = loader;
        MixinBootstrap.init();
        JsonObject mod;
        try (InputStreamReader in = new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        // Each entry must be a plain config name; fabric.mod.json also allows objects with a
        // config and an environment, which getAsString rejects.
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (datagen) {
            Object generator = loader.loadClass("net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator").getConstructor().newInstance();
            call(loader, entrypoints, "fabric-datagen", "net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint",
                    "onInitializeDataGenerator", generator);
            for (Object pack : (List<?>) generator.getClass().getMethod("packs").invoke(generator)) {
                System.out.println("datagen: " + pack);
            }
            System.exit(0);
        }
        Class<?> game = loader.loadClass("host.game.Game");
        game.getMethod("boot").invoke(null);
        call(loader, entrypoints, "main", "net.fabricmc.api.ModInitializer", "onInitialize");
        call(loader, entrypoints, "client", "net.fabricmc.api.ClientModInitializer", "onInitializeClient");
        game.getMethod("run").invoke(null);
    }

    private static void call(ClassLoader loader, JsonObject entrypoints, String kind, String type, String method,
                             Object... args) throws Exception {
        if (!entrypoints.has(kind)) return;
        Class<?> api = loader.loadClass(type);
        List<Class<?>> params = new ArrayList<>();
        for (Object arg : args) params.add(arg.getClass());
        Method target = api.getMethod(method, params.toArray(Class<?>[]::new));
        // Each entry must be a class name with a no-argument constructor; Fabric also accepts
        // objects with an adapter and a value, and Class::member references.
        for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
            Object instance = Class.forName(name.getAsString(), true, loader).getDeclaredConstructor().newInstance();
            target.invoke(instance, args);
        }
    }
}
