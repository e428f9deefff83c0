/*
 * Registers a client-side command tree and turns each subcommand into either a chat report or a
 * change to the shared mod config. register wires fixed literals and parsed arguments to private
 * handlers, always passing the same CRTLTierTagClient, which supplies both the API service and the
 * config. Setter handlers write a config field, call save(), then echo the new value. Report
 * handlers build multi-part styled lines from the helpers, using a two-stop gradient for headers
 * and sep() between sections. Handlers return 1 on success and 0 when a lookup or name check
 * fails.
 */
package com.drarero.tiertag.command;

import com.drarero.tiertag.CRTLTierTagClient;
import com.drarero.tiertag.config.ModConfig;
import com.drarero.tiertag.model.GameMode;
import com.drarero.tiertag.model.PlayerTierData;
import com.drarero.tiertag.model.Tier;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

/**
 * Holds only static members; the annotation limits it to the client environment, where the command
 * source can send feedback to the local player.
 */
@Environment(EnvType.CLIENT)
public final class TierTagCommand {

    /**
     * Two-stop palette for gradient(); lerpColor spreads the characters of a header evenly between
     * the first color and the second.
     */
    private static final int[] HEADER_COLORS = {0x09B8FD, 0x6064F2};

    /**
     * Builds one Brigadier tree, so the handlers are reached only through these paths. Most
     * branches pass a fixed string such as "highest" or "namebox", which keeps the string checks
     * inside the handlers to known values. The player and mode branches take any single word, so
     * their handlers must check it themselves. The scale argument is bounded to 0.75–1.4 by
     * FloatArgumentType, so setScale never sees a value outside that range.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher, CRTLTierTagClient mod) {
        dispatcher.register(
                ClientCommandManager.literal("")
                        .executes(ctx -> showHelp(ctx, mod))
                        .then(ClientCommandManager.literal("help")
                                .executes(ctx -> showHelp(ctx, mod)))
                        .then(ClientCommandManager.argument("player", StringArgumentType.word())
                                .executes(ctx -> showPlayerTiers(ctx, mod, StringArgumentType.getString(ctx, "player"))))
                        .then(ClientCommandManager.literal("reload")
                                .executes(ctx -> reloadData(ctx, mod)))
                        .then(ClientCommandManager.literal("mode")
                                .then(ClientCommandManager.argument("mode", StringArgumentType.word())
                                        .suggests((ctx, b) -> {
                                            // Suggestions come from every GameMode's API name, but
                                            // the argument still accepts any word, which is why
                                            // setMode checks fromApiName for null.
                                            for (GameMode m : GameMode.values()) b.suggest(m.getApiName());
                                            return b.buildFuture();
                                        })
                                        .executes(ctx -> setMode(ctx, mod, StringArgumentType.getString(ctx, "mode")))))
                        .then(ClientCommandManager.literal("display")
                                .then(ClientCommandManager.literal("highest")
                                        .executes(ctx -> setDisplay(ctx, mod, "highest")))
                                .then(ClientCommandManager.literal("selected")
                                        .executes(ctx -> setDisplay(ctx, mod, "selected"))))
                        .then(ClientCommandManager.literal("position")
                                .then(ClientCommandManager.literal("above")
                                        .executes(ctx -> setPosition(ctx, mod, "above")))
                                .then(ClientCommandManager.literal("prefix")
                                        .executes(ctx -> setPosition(ctx, mod, "prefix")))
                                .then(ClientCommandManager.literal("suffix")
                                        .executes(ctx -> setPosition(ctx, mod, "suffix"))))
                        .then(ClientCommandManager.literal("toggle")
                                .then(ClientCommandManager.literal("enabled")
                                        .executes(ctx -> toggle(ctx, mod, "enabled")))
                                .then(ClientCommandManager.literal("fallback")
                                        .executes(ctx -> toggle(ctx, mod, "fallback")))
                                .then(ClientCommandManager.literal("showlabel")
                                        .executes(ctx -> toggle(ctx, mod, "showlabel")))
                                .then(ClientCommandManager.literal("showicon")
                                        .executes(ctx -> toggle(ctx, mod, "showicon")))
                                .then(ClientCommandManager.literal("ownname")
                                        .executes(ctx -> toggle(ctx, mod, "ownname")))
                                .then(ClientCommandManager.literal("namebox")
                                        .executes(ctx -> toggle(ctx, mod, "namebox")))
                                .then(ClientCommandManager.literal("nametag")
                                        .executes(ctx -> toggle(ctx, mod, "nametag"))))
                        .then(ClientCommandManager.literal("scale")
                                .then(ClientCommandManager.argument("value", FloatArgumentType.floatArg(0.75f, 1.4f))
                                        .executes(ctx -> setScale(ctx, mod, FloatArgumentType.getFloat(ctx, "value")))))
        );
    }

    /**
     * Colors each character on its own by mapping its index to a position t between 0 and 1. For a
     * 5-character string, index 2 gets t = 2/4 = 0.5.
     */
    private static class_5250 gradient(String text, int[] colors) {
        class_5250 result = class_2561.method_43473();
        int len = text.length();
        for (int i = 0; i < len; i++) {
            // The len > 1 guard avoids dividing by zero, so a single character gets t = 0 and
            // takes the first palette color. An empty string skips the loop and yields an empty
            // component.
            float t = len > 1 ? (float) i / (len - 1) : 0;
            int color = lerpColor(colors, t);
            result.method_10852(class_2561.method_43470(String.valueOf(text.charAt(i))).method_10862(class_2583.field_24360.method_36139(color)));
        }
        return result;
    }

    /**
     * Linear interpolation over any number of evenly spaced stops. For HEADER_COLORS at t = 0.5:
     * scaled = 0.5, idx = 0, frac = 0.5. Red is (9+96)/2 = 52, green (184+100)/2 = 142, blue
     * (253+242)/2 = 247.5, which truncates to 247, giving 0x348EF7.
     */
    private static int lerpColor(int[] palette, float t) {
        if (palette.length == 1) return palette[0];
        float scaled = t * (palette.length - 1);
        int idx = (int) scaled;
        float frac = scaled - idx;
        // At t = 1, scaled equals the last index, so idx + 1 would run past the array; returning
        // the last stop handles that endpoint.
        if (idx >= palette.length - 1) return palette[palette.length - 1];
        int c1 = palette[idx], c2 = palette[idx + 1];
        // Each channel is taken from its 8 bits and blended. A blend of two values in 0–255 stays
        // in that range, and the int cast truncates toward zero.
        int r = (int) (((c1 >> 16) & 0xFF) * (1 - frac) + ((c2 >> 16) & 0xFF) * frac);
        int g = (int) (((c1 >> 8) & 0xFF) * (1 - frac) + ((c2 >> 8) & 0xFF) * frac);
        int b = (int) ((c1 & 0xFF) * (1 - frac) + (c2 & 0xFF) * frac);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Indented divider line in one dim color, sent between the sections of the help and player
     * reports.
     */
    private static class_2561 sep() {
        return class_2561.method_43470("  ").method_10852(class_2561.method_43470("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500").method_10862(class_2583.field_24360.method_36139(0x1E2128)));
    }

    /**
     * Three styled pieces on one line: a leading piece, the command in light text and the
     * description indented in grey.
     */
    private static class_5250 hint(String cmd, String desc) {
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("").method_10862(class_2583.field_24360.method_36139(0x09B8FD)))
                .method_10852(class_2561.method_43470(cmd).method_10862(class_2583.field_24360.method_36139(0xD8DDE8)))
                .method_10852(class_2561.method_43470("  " + desc).method_10862(class_2583.field_24360.method_36139(0x555A66)));
    }

    /**
     * Key in grey followed by the value in a color chosen by the caller. Callers use green for the
     * API status and blue for config values.
     */
    private static class_5250 badge(String key, String value, int valueColor) {
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("").method_10862(class_2583.field_24360.method_36139(0x2A2D35)))
                .method_10852(class_2561.method_43470(key + " ").method_10862(class_2583.field_24360.method_36139(0x555A66)))
                .method_10852(class_2561.method_43470(value).method_10862(class_2583.field_24360.method_36139(valueColor)));
    }

    /**
     * Sends the fixed help lines, then a status block read live from the API service and the
     * config. Because those values are read on each call, the block reflects any earlier setter
     * command.
     */
    private static int showHelp(CommandContext<FabricClientCommandSource> ctx, CRTLTierTagClient mod) {
        FabricClientCommandSource src = ctx.getSource();
        src.sendFeedback(class_2561.method_43473()
                .method_10852(gradient("", HEADER_COLORS))
                .method_10852(class_2561.method_43470("").method_10862(class_2583.field_24360.method_36139(0x2A2D35))));
        src.sendFeedback(sep());
        src.sendFeedback(hint("",""));
        src.sendFeedback(hint("",""));
        src.sendFeedback(hint("",""));
        src.sendFeedback(hint("", "highest / selected"));
        src.sendFeedback(hint("", "above / prefix / suffix"));
        src.sendFeedback(hint("",""));
        src.sendFeedback(hint("",""));
        src.sendFeedback(sep());
        String status = mod.getApiService().getStatus();
        src.sendFeedback(badge("", status, 0x4CD964));
        src.sendFeedback(badge("", mod.getConfig().selectedMode.getLabel(), 0x09B8FD));
        // The display mode is shown by its enum constant name, not a label.
        src.sendFeedback(badge("", mod.getConfig().displayMode.name(), 0x09B8FD));
        return 1;
    }

    /**
     * Looks the name up in the API service's data. A null result sends an error line echoing the
     * name and returns 0.
     */
    private static int showPlayerTiers(CommandContext<FabricClientCommandSource> ctx, CRTLTierTagClient mod, String name) {
        FabricClientCommandSource src = ctx.getSource();
        PlayerTierData data = mod.getApiService().findPlayer(name);
        if (data == null) {
            src.sendFeedback(class_2561.method_43473()
                    .method_10852(class_2561.method_43470("").method_10862(class_2583.field_24360.method_36139(0xFF3B30)))
                    .method_10852(class_2561.method_43470("").method_10862(class_2583.field_24360.method_36139(0x555A66)))
                    .method_10852(class_2561.method_43470(name).method_10862(class_2583.field_24360.method_36139(0xD8DDE8))));
            return 0;
        }
        // The header shows the player's name in gradient, then rank and points in darker colors.
        src.sendFeedback(class_2561.method_43473()
                .method_10852(gradient(data.getName(), HEADER_COLORS))
                .method_10852(class_2561.method_43470("" + data.getRank())
                        .method_10862(class_2583.field_24360.method_36139(0x2A2D35)))
                .method_10852(class_2561.method_43470("  " + data.getPoints())
                        .method_10862(class_2583.field_24360.method_36139(0x1E2128))));
        // The title line appears only when the title is not empty.
        if (!data.getTitle().isEmpty()) {
            src.sendFeedback(class_2561.method_43470("  " + data.getTitle())
                    .method_10862(class_2583.field_24360.method_36139(0x3A3F4A)));
        }
        src.sendFeedback(sep());
        boolean any = false;
        // Walks modes in GameMode declaration order and prints a line only for modes where the
        // player has a tier. The value is colored by tier.rankColor(), and the any flag records
        // whether at least one line was sent.
        for (GameMode mode : GameMode.values()) {
            Tier tier = data.getTier(mode);
            if (tier != null) {
                any = true;
                String active = tier.isActive() ? "" : "";
                src.sendFeedback(class_2561.method_43473()
                        .method_10852(class_2561.method_43470("").method_10862(class_2583.field_24360.method_36139(0x09B8FD)))
                        .method_10852(class_2561.method_43470(mode.getLabel() + " ").method_10862(class_2583.field_24360.method_36139(0x555A66)))
                        .method_10852(class_2561.method_43470(tier.getValue()).method_10862(class_2583.field_24360.method_36139(tier.rankColor())))
                        .method_10852(class_2561.method_43470(active).method_10862(class_2583.field_24360.method_36139(0x3A3F4A))));
            }
        }
        // If no mode had a tier, a single fallback line is sent so the report is not left empty
        // after the divider.
        if (!any) src.sendFeedback(class_2561.method_43470("").method_10862(class_2583.field_24360.method_36139(0x3A3F4A)));
        return 1;
    }

    /**
     * Starts a refresh and sends feedback as soon as refreshAsync returns, so the message does not
     * report whether the refresh succeeded.
     */
    private static int reloadData(CommandContext<FabricClientCommandSource> ctx, CRTLTierTagClient mod) {
        mod.getApiService().refreshAsync();
        ctx.getSource().sendFeedback(class_2561.method_43473()
                .method_10852(class_2561.method_43470("").method_10862(class_2583.field_24360.method_36139(0x09B8FD)))
                .method_10852(class_2561.method_43470("").method_10862(class_2583.field_24360.method_36139(0x555A66))));
        return 1;
    }

    /**
     * Rejects unknown names with feedback and returns 0 before touching the config.
     */
    private static int setMode(CommandContext<FabricClientCommandSource> ctx, CRTLTierTagClient mod, String modeName) {
        GameMode mode = GameMode.fromApiName(modeName);
        if (mode == null) {
            ctx.getSource().sendFeedback(class_2561.method_43473()
                    .method_10852(class_2561.method_43470("").method_10862(class_2583.field_24360.method_36139(0xFF3B30)))
                    .method_10852(class_2561.method_43470(modeName).method_10862(class_2583.field_24360.method_36139(0x555A66))));
            return 0;
        }
        mod.getConfig().selectedMode = mode;
        // Choosing a mode also forces SELECTED display, so the chosen mode is used even if HIGHEST
        // was active.
        mod.getConfig().displayMode = ModConfig.DisplayMode.SELECTED;
        mod.getConfig().save();
        ctx.getSource().sendFeedback(badge("", mode.getLabel(), 0x09B8FD));
        return 1;
    }

    private static int setDisplay(CommandContext<FabricClientCommandSource> ctx, CRTLTierTagClient mod, String value) {
        // Anything other than "selected", compared case-insensitively, maps to HIGHEST; register
        // only passes "highest" or "selected".
        mod.getConfig().displayMode = "selected".equalsIgnoreCase(value) ? ModConfig.DisplayMode.SELECTED : ModConfig.DisplayMode.HIGHEST;
        mod.getConfig().save();
        ctx.getSource().sendFeedback(badge("", value, 0x09B8FD));
        return 1;
    }

    private static int setPosition(CommandContext<FabricClientCommandSource> ctx, CRTLTierTagClient mod, String value) {
        ModConfig config = mod.getConfig();
        // Unrecognized values fall through to ABOVE, which also covers the "above" literal passed
        // by register.
        config.tagPosition = switch (value.toLowerCase()) {
            case "prefix" -> ModConfig.TagPosition.PREFIX;
            case "suffix" -> ModConfig.TagPosition.SUFFIX;
            default -> ModConfig.TagPosition.ABOVE;
        };
        config.save();
        ctx.getSource().sendFeedback(badge("", value, 0x09B8FD));
        return 1;
    }

    private static int setScale(CommandContext<FabricClientCommandSource> ctx, CRTLTierTagClient mod, float value) {
        // The value is stored as parsed; its range was already enforced by the argument type in
        // register.
        mod.getConfig().tagScale = value;
        mod.getConfig().save();
        ctx.getSource().sendFeedback(badge("", String.format("", value), 0x09B8FD));
        return 1;
    }

    /**
     * Each case flips one boolean field and copies the new value into newVal in a single chained
     * assignment. The feedback then shows the state after the flip, for example showicon going
     * from true to false.
     */
    private static int toggle(CommandContext<FabricClientCommandSource> ctx, CRTLTierTagClient mod, String key) {
        ModConfig cfg = mod.getConfig();
        boolean newVal;
        switch (key.toLowerCase()) {
            case "enabled" -> cfg.enabled = newVal = !cfg.enabled;
            case "fallback" -> cfg.fallbackToHighest = newVal = !cfg.fallbackToHighest;
            case "showlabel" -> cfg.showTierLabel = newVal = !cfg.showTierLabel;
            case "showicon" -> cfg.showModeIcon = newVal = !cfg.showModeIcon;
            case "ownname" -> cfg.showOwnName = newVal = !cfg.showOwnName;
            case "namebox" -> cfg.nameBox = newVal = !cfg.nameBox;
            case "nametag" -> cfg.nametagEnabled = newVal = !cfg.nametagEnabled;
            // The default branch returns before save(), so an unknown key leaves the config file
            // untouched. Because this branch returns, Java's definite-assignment rules accept the
            // later reads of newVal.
            default -> {
                ctx.getSource().sendFeedback(class_2561.method_43473()
                        .method_10852(class_2561.method_43470("").method_10862(class_2583.field_24360.method_36139(0xFF3B30)))
                        .method_10852(class_2561.method_43470(key).method_10862(class_2583.field_24360.method_36139(0x555A66))));
                return 0;
            }
        }
        // Saving happens once after the switch, so each successful toggle writes exactly one
        // change.
        cfg.save();
        // The final piece shows the new state in green when on and red when off.
        ctx.getSource().sendFeedback(class_2561.method_43473()
                .method_10852(class_2561.method_43470("").method_10862(class_2583.field_24360.method_36139(0x2A2D35)))
                .method_10852(class_2561.method_43470(key + " ").method_10862(class_2583.field_24360.method_36139(0x555A66)))
                .method_10852(class_2561.method_43470(newVal ? "" : "")
                        .method_10862(class_2583.field_24360.method_36139(newVal ? 0x4CD964 : 0xFF3B30))));
        return 1;
    }
}
