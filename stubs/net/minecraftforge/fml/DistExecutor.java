// Stand-in for Forge 1.20.1's DistExecutor (host): runs code only on the dist the host set.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {

    private static Dist dist;

    private DistExecutor() {
    }

    // Host hook: which physical side this launch is.
    public static void setDist(Dist launched) {
        dist = launched;
    }

    public static void unsafeRunWhenOn(Dist side, Supplier<Runnable> toRun) {
        if (side == dist) {
            toRun.get().run();
        }
    }
}
