/*
 * Fabric mod entry point whose initialization hook performs no setup.
 */
package org.privaria.ctrlTier;

import net.fabricmc.api.ModInitializer;

public class CtrlTier implements ModInitializer {

    @Override
    public void onInitialize() {
    }
}
