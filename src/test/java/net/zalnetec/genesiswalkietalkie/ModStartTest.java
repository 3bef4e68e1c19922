package net.zalnetec.genesiswalkietalkie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

class ModStartTest {

    @Test
    void clientStartRegistersPushToTalkKeyAndServerStartJoinsNothing() {
        KeyMapping ptt = TestClient.PTT;
        assertEquals("key.genesiswalkietalkie.ptt", ptt.getName());
        assertEquals(280, ptt.getKeyCode());
        assertEquals("key.categories.genesiswalkietalkie", ptt.getCategory());

        DistExecutor.setDist(Dist.DEDICATED_SERVER);
        try {
            new GenesisWalkieTalkieMod();
        } finally {
            DistExecutor.setDist(Dist.CLIENT);
        }
        RegisterKeyMappingsEvent event = new RegisterKeyMappingsEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
        List<KeyMapping> keys = event.mappings();
        assertEquals(1, keys.size());
        assertSame(ptt, keys.get(0));
    }
}
