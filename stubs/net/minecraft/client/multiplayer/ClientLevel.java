// Stand-in for Minecraft 1.20.1's ClientLevel (host): the mod only checks that one is loaded.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
