// Stand-in for Mojang DataFixerUpper's K1 (as in Minecraft 1.21.1): only what this mod calls, with plain behaviour.
package com.mojang.datafixers.kinds;

public interface K1 {
}
