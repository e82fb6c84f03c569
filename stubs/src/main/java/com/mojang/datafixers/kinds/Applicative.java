// Stand-in for Mojang DataFixerUpper's Applicative (as in Minecraft 1.21.1): only what this mod calls, with plain behaviour.
package com.mojang.datafixers.kinds;

import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    <A> App<F, A> point(A a);

    <A, R> App<F, R> ap(App<F, Function<A, R>> func, App<F, A> arg);

    interface Mu {
    }
}
