// Stand-in for Forge 1.20.1's RegisterKeyMappingsEvent (host): keeps the mappings registered.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent {

    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping mapping) {
        mappings.add(mapping);
    }

    // Host hook: the keys the game now polls.
    public List<KeyMapping> mappings() {
        return mappings;
    }
}
