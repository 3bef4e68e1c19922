/*
 * Forge entry point that runs ClientBootstrap.init only on the client and logs the suite version
 * and update name whichever side it runs on.
 */
package net.zalnetec.genesiswalkietalkie;

import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(GenesisWalkieTalkieMod.MOD_ID)
public final class GenesisWalkieTalkieMod {

    public static final String MOD_ID = "genesiswalkietalkie";

    public static final Logger LOGGER = LogUtils.getLogger();

    public GenesisWalkieTalkieMod() {
        // The method reference is wrapped in a supplier, so ClientBootstrap is touched only when
        // the dist is CLIENT.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientBootstrap::init);
        LOGGER.info("Genesis Walkie-Talkie loaded: {} ({})", SuiteMetadata.VERSION, SuiteMetadata.UPDATE_NAME);
    }
}
