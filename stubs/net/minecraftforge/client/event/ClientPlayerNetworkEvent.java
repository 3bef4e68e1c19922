// Stand-in for Forge 1.20.1's ClientPlayerNetworkEvent (host): the host posts LoggingOut when the
// player leaves a server.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {

    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
