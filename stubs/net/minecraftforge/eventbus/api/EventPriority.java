// Stand-in for Forge 1.20.1's EventPriority (host): the stand-in bus keeps registration order.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    NORMAL
}
