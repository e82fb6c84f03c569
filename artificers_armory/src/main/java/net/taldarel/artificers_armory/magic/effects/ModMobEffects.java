/*
 * Registers the mod's six mob effects through one NeoForge DeferredRegister for the mob effect
 * registry. Each field is a DeferredHolder whose get() yields the effect only after the register
 * has taken part in registration, which the start test checks by identity against the live
 * registry.
 */
package net.taldarel.artificers_armory.magic.effects;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.magic.effects.custom.*;

public class ModMobEffects {
    /**
     * The constructor references are suppliers, so no effect object is built when this class
     * loads; each string becomes the path of that effect's id.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, ArtificersArmory.MOD_ID);

    public static final DeferredHolder<MobEffect, MobEffect> BLESSING = MOB_EFFECTS.register("blessing", BlessingEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> EMPOWERED = MOB_EFFECTS.register("empowered", EmpoweredEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> GRIM_HARVEST = MOB_EFFECTS.register("grim_harvest", GrimHarvestEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> BLACK_DEATH = MOB_EFFECTS.register("black_death", BlackDeathEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> PLAGUE = MOB_EFFECTS.register("plague", PlagueEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> SOUL_BURN = MOB_EFFECTS.register("soul_burn", SoulBurnEffect::new);
}
