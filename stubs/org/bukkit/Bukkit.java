// Stand-in for Bukkit's server entry point (host): only its plugin manager.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static final PluginManager PLUGIN_MANAGER = new PluginManager();

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return PLUGIN_MANAGER;
    }
}
