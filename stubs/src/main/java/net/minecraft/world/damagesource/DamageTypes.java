// Stand-in for Minecraft 1.21.1's DamageTypes: only what this mod calls, with plain behaviour.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Bootstrap registers every key as an empty DamageType, while in Minecraft each type carries a
 * message id, scaling, exhaustion and effects.
 */
public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> LAVA = key("lava");
    ResourceKey<DamageType> CACTUS = key("cactus");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    // Fills the damage type registry (the loader calls this; in the game it is data).
    static void bootstrap(BootstrapContext<DamageType> context) {
        context.register(IN_FIRE, new DamageType());
        context.register(ON_FIRE, new DamageType());
        context.register(LAVA, new DamageType());
        context.register(CACTUS, new DamageType());
        context.register(FALL, new DamageType());
        context.register(GENERIC, new DamageType());
        context.register(MAGIC, new DamageType());
        context.register(GENERIC_KILL, new DamageType());
        context.register(MOB_ATTACK, new DamageType());
        context.register(MOB_PROJECTILE, new DamageType());
        context.register(PLAYER_ATTACK, new DamageType());
        context.register(ARROW, new DamageType());
        context.register(INDIRECT_MAGIC, new DamageType());
    }
}
