package net.zalnetec.genesiswalkietalkie;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Plays Forge for the tests: the mod is constructed once on the client dist, as the loader does,
 * so each listener is joined once however many test classes run.
 */
final class TestClient {

    static {
        DistExecutor.setDist(Dist.CLIENT);
        new GenesisWalkieTalkieMod();
    }

    private TestClient() {
    }

    static void boot() {
        // Loading the class constructs the mod.
    }
}
