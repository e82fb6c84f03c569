/*
 * Exercises the sprig through a TestWorld. Each test aims the player, starts a use and advances
 * ticks, then checks health, effects, spawned druid plants, changed blocks, durability, cooldowns
 * and advancements. The fields w, sprig, z1 and z2 are shared state that onBeam and one test
 * replace with a new world, so later helper calls act on the newest world. The zombie and plant
 * helpers create entities whose AI or setup is fixed, so any change to them comes from the sprig
 * or its plants.
 */
package net.taldarel.artificers_armory.item.custom.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.TestWorld;
import net.taldarel.artificers_armory.block.ModBlocks;
import net.taldarel.artificers_armory.util.event.SprigEvents;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.PotionCloudEntity;
import net.taldarel.artificers_armory.entity.custom.druid.*;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import org.junit.jupiter.api.Test;

class SprigTest {
    /**
     * Every test instance starts with its own world. Reassigning this field moves every helper
     * (all, zombie, plant, done) onto the new world.
     */
    private TestWorld w = new TestWorld();
    /**
     * The stack the player holds. Enchantments and durability are checked on this exact object
     * because the use acts on it.
     */
    private ItemStack sprig = w.hold(ModItems.SPRIG.get());
    /**
     * Set only by onBeam; they stay null in tests that never call it.
     */
    private Zombie z1, z2;

    // Looking down at 28.4 degrees the beam passes (0 64 2) and meets the floor on (0 63 3).
    private void beam(float pitch, int ticks) {
        // The pitch is set before the use starts, so the aim is already in place on the first beam
        // tick.
        w.player.setXRot(pitch);
        w.use();
        w.tick(ticks);
    }

    // A fresh world with the block on the beam and two zombies beside it, then the beam held for the ticks.
    private void onBeam(Block block, int ticks) {
        // A new world per block case keeps blocks, plants, clouds and the cooldown from the
        // previous case out of the next one.
        w = new TestWorld();
        sprig = w.hold(ModItems.SPRIG.get());
        // Flag 3 places the block with neighbour and client updates, as a normal placement would.
        w.level.setBlock(new BlockPos(0, 64, 2), block.defaultBlockState(), 3);
        // z1 stands one block east of the block and z2 one block west, so effects centred on the
        // block reach both of them.
        z1 = zombie(1.5, 2.5);
        z2 = zombie(-1.5, 3.5);
        w.tick(2);
        beam(28.4f, ticks);
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        // A 60 by 100 by 60 box around the origin holds every position these tests use; entities
        // outside it would not be counted.
        return w.level.getEntitiesOfClass(type, new AABB(-30, 0, -30, 30, 100, 30));
    }

    // Without goals, so that only the sprig moves it.
    private Zombie zombie(double x, double z) {
        Zombie zombie = w.spawn(EntityType.ZOMBIE, x, 64, z);
        // With no AI the zombie neither walks nor attacks, so its position, health and target
        // change only through sprig effects.
        zombie.setNoAi(true);
        return zombie;
    }

    /**
     * Owner, lifetime in ticks and damage are set before the plant is added to the level, so its
     * first tick already has them. y 64 is the top of the floor.
     */
    private <T extends DruidPlantEntity> T plant(EntityType<T> type, double x, double z, int ticks, int damage) {
        T plant = type.create(w.level);
        plant.initialize(w.player, ticks, damage);
        plant.moveTo(x, 64, z, 0, 0);
        w.level.addFreshEntity(plant);
        return plant;
    }

    @Test
    void beamDamagesTheNearestLivingInSightEveryFireRateTicks() {
        // Zombie at (0.5, 4.5) is straight ahead at pitch 0. After 10 ticks it is untouched; by
        // tick 50 it has lost 12, that is three hits of 4 with Power 1, and the sprig has lost one
        // durability point.
        w.enchant(sprig, Enchantments.POWER, 1);
        Zombie zombie = zombie(0.5, 4.5);
        beam(0, 10);
        assertEquals(20, zombie.getHealth());
        w.tick(40);
        assertEquals(20 - 4 * 3, zombie.getHealth());
        assertEquals(1, sprig.getDamageValue());
    }

    @Test
    void beamPassesPlayerAndMandrakesAndHealsSprigHealsTypes() {
        // The mandrake floats on the level beam line in front of the villager, with gravity and AI
        // off so it stays there. The beam must pass it to reach the villager.
        MandrakeEntity mandrake = w.spawn(ModEntities.MANDRAKE.get(), 0.5, 65.3, 3.5);
        mandrake.setNoGravity(true);
        mandrake.setNoAi(true);
        Villager villager = w.spawn(EntityType.VILLAGER, 0.5, 64, 5.5);
        villager.setHealth(10);
        beam(0, 11);
        // The villager at half health gains 2 and Blessing, while the player and the mandrake keep
        // full health.
        assertEquals(12, villager.getHealth());
        assertTrue(villager.hasEffect(ModMobEffects.BLESSING));
        assertEquals(20, w.player.getHealth());
        assertEquals(mandrake.getMaxHealth(), mandrake.getHealth());
    }

    @Test
    void wrathOfNatureRaisesAThornRingAtTheTargetAndLeavesEvery40Ticks() {
        w.enchant(sprig, ModEnchantments.WRATH_OF_NATURE, 1);
        Zombie zombie = zombie(0.5, 4.5);
        beam(0, 11);
        List<DruidThornEntity> thorns = all(DruidThornEntity.class);
        // Sixteen thorns rise at the target, all owned by the player, each dealing 4.
        assertEquals(16, thorns.size());
        assertTrue(thorns.stream().allMatch(t -> t.getOwner() == w.player && t.getDamage() == 4 && t.distanceTo(zombie) < 0.1));
        assertTrue(all(DruidLeafEntity.class).isEmpty());
        w.tick(30);
        // 41 ticks in there are one or two leaves. The range leaves room for where the 40-tick
        // leaf timer falls.
        int leaves = all(DruidLeafEntity.class).size();
        assertTrue(leaves >= 1 && leaves <= 2, "leaves " + leaves);
    }

    @Test
    void wrathOfNatureThornsHurtAMobBesideTheTarget() {
        w.enchant(sprig, ModEnchantments.WRATH_OF_NATURE, 1);
        zombie(0.5, 4.5);
        // This zombie stands 2.2 blocks from the target, so only the spread of the thorn ring can
        // hurt it.
        Zombie beside = zombie(2.7, 4.5);
        beam(0, 20);
        assertTrue(beside.getHealth() < 20);
    }

    @Test
    void beamGrowsOneBushOnSturdyGroundOrACrouchedSproutThatLaunchesAndEndsTheUse() {
        // At 28.4 degrees the beam meets the floor at (0 63 3), so the bush stands centred on top
        // of that block. Without Nature's Gift no mandrakes come with it.
        beam(28.4f, 30);
        List<DruidBushEntity> bushes = all(DruidBushEntity.class);
        assertEquals(1, bushes.size());
        assertEquals(new Vec3(0.5, 64, 3.5), bushes.get(0).position());
        assertTrue(bushes.get(0).isOwnedBy(w.player));
        assertTrue(all(MandrakeEntity.class).isEmpty());

        w = new TestWorld();
        w.hold(ModItems.SPRIG.get());
        Zombie zombie = zombie(2.5, 2.5);
        // Crouched, the same aim raises a sprout of height 4 at the block the beam passes (0 64
        // 2). The zombie to its east is thrown up and to +x, loses 2 health, and the use ends with
        // a cooldown.
        w.player.setShiftKeyDown(true);
        beam(28.4f, 11);
        List<DruidSproutEntity> sprouts = all(DruidSproutEntity.class);
        assertEquals(1, sprouts.size());
        assertEquals(new Vec3(0.5, 64, 2.5), sprouts.get(0).position());
        assertEquals(4, sprouts.get(0).getHeight());
        assertTrue(zombie.getDeltaMovement().y > 0.8 && zombie.getDeltaMovement().x > 0);
        assertEquals(18, zombie.getHealth());
        assertFalse(w.player.isUsingItem());
        assertTrue(w.player.getCooldowns().isOnCooldown(ModItems.SPRIG.get()));
    }

    @Test
    void taggedBlocksOnTheBeamWorkTheirPlantMagic() {
        // Dandelion makes one potion cloud that gives z1 Regeneration for 200 ticks and no
        // Saturation.
        onBeam(Blocks.DANDELION, 22);
        assertEquals(1, all(PotionCloudEntity.class).size());
        assertEquals(200, z1.getEffect(MobEffects.REGENERATION).getDuration());
        assertFalse(z1.hasEffect(MobEffects.SATURATION));

        onBeam(Blocks.AZALEA_LEAVES, 11);
        int leaves = all(DruidLeafEntity.class).size();
        assertTrue(leaves >= 1 && leaves <= 3, "leaves " + leaves);

        // Chorus plant sends one root under each zombie, 4 damage apiece.
        onBeam(Blocks.CHORUS_PLANT, 11);
        assertEquals(2, all(DruidRootEntity.class).size());
        assertEquals(16, z1.getHealth());
        assertEquals(16, z2.getHealth());

        onBeam(Blocks.CACTUS, 11);
        assertEquals(16, all(DruidThornEntity.class).size());

        // Seagrass moves z2 from x -1.5 toward the block.
        onBeam(Blocks.SEAGRASS, 11);
        assertTrue(z2.getX() > -1.0);

        // Brown mushroom block hurts z2 by 2, confuses it and turns it on z1.
        onBeam(Blocks.BROWN_MUSHROOM_BLOCK, 21);
        assertEquals(18, z2.getHealth());
        assertTrue(z2.hasEffect(MobEffects.CONFUSION));
        assertSame(z1, z2.getTarget());
    }

    @Test
    void mandrakeCropOnTheBeamSummonsTamedMandrakesAndEndsTheUse() {
        w.level.setBlock(new BlockPos(0, 64, 2), ModBlocks.MANDRAKE_CROP.get().defaultBlockState(), 3);
        // 0 to 3 each time: tries until some come (each try fails with chance 1/4).
        for (int i = 0; i < 30 && all(MandrakeEntity.class).isEmpty(); i++) {
            w.player.getCooldowns().removeCooldown(sprig.getItem());
            beam(28.4f, 11);
            assertFalse(w.player.isUsingItem());
            assertTrue(w.player.getCooldowns().isOnCooldown(sprig.getItem()));
        }
        List<MandrakeEntity> mandrakes = all(MandrakeEntity.class);
        assertFalse(mandrakes.isEmpty());
        assertTrue(mandrakes.stream().allMatch(m -> m.isTame() && m.isOwnedBy(w.player)));
        assertTrue(done("mandrake_summon"));
    }

    private boolean done(String id) {
        // Looks up the advancement by its mod-prefixed id on the server, then reads the player's
        // progress on it.
        return w.player.getAdvancements().getOrStartProgress(w.server.getAdvancements().get(ArtificersArmory.prefix(id))).isDone();
    }

    @Test
    void bushFeedsItsOwnerFromFruitAndSlowsAndStingsOthersOncePer20Ticks() {
        // The fruiting bush stands where the player is. In one tick it heals the owner by 3 and
        // feeds 2, then stops fruiting. The zombie inside it takes two stings of 3 in 40 ticks,
        // and the owner is never stung.
        DruidBushEntity bush = plant(ModEntities.DRUID_BUSH.get(), 0.5, 0.5, 100, 3);
        bush.setFruiting(true);
        w.player.setHealth(10);
        w.player.getFoodData().setFoodLevel(10);
        Zombie zombie = zombie(0.5, 1.2);
        w.tick(1);
        assertEquals(13, w.player.getHealth());
        assertEquals(12, w.player.getFoodData().getFoodLevel());
        assertFalse(bush.isFruiting());
        w.tick(40);
        assertEquals(20 - 2 * 3, zombie.getHealth());
        assertEquals(13, w.player.getHealth());
    }

    @Test
    void plantsGoWhenTheirTimeIsUpOrTheirGroundGoes() {
        // The bush lives 5 ticks. The sprout stands on block (-4 63 -4), and removing that block
        // removes the sprout on the next tick.
        DruidBushEntity bush = plant(ModEntities.DRUID_BUSH.get(), 3.5, 3.5, 5, 1);
        DruidSproutEntity sprout = plant(ModEntities.DRUID_SPROUT.get(), -3.5, -3.5, 100, 1);
        w.tick(2);
        w.level.removeBlock(new BlockPos(-4, 63, -4), false);
        w.tick(1);
        assertTrue(sprout.isRemoved());
        w.tick(10);
        // Thirteen ticks in, the bush is past its lifetime but is still present.
        assertFalse(bush.isRemoved());
        Zombie zombie = zombie(3.5, 3.5); // walks into the wilting bush
        w.tick(10);
        assertTrue(bush.isRemoved());
        // By tick 23 the bush is gone, and the zombie placed in it was never hurt.
        assertEquals(20, zombie.getHealth());
    }

    @Test
    void bushStingsARespawnedPlayerOncePer20Ticks() {
        // With no owner the bush treats the player as a stranger. The 200 ticks raise the player's
        // tick count before the first sting.
        plant(ModEntities.DRUID_BUSH.get(), 5.5, 5.5, 1000, 3).setOwner(null);
        w.tick(200);
        w.player.moveTo(5.5, 64, 5.5, 0, 0);
        w.tick(5);
        assertEquals(17, w.player.getHealth());
        w.player.discard(); // died and comes back: the same player with a fresh tick count
        ServerPlayer again = new ServerPlayer(w.server, w.level, new GameProfile(w.player.getUUID(), "tester"));
        again.moveTo(5.5, 64, 5.5, 0, 0);
        w.level.addNewPlayer(again);
        // The new player starts at 20 and ends at 17: exactly one sting of 3 in 25 ticks. A sting
        // time left from the old player's higher tick count does not block it.
        w.tick(25);
        assertEquals(17, again.getHealth());
    }

    @Test
    void sproutLetsAPlayerClimbAndThornsAndLeavesStingNonAllies() {
        plant(ModEntities.DRUID_SPROUT.get(), 0.5, 0.5, 100, 1);
        w.tick(1);
        // Inside a sprout the player rises at 0.18 per tick; crouched, it sinks at 0.12.
        assertEquals(0.18, w.player.getDeltaMovement().y, 1e-9);
        w.player.setShiftKeyDown(true);
        w.tick(1);
        assertEquals(-0.12, w.player.getDeltaMovement().y, 1e-9);

        Zombie zombie = zombie(6.5, 6.5), other = zombie(-6.5, 6.5);
        DruidThornEntity thorn = ModEntities.DRUID_THORN.get().create(w.level);
        thorn.setOwner(w.player);
        thorn.setDamage(5);
        // The thorn starts two blocks short of its zombie, heading along +z at 0.4. The leaf
        // starts three blocks past the other zombie with no shot given.
        thorn.moveTo(6.5, 65, 4.5, 0, 0);
        thorn.shootFromRotation(new Vec3(0, 0, 1), 0.4f);
        w.level.addFreshEntity(thorn);
        DruidLeafEntity leaf = ModEntities.DRUID_LEAF.get().create(w.level);
        leaf.setOwner(w.player);
        leaf.setDamage(3);
        leaf.moveTo(-6.5, 65, 9.5, 0, 0);
        w.level.addFreshEntity(leaf);
        w.tick(10);
        assertEquals(20 - 5, zombie.getHealth());
        assertEquals(20 - 3, other.getHealth());
        // Each projectile deals its set damage to one zombie and is removed on the hit.
        assertTrue(thorn.isRemoved() && leaf.isRemoved());
    }

    private InteractionResult crouchUseOn(Block block) {
        return crouchUseOn(block.defaultBlockState());
    }

    private InteractionResult crouchUseOn(BlockState state) {
        // Clicks the top face at the centre of block (0 64 1) by calling useOn on the stack
        // directly, without the player's use cycle.
        BlockPos pos = new BlockPos(0, 64, 1);
        w.level.setBlock(pos, state, 3);
        return sprig.useOn(new UseOnContext(w.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }

    @Test
    void crouchUseMossesStoneAndAzaleaAndBonemealsCropsWhenTheConfigAllows() {
        // Standing, useOn passes and leaves the block as it is.
        assertEquals(InteractionResult.PASS, crouchUseOn(Blocks.COBBLESTONE));
        w.player.setShiftKeyDown(true);
        // A tick after pressing shift puts the crouch into effect before the next use.
        w.tick(1);
        assertEquals(InteractionResult.CONSUME, crouchUseOn(Blocks.COBBLESTONE));
        assertTrue(w.level.getBlockState(new BlockPos(0, 64, 1)).is(Blocks.MOSSY_COBBLESTONE));
        crouchUseOn(Blocks.AZALEA);
        assertTrue(w.level.getBlockState(new BlockPos(0, 64, 1)).is(Blocks.FLOWERING_AZALEA));
        // Each conversion costs one durability point: two so far.
        assertEquals(2, sprig.getDamageValue());

        crouchUseOn(Blocks.SWEET_BERRY_BUSH);
        assertEquals(1, w.level.getBlockState(new BlockPos(0, 64, 1)).getValue(SweetBerryBushBlock.AGE));
        assertEquals(3, sprig.getDamageValue());
        // The config value is static and outlives the test, so the finally block restores it even
        // when an assertion fails.
        Config.SPRIGS_BONEMEAL.set(false);
        try {
            // With bonemeal off, the crouched use passes, the bush keeps age 0 and no durability
            // is spent.
            assertEquals(InteractionResult.PASS, crouchUseOn(Blocks.SWEET_BERRY_BUSH));
            assertEquals(0, w.level.getBlockState(new BlockPos(0, 64, 1)).getValue(SweetBerryBushBlock.AGE));
            assertEquals(3, sprig.getDamageValue());
        } finally {
            Config.SPRIGS_BONEMEAL.set(true);
        }
        // Leaves placed as persistent turn into flowering azalea leaves and stay persistent.
        crouchUseOn(Blocks.AZALEA_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true));
        BlockState leaves = w.level.getBlockState(new BlockPos(0, 64, 1));
        assertTrue(leaves.is(Blocks.FLOWERING_AZALEA_LEAVES) && leaves.getValue(LeavesBlock.PERSISTENT), "placed leaves stay placed");
    }

    @Test
    void photosynthesisHealsAndFeedsItsHolderByDayFromAnySlot() {
        w.enchant(sprig, ModEnchantments.PHOTOSYNTHESIS, 2);
        w.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The sprig sits in inventory slot 5 and the hand is empty, so the effect works from
        // storage.
        w.player.getInventory().items.set(5, sprig);
        w.player.setHealth(10);
        w.player.getFoodData().setFoodLevel(10);
        w.tick(100);
        // In 100 daytime ticks Photosynthesis II gives +2 health and +2 food for one durability
        // point.
        assertEquals(12, w.player.getHealth());
        assertEquals(12, w.player.getFoodData().getFoodLevel());
        assertEquals(1, sprig.getDamageValue());
        // Day time 13000 is night; another 100 ticks change neither health nor durability.
        w.level.setDayTime(13000);
        w.tick(100);
        assertEquals(12, w.player.getHealth());
        assertEquals(1, sprig.getDamageValue());
    }

    @Test
    void photosynthesisBonusNeedsDayAndOpenSky() {
        w.enchant(sprig, ModEnchantments.PHOTOSYNTHESIS, 1);
        assertTrue(SprigEvents.photosynthesis(sprig, w.player));
        // Stone three blocks above the player shuts out the sky. Removing it and then setting
        // night checks the day condition on its own.
        w.level.setBlock(new BlockPos(0, 67, 0), Blocks.STONE.defaultBlockState(), 3);
        assertFalse(SprigEvents.photosynthesis(sprig, w.player));
        w.level.removeBlock(new BlockPos(0, 67, 0), false);
        w.level.setDayTime(13000);
        assertFalse(SprigEvents.photosynthesis(sprig, w.player));
    }

    @Test
    void naturesGiftFruitsBushesAtDeathsAndSummonsMandrakesWithGrowth() {
        DruidBushEntity gift = plant(ModEntities.DRUID_BUSH.get(), 5.5, 5.5, 100, 1);
        gift.setNaturesGift(true);
        DruidBushEntity plain = plant(ModEntities.DRUID_BUSH.get(), -5.5, 5.5, 100, 1);
        Zombie a = zombie(5.5, 5.5), b = zombie(-5.5, 5.5);
        // Each zombie at 1 health dies to its bush's damage of 1 within 6 ticks. Only the bush
        // with Nature's Gift fruits from the death.
        a.setHealth(1);
        b.setHealth(1);
        w.tick(6);
        assertTrue(a.isRemoved() && b.isRemoved());
        assertTrue(gift.isFruiting());
        assertFalse(plain.isFruiting());

        w.enchant(sprig, ModEnchantments.NATURES_GIFT, 3);
        w.use();
        // Each new bush brings mandrakes with chance 0.45 x 2/3: new ground every beam tick until some come.
        for (int i = 0; i < 144 && all(MandrakeEntity.class).isEmpty(); i++) {
            w.player.setYRot(i * 10);
            w.player.setXRot(20 + 10 * (i / 36));
            w.tick(2);
        }
        List<MandrakeEntity> mandrakes = all(MandrakeEntity.class);
        assertFalse(mandrakes.isEmpty());
        assertTrue(mandrakes.stream().allMatch(m -> m.isTame() && m.isOwnedBy(w.player)));
    }

    @Test
    void releaseAfter20TicksStartsTheCooldownThatRefusesUse() {
        w.use();
        w.tick(15);
        // Released at 15 ticks: no cooldown, but the use advancement is granted.
        w.player.releaseUsingItem();
        assertFalse(w.player.getCooldowns().isOnCooldown(sprig.getItem()));
        assertTrue(done("sprig_use"));
        w.use();
        w.tick(20);
        w.player.releaseUsingItem();
        assertTrue(w.player.getCooldowns().isOnCooldown(sprig.getItem()));
        // During the cooldown use fails and does not start using the item.
        assertEquals(InteractionResult.FAIL, sprig.use(w.level, w.player, InteractionHand.MAIN_HAND).getResult());
        assertFalse(w.player.isUsingItem());
        w.tick(30);
        // Thirty ticks later the cooldown is over and use starts again.
        assertEquals(InteractionResult.CONSUME, sprig.use(w.level, w.player, InteractionHand.MAIN_HAND).getResult());
    }
}
