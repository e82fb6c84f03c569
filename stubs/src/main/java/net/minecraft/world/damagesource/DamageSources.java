// Stand-in for Minecraft 1.21.1's DamageSources: only what this mod calls, with plain behaviour.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

import javax.annotation.Nullable;

/**
 * Each shortcut such as onFire or fall builds a new DamageSource on every call, whereas Minecraft
 * creates these once in its constructor and returns the same object each time.
 */
public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.registryOrThrow(Registries.DAMAGE_TYPE);
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(damageTypes.getHolderOrThrow(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(damageTypes.getHolderOrThrow(key), entity);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        return new DamageSource(damageTypes.getHolderOrThrow(key), directEntity, causingEntity);
    }

    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource cactus() { return source(DamageTypes.CACTUS); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource mobProjectile(Entity projectile, @Nullable LivingEntity thrower) { return source(DamageTypes.MOB_PROJECTILE, projectile, thrower); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity shooter) { return source(DamageTypes.ARROW, arrow, shooter); }
    public DamageSource indirectMagic(Entity causingEntity, @Nullable Entity directEntity) { return source(DamageTypes.INDIRECT_MAGIC, causingEntity, directEntity); }
}
