package com.drarero.tiertag.render;

import com.drarero.tiertag.CRTLTierTagClient;
import com.drarero.tiertag.config.ModConfig;
import com.drarero.tiertag.model.GameMode;
import com.drarero.tiertag.model.PlayerTierData;
import com.drarero.tiertag.model.SpecialTag;
import com.drarero.tiertag.model.Tier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_12249;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_8646;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

@Environment(EnvType.CLIENT)
public class TierTagRenderer {
    /**
     * Pixels map to world units at this factor, so a 10-pixel icon is 0.25 blocks before tagScale.
     */
    private static final float WORLD_SCALE = 0.025f;
    private static final double NAME_OFFSET_Y = 0.5;
    private static final double GAP_ABOVE = 8.0;
    private static final int TAG_H = 14;
    private static final int TAG_PAD_X = 5;
    private static final int TAG_PAD_Y = 3;
    private static final int ICON_SIZE = 10;
    private static final int ICON_GAP = 3;
    // Names are drawn up to 64 blocks away, 32 while the player is sneaking.
    private static final double NAME_RANGE = 64.0;
    private static final double SNEAK_RANGE = 32.0;
    private static final int SCORE_OFFSET_Y = 10;
    // Special tags are drawn this many pixels above the tier tag row.
    private static final int SPECIAL_ABOVE = 12;

    private final CRTLTierTagClient mod;
    // Per-uuid tier lookup memo for the render loop. Cleared at the start of every
    // renderAll so config changes take effect on the next frame.
    private final Map<String, Tier> frameCache = new HashMap<>();
    // Tier tags collected for the current frame.
    private final List<TagEntry> tagScratch = new ArrayList<>();
    // Per-frame scratch lists reused so we don't allocate every world render.
    private final List<class_742> nameScratch = new ArrayList<>();
    // Players that got a tier tag this frame.
    private final Set<class_742> taggedScratch = new HashSet<>();

    public TierTagRenderer(CRTLTierTagClient mod) {
        this.mod = mod;
    }


    public void renderAll(WorldRenderContext ctx) {
        class_310 mc = class_310.method_1551();
        // Config is read on every call, so changed settings show on the next frame.
        ModConfig cfg = mod.getConfig();
        // Nametag master toggle kills both the username and the tier tag layers.
        if (!cfg.enabled || !cfg.nametagEnabled || mc.field_1687 == null || mc.field_1724 == null) return;
        // These collections are shared across frames, so they are emptied before any pass runs. A
        // cached null tier therefore lasts one frame only.
        frameCache.clear();
        tagScratch.clear();
        nameScratch.clear();
        taggedScratch.clear();

        // Camera, matrix stack and vertex consumers for this frame.
        class_4184 cam = mc.field_1773.method_19418();
        class_4587 mats = ctx.matrices();
        class_4597.class_4598 consumers = mc.method_22940().method_23000();
        // Returns before anything is drawn, so no matrix push is left open.
        if (mats == null || consumers == null) return;

        int light = 0x00F000F0;
        float tickDelta = mc.method_61966().method_60637(true);

        // Pass 1: collect tier tags for other players (and self when allowed).
        collectTags(mc, cfg);
        // Sorted back-to-front so nearer tags paint last and stay on top.
        tagScratch.sort(Comparator.comparingDouble((TagEntry e) -> -e.distSq));
        // Filled before the name pass so each name can be told whether a tier tag sits above that
        // player.
        for (TagEntry e : tagScratch) taggedScratch.add(e.player);

        // Pass 2: nametags on other players.
        boolean tagsAbove = cfg.tagPosition == ModConfig.TagPosition.ABOVE;
        collectNames(mc, cfg, nameScratch);
        for (class_742 p : nameScratch) {
            renderName(p, tickDelta, cam, mats, consumers, light, cfg, tagsAbove && taggedScratch.contains(p));
        }
        // Own name only outside first person and while the HUD is shown.
        if (cfg.showOwnName && !mc.field_1690.method_31044().method_31034()
                && !mc.field_1690.field_1842 && mc.field_1724 != null) {
            renderName(mc.field_1724, tickDelta, cam, mats, consumers, light, cfg, tagsAbove && taggedScratch.contains(mc.field_1724));
        }

        // Pass 3: draw the queued tier tags on top of the freshly-drawn names/backdrops.
        for (TagEntry e : tagScratch) {
            renderTag(e, tickDelta, cam, mats, consumers, light, cfg);
        }
    }

    /**
     * Builds tier tags for players within maxDistance of the local player. The local player is
     * included only when showOwnTag is set and the method_31034 check is false. Players with no
     * resolved tier get no entry.
     */
    private void collectTags(class_310 mc, ModConfig cfg) {
        // Hidden HUD hides the tier tags along with the names.
        if (mc.field_1690.field_1842) return;
        // Squared once so the loop compares squared distances without a square root. The cast
        // makes the product a double, e.g. 64 gives 4096.0.
        double maxDSq = (double) cfg.maxDistance * cfg.maxDistance;
        Collection<class_742> players = mc.field_1687.method_18456();
        for (class_742 p : players) {
            if (p.method_29504() || p.method_5767()) continue;
            boolean isSelf = p == mc.field_1724;
            if (isSelf && (!cfg.showOwnTag || mc.field_1690.method_31044().method_31034())) continue;
            double dSq = p.method_5858(mc.field_1724);
            if (dSq > maxDSq) continue;
            String key = p.method_5845();
            Tier tier;
            // containsKey separates "looked up, no tier" (a cached null) from "not looked up yet",
            // so a player with no data costs one findPlayer call per frame, not one per lookup.
            if (frameCache.containsKey(key)) {
                tier = frameCache.get(key);
                if (tier == null) continue;
            } else {
                PlayerTierData data = mod.getApiService().findPlayer(p);
                tier = data == null ? null : resolveTier(data, cfg);
                frameCache.put(key, tier);
                if (tier == null) continue;
            }
            tagScratch.add(new TagEntry(p, tier, dSq));
        }
    }

    private void collectNames(class_310 mc, ModConfig cfg, List<class_742> out) {
        // Hidden HUD hides nametags.
        if (mc.field_1690.field_1842) return;
        // Toggle off -> only the tier-tag rows render, no in-world entity names at all.
        if (!cfg.nameBox) return;
        class_1297 camEntity = mc.method_1560();
        // With no camera entity there is no viewer to measure range from, so no names are
        // collected.
        if (camEntity == null) return;
        Collection<class_742> players = mc.field_1687.method_18456();
        for (class_742 p : players) {
            if (p == camEntity || p.method_29504() || p.method_5756(mc.field_1724) || p.method_5765()) continue;
            double range = p.method_5715() ? SNEAK_RANGE : NAME_RANGE;
            // Compared squared, e.g. 32 * 32 = 1024 while sneaking.
            if (p.method_5858(camEntity) > range * range) continue;
            if (!teamShowsName(p, camEntity)) continue;
            out.add(p);
        }
    }

    /**
     * Players without a team are always named. For field_1444 the viewer must be on the same team
     * instance, and for field_1446 on a different one. A non-player camera entity counts as having
     * no team, so field_1444 then hides the name and field_1446 shows it.
     */
    private boolean teamShowsName(class_742 p, class_1297 camEntity) {
        class_268 team = p.method_5781();
        if (team == null) return true;
        switch (team.method_1201()) {
            case field_1443:
                return false;
            case field_1444:
                class_268 viewerTeam = camEntity instanceof class_1657 pe
                        ? pe.method_5781() : null;
                return team == viewerTeam;
            case field_1446:
                class_268 viewerTeam2 = camEntity instanceof class_1657 pe
                        ? pe.method_5781() : null;
                return team != viewerTeam2;
            default:
                return true;
        }
    }

    /**
     * HIGHEST mode uses the highest tier, and any other mode uses selectedMode's tier. A null
     * result falls back to the highest tier only when fallbackToHighest is set, and may still be
     * null.
     */
    private Tier resolveTier(PlayerTierData data, ModConfig cfg) {
        Tier t = (cfg.displayMode == ModConfig.DisplayMode.HIGHEST)
                ? data.getHighestTier()
                : data.getTier(cfg.selectedMode);
        if (t == null && cfg.fallbackToHighest) t = data.getHighestTier();
        return t;
    }

    /**
     * Draws the player's display name above their head, either on a translucent
     * rounded box or as plain text.
     */
    private void renderName(class_742 player, float td, class_4184 cam,
                            class_4587 mats, class_4597 consumers, int light,
                            ModConfig cfg, boolean tagAbove) {
        double x = lerp(player.field_6038, player.method_23317(), td);
        double y = lerp(player.field_5971, player.method_23318(), td) + player.method_17682() + NAME_OFFSET_Y;
        double z = lerp(player.field_5989, player.method_23321(), td);

        mats.method_22903();
        billboard(mats, cam, x, y, z);
        // Z scale stays 1 so only the on-screen size of the 2D layout changes.
        mats.method_22905(cfg.tagScale, cfg.tagScale, 1f);
        class_327 font = class_310.method_1551().field_1772;

        if (cfg.nameBox) {
            drawNameBox(font, player.method_5476(), 0, cfg, mats, consumers, light);
        } else {
            centeredText(font, player.method_5476(), 0, cfg.usernameColor, mats, consumers, light);
        }
        mats.method_22909();
    }

    /**
     * Looks up the scoreboard objective in the display slot and returns the player's
     * score as text.
     *
     * Returns null when the entity isn't a player or no objective is set in that slot.
     */
    private class_2561 scoreLine(class_1297 entity) {
        if (!(entity instanceof class_1657 pe)) return null;
        class_269 sb = pe.method_73183().method_8428();
        class_266 obj = sb.method_1189(class_8646.field_45156);
        if (obj == null) return null;
        // The score is shown as a plain decimal number.
        return class_2561.method_43470(String.valueOf(sb.method_55430(pe, obj).method_55397()));
    }

    private void drawNameBox(class_327 font, class_2561 name, int baseY, ModConfig cfg,
                             class_4587 mats, class_4597 consumers, int light) {
        int nameW = font.method_27525(name);
        // The box reaches 6 pixels past the name on each side and spans baseY-2 to baseY+10.
        // Example: nameW 40 gives -26 to 26.
        int boxL = -nameW / 2 - 6;
        int boxR = nameW / 2 + 6;
        int boxT = baseY - 2;
        int boxB = baseY + 10;
        int radius = 3;
        // Pull the fill opacity from cfg, but clamp to a floor so the box never
        // becomes fully invisible.
        int boxArgb = cfg.nameBoxColor;
        int baseAlpha = (boxArgb >>> 24) & 0xFF;
        // Example: alpha 0x80 (128) at boxOpacity 0.5 gives 64, while boxOpacity 0.1 gives 13,
        // which is raised to the floor of 32.
        int finalAlpha = Math.max(32, Math.round(baseAlpha * cfg.boxOpacity));
        // Keeps the configured RGB and replaces only the alpha byte.
        int effectiveArgb = (finalAlpha << 24) | (boxArgb & 0x00FFFFFF);
        drawRoundedRect(boxL, boxT, boxR, boxB, radius, effectiveArgb, mats, consumers);
        centeredText(font, name, baseY, cfg.usernameColor, mats, consumers, light);
    }

    private void renderTag(TagEntry entry, float td, class_4184 cam,
                           class_4587 mats, class_4597 consumers, int light, ModConfig cfg) {
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;
        class_742 player = entry.player;
        Tier tier = entry.tier;

        double x = lerp(player.field_6038, player.method_23317(), td);
        // ABOVE lifts the tag a bit further so it sits over the name.
        double labelOffset = (cfg.tagPosition == ModConfig.TagPosition.ABOVE) ? 0.2f : 0.00;
        double y = lerp(player.field_5971, player.method_23318(), td)
                + player.method_17682() + NAME_OFFSET_Y + labelOffset;
        double z = lerp(player.field_5989, player.method_23321(), td);

        String val = tier.getValue();
        // Inactive tiers are drawn in grey.
        int labelColor = tier.isActive() ? 0xFFFFFFFF : 0xFF9A9A9A;

        mats.method_22903();
        billboard(mats, cam, x, y, z);
        mats.method_22905(cfg.tagScale, cfg.tagScale, 1f);

        int textW = font.method_1727(val);
        // Example: with the icon on and a text width of 12, blockW = 10 + 3 + 12 = 25.
        int iconBlock = cfg.showModeIcon ? ICON_SIZE + ICON_GAP : 0;
        int blockW = iconBlock + textW;

        // ABOVE: tag centered above the name.
        // PREFIX/SUFFIX: tag inline left/right of the name, separated by a "|" glyph.
        int sepW = font.method_1727("|");
        int sepGap = 4;
        int nameW = font.method_27525(player.method_5476());
        int gap = 6;
        // baseLX: where the tier-tag block (icon + text) starts.
        int baseLX = 0;
        if (cfg.tagPosition == ModConfig.TagPosition.ABOVE) {
            // Java division truncates toward zero, e.g. blockW 25 gives -12, so odd widths sit
            // half a pixel right of centre.
            baseLX = -blockW / 2;
        } else if (cfg.tagPosition == ModConfig.TagPosition.PREFIX) {
            // PREFIX: tag block, "|", name from left to right.
            int nameRight = nameW / 2;
            // Example with nameW 40, blockW 25 and sepW 2: baseLX = -(20+25+2+4+6) = -57. The
            // block ends at -32 and the pipe is drawn at -30, left of the name's edge at -20.
            baseLX = -(nameRight + blockW + sepW + sepGap + gap);
        } else if (cfg.tagPosition == ModConfig.TagPosition.SUFFIX) {
            // SUFFIX: name, "|", tag block from left to right.
            int nameRight = nameW / 2;
            // Example with nameW 40 and sepW 2: baseLX = 20+2+4+6 = 32, and the pipe at 293 lands
            // at 28.
            baseLX = nameRight + sepW + sepGap + gap;
        }

        // Separator for SUFFIX mode: before the tag block.
        if (cfg.tagPosition == ModConfig.TagPosition.SUFFIX) {
            int sepX = baseLX - sepW - 2;
            font.method_27521("|", sepX, 0f, 0xFF7A7A7A, true,
                model(mats), consumers, class_327.class_6415.field_33994, 0, light);
        }

        int tx = baseLX + iconBlock;

        if (cfg.showModeIcon) {
            // Drawn from y -2 to 8 so the 10-pixel icon straddles the text baseline row.
            drawModeIcon(tier.getMode(), baseLX, -2, mats, consumers, light);
        }
        // Inactive tiers use one flat colour. Active ones are coloured per character from the
        // tier's gradient.
        if (!tier.isActive()) {
            font.method_27521(val, tx, 0f, labelColor, true,
                model(mats), consumers, class_327.class_6415.field_33994, 0, light);
        } else {
            drawGradientTier(font, val, tx, tier, mats, consumers, light);
        }

        // Separator glyph for PREFIX mode: after the tag block, before the name.
        if (cfg.tagPosition == ModConfig.TagPosition.PREFIX) {
            int pipeX = baseLX + blockW + 2;
            font.method_27521("|", pipeX, 0f, 0xFF7A7A7A, true,
                model(mats), consumers, class_327.class_6415.field_33994, 0, light);
        }

        if (cfg.specialTags) {
            // Looked up by uuid string and profile name; null means the player has no special tag.
            SpecialTag special = SpecialTag.find(player.method_5845(), player.method_7334().name());
            if (special != null) drawSpecialTag(font, special, mats, consumers, light);
        }

        mats.method_22909();
    }

    /**
     * Renders a special-tag badge above the tier tag, in the nametag local space set up
     * by {@link #renderTag}.
     *
     * Each tag is a sequence of coloured text segments, centered horizontally as a whole.
     * The alpha of every segment pulses over time.
     */
    private void drawSpecialTag(class_327 font, SpecialTag special,
                                class_4587 mats, class_4597 consumers, int light) {
        // Pulse driven by system time.
        float pulse = 0.72f + 0.28f * (float) Math.sin(System.nanoTime() * 1.8e-9);
        // Compute the total width (segments concatenated in a row).
        int totalW = 0;
        for (SpecialTag.Segment s : special.getSegments()) totalW += font.method_1727(s.text());
        int startX = -totalW / 2;
        for (SpecialTag.Segment s : special.getSegments()) {
            int base = s.color();
            // Only alpha pulses; a segment whose colour has alpha 0 stays invisible at every pulse
            // value.
            int a = Math.round(((base >>> 24) & 0xFF) * pulse);
            int argb = (a << 24) | (base & 0x00FFFFFF);
            font.method_27521(s.text(), startX, -SPECIAL_ABOVE, argb, true,
                model(mats), consumers, class_327.class_6415.field_33994, 0, light);
            startX += font.method_1727(s.text());
        }
    }

    /**
     * Draws the mode icon as a textured quad. Falls back to a grey 2-char label when
     * drawing the texture fails.
     */
    private void drawModeIcon(GameMode mode, int x, int y, class_4587 mats,
                              class_4597 consumers, int light) {
        // Vertices go around the quad with UVs matching each corner. Any exception while drawing
        // falls back to a two-letter grey label at the same spot.
        class_2960 tex = mode.getTexture();
        Matrix4f model = mats.method_23760().method_23761();
        try {
            class_4588 v = consumers.method_73477(class_12249.method_76022(tex));
            v.method_22918(model, x, y + ICON_SIZE, 0F).method_22915(1F, 1F, 1F, 1F)
                    .method_22913(0F, 1F).method_60803(light);
            v.method_22918(model, x + ICON_SIZE, y + ICON_SIZE, 0F).method_22915(1F, 1F, 1F, 1F)
                    .method_22913(1F, 1F).method_60803(light);
            v.method_22918(model, x + ICON_SIZE, y, 0F).method_22915(1F, 1F, 1F, 1F)
                    .method_22913(1F, 0F).method_60803(light);
            v.method_22918(model, x, y, 0F).method_22915(1F, 1F, 1F, 1F)
                    .method_22913(0F, 0F).method_60803(light);
        } catch (Exception e) {
            class_327 font = class_310.method_1551().field_1772;
            // This switch expression has no default, so every GameMode constant needs a label here
            // or compilation fails.
            String label = switch (mode) {
                case SWORD -> "Sw";
                case NETHPOT -> "Np";
                case DIAPOT -> "Dp";
                case AXE -> "Ax";
                case UHC -> "Uh";
                case SMP -> "Sm";
                case CPVP -> "Cp";
                case MACE -> "Mc";
            };
            drawText(font, label, x + 1, y + 1, 0xFFAAAAAA, mats, consumers, light);
        }
    }

    private void drawGradientTier(class_327 font, String val, int originX, Tier tier,
                                  class_4587 mats, class_4597 consumers, int light) {
        int a = tier.getGradientStart();
        int b = tier.getGradientEnd();
        int cx = originX;
        for (int i = 0; i < val.length(); i++) {
            // Spreads f from 0 to 1 over the characters, e.g. length 3 gives 0, 0.5 and 1. A
            // single character uses only the start colour, and an empty string draws nothing.
            float f = val.length() <= 1 ? 0f : (float) i / (val.length() - 1);
            int color = lerpColor(a, b, f);
            String ch = String.valueOf(val.charAt(i));
            font.method_27521(ch, cx, 0, color, true,
                model(mats), consumers, class_327.class_6415.field_33994, 0, light);
            cx += font.method_1727(ch);
        }
    }

    /**
     * Input alpha is ignored and the result is always opaque. Example: a channel going from 0 to
     * 255 at f 0.5 rounds 127.5 to 128.
     */
    private int lerpColor(int a, int b, float f) {
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int rr = Math.round(ar + (br - ar) * f);
        int rg = Math.round(ag + (bg - ag) * f);
        int rb = Math.round(ab + (bb - ab) * f);
        return 0xFF000000 | (rr << 16) | (rg << 8) | rb;
    }

    /**
     * Translates by the world point minus the position from method_71156, then rotates about Y
     * before X. Quaternion products do not commute, so the order matters.
     */
    private void billboard(class_4587 mats, class_4184 cam, double wx, double wy, double wz) {
        double cx = cam.method_71156().field_1352;
        double cy = cam.method_71156().field_1351;
        double cz = cam.method_71156().field_1350;
        mats.method_46416((float) (wx - cx), (float) (wy - cy), (float) (wz - cz));
        mats.method_22907(new Quaternionf()
                .rotationY((float) Math.toRadians(-cam.method_19330()))
                .mul(new Quaternionf()
                        .rotationX((float) Math.toRadians(cam.method_19329()))));
        // Negative X/Y scale so text reads upright facing the camera.
        mats.method_22905(-WORLD_SCALE, -WORLD_SCALE, WORLD_SCALE);
    }

    private static Matrix4f model(class_4587 mats) {
        return mats.method_23760().method_23761();
    }

    // ----- drawing helpers (work directly off the per-stage matrix stack) -----

    private static void centeredText(class_327 font, class_2561 text, int cy, int color,
                                     class_4587 mats, class_4597 consumers, int light) {
        // A float keeps odd widths exactly centred, e.g. width 41 starts at -20.5.
        float x = -font.method_27525(text) / 2.0f;
        font.method_27522(text, x, cy, color, true, model(mats), consumers,
                class_327.class_6415.field_33994, 0, light);
    }

    private static void drawText(class_327 font, String s, int cx, int cy, int color,
                                 class_4587 mats, class_4597 consumers, int light) {
        font.method_27521(s, cx, cy, color, true, model(mats), consumers,
                class_327.class_6415.field_33994, 0, light);
    }

    private static void drawRect(int x1, int y1, int x2, int y2, int color,
                                 class_4587 mats, class_4597 consumers) {
        Matrix4f m = model(mats);
        float a = ((color >> 24) & 0xFF) / 255f;
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        class_4588 v = consumers.method_73477(class_12249.method_76003());
        v.method_22918(m, x1, y2, 0f).method_22915(r, g, b, a);
        v.method_22918(m, x2, y2, 0f).method_22915(r, g, b, a);
        v.method_22918(m, x2, y1, 0f).method_22915(r, g, b, a);
        v.method_22918(m, x1, y1, 0f).method_22915(r, g, b, a);
    }

    // Filled rounded rectangle built from three overlapping rectangles: a horizontal
    // slab plus two vertical slabs.
    private static void drawRoundedRect(int l, int t, int r, int b, int rad, int color,
                                        class_4587 mats, class_4597 consumers) {
        // The three slabs leave an empty rad x rad square in each corner. Example: box -26..26 by
        // -2..10 with rad 3 gives a centre slab -23..23 over the full height, and side slabs over
        // rows 1..7.
        drawRect(l + rad, t,        r - rad, b,        color, mats, consumers);
        drawRect(l,        t + rad, l + rad, b - rad, color, mats, consumers);
        drawRect(r - rad, t + rad, r,        b - rad, color, mats, consumers);
    }

    // Rounded border made of four thin quads along the straight edges.
    private static void drawRoundedBorder(int l, int t, int r, int b, int rad, int color,
                                          class_4587 mats, class_4597 consumers) {
        Matrix4f m = model(mats);
        float a = ((color >> 24) & 0xFF) / 255f;
        float pr = ((color >> 16) & 0xFF) / 255f;
        float pg = ((color >> 8) & 0xFF) / 255f;
        float pb = (color & 0xFF) / 255f;
        class_4588 v = consumers.method_73477(class_12249.method_76003());
        float t2 = 0.6f;
        // Top edge
        v.method_22918(m, l + rad,    t - t2, 0f).method_22915(pr, pg, pb, a);
        v.method_22918(m, r - rad,    t - t2, 0f).method_22915(pr, pg, pb, a);
        v.method_22918(m, r - rad,    t + t2, 0f).method_22915(pr, pg, pb, a);
        v.method_22918(m, l + rad,    t + t2, 0f).method_22915(pr, pg, pb, a);
        // Bottom edge
        v.method_22918(m, l + rad,    b - t2, 0f).method_22915(pr, pg, pb, a);
        v.method_22918(m, r - rad,    b - t2, 0f).method_22915(pr, pg, pb, a);
        v.method_22918(m, r - rad,    b + t2, 0f).method_22915(pr, pg, pb, a);
        v.method_22918(m, l + rad,    b + t2, 0f).method_22915(pr, pg, pb, a);
        // Left edge
        v.method_22918(m, l - t2, t + rad, 0f).method_22915(pr, pg, pb, a);
        v.method_22918(m, l + t2, t + rad, 0f).method_22915(pr, pg, pb, a);
        v.method_22918(m, l + t2, b - rad, 0f).method_22915(pr, pg, pb, a);
        v.method_22918(m, l - t2, b - rad, 0f).method_22915(pr, pg, pb, a);
        // Right edge
        v.method_22918(m, r - t2, t + rad, 0f).method_22915(pr, pg, pb, a);
        v.method_22918(m, r + t2, t + rad, 0f).method_22915(pr, pg, pb, a);
        v.method_22918(m, r + t2, b - rad, 0f).method_22915(pr, pg, pb, a);
        v.method_22918(m, r - t2, b - rad, 0f).method_22915(pr, pg, pb, a);
    }

    private static double lerp(double a, double b, float t) {
        // t of 0 gives a and 1 gives b; tickDelta supplies t for each coordinate.
        return a + (b - a) * t;
    }

    @Environment(EnvType.CLIENT)
    private record TagEntry(class_742 player, Tier tier, double distSq) { }
}
