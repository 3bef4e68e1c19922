// Stand-in for Bukkit's plugin manager (host; an interface there, a class here): answers the
// plugins the host loaded, by name.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {

    private final Map<String, Object> plugins = new HashMap<>();

    public Object getPlugin(String name) {
        return plugins.get(name);
    }

    // Host hook: load a plugin under its name, or unload it with null.
    public void register(String name, Object plugin) {
        plugins.put(name, plugin);
    }
}
