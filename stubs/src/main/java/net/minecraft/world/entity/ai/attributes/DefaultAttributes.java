// Stand-in for Minecraft 1.21.1's DefaultAttributes: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

import java.util.HashMap;
import java.util.Map;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Only six vanilla types are listed in this stub; the game's table covers every vanilla
        // living entity, so getSupplier gives null here for the rest.
        put(EntityType.IRON_GOLEM, IronGolem.createAttributes().build());
        put(EntityType.PLAYER, Player.createAttributes().build());
        put(EntityType.SNOW_GOLEM, SnowGolem.createAttributes().build());
        put(EntityType.VILLAGER, Villager.createAttributes().build());
        put(EntityType.WOLF, Wolf.createAttributes().build());
        put(EntityType.ZOMBIE, Zombie.createAttributes().build());
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        return SUPPLIERS.get(type);
    }

    public static boolean hasSupplier(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }

    // Stand-in hook: the loader puts every entry of EntityAttributeCreationEvent here.
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
