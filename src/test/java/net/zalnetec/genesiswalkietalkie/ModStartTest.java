package net.zalnetec.genesiswalkietalkie;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
        TestClient.boot();
        List<KeyMapping> keys = postKeyRegistration();
        assertEquals(1, keys.size());
        assertEquals("key.genesiswalkietalkie.ptt", keys.get(0).getName());
        assertEquals(280, keys.get(0).getKeyCode());
        assertEquals("key.categories.genesiswalkietalkie", keys.get(0).getCategory());

        DistExecutor.setDist(Dist.DEDICATED_SERVER);
        try {
            new GenesisWalkieTalkieMod();
        } finally {
            DistExecutor.setDist(Dist.CLIENT);
        }
        assertEquals(1, postKeyRegistration().size());
    }

    private static List<KeyMapping> postKeyRegistration() {
        RegisterKeyMappingsEvent event = new RegisterKeyMappingsEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
        return event.mappings();
    }
}
