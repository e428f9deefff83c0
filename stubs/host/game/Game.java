// Stand-in for the Minecraft client with Fabric: a game driven by typed lines on standard input that prints
// what the game would show (chat, overlay, screens, labels, world text and quads, tab list, screenshots).
package host.game;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11659;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_12075;
import net.minecraft.class_1937;
import net.minecraft.class_268;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5498;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_742;

import restudio.reglass.client.api.ReGlassApi;

public final class Game {
    private static class_310 client;
    private static CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = message -> System.out.println("chat: " + message.getString());
    private static final Map<String, class_268> TEAMS = new HashMap<>();
    private static int mouseX, mouseY;

    public static void boot() {
        client = new class_310();
    }

    public static void run() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                handle(line.stripLeading());
            } catch (CommandSyntaxException e) {
                System.out.println("chat: " + e.getMessage());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            client.method_61966().tick();
            client.runTasks();
        }
        ClientLifecycleEvents.CLIENT_STOPPING.fire(listener -> listener.onClientStopping(client));
        System.out.flush();
        System.exit(0);
    }

    private static void handle(String line) throws Exception {
        if (line.startsWith("/")) {
            dispatcher.execute(line.substring(1), SOURCE);
            return;
        }
        String[] a = line.split("\\s+");
        class_437 screen = client.field_1755;
        switch (a[0]) {
            case "" -> { }
            case "player" -> addPlayer(a);
            case "join" -> join();
            case "suggest" -> {
                String input = line.substring("suggest".length()).replaceFirst("^\\s*/", "");
                System.out.println("suggestions: " + dispatcher.getCompletionSuggestions(input, SOURCE).get().getList());
            }
            case "keys" -> KeyBindingHelper.REGISTERED.forEach(key -> System.out.println(
                    "key: " + key.getTranslationKey() + " " + key.getKeyCode() + " " + key.getCategory().id()));
            case "key" -> {
                int code = keyCode(a[1]);
                if (screen != null) {
                    screen.method_25404(new class_11908(code));
                } else {
                    for (class_304 key : KeyBindingHelper.REGISTERED) {
                        if (key.getKeyCode() == code) key.press();
                    }
                    tick();
                }
            }
            case "tick" -> tick();
            case "perspective" -> client.field_1690.setPerspective(a[1].equals("first") ? class_5498.field_26664 : class_5498.field_26665);
            case "hud" -> client.field_1690.field_1842 = a[1].equals("off");
            case "wait" -> Thread.sleep(Long.parseLong(a[1]));
            case "frame" -> frame();
            case "shot" -> {
                class_332 context = context();
                if (screen != null) screen.method_25394(context, mouseX, mouseY, 0f);
                context.strings().forEach(s -> System.out.println("draw: " + s));
                save(context, a[1]);
            }
            case "tab" -> {
                class_332 context = context();
                new class_355(client).method_1919(context, 854, client.field_1687.method_8428(), null);
                context.strings().forEach(s -> System.out.println("tab: " + s));
                save(context, a[1]);
            }
            case "click", "drag", "release", "scroll" -> mouse(screen, a);
            case "reglass" -> {
                ReGlassApi.Features features = ReGlassApi.getGlobalConfig().features;
                System.out.println("reglass: enableRedesign=" + features.enableRedesign + " classBlacklist=" + features.classBlacklist);
            }
            default -> System.out.println("error: unknown line " + line);
        }
    }

    private static void addPlayer(String[] a) {
        if (client.field_1687 == null) client.field_1687 = new class_1937();
        class_742 player = new class_742(new GameProfile(UUID.fromString(a[2]), a[1]), client.field_1687);
        player.setPosition(Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5]));
        for (int i = 6; i < a.length; i++) {
            switch (a[i]) {
                case "sneaking" -> player.sneaking = true;
                case "invisible" -> player.invisible = true;
                case "dead" -> player.dead = true;
                case "riding" -> player.riding = true;
                default -> {
                    String[] team = a[i].substring("team=".length()).split(":");
                    player.team = TEAMS.computeIfAbsent(team[0], name -> new class_268(switch (team[1]) {
                        case "never" -> class_268.class_272.field_1443;
                        case "hideForOtherTeams" -> class_268.class_272.field_1444;
                        case "hideForOwnTeam" -> class_268.class_272.field_1446;
                        default -> class_268.class_272.field_1442;
                    }));
                }
            }
        }
        if (client.field_1724 == null) {
            client.field_1724 = player;
            player.field_3944 = new class_634();
        }
        client.field_1687.method_18456().add(player);
        client.field_1724.field_3944.method_2880().add(new class_640(player.method_7334(), null));
        client.field_1773.method_19418().update(client.field_1724, 0f, 0f);
    }

    // Joining a world: the server's command tree arrives (client commands are registered), then JOIN.
    private static void join() {
        if (client.field_1724 == null) throw new IllegalStateException("add a player first");
        dispatcher = new CommandDispatcher<>();
        // Fabric's callback also receives a CommandRegistryAccess as its second argument; here it
        // gets null.
        ClientCommandRegistrationCallback.EVENT.fire(listener -> listener.register(dispatcher, null));
        // Fabric passes a PacketSender as the second argument; here it is null.
        ClientPlayConnectionEvents.JOIN.fire(listener -> listener.onPlayReady(client.field_1724.field_3944, null, client));
    }

    /**
     * Fabric also fires START_CLIENT_TICK before each tick; only END_CLIENT_TICK is fired here,
     * once per key or tick line rather than twenty times a second.
     */
    private static void tick() {
        client.runTasks();
        ClientTickEvents.END_CLIENT_TICK.fire(listener -> listener.onEndTick(client));
    }

    // One world frame: each other player's vanilla label, then the mod's AFTER_ENTITIES hook.
    private static void frame() {
        class_742 you = client.field_1724;
        class_1007 renderer = new class_1007();
        for (class_742 player : client.field_1687.method_18456()) {
            if (player != you && !player.method_29504() && !player.method_5756(you)) {
                renderer.method_4213(new class_10055(player.method_5476()), new class_4587(), new class_11659(), new class_12075());
            }
        }
        class_4587 matrices = new class_4587();
        WorldRenderEvents.AFTER_ENTITIES.fire(listener -> listener.afterEntities(() -> matrices));
    }

    private static void mouse(class_437 screen, String[] a) {
        if (screen == null) throw new IllegalStateException("no screen open");
        int x = Integer.parseInt(a[1]), y = Integer.parseInt(a[2]);
        switch (a[0]) {
            case "click" -> screen.method_25402(new class_11909(x, y, a.length > 3 ? Integer.parseInt(a[3]) : 0), false);
            case "drag" -> screen.method_25403(new class_11909(x, y, 0), x - mouseX, y - mouseY);
            case "release" -> screen.method_25406(new class_11909(x, y, 0));
            default -> screen.method_25401(x, y, 0, Double.parseDouble(a[3]));
        }
        mouseX = x;
        mouseY = y;
    }

    private static int keyCode(String name) {
        return switch (name.toUpperCase()) {
            case "ESC", "ESCAPE" -> 256;
            case "ENTER" -> 257;
            case "TAB" -> 258;
            default -> name.toUpperCase().charAt(0);
        };
    }

    private static class_332 context() {
        BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(image);
        context.method_25296(0, 0, 854, 480, 0xFF6F8FBF, 0xFF4A6B3A);
        return context;
    }

    private static void save(class_332 context, String file) throws Exception {
        ImageIO.write(context.image(), "png", new File(file));
        System.out.println("saved: " + file);
    }
}
