/*
 * Declares the mod's blocks on a deferred register. Each supplier runs only when the block
 * registry event fires, so the DeferredBlock handles cannot be resolved before then.
 */
package net.taldarel.artificers_armory.block;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.block.custom.FirebrandLightBlock;
import net.taldarel.artificers_armory.block.custom.MandrakeCropBlock;
import net.taldarel.artificers_armory.block.custom.WildMandrakeBlock;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(ArtificersArmory.MOD_ID);

    /**
     * CropBlock grows during its random tick, so randomTicks is required. noCollission lets
     * entities walk through the crop.
     */
    public static final DeferredBlock<Block> MANDRAKE_CROP = BLOCKS.register("mandrake_crop",
            () -> new MandrakeCropBlock(BlockBehaviour.Properties.of().noCollission().randomTicks().instabreak()));
    public static final DeferredBlock<Block> WILD_MANDRAKE = BLOCKS.register("wild_mandrake",
            () -> new WildMandrakeBlock(MobEffects.CONFUSION, 7.0f, BlockBehaviour.Properties.of().noCollission().instabreak()));
    /**
     * replaceable lets other blocks be placed over it. Every state emits light level 15, the
     * maximum.
     */
    public static final DeferredBlock<Block> FIREBRAND_LIGHT = BLOCKS.register("firebrand_light",
            () -> new FirebrandLightBlock(BlockBehaviour.Properties.of().replaceable().noCollission().lightLevel(state -> 15)));
}
