/*
 * Client entrypoint that builds the shared config, tier API service and tag renderer, then wires
 * them to Fabric events. onInitializeClient loads the config first because the glass bridge and
 * the API service are both built from it. It then registers the keybindings, commands, a per-tick
 * key handler, a world-render hook that draws tags after entities, a profile refresh on joining a
 * server, and save-and-shutdown on client stop. The static INSTANCE field and the getters let
 * other classes reach this same config, service and renderer.
 */
package com.drarero.tiertag;

import com.drarero.tiertag.command.TierTagCommand;
import com.drarero.tiertag.config.ModConfig;
import com.drarero.tiertag.gui.TierTagSettingsScreen;
import com.drarero.tiertag.gui.components.LiquidGlassBridge;
import com.drarero.tiertag.model.GameMode;
import com.drarero.tiertag.render.TierTagRenderer;
import com.drarero.tiertag.service.TierApiService;
import com.drarero.tiertag.util.TextFx;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_5250;
import org.lwjgl.glfw.GLFW;

/**
 * Main client entrypoint for CRTLTierTag.
 *
 * <p>Responsibilities:</p>
 * <ul>
 *     <li>Initialize config, API service and renderer.</li>
 *     <li>Register client commands.</li>
 *     <li>Register keybindings (settings GUI, mode cycling).</li>
 *     <li>Hook into the world render pipeline to draw tags.</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public final class CRTLTierTagClient implements ClientModInitializer {

    /**
     * Namespace for the keybinding category identifier built below.
     */
    public static final String MOD_ID = "crtltiertag";

    // Keybinding category name for the keybinding settings screen
    public static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "general"));

    /**
     * Stays null until onInitializeClient runs, and is set as its first step.
     */
    public static CRTLTierTagClient INSTANCE;

    private ModConfig config;
    private TierApiService apiService;
    private TierTagRenderer tagRenderer;

    private class_304 settingsKey;
    private class_304 cycleModeKey;

    /**
     * Becomes true only after every event registration is done, just before the API service is
     * started.
     */
    private boolean ready = false;

    @Override
    public void onInitializeClient() {
        INSTANCE = this;

        // Load config.
        this.config = ModConfig.load();
        // Pushes the saved glass preference to the bridge once at startup, so it applies before
        // any screen opens.
        LiquidGlassBridge.setVanillaGlassEnabled(this.config.vanillaReGlassEnabled);

        // Instantiate the API service and renderer.
        this.apiService = new TierApiService(this.config);
        // The renderer receives this client object, so it reaches the config and the service
        // through the getters below.
        this.tagRenderer = new TierTagRenderer(this);

        // Register keybindings.
        this.settingsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.crtltiertag.settings",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                CATEGORY
        ));
        this.cycleModeKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.crtltiertag.cycle_mode",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V,
                CATEGORY
        ));

        // Register client-side commands.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                TierTagCommand.register(dispatcher, this));

        // Hook events.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Settings keybinding -> open/close settings screen.
            while (this.settingsKey.method_1436()) {
                // The key toggles the settings screen, opening it only when no screen is open and
                // closing it only when the open screen is the settings screen. Any other open
                // screen is left alone. Each loop pass consumes one press, so every press made
                // within a tick is handled.
                if (client.field_1755 == null) {
                    client.method_1507(new TierTagSettingsScreen(this));
                } else if (client.field_1755 instanceof TierTagSettingsScreen) {
                    client.method_1507(null);
                }
            }
            // Each pending press advances the selected mode by one step.
            while (this.cycleModeKey.method_1436()) {
                cycleSelectedMode(client);
            }
        });

        // Draw tags after entities.
        WorldRenderEvents.AFTER_ENTITIES.register(context -> tagRenderer.renderAll(context));

        // Refresh profiles on join.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
                client.execute(this.apiService::refreshAsync));

        // saveNow is called here rather than save, and the config is written before the API
        // service shuts down.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            this.config.saveNow();
            this.apiService.shutdown();
        });

        this.ready = true;

        // Start the API service.
        this.apiService.start();
    }

    /**
     * Finds the index of the current mode and moves to the next one, wrapping at the end. For
     * example, with eight modes and the last one selected (index 7), (7 + 1) % 8 = 0 selects the
     * first mode. If no mode matches, current stays 0, so index 1 is chosen.
     */
    private void cycleSelectedMode(class_310 client) {
        GameMode[] modes = GameMode.values();
        int current = 0;
        for (int i = 0; i < modes.length; i++) {
            if (modes[i] == this.config.selectedMode) {
                current = i;
                break;
            }
        }
        this.config.selectedMode = modes[(current + 1) % modes.length];
        // Cycling also forces the display mode to SELECTED, overriding whatever display mode was
        // set before.
        this.config.displayMode = ModConfig.DisplayMode.SELECTED;
        this.config.save();

        // No message is shown when no client is passed in.
        if (client != null) {
            client.field_1705.method_1758(buildModeMessage(this.config.selectedMode), false);
        }
    }

    /**
     * Builds the prefix "Modalità: " in a near-white colour, then appends the small-caps Italian
     * label coloured with a seven-stop blue gradient.
     */
    private static class_2561 buildModeMessage(GameMode mode) {
        class_5250 sep = class_2561.method_43470("Modalità: ");
        sep.method_10862(class_2583.field_24360.method_36139(0xF4F3F1));
        class_2561 value = TextFx.gradient(
                TextFx.smallCaps(italianLabel(mode)),
                new int[]{0x42C7FF, 0x5AD0FF, 0x75DCFF, 0x9CE8FF, 0xB5F1FF, 0x6EC7FF, 0x59BCFF}
        );
        sep.method_10852(value);
        return sep;
    }

    /**
     * The switch has no default, so a new GameMode constant will not compile until it is given a
     * label here.
     */
    private static String italianLabel(GameMode mode) {
        return switch (mode) {
            case SWORD -> "Spada";
            case NETHPOT -> "Nethpot";
            case DIAPOT -> "Diapot";
            case AXE -> "Ascia";
            case UHC -> "UHC";
            case SMP -> "SMP";
            case CPVP -> "CPVP";
            case MACE -> "Mazza";
        };
    }

    public ModConfig getConfig() { return config; }
    public TierApiService getApiService() { return apiService; }
    public TierTagRenderer getTagRenderer() { return tagRenderer; }
    public class_304 getSettingsKey() { return settingsKey; }
    public class_304 getCycleModeKey() { return cycleModeKey; }
    public boolean isReady() { return ready; }
}
