/*
 * Makes a mandrake root both plantable and edible. Clicking a listed soil block that has air above
 * it plants a mandrake crop. Using the root in the air starts a 32-tick eating action. When eating
 * finishes on the server, the player hears a screech, earns an advancement and gets a small food
 * boost. One or two mandrake minions are then placed on free spots around the player, and the
 * stack shrinks by one.
 */
package net.taldarel.artificers_armory.item.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.taldarel.artificers_armory.block.ModBlocks;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.ai.MandrakeSkin;
import net.taldarel.artificers_armory.entity.custom.druid.MandrakeEntity;
import net.taldarel.artificers_armory.junkyard_lib.entity.method.SummonMethods;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;

public class MandrakeRootItem extends Item {
    public MandrakeRootItem(Properties properties) {
        super(properties);
    }

    /**
     * Length of the eating action in ticks; finishUsingItem runs once this time has passed.
     */
    @Override
    public int getUseDuration(ItemStack stack,LivingEntity entity){
        return 32;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.EAT;
    }

    /**
     * Right-clicking air begins the eating action instead of finishing at once; consume hands back
     * the held stack unchanged.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level pLevel, Player player, InteractionHand pHand) {
        player.startUsingItem(pHand);
        return InteractionResultHolder.consume(player.getItemInHand(pHand));
    }

    /**
     * Plants only when the clicked block is one of the listed soils and the block above it is air.
     * Any other case, including a solid block above, returns FAIL.
     */
    @Override
    public InteractionResult useOn(UseOnContext pContext) {
        Level level = pContext.getLevel();
        BlockPos pos = pContext.getClickedPos();

        BlockState belowState = level.getBlockState(pos);
        BlockState aboveState = level.getBlockState(pos.above());
        if ((((belowState.is(Blocks.FARMLAND) || belowState.is(Blocks.DIRT) || belowState.is(Blocks.WARPED_NYLIUM)||
                belowState.is(Blocks.CRIMSON_NYLIUM) || belowState.is(Blocks.END_STONE) || belowState.is(Blocks.GRASS_BLOCK)))) &&
          aboveState.is(Blocks.AIR)) {
            // UPDATE_ALL notifies neighbours and sends the change to clients, so the crop appears.
            level.setBlock(pos.above(), ModBlocks.MANDRAKE_CROP.get().defaultBlockState(), Block.UPDATE_ALL);
            if (!pContext.getPlayer().isCreative()) {
                pContext.getItemInHand().shrink(1);
            }
            level.playSound(null,pos.above(), SoundEvents.CROP_PLANTED,pContext.getPlayer().getSoundSource(),1.0F,1.0F);
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.FAIL;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        // Only a server player gets any effect; on the client, or for other entities, the stack
        // comes back untouched.
        if(livingEntity instanceof ServerPlayer player) {
            player.level().playSound(null,player.getX(), player.getY(), player.getZ(), SoundEvents.FOX_SCREECH,player.getSoundSource(), 1.0F, 1.5F);
            UtilMethods.grantAdvancement(player,"mandrake_root_eat");
            player.getFoodData().eat(1, 1.0F);
                // nextInt(2) yields 0 or 1, so one or two mandrakes are spawned.
                int spawnCount = 1 + player.getRandom().nextInt(2);
                for (int i = 0; i < spawnCount; i++) {
                    // Up to 8 tries to find a free spot in a ring 2-4 blocks around the player
                    for (int attempts = 0; attempts < 8; attempts++) {
                        double distance = 2.0 + player.getRandom().nextDouble() * 2.0;
                        double angle = player.getRandom().nextDouble() * Math.PI * 2;
                        double x = player.getX() + Math.cos(angle) * distance;
                        double z = player.getZ() + Math.sin(angle) * distance;
                        double y = player.getY() + 0.5 + player.getRandom().nextDouble();
                        // containing floors each coordinate. For a player at x 10.3 with angle 0
                        // and distance 3, x is 13.3 and the block column is 13.
                        BlockPos spawnPos = BlockPos.containing(x, y, z);

                        BlockState state = player.level().getBlockState(spawnPos);
                        // A spot counts as free only if its block does not block motion and its
                        // full-block box collides with nothing.
                        if (!state.blocksMotion() && player.level().noCollision(new AABB(spawnPos))) {
                            MandrakeEntity mandrake = new MandrakeEntity(ModEntities.MANDRAKE.get(), player.level());
                            ResourceKey<Level> dim = player.level().dimension();
                            // The skin follows the player's dimension; every dimension other than
                            // the Nether and the End uses the default skin.
                            if(dim == Level.NETHER) {
                                mandrake.setSkin(MandrakeSkin.NETHER);
                            } else if (dim == Level.END){
                                mandrake.setSkin(MandrakeSkin.END);
                            } else {
                                mandrake.setSkin(MandrakeSkin.DEFAULT);
                            }
                            // The minion goes into the block below the tested spot, with 300
                            // passed here against 600 for the root salad.
                            SummonMethods.summonMinion(player.level(), spawnPos.below(), mandrake,300, false,player);
                            // Stops after the first success; if all 8 tries fail, this mandrake is
                            // skipped.
                            break;
                        }
                    }
                }
            stack.shrink(1);
            return stack;
        }
        return stack;
    }
}
