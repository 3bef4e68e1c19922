// Stand-in for Minecraft 1.20.1's KeyMapping with Forge's constructor (host); the host presses it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {

    private final String name;
    private final int keyCode;
    private final String category;
    private boolean down;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** isDown */
    public boolean m_90857_() {
        return down;
    }

    // Host hooks: press or release the key, and read what it was made with.
    public void setDown(boolean down) {
        this.down = down;
    }

    public String getName() {
        return name;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public String getCategory() {
        return category;
    }
}
