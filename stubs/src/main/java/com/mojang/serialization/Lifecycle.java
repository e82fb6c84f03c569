// Stand-in for Mojang DataFixerUpper's Lifecycle: only what this mod calls, with plain behaviour.
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    public static Lifecycle stable() { return STABLE; }
}
