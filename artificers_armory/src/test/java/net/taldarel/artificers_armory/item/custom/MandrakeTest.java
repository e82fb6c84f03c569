/*
 * Tests the mandrake root, the root salad, the amethyst candy, the wild mandrake block, the
 * crop-seeking of MandrakeEntity and the mandrake textures, each in a fresh TestWorld. useOn
 * clicks the held item on a block's top face, and eat starts using a stack and then ticks so the
 * use can finish. mandrakes lists mandrakes within 10 blocks of a player, and advanced checks
 * whether a mod-namespaced advancement is done. Tests for other dimensions build their own
 * ServerPlayer in that level and pass it to the same helpers.
 */
package net.taldarel.artificers_armory.item.custom;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.TestWorld;
import net.taldarel.artificers_armory.block.ModBlocks;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.ai.MandrakeSkin;
import net.taldarel.artificers_armory.entity.client.renderers.MandrakeRenderer;
import net.taldarel.artificers_armory.entity.custom.druid.MandrakeEntity;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;
import org.junit.jupiter.api.Test;

class MandrakeTest {
    final TestWorld w = new TestWorld();

    InteractionResult useOn(ServerPlayer p, BlockPos pos) {
        // The hit lands at the centre of the block on its UP face, as a player clicking the top of
        // that block would.
        return p.getMainHandItem().useOn(new UseOnContext(p, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }

    List<MandrakeEntity> mandrakes(ServerPlayer p) {
        return p.level().getEntitiesOfClass(MandrakeEntity.class, p.getBoundingBox().inflate(10));
    }

    boolean advanced(ServerPlayer p, String id) {
        // The advancement id is built with ArtificersArmory.prefix, so only the mod's own
        // advancements are looked up.
        return p.getAdvancements().getOrStartProgress(w.server.getAdvancements().get(ArtificersArmory.prefix(id))).isDone();
    }

    void eat(ServerPlayer p, ItemStack stack, int ticks) {
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Using the stack only starts eating. The item is consumed during the ticks that follow,
        // so the tick count decides whether eating has finished.
        stack.use(p.level(), p, InteractionHand.MAIN_HAND);
        w.tick(ticks);
    }

    @Test
    void rootPlantsCropOnSoil() {
        BlockPos soil = new BlockPos(2, 63, 0);
        w.level.setBlock(soil, Blocks.FARMLAND.defaultBlockState(), 3);
        ItemStack roots = w.hold(ModItems.MANDRAKE_ROOT.get());
        roots.setCount(3);
        // Farmland sits at y 63 and the crop must appear on top of it at y 64, using one root out
        // of three.
        assertEquals(InteractionResult.SUCCESS, useOn(w.player, soil));
        assertTrue(w.level.getBlockState(soil.above()).is(ModBlocks.MANDRAKE_CROP.get()));
        assertEquals(2, roots.getCount());
    }

    @Test
    void rootPlantsOnlyOnListedSoilWithAirAboveAndSparesCreative() {
        ItemStack roots = w.hold(ModItems.MANDRAKE_ROOT.get());
        roots.setCount(8);
        int x = 0;
        for (Block soil : List.of(Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.WARPED_NYLIUM, Blocks.CRIMSON_NYLIUM, Blocks.END_STONE)) {
            // x -= 2 places the soils at x -2, -4, -6, -8 and -10, so each one gets its own spot.
            BlockPos pos = new BlockPos(x -= 2, 63, 3);
            w.level.setBlock(pos, soil.defaultBlockState(), 3);
            assertEquals(InteractionResult.SUCCESS, useOn(w.player, pos), soil.toString());
        }
        // Five plantings from 8 roots leave 3.
        assertEquals(3, roots.getCount());
        BlockPos stone = new BlockPos(3, 63, 3);
        // Clicking stone fails and places nothing.
        assertEquals(InteractionResult.FAIL, useOn(w.player, stone));
        assertTrue(w.level.getBlockState(stone.above()).isAir());
        BlockPos covered = new BlockPos(3, 63, -3);
        w.level.setBlock(covered, Blocks.DIRT.defaultBlockState(), 3);
        w.level.setBlock(covered.above(), Blocks.STONE.defaultBlockState(), 3);
        // Dirt with a block on top fails as well, and no root is used by either failed click.
        assertEquals(InteractionResult.FAIL, useOn(w.player, covered));
        assertEquals(3, roots.getCount());
        w.player.setGameMode(GameType.CREATIVE);
        BlockPos dirt = new BlockPos(5, 63, 5);
        w.level.setBlock(dirt, Blocks.DIRT.defaultBlockState(), 3);
        assertEquals(InteractionResult.SUCCESS, useOn(w.player, dirt));
        // In creative the planting succeeds and the count stays at 3.
        assertEquals(3, roots.getCount());
    }

    @Test
    void eatingRootSummonsTamedMandrakesForAWhile() {
        w.player.getFoodData().setFoodLevel(10);
        ItemStack root = new ItemStack(ModItems.MANDRAKE_ROOT.get(), 2);
        // After 31 ticks nothing has spawned yet. The 32nd tick finishes eating and summons the
        // mandrakes.
        eat(w.player, root, 31);
        assertTrue(mandrakes(w.player).isEmpty());
        w.tick(1);
        assertEquals(1, root.getCount());
        // Eating one root raises the food level from 10 to 11.
        assertEquals(11, w.player.getFoodData().getFoodLevel());
        assertTrue(advanced(w.player, "mandrake_root_eat"));
        List<MandrakeEntity> summoned = mandrakes(w.player);
        assertTrue(summoned.size() >= 1 && summoned.size() <= 2, "count " + summoned.size());
        for (MandrakeEntity m : summoned) {
            double d = Math.hypot(m.getX() - 0.5, m.getZ() - 0.5);
            // Each mandrake lands more than 1 and less than 5 blocks, measured on the ground, from
            // x 0.5, z 0.5.
            assertTrue(d > 1 && d < 5, "distance " + d);
            assertTrue(m.isTame() && m.isOwnedBy(w.player) && w.player.getUUID().equals(m.getOwnerUUID()));
            assertEquals(MandrakeSkin.DEFAULT, m.getSkin());
        }
        // Summoned mandrakes last exactly 300 ticks: all are still present after 299 and all are
        // gone after 300.
        w.tick(299);
        assertTrue(summoned.stream().noneMatch(MandrakeEntity::isRemoved));
        w.tick(1);
        assertTrue(summoned.stream().allMatch(MandrakeEntity::isRemoved));
    }

    @Test
    void mandrakeSkinFollowsDimension() {
        for (var dim : List.of(Level.NETHER, Level.END)) {
            ServerLevel level = w.server.getLevel(dim);
            ServerPlayer p = new ServerPlayer(w.server, level, new GameProfile(UUID.randomUUID(), "far"));
            p.moveTo(0.5, 64, 0.5, 0, 0);
            level.addNewPlayer(p);
            eat(p, new ItemStack(ModItems.MANDRAKE_ROOT.get()), 32);
            assertFalse(mandrakes(p).isEmpty());
            // The Nether gives the NETHER skin and the End gives the END skin.
            MandrakeSkin want = dim == Level.NETHER ? MandrakeSkin.NETHER : MandrakeSkin.END;
            assertTrue(mandrakes(p).stream().allMatch(m -> m.getSkin() == want));
        }
    }

    @Test
    void rootSaladSummonsMandrakesAndGivesBowl() {
        w.player.getFoodData().setFoodLevel(4);
        ItemStack salad = new ItemStack(ModItems.ROOT_SALAD.get());
        eat(w.player, salad, 32);
        List<MandrakeEntity> summoned = mandrakes(w.player);
        // A salad summons 6 to 8 mandrakes and raises the food level from 4 to 12.
        assertTrue(summoned.size() >= 6 && summoned.size() <= 8, "count " + summoned.size());
        assertTrue(summoned.stream().allMatch(m -> m.isOwnedBy(w.player)));
        assertEquals(12, w.player.getFoodData().getFoodLevel());
        assertTrue(salad.isEmpty());
        assertTrue(w.player.getInventory().items.stream().anyMatch(s -> s.is(Items.BOWL)));
        assertTrue(advanced(w.player, "root_salad_eat"));
        // Salad mandrakes last 600 ticks, twice as long as those from a root.
        w.tick(599);
        assertTrue(summoned.stream().noneMatch(MandrakeEntity::isRemoved));
        w.tick(1);
        assertTrue(summoned.stream().allMatch(MandrakeEntity::isRemoved));
    }

    @Test
    void saladBowlDropsWhenInventoryIsFullAndNotInCreative() {
        w.player.getFoodData().setFoodLevel(4);
        // Slots 1 to 35 hold full stacks, leaving only slot 0 for the salad that eat puts in the
        // main hand.
        for (int i = 1; i < 36; i++) w.player.getInventory().items.set(i, new ItemStack(Items.COBBLESTONE, 64));
        eat(w.player, new ItemStack(ModItems.ROOT_SALAD.get()), 32);
        AABB around = w.player.getBoundingBox().inflate(3);
        // With no free slot, the bowl is dropped as an item near the player.
        assertEquals(1, w.level.getEntitiesOfClass(ItemEntity.class, around, e -> e.getItem().is(Items.BOWL)).size());
        w.player.setGameMode(GameType.CREATIVE);
        eat(w.player, new ItemStack(ModItems.ROOT_SALAD.get()), 32);
        // The count stays at 1 after eating in creative, so no second bowl is dropped.
        assertEquals(1, w.level.getEntitiesOfClass(ItemEntity.class, around, e -> e.getItem().is(Items.BOWL)).size());
    }

    @Test
    void amethystCandyBlesses() {
        w.player.getFoodData().setFoodLevel(10);
        eat(w.player, new ItemStack(ModItems.AMETHYST_CANDY.get()), 16);
        // Candy raises the food level from 10 to 12 and gives a blessing lasting about 200 ticks,
        // within a tolerance of 1.
        assertEquals(12, w.player.getFoodData().getFoodLevel());
        assertTrue(w.player.hasEffect(ModMobEffects.BLESSING));
        assertEquals(200, w.player.getEffect(ModMobEffects.BLESSING).getDuration(), 1);
    }

    @Test
    void wildMandrakeWalksBackToItsCrop() {
        BlockPos crop = new BlockPos(8, 64, 0);
        w.level.setBlock(crop, ModBlocks.MANDRAKE_CROP.get().defaultBlockState(), 3);
        MandrakeEntity m = w.spawn(ModEntities.MANDRAKE.get(), 2.5, 64, 0.5);
        // The mandrake starts about 6 blocks from the crop centre. The loop stops once it is
        // within 4 blocks (squared distance 16), or after 100 ticks.
        for (int i = 0; i < 100 && m.distanceToSqr(Vec3.atCenterOf(crop)) > 16; i++) w.tick(1);
        assertTrue(m.distanceToSqr(Vec3.atCenterOf(crop)) <= 16, "at " + m.position());
        w.tick(1);
        // After one more tick its navigation is done, so it stops once close to the crop.
        assertTrue(m.getNavigation().isDone());
    }

    @Test
    void tamedOrFarMandrakeIgnoresCrop() {
        w.level.setBlock(new BlockPos(8, 64, 0), ModBlocks.MANDRAKE_CROP.get().defaultBlockState(), 3);
        // The wild one starts about 6 blocks from the crop centre and the far one about 10, so the
        // crop's pull reaches the first but not the second.
        MandrakeEntity wild = w.spawn(ModEntities.MANDRAKE.get(), 2.5, 64, 0.5);
        MandrakeEntity tame = w.spawn(ModEntities.MANDRAKE.get(), 2.5, 64, 0.5);
        tame.tame(w.player);
        MandrakeEntity far = w.spawn(ModEntities.MANDRAKE.get(), -1.5, 64, 0.5);
        w.tick(1);
        assertFalse(wild.getNavigation().isDone());
        assertTrue(tame.getNavigation().isDone());
        assertTrue(far.getNavigation().isDone());
        // Taming the wild mandrake after it has started moving ends its navigation on the next
        // tick.
        wild.tame(w.player);
        w.tick(1);
        assertTrue(wild.getNavigation().isDone());
    }

    @Test
    void breakingWildMandrakeDropsRootsAndHurts() {
        BlockPos pos = new BlockPos(2, 64, 0);
        w.level.setBlock(pos.below(), Blocks.DIRT.defaultBlockState(), 3);
        w.level.setBlock(pos, ModBlocks.WILD_MANDRAKE.get().defaultBlockState(), 3);
        assertTrue(w.player.gameMode.destroyBlock(pos));
        assertTrue(w.level.getBlockState(pos).isAir());
        // Breaking the wild mandrake takes 1 health from the default 20.
        assertEquals(19, w.player.getHealth(), 1e-4);
        int roots = w.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).stream()
                .mapToInt(e -> e.getItem().is(ModItems.MANDRAKE_ROOT.get()) ? e.getItem().getCount() : -99).sum();
        assertTrue(roots == 1 || roots == 2, "roots " + roots);
    }

    @Test
    void wildMandrakeGoesWhenItsSoilDoes() {
        BlockPos pos = new BlockPos(2, 64, 0);
        w.level.setBlock(pos.below(), Blocks.DIRT.defaultBlockState(), 3);
        w.level.setBlock(pos, ModBlocks.WILD_MANDRAKE.get().defaultBlockState(), 3);
        // Replacing the dirt under it with stone removes the wild mandrake straight away, with no
        // tick needed.
        w.level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        assertTrue(w.level.getBlockState(pos).isAir());
    }

    @Test
    void wildMandrakeStandsOnlyOnSoilAndPicksItself() {
        ItemStack stack = w.hold(ModItems.WILD_MANDRAKE.get());
        stack.setCount(2);
        // No soil was placed at this spot, so the click fails.
        assertEquals(InteractionResult.FAIL, useOn(w.player, new BlockPos(2, 63, 0)));
        BlockPos dirt = new BlockPos(4, 63, 0);
        w.level.setBlock(dirt, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        assertEquals(InteractionResult.CONSUME, useOn(w.player, dirt));
        BlockState placed = w.level.getBlockState(dirt.above());
        assertTrue(placed.is(ModBlocks.WILD_MANDRAKE.get()));
        assertEquals(1, stack.getCount());
        // Picking the placed block gives the wild mandrake item back.
        assertTrue(placed.getBlock().getCloneItemStack(w.level, dirt.above(), placed).is(ModItems.WILD_MANDRAKE.get()));
    }

    @Test
    void rendererTextureFollowsSkinAndFlowering() {
        MandrakeRenderer renderer = (MandrakeRenderer) EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context()).get(ModEntities.MANDRAKE.get());
        MandrakeEntity m = w.spawn(ModEntities.MANDRAKE.get(), 2.5, 64, 0.5);
        String[] names = {"", "_nether", "_end"};
        for (MandrakeSkin skin : MandrakeSkin.values())
            for (boolean flower : new boolean[]{false, true}) {
                m.setSkin(skin);
                m.setFlowering(flower);
                renderer.render(m, 0, 0, new PoseStack(), t -> null, 0);
                // names is indexed by the skin id: a skin with id 1 that is flowering builds
                // textures/entity/mandrake_nether_flower.png.
                String tex = "textures/entity/mandrake" + names[skin.getId()] + (flower ? "_flower" : "") + ".png";
                // assertSame holds because entityCutoutNoCull returns a cached RenderType for each
                // texture location.
                assertSame(RenderType.entityCutoutNoCull(ArtificersArmory.prefix(tex)), renderer.drawn.getLast().renderType());
            }
    }
}
