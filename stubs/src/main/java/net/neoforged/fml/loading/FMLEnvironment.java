// Stand-in for NeoForge 21.1 (FML)'s FMLEnvironment: only what this mod calls, with plain behaviour.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    // Client and server code both run, as in single player.
    public static final Dist dist = Dist.CLIENT;
}
