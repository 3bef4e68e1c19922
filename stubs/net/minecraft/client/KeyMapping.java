// Stand-in for Minecraft 1.20.1's KeyMapping with Forge's constructor (host); the host presses it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {

    // Host hooks: what the key was made with, and whether it is held.
    public final String name;
    public final int keyCode;
    public final String category;
    public boolean down;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** isDown */
    public boolean m_90857_() {
        return down;
    }
}
