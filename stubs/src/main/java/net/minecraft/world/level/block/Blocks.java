// Stand-in for Minecraft 1.21.1's Blocks: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

// Shapes are not kept: full blocks collide and occlude, partial ones (slabs, bars, chests...) only collide,
// plants neither.
public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noCollission().replaceable().air()));
    /**
     * Most entries here are plain Block, with no block-state properties or behaviour of their own,
     * whereas the game gives grass, infested blocks, dispensers, redstone blocks, pistons,
     * observers, slabs, stairs, walls, chests, hoppers, farmland, cactus and kelp their own
     * classes.
     */
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block WARPED_NYLIUM = register("warped_nylium", new Block(Properties.of()));
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", new Block(Properties.of()));
    public static final Block END_STONE = register("end_stone", new Block(Properties.of()));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of()));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.of()));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of()));
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Block(Properties.of()));
    public static final Block INFESTED_STONE_BRICKS = register("infested_stone_bricks", new Block(Properties.of()));
    public static final Block INFESTED_MOSSY_STONE_BRICKS = register("infested_mossy_stone_bricks", new Block(Properties.of()));
    public static final Block DISPENSER = register("dispenser", new Block(Properties.of()));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of()));
    public static final Block PISTON = register("piston", new Block(Properties.of()));
    public static final Block STICKY_PISTON = register("sticky_piston", new Block(Properties.of()));
    public static final Block OBSERVER = register("observer", new Block(Properties.of()));
    public static final Block DROPPER = register("dropper", new Block(Properties.of()));
    public static final Block NOTE_BLOCK = register("note_block", new Block(Properties.of()));
    public static final Block JUKEBOX = register("jukebox", new Block(Properties.of()));
    public static final Block REDSTONE_LAMP = register("redstone_lamp", new Block(Properties.of()));
    public static final Block NETHER_WART_BLOCK = register("nether_wart_block", new Block(Properties.of()));
    public static final Block WARPED_WART_BLOCK = register("warped_wart_block", new Block(Properties.of()));
    public static final Block BROWN_MUSHROOM_BLOCK = register("brown_mushroom_block", new Block(Properties.of()));
    public static final Block RED_MUSHROOM_BLOCK = register("red_mushroom_block", new Block(Properties.of()));
    public static final Block MUSHROOM_STEM = register("mushroom_stem", new Block(Properties.of()));
    /**
     * Leaves occlude here as full blocks, while the game's leaves are built with noOcclusion.
     */
    public static final Block AZALEA_LEAVES = register("azalea_leaves", new LeavesBlock(Properties.of()));
    public static final Block FLOWERING_AZALEA_LEAVES = register("flowering_azalea_leaves", new LeavesBlock(Properties.of()));
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().noOcclusion()));
    public static final Block COBBLESTONE_SLAB = register("cobblestone_slab", new Block(Properties.of().noOcclusion()));
    public static final Block MOSSY_COBBLESTONE_SLAB = register("mossy_cobblestone_slab", new Block(Properties.of().noOcclusion()));
    public static final Block COBBLESTONE_STAIRS = register("cobblestone_stairs", new Block(Properties.of().noOcclusion()));
    public static final Block MOSSY_COBBLESTONE_STAIRS = register("mossy_cobblestone_stairs", new Block(Properties.of().noOcclusion()));
    public static final Block COBBLESTONE_WALL = register("cobblestone_wall", new Block(Properties.of().noOcclusion()));
    public static final Block MOSSY_COBBLESTONE_WALL = register("mossy_cobblestone_wall", new Block(Properties.of().noOcclusion()));
    public static final Block STONE_BRICK_SLAB = register("stone_brick_slab", new Block(Properties.of().noOcclusion()));
    public static final Block MOSSY_STONE_BRICK_SLAB = register("mossy_stone_brick_slab", new Block(Properties.of().noOcclusion()));
    public static final Block STONE_BRICK_STAIRS = register("stone_brick_stairs", new Block(Properties.of().noOcclusion()));
    public static final Block MOSSY_STONE_BRICK_STAIRS = register("mossy_stone_brick_stairs", new Block(Properties.of().noOcclusion()));
    public static final Block STONE_BRICK_WALL = register("stone_brick_wall", new Block(Properties.of().noOcclusion()));
    public static final Block MOSSY_STONE_BRICK_WALL = register("mossy_stone_brick_wall", new Block(Properties.of().noOcclusion()));
    public static final Block IRON_BARS = register("iron_bars", new Block(Properties.of().noOcclusion()));
    public static final Block LIGHTNING_ROD = register("lightning_rod", new Block(Properties.of().noOcclusion()));
    public static final Block PISTON_HEAD = register("piston_head", new Block(Properties.of().noOcclusion()));
    public static final Block IRON_TRAPDOOR = register("iron_trapdoor", new Block(Properties.of().noOcclusion()));
    public static final Block HOPPER = register("hopper", new Block(Properties.of().noOcclusion()));
    public static final Block LECTERN = register("lectern", new Block(Properties.of().noOcclusion()));
    public static final Block CHEST = register("chest", new Block(Properties.of().noOcclusion()));
    public static final Block TRAPPED_CHEST = register("trapped_chest", new Block(Properties.of().noOcclusion()));
    public static final Block CHORUS_FLOWER = register("chorus_flower", new Block(Properties.of().noOcclusion()));
    public static final Block CHORUS_PLANT = register("chorus_plant", new Block(Properties.of().noOcclusion()));
    public static final Block CACTUS = register("cactus", new Block(Properties.of().noOcclusion()));
    public static final Block AZALEA = register("azalea", new Block(Properties.of().noOcclusion()));
    public static final Block FLOWERING_AZALEA = register("flowering_azalea", new Block(Properties.of().noOcclusion()));
    public static final Block POTTED_AZALEA = register("potted_azalea_bush", new Block(Properties.of().noOcclusion()));
    public static final Block POTTED_FLOWERING_AZALEA = register("potted_flowering_azalea_bush", new Block(Properties.of().noOcclusion()));
    public static final Block SEA_PICKLE = register("sea_pickle", new Block(Properties.of().noOcclusion()));
    public static final Block LILY_PAD = register("lily_pad", new Block(Properties.of().noOcclusion()));
    public static final Block BELL = register("bell", new Block(Properties.of().noOcclusion()));
    public static final Block KELP = register("kelp", new Block(Properties.of().noCollission()));
    public static final Block KELP_PLANT = register("kelp_plant", new Block(Properties.of().noCollission()));
    public static final Block CRIMSON_FUNGUS = register("crimson_fungus", new Block(Properties.of().noCollission()));
    public static final Block WARPED_FUNGUS = register("warped_fungus", new Block(Properties.of().noCollission()));
    public static final Block DANDELION = register("dandelion", new FlowerBlock(MobEffects.SATURATION, 0.35F, Properties.of().noCollission()));
    public static final Block DEAD_BUSH = register("dead_bush", new Block(Properties.of().noCollission().replaceable()));
    public static final Block SEAGRASS = register("seagrass", new Block(Properties.of().noCollission().replaceable()));
    public static final Block TALL_SEAGRASS = register("tall_seagrass", new Block(Properties.of().noCollission().replaceable()));
    public static final Block GLOW_LICHEN = register("glow_lichen", new Block(Properties.of().noCollission().replaceable()));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new SweetBerryBushBlock(Properties.of().noCollission()));
    public static final Block CAVE_VINES = register("cave_vines", new CaveVinesBlock(Properties.of().noCollission()));
    public static final Block CAVE_VINES_PLANT = register("cave_vines_plant", new CaveVinesPlantBlock(Properties.of().noCollission()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noCollission().replaceable()));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
