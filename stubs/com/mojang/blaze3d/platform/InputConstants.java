// Stand-in for Minecraft 1.20.1's InputConstants (host): only the input type the mod names.
package com.mojang.blaze3d.platform;

public final class InputConstants {

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
