// Stand-in for Mojang DataFixerUpper's Products (as in Minecraft 1.21.1): only what this mod calls, with plain behaviour.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function6;
import java.util.function.Function;

public interface Products {
    record P6<F extends K1, T1, T2, T3, T4, T5, T6>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4,
            App<F, T5> t5, App<F, T6> t6) {
        // The function, curried, is applied to the six parts one after another.
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function6<T1, T2, T3, T4, T5, T6, R> function) {
            Function<T1, Function<T2, Function<T3, Function<T4, Function<T5, Function<T6, R>>>>>> curried =
                    a -> b -> c -> d -> e -> f -> function.apply(a, b, c, d, e, f);
            return instance.ap(instance.ap(instance.ap(instance.ap(instance.ap(instance.ap(
                    instance.point(curried), t1), t2), t3), t4), t5), t6);
        }
    }
}
