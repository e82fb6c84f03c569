package net.taldarel.artificers_armory.entity.custom;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;

/**
 * Something a living entity owns by UUID. Unlike a tamed animal's owner, the owner may be any
 * living entity: on the server it is looked up among all loaded entities, on the client only
 * among players.
 */
public interface OwnableMinion extends OwnableEntity {

    void setOwner(@Nullable LivingEntity owner);

    default boolean isOwnedBy(LivingEntity entity) {
        return entity.getUUID().equals(getOwnerUUID());
    }

    @Override
    @Nullable
    default LivingEntity getOwner() {
        UUID uuid = getOwnerUUID();
        if (uuid == null) return null;
        if (level() instanceof ServerLevel serverLevel) {
            return serverLevel.getEntity(uuid) instanceof LivingEntity living ? living : null;
        }
        return level().getPlayerByUUID(uuid);
    }
}
