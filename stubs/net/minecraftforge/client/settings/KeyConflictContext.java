// Stand-in for Forge 1.20.1's KeyConflictContext (host).
package net.minecraftforge.client.settings;

public enum KeyConflictContext {
    IN_GAME
}
