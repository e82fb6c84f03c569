/*
 * Handles finishing a root salad. The eater summons six to eight mandrake minions on free spots 2
 * to 4 blocks away and gets an empty bowl back unless in creative mode. On the server the eater
 * also earns an advancement. Eating itself is left to the base item.
 */
package net.taldarel.artificers_armory.item.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.ai.MandrakeSkin;
import net.taldarel.artificers_armory.entity.custom.druid.MandrakeEntity;
import net.taldarel.artificers_armory.junkyard_lib.entity.method.SummonMethods;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;

public class RootSaladItem extends Item {
    public RootSaladItem(Properties pProperties){
        super(pProperties);
    }

    /**
     * Unlike the mandrake root, this runs for any Player on either side, so the spawn loop and the
     * bowl return are not limited to the server.
     */
    @Override
    public ItemStack finishUsingItem(ItemStack pStack, Level pLevel, LivingEntity pLivingEntity) {
        if(pLivingEntity instanceof Player player) {
            // nextInt(3) adds 0 to 2, giving 6 to 8 mandrakes.
            int spawnCount = 6 + player.getRandom().nextInt(3);
            for (int i = 0; i < spawnCount; i++) {
                // Up to 8 tries to find a free spot in a ring 2-4 blocks around the player
                for (int attempts = 0; attempts < 8; attempts++) {
                    double distance = 2.0 + player.getRandom().nextDouble() * 2.0;
                    double angle = player.getRandom().nextDouble() * Math.PI * 2;
                    double x = player.getX() + Math.cos(angle) * distance;
                    double z = player.getZ() + Math.sin(angle) * distance;
                    double y = player.getY() + 0.5 + player.getRandom().nextDouble();
                    BlockPos spawnPos = BlockPos.containing(x, y, z);

                    BlockState state = player.level().getBlockState(spawnPos);
                    // Same free-spot test as the root: a block that does not block motion and an
                    // empty full-block box.
                    if (!state.blocksMotion() && player.level().noCollision(new AABB(spawnPos))) {
                        MandrakeEntity mandrake = new MandrakeEntity(ModEntities.MANDRAKE.get(), player.level());
                        ResourceKey<Level> dim = player.level().dimension();
                        if(dim == Level.NETHER) {
                            mandrake.setSkin(MandrakeSkin.NETHER);
                        } else if (dim == Level.END){
                            mandrake.setSkin(MandrakeSkin.END);
                        } else {
                            mandrake.setSkin(MandrakeSkin.DEFAULT);
                        }
                        // Placed one block below the found spot, with 600 passed where the root
                        // passes 300.
                        SummonMethods.summonMinion(player.level(), spawnPos.below(), mandrake,600, false,player);
                        // If all 8 tries miss, that mandrake is not spawned.
                        break;
                    }
                }
            }
            if (!player.isCreative()) {
                // add returns false when the bowl cannot fit, and the bowl is then dropped into
                // the world instead.
                if(!player.getInventory().add(new ItemStack(Items.BOWL))) {
                    player.drop(new ItemStack(Items.BOWL), false);
                }
            }
            if(player instanceof ServerPlayer sPlayer) {
                UtilMethods.grantAdvancement(sPlayer,"root_salad_eat");
            }
        }
        // The base Item handles eating when the item has food properties and returns the resulting
        // stack.
        return super.finishUsingItem(pStack, pLevel, pLivingEntity);
    }
}
