// Stand-in for Mojang DataFixerUpper's App (as in Minecraft 1.21.1): only what this mod calls, with plain behaviour.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
