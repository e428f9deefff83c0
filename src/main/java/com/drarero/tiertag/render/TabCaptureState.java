/*
 * Holds a static, per-render snapshot of tab-list names and their UUIDs, filled by startCapture
 * and emptied by endCapture, with no synchronization, so all callers share one set of fields.
 */
package com.drarero.tiertag.render;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class TabCaptureState {
    private TabCaptureState() {}

    private static boolean capturing = false;
    /**
     * validNames always matches the key set of nameToUuid, since every method that changes one
     * clears or fills the other with it.
     */
    private static final Map<String, UUID> nameToUuid = new HashMap<>();
    private static final Set<String> validNames = new HashSet<>();

    public static void startCapture(Map<String, UUID> nameMap) {
        nameToUuid.clear();
        validNames.clear();
        if (nameMap != null) {
            nameToUuid.putAll(nameMap);
            validNames.addAll(nameMap.keySet());
        }
        capturing = true;
    }

    public static void endCapture() {
        capturing = false;
        nameToUuid.clear();
        validNames.clear();
    }

    public static boolean isCapturing() {
        return capturing;
    }

    /**
     * Returns the live map rather than a copy, so a later endCapture empties what the caller
     * holds.
     */
    public static Map<String, UUID> getNameToUuid() {
        return nameToUuid;
    }

    public static Set<String> getValidNames() {
        return validNames;
    }
}
