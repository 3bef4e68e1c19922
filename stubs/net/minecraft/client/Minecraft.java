// Stand-in for Minecraft 1.20.1's client (host): the host gives it a player and a level to join a
// server.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getConnection: the player's connection, none while no player is loaded. */
    public ClientPacketListener m_91403_() {
        return f_91074_ == null ? null : f_91074_.connection;
    }
}
