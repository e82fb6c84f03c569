/*
 * Registers the mod's item data components, a sentry type and a tuning-fork resonance record. Each
 * is given a persistent codec, so its value is written with the item stack's saved data.
 */
package net.taldarel.artificers_armory.components;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.component.DataComponentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.util.event.WrenchEvents;

public class ModComponents {
    public static final DeferredRegister.DataComponents COMPONENTS = DeferredRegister.createDataComponents(ArtificersArmory.MOD_ID);

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<WrenchEvents.SentryType>> SENTRY_TYPE =
            COMPONENTS.registerComponentType("sentry_type", builder -> builder.persistent(WrenchEvents.SentryType.CODEC));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<TuningForkResonance>> TUNING_FORK_RESONANCE =
            COMPONENTS.registerComponentType("tuning_fork_resonance", builder -> builder.persistent(TuningForkResonance.CODEC));

    /**
     * Records are immutable: to change any field, build a new record and set the component again.
     */
    public record TuningForkResonance(int level, long expireTime, boolean hasHarmonize, boolean hasDistortion,
                                      boolean hasAmplitude, boolean hasFrequency) {
        /**
         * The group order has to match the constructor order, because apply passes the decoded
         * values straight to TuningForkResonance::new. The string keys, such as expire_time, are
         * what gets saved, so renaming one stops stacks that were saved under the old key from
         * decoding.
         */
        public static final Codec<TuningForkResonance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("level").forGetter(TuningForkResonance::level),
                Codec.LONG.fieldOf("expire_time").forGetter(TuningForkResonance::expireTime),
                Codec.BOOL.fieldOf("harmonize").forGetter(TuningForkResonance::hasHarmonize),
                Codec.BOOL.fieldOf("distortion").forGetter(TuningForkResonance::hasDistortion),
                Codec.BOOL.fieldOf("amplitude").forGetter(TuningForkResonance::hasAmplitude),
                Codec.BOOL.fieldOf("frequency").forGetter(TuningForkResonance::hasFrequency)
        ).apply(instance, TuningForkResonance::new));
    }
}
