// Stand-in for Minecraft 1.20.1's ResourceLocation (host): a namespace:path name, equal by value.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
