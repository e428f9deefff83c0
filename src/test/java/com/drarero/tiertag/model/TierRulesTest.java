/*
 * Checks the model rules without a game: the order Tier.weight gives tier strings and which tier
 * PlayerTierData picks as highest. It also covers UUID parsing, case-blind GameMode and SpecialTag
 * lookup, and tier gradient colours.
 */
package com.drarero.tiertag.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class TierRulesTest {

    /**
     * Each neighbouring pair must strictly decrease, so equal weights fail.
     */
    private static void assertDescending(String... values) {
        for (int i = 1; i < values.length; i++) {
            assertTrue(Tier.weight(values[i - 1]) > Tier.weight(values[i]), values[i - 1] + " > " + values[i]);
        }
    }

    @Test
    void weightOrdersFixedTableThenLetterRanks() {
        // LT1 sits above MT2, so the tier number outranks the letter before it.
        assertDescending("HT1", "MT1", "LT1", "MT2", "LT2", "MT3", "LT3", "MT4", "LT4", "MT5", "LT5");
        // A+ ranks above A, a digit suffix ranks below the bare letter with A1 above A2, and every
        // one of them is above B.
        assertDescending("S", "A+", "A", "A1", "A2", "B");
        assertDescending("A", "A-", "B");
        // Null and empty give -1; surrounding spaces and letter case do not change a weight.
        assertEquals(-1, Tier.weight(null));
        assertEquals(-1, Tier.weight(""));
        assertEquals(Tier.weight("LT1"), Tier.weight(" lt1 "));
        assertEquals(Tier.weight("A+"), Tier.weight("a+"));
    }

    @Test
    void highestTierPrefersActiveModes() {
        Map<GameMode, String> tiers = new EnumMap<>(GameMode.class);
        tiers.put(GameMode.SWORD, "HT1");
        tiers.put(GameMode.AXE, "LT3");
        tiers.put(GameMode.UHC, "LT2");
        // UHC LT2 wins among the active AXE and UHC even though SWORD HT1 outranks it; with no
        // active mode, SWORD wins but is marked inactive.
        Tier best = data(tiers, EnumSet.of(GameMode.AXE, GameMode.UHC)).getHighestTier();
        assertEquals(GameMode.UHC, best.getMode());
        assertTrue(best.isActive());

        Tier fallback = data(tiers, EnumSet.noneOf(GameMode.class)).getHighestTier();
        assertEquals(GameMode.SWORD, fallback.getMode());
        assertFalse(fallback.isActive());
    }

    private static PlayerTierData data(Map<GameMode, String> tiers, Set<GameMode> active) {
        return new PlayerTierData("p", null, 1, 0, "", tiers, active);
    }

    @Test
    void uuidAcceptsThirtyTwoHexWithoutHyphens() {
        Map<GameMode, String> tiers = new EnumMap<>(GameMode.class);
        // Thirty-two hex digits without hyphens parse to the same UUID as the hyphenated form.
        PlayerTierData p = new PlayerTierData("p", "069a79f444e94726a5befca90e38aaf5", 1, 0, "", tiers, Set.of());
        assertEquals(UUID.fromString("069a79f4-44e9-4726-a5be-fca90e38aaf5"), p.getUuid().orElseThrow());
        // A malformed string yields an empty Optional rather than an exception.
        assertTrue(new PlayerTierData("p", "not-a-uuid", 1, 0, "", tiers, Set.of()).getUuid().isEmpty());
    }

    @Test
    void gameModeFromApiNameIgnoresCase() {
        assertEquals(GameMode.SWORD, GameMode.fromApiName("sword"));
        assertEquals(GameMode.SWORD, GameMode.fromApiName("SWORD"));
        assertEquals(GameMode.CPVP, GameMode.fromApiName("Cpvp"));
        assertNull(GameMode.fromApiName("bedwars"));
        assertNull(GameMode.fromApiName(null));
    }

    @Test
    void specialTagFoundByUuidOrNameInAnyCase() {
        // Found by UUID though the name matches nothing, then by name in another case; an empty
        // UUID with the name OWNER finds a different tag.
        SpecialTag developer = SpecialTag.find("00000000-0000-4000-8000-000000000001", "someone");
        assertNotNull(developer);
        assertSame(developer, SpecialTag.find(null, "SamplePlayer"));
        SpecialTag owner = SpecialTag.find("", "OWNER");
        assertNotNull(owner);
        assertNotSame(developer, owner);
        assertNull(SpecialTag.find("00000000-0000-4000-8000-0000000000ff", "nobody"));
    }

    @Test
    void tierColours() {
        // An inactive tier is the same grey at both ends whatever its value.
        Tier inactive = new Tier(GameMode.SWORD, "HT1", false);
        assertEquals(0xFF9A9A9A, inactive.getGradientStart());
        assertEquals(0xFF9A9A9A, inactive.getGradientEnd());

        // A leading space and lower case still give HT1's colours.
        Tier ht1 = new Tier(GameMode.SWORD, " ht1");
        assertEquals(0xFF6200EA, ht1.getGradientStart());
        assertEquals(0xFFEA80FC, ht1.getGradientEnd());

        // The letter rank S has one colour for both ends.
        Tier s = new Tier(GameMode.SWORD, "S");
        assertEquals(0xFFB15CFF, s.getGradientStart());
        assertEquals(s.getGradientStart(), s.getGradientEnd());
    }
}
