/*
 * Holds one player's ranking record: name, UUID, rank, points, title, a tier string per mode and
 * the set of modes marked active. The constructor copies both collections into enum-keyed,
 * unmodifiable ones, so later changes by the caller do not show here. getTier and getHighestTier
 * build Tier objects on demand, pairing the stored string with the mode's active flag and ranking
 * strings through Tier.weight.
 */
package com.drarero.tiertag.model;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class PlayerTierData {

    private final String name;
    private final UUID uuid;
    private final int rank;
    private final int points;
    private final String title;
    private final Map<GameMode, String> tiers;
    private final Set<GameMode> active;

    public PlayerTierData(String name, String uuid, int rank, int points,
                          String title, Map<GameMode, String> tiers,
                          Set<GameMode> active) {
        this.name = name;
        // A missing or malformed UUID is stored as null and exposed as an empty Optional by
        // getUuid.
        this.uuid = parseUuid(uuid);
        this.rank = rank;
        this.points = points;
        this.title = title;
        this.tiers = Collections.unmodifiableMap(new EnumMap<>(tiers));
        // EnumSet.copyOf cannot infer the enum type from an empty collection that is not an
        // EnumSet, so an empty input takes the noneOf branch.
        this.active = Collections.unmodifiableSet(
                active.isEmpty() ? EnumSet.noneOf(GameMode.class)
                        : EnumSet.copyOf(active));
    }

    public String getName() { return name; }

    public Optional<UUID> getUuid() { return Optional.ofNullable(uuid); }

    public int getRank() { return rank; }

    public int getPoints() { return points; }

    public String getTitle() { return title; }

    /**
     * Null when the mode has no tier; the active flag comes from the active set, not from the tier
     * string.
     */
    public Tier getTier(GameMode mode) {
        String value = tiers.get(mode);
        return value == null ? null : new Tier(mode, value, active.contains(mode));
    }

    public Tier getHighestTier() {
        // Prefere o melhor tier de modo marcado active; sem nenhum, cai para o
        // melhor entre os disponíveis.
        Tier best = highest(true);
        // Returns null only when no mode has a tier value at all.
        return best != null ? best : highest(false);
    }

    /**
     * Walks the modes in declaration order and replaces the best only on a strictly greater
     * weight, so ties keep the earlier mode: SWORD and AXE with equal weight give SWORD.
     */
    private Tier highest(boolean activeOnly) {
        Tier best = null;
        for (GameMode mode : GameMode.values()) {
            if (activeOnly && !active.contains(mode)) continue;
            String value = tiers.get(mode);
            if (value == null) continue;
            if (best == null || Tier.weight(value) > Tier.weight(best.getValue())) {
                best = new Tier(mode, value, active.contains(mode));
            }
        }
        return best;
    }

    // Aceita UUID com hifens ou sem hifens (32 hex) — converte para o formato
    // canônico quando preciso.
    private static UUID parseUuid(String raw) {
        if (raw == null || raw.isBlank()) return null;
        try {
            // Trimming comes before the length check, so padding whitespace does not stop a
            // 32-character value from being reformatted.
            String value = raw.trim();
            // Inserts hyphens in the 8-4-4-4-12 layout; any other length goes to UUID.fromString
            // unchanged.
            if (value.length() == 32) {
                value = value.substring(0, 8) + "-" + value.substring(8, 12) + "-"
                        + value.substring(12, 16) + "-" + value.substring(16, 20)
                        + "-" + value.substring(20);
            }
            return UUID.fromString(value);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
