// Stand-in host hook (not a library class): the one server that Loader.start() made.
package standin;

import net.minecraft.server.MinecraftServer;

public final class Host {
    static MinecraftServer server;

    public static MinecraftServer server() {
        Loader.start();
        return server;
    }
}
