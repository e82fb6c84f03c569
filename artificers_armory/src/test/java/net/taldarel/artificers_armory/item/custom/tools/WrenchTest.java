/*
 * Tests the wrench and the sentries it builds in a TestWorld: building by holding use, choosing a
 * type by crouch-use, building from a block on iron bars, repairing, and each sentry's targeting,
 * firing rate, riding and lifespan. All helpers read the single field w on every call, so each
 * test drives one world through them. wrench puts the stack in the player's hand, owned spawns
 * sentries already bound to the player, and build, shotGaps and sentries advance ticks or query
 * entities in a box around the player.
 */
package net.taldarel.artificers_armory.item.custom.tools;

import static net.taldarel.artificers_armory.entity.ModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.TestWorld;
import net.taldarel.artificers_armory.components.ModComponents;
import net.taldarel.artificers_armory.entity.custom.engineer.*;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.util.event.WrenchEvents.SentryType;
import org.junit.jupiter.api.Test;

class WrenchTest {
    /**
     * JUnit makes a new instance per test, so each test starts with its own world;
     * overclockShortensCooldowns replaces it mid-test and the helpers follow because they read the
     * field each time.
     */
    TestWorld w = new TestWorld();

    /**
     * Returns the stack the player now holds, so enchanting or retyping the returned stack changes
     * the held wrench. A null type leaves SENTRY_TYPE unset, which most tests rely on for the
     * plain sentry.
     */
    ItemStack wrench(SentryType type) {
        ItemStack stack = w.hold(ModItems.WRENCH.get());
        if (type != null) stack.set(ModComponents.SENTRY_TYPE.value(), type);
        return stack;
    }

    // Holds use for the given ticks; lists the sentries.
    List<AbstractSentryEntity> build(int ticks) {
        // Each call starts use again and the ticks are counted only for this call. Because the
        // world carries over, build(27) then build(1) reports whatever exists after both calls.
        w.use();
        w.tick(ticks);
        return sentries();
    }

    List<AbstractSentryEntity> sentries() {
        // Only sentries within 30 blocks of the player are found. Tests index the list by spawn
        // order, as in sentries().get(1) for the second build.
        return w.level.getEntitiesOfClass(AbstractSentryEntity.class, w.player.getBoundingBox().inflate(30));
    }

    <T extends AbstractSentryEntity> T owned(java.util.function.Supplier<EntityType<T>> type, double x, double z) {
        // Spawns at y 64, the floor height zombies also use. The owner is needed for targeting,
        // swing-fired shots, riding and the repair-overclock checks.
        T s = w.spawn(type.get(), x, 64, z);
        s.setOwner(w.player);
        return s;
    }

    // A zombie that stays where it is hit.
    Zombie zombie(double z, float health) {
        Zombie zombie = w.spawn(EntityType.ZOMBIE, 0.5, 64, z);
        // Max health is raised first because setHealth is clamped to the current maximum; 500
        // would otherwise be cut to the default.
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        zombie.setHealth(health);
        // Full knockback resistance keeps the zombie's distance from the sentry fixed, which the
        // range and ordering assertions depend on.
        zombie.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1);
        return zombie;
    }

    // Ticks until `shots` new arrows appear; returns the ticks between them.
    List<Integer> shotGaps(int shots, int maxTicks) {
        // The set holds every arrow already counted, so an arrow that stays in the world over
        // later ticks is recorded only once.
        Set<Arrow> seen = new HashSet<>();
        List<Integer> at = new ArrayList<>(), gaps = new ArrayList<>();
        // Stops at maxTicks or as soon as shots arrivals are recorded, whichever comes first.
        for (int t = 0; t < maxTicks && at.size() < shots; t++) {
            w.tick(1);
            for (Arrow a : arrows())
                if (seen.add(a)) at.add(t);
        }
        // Arrivals at ticks 5, 35 and 65 give gaps [30, 30]. Fewer than two arrivals give an empty
        // list, which tests use to assert that nothing fired. Two arrows in one tick give a gap of
        // 0.
        for (int i = 1; i < at.size(); i++) gaps.add(at.get(i) - at.get(i - 1));
        return gaps;
    }

    List<Arrow> arrows() {
        // A wider box than sentries() so arrows already in flight toward a target are still
        // counted.
        return w.level.getEntitiesOfClass(Arrow.class, w.player.getBoundingBox().inflate(40));
    }

    /**
     * Builds the two-block pattern, iron bars below and the given block on top, then uses the
     * stack on the upper face of the top block at its centre. Flag 3 both updates neighbours and
     * sends the change to clients.
     */
    InteractionResult click(ItemStack stack, BlockPos top, Block block) {
        w.level.setBlock(top.below(), Blocks.IRON_BARS.defaultBlockState(), 3);
        w.level.setBlock(top, block.defaultBlockState(), 3);
        return stack.useOn(new UseOnContext(w.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(top), Direction.UP, top, false)));
    }

    @Test
    void holdingUseBuildsASentryAheadOnTheFloor() {
        ItemStack stack = wrench(null);
        // Power 2 is expected to give damage 5 and Unbreaking 3 a lifespan of 33 seconds, against
        // 4 and 32 s for Power 1 and Unbreaking 2 in miningSpeedAndTooltip.
        w.enchant(stack, Enchantments.POWER, 2);
        w.enchant(stack, Enchantments.UNBREAKING, 3);
        w.enchant(stack, Enchantments.EFFICIENCY, 2);
        // With Efficiency 2, 27 ticks of holding are not enough; one more tick in the next call
        // completes the build.
        assertTrue(build(27).isEmpty());
        SentryEntity s = assertInstanceOf(SentryEntity.class, build(1).get(0));
        assertEquals(new Vec3(0.5, 64, 2.0), s.position());
        assertSame(w.player, s.getOwner());
        assertEquals(5, s.getDamage());
        assertEquals(33 * 20, s.getLifespan());
        assertFalse(s.isPersistent());
        // A build costs one point of durability and starts the item cooldown.
        assertEquals(1, stack.getDamageValue());
        assertTrue(w.player.getCooldowns().isOnCooldown(ModItems.WRENCH.get()));
    }

    @Test
    void aClickWithTheWrenchLeavesTheOtherHandAlone() {
        ItemStack stack = wrench(null), fork = new ItemStack(ModItems.TUNING_FORK.get());
        w.player.setItemInHand(InteractionHand.OFF_HAND, fork);
        // CONSUME and the wrench as the item in use show that the click acted on the main hand
        // only: no resonance is written to the wrench and the fork takes no damage.
        assertEquals(InteractionResult.CONSUME, w.player.useItemClick());
        assertSame(stack, w.player.getUseItem());
        assertNull(stack.get(ModComponents.TUNING_FORK_RESONANCE));
        assertEquals(0, fork.getDamageValue());
    }

    @Test
    void buildNeedsTheFullHoldAndFallsBackToPlayerHeight() {
        ItemStack stack = wrench(null);
        w.enchant(stack, Enchantments.EFFICIENCY, 7);
        w.use();
        w.tick(5);
        // Releasing after 5 ticks ends the hold without a build or durability cost.
        w.player.releaseUsingItem();
        // A fresh hold of 9 ticks is still short of the Efficiency 7 build time, while the 10
        // ticks below are enough.
        assertTrue(build(9).isEmpty());
        assertEquals(0, stack.getDamageValue());
        // Clears the unfinished use so the next build starts a new hold.
        w.player.stopUsingItem();
        // Only the stone block under the player exists, so the spot ahead has no floor at that
        // height and the sentry is put at the player's own y of 69.
        w.level.setBlock(new BlockPos(0, 68, 0), Blocks.STONE.defaultBlockState(), 3);
        w.player.moveTo(0.5, 69, 0.5, 0, 0);
        assertEquals(69, build(10).get(0).getY());
    }

    @Test
    void crouchUseCyclesOnlyThroughEnchantedTypes() {
        ItemStack stack = wrench(null);
        // One tick lets the crouch take effect before the first use.
        w.player.setShiftKeyDown(true);
        w.tick(1);
        List<SentryType> seen = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Unenchanted, the cycle alternates between HOVER and SENTRY. After Mobile Gear and
            // Redstone Laser are added it passes MOBILE and LASER before SENTRY. ELECTRO_COIL
            // never appears because it is not enchanted.
            if (i == 3) {
                w.enchant(stack, ModEnchantments.MOBILE_GEAR, 1);
                w.enchant(stack, ModEnchantments.REDSTONE_LASER, 1);
            }
            w.use();
            seen.add(stack.get(ModComponents.SENTRY_TYPE));
        }
        assertEquals(List.of(SentryType.HOVER, SentryType.SENTRY, SentryType.HOVER, SentryType.MOBILE, SentryType.LASER, SentryType.SENTRY), seen);
        // Each cycle sends the chosen type's translation key to the player, and a crouch-use never
        // starts using the item.
        assertEquals(SentryType.SENTRY.getTranslationKey(), w.player.lastMessage.getString());
        assertFalse(w.player.isUsingItem());
    }

    @Test
    void hoverAndMobileCapsOverclockInstead() {
        ItemStack stack = wrench(SentryType.HOVER);
        owned(HOVER_SENTRY, 1, 1);
        HoverSentryEntity b = owned(HOVER_SENTRY, -1, 1);
        // With two owned hovers present, building a hover leaves the count at 2 and overclocks
        // existing hover b instead.
        assertEquals(2, build(40).size());
        assertTrue(b.isOverclock());

        stack.set(ModComponents.SENTRY_TYPE.value(), SentryType.MOBILE);
        w.enchant(stack, ModEnchantments.SUPER_OVERCLOCK, 1);
        // Two hovers plus this gear give 3. Building another gear adds none, and the enchantment
        // puts the existing gear in super overclock.
        MobileGearEntity gear = owned(MOBILE_GEAR, 2, 2);
        assertEquals(3, build(40).size());
        assertTrue(gear.isSuperOverclock());
    }

    @Test
    void sentryShootsTheNearestEnemyThenWaits() {
        owned(SENTRY, 0.5, 5.5);
        // near is 5 blocks from the sentry and far is 10. near loses 10 health and far none, so
        // every shot went to near. The base gap is 30 ticks.
        Zombie far = zombie(15.5, 20), near = zombie(10.5, 20);
        assertEquals(List.of(30, 30), shotGaps(3, 200));
        assertEquals(10, near.getHealth());
        assertEquals(20, far.getHealth());
    }

    @Test
    void sentrySparesAlliesAndBystandersTheOwnerHasNotHit() {
        owned(SENTRY, 0.5, 5.5);
        Wolf pet = w.spawn(EntityType.WOLF, 3.5, 64, 8.5);
        pet.tame(w.player);
        // A tamed wolf is not fired on even while it targets the owner, and the villager is spared
        // until the owner has hit it.
        pet.setTarget(w.player);
        Villager villager = w.spawn(EntityType.VILLAGER, -2.5, 64, 8.5);
        assertEquals(List.of(), shotGaps(1, 80));
        w.player.setLastHurtMob(villager);
        // Waits for one shot, then 5 more ticks so the arrow can land on the villager.
        shotGaps(1, 40);
        w.tick(5);
        assertTrue(villager.getHealth() < villager.getMaxHealth());
        assertEquals(pet.getMaxHealth(), pet.getHealth());
    }

    @Test
    void overclockShortensCooldowns() {
        for (int mode = 1; mode <= 2; mode++) {
            // Each mode needs a new world so arrows and sentries from the first mode do not count.
            w = new TestWorld();
            SentryEntity s = owned(SENTRY, 0.5, 5.5);
            if (mode == 1) s.setOverclock(true); else s.setSuperOverclock(true);
            // 500 health keeps the zombie alive for all three shots. Overclock halves the 30-tick
            // gap to 15, and super overclock cuts it to 10.
            zombie(10.5, 500);
            assertEquals(mode == 1 ? List.of(15, 15) : List.of(10, 10), shotGaps(3, 200));
        }
    }

    @Test
    void electroCoilShocksNearbyMobsWithLinkBonusAndConductsHalf() {
        ElectroCoilEntity coil = owned(ELECTRO_COIL, 0.5, 5.5);
        // This second owned coil nearby gives the link bonus.
        owned(ELECTRO_COIL, -2.5, 3.5);
        coil.setDamage(4);
        Zombie near = zombie(9.5, 500), beyond = zombie(12.5, 500);
        w.tick(41);
        // Set damage 4 plus a link bonus of 0.5 gives a 4.5-point hit on near, 4 blocks from the
        // coil.
        assertEquals(500 - 4.5f, near.getHealth());
        coil.setSuperOverclock(true);
        w.tick(200);
        assertTrue(beyond.getHealth() < 500);
        // beyond, 7 blocks away, only loses health in multiples of 2.25, which is half of the
        // 4.5-point shock.
        assertEquals(0, (500 - beyond.getHealth()) % 2.25f);
    }

    @Test
    void laserLocksTheHealthiestMobAndRampsUp() {
        owned(REDSTONE_LASER, 0.5, 5.5);
        // weak is nearer but strong has more health, and the laser locks on strong.
        Zombie weak = zombie(9.5, 10), strong = zombie(14.5, 20);
        List<Float> drops = new ArrayList<>();
        for (int t = 0; t < 100; t++) {
            float before = strong.getHealth();
            w.tick(1);
            // Records each tick's health loss on strong. The first drop must exceed 3 and the
            // second must be larger, which shows the ramp.
            if (strong.getHealth() < before) drops.add(before - strong.getHealth());
        }
        assertEquals(10, weak.getHealth());
        assertTrue(drops.size() >= 2 && drops.get(0) > 3 && drops.get(1) > drops.get(0));
    }

    @Test
    void hoverSentryRidesTheShoulderAndFiresWhenTheOwnerSwings() {
        HoverSentryEntity hover = owned(HOVER_SENTRY, 2, 2);
        zombie(8.5, 20);
        // Left alone for 60 ticks the hover fires nothing, though a zombie is 6.5 blocks from the
        // player, and it settles at the shoulder point (0, 65.5, 0.3).
        assertEquals(List.of(), shotGaps(1, 60));
        assertTrue(hover.position().distanceTo(new Vec3(0, 65.5, 0.3)) < 0.01);
        w.player.setYRot(180); // looking away from the zombie: the shot goes along the look
        w.player.swing(InteractionHand.MAIN_HAND);
        w.tick(1);
        Arrow arrow = arrows().get(0);
        // With yaw 180, the look points toward negative z, so the arrow's z velocity is strongly
        // negative.
        assertTrue(arrow.getDeltaMovement().z < -1.4);
    }

    @Test
    void ownersSwingAimsAtTheMobOnItsLookRay() {
        HoverSentryEntity hover = owned(HOVER_SENTRY, 2, 2);
        zombie(8.5, 20);
        w.tick(60);
        w.player.swing(InteractionHand.MAIN_HAND);
        w.tick(1);
        // The swing makes two arrows: one aimed at the zombie on the look ray, 0.6 below the
        // hover's eye, and one forward at eye height. The first one listed is the aimed shot.
        assertEquals(hover.getEyeY() - 0.6, arrows().getFirst().getY(), 1e-6); // the aimed shot; the forward one leaves at eye height
        hover.discard();
        MobileGearEntity gear = owned(MOBILE_GEAR, 0.5, 3.5);
        // The gear ignores interaction in its first 20 ticks, so the test waits 21 before
        // mounting.
        w.tick(21);
        gear.interact(w.player, InteractionHand.MAIN_HAND);
        w.tick(31);
        // Clears arrows fired while mounted so only the swing's shots are checked.
        arrows().forEach(Arrow::discard);
        w.player.setXRot(20); // the rider looks down at the zombie
        w.player.swing(InteractionHand.MAIN_HAND);
        w.tick(1);
        assertEquals(gear.getEyeY() - 0.6, arrows().getFirst().getY(), 1e-6);
    }

    @Test
    void mobileGearCarriesARiderItSteers() {
        MobileGearEntity gear = owned(MOBILE_GEAR, 0.5, 3.5);
        // Waits past the 20 ticks in which a new sentry ignores interaction.
        w.tick(21);
        gear.interact(w.player, InteractionHand.MAIN_HAND);
        assertSame(w.player, gear.getFirstPassenger());
        // Forward input on the rider drives the gear along +z, with x held at 0.5.
        w.player.setZza(1);
        w.tick(10);
        assertTrue(gear.getZ() > 4.5);
        assertEquals(0.5, gear.getX(), 1e-6);
    }

    @Test
    void nonPersistentSentriesExpireFasterWhenOverclockedPersistentOnesStay() {
        int[] removedAt = new int[4];
        SentryEntity[] four = new SentryEntity[4];
        // Each sentry is given a 60-tick lifespan before its mode is changed.
        for (int i = 0; i < 4; i++) (four[i] = owned(SENTRY, i, 3)).setLifespan(60);
        four[1].setOverclock(true);
        four[2].setSuperOverclock(true);
        four[3].setPersistent(true);
        // t starts at 1, so a 0 in removedAt can only mean not yet removed.
        for (int t = 1; t <= 200; t++) {
            w.tick(1);
            for (int i = 0; i < 4; i++) if (removedAt[i] == 0 && four[i].isRemoved()) removedAt[i] = t;
        }
        // Plain, overclocked and super-overclocked sentries go at ticks 79, 49 and 39. The
        // persistent one is still present after 200 ticks.
        assertArrayEquals(new int[]{79, 49, 39, 0}, removedAt);
    }

    @Test
    void wrenchRepairsSentriesAndGolems() {
        ItemStack stack = wrench(null);
        SentryEntity s = owned(SENTRY, 1, 1), built = owned(SENTRY, -1, 1);
        built.setPersistent(true);
        s.setHealth(5);
        assertEquals(InteractionResult.CONSUME, w.player.interactOn(s, InteractionHand.MAIN_HAND));
        assertEquals(5, s.getHealth()); // a sentry takes no clicks in its first 20 ticks
        w.tick(20);
        for (SentryEntity e : List.of(s, built)) {
            e.setHealth(5);
            // After the 20 ticks, each click heals 10 (5 to 15) and costs one durability, 2 in
            // total for both sentries.
            w.player.interactOn(e, InteractionHand.MAIN_HAND);
            assertEquals(15, e.getHealth());
        }
        assertEquals(2, stack.getDamageValue());
        // Repair also overclocks a non-persistent sentry but not a persistent one.
        assertTrue(s.isOverclock());
        assertFalse(built.isOverclock());

        IronGolem golem = w.spawn(EntityType.IRON_GOLEM, 3, 64, 3);
        // A golem at full health consumes the click without healing or durability cost. At 50
        // health a click heals 10 and costs one point.
        assertEquals(InteractionResult.CONSUME, w.player.interactOn(golem, InteractionHand.MAIN_HAND));
        assertEquals(2, stack.getDamageValue());
        golem.setHealth(50);
        assertEquals(InteractionResult.SUCCESS, w.player.interactOn(golem, InteractionHand.MAIN_HAND));
        assertEquals(60, golem.getHealth());
        assertEquals(3, stack.getDamageValue());
    }

    @Test
    void wrenchOnBarsPatternBuildsPersistentSentry() {
        ItemStack stack = wrench(null);
        ItemStack diamonds = new ItemStack(Items.DIAMOND, 3);
        w.player.setItemInHand(InteractionHand.OFF_HAND, diamonds);
        BlockPos top = new BlockPos(2, 65, 2);
        // A lightning rod on bars makes an electro coil at the bars' centre, removes both blocks
        // and costs 5 durability. The off-hand diamonds give damage 6 and health 30, and one
        // diamond is used.
        assertEquals(InteractionResult.CONSUME, click(stack, top, Blocks.LIGHTNING_ROD));
        ElectroCoilEntity coil = assertInstanceOf(ElectroCoilEntity.class, sentries().get(0));
        assertEquals(Vec3.atCenterOf(top.below()), coil.position());
        assertEquals(6, coil.getDamage());
        assertEquals(30, coil.getHealth());
        assertTrue(coil.isPersistent());
        assertTrue(w.level.getBlockState(top).isAir() && w.level.getBlockState(top.below()).isAir());
        assertEquals(5, stack.getDamageValue());
        assertEquals(2, diamonds.getCount());
    }

    @Test
    void otherBlocksBuildNothingAndIngredientTiersApply() {
        ItemStack stack = wrench(null);
        BlockPos top = new BlockPos(2, 65, 2);
        // An unknown top block passes and leaves the bars standing.
        assertEquals(InteractionResult.PASS, click(stack, top, Blocks.STONE));
        assertTrue(sentries().isEmpty());
        assertFalse(w.level.getBlockState(top.below()).isAir());
        ItemStack iron = new ItemStack(Items.IRON_INGOT);
        w.player.setItemInHand(InteractionHand.OFF_HAND, iron);
        // In instabuild mode the iron tier applies (damage 4, max health 20), but the ingot is not
        // used up.
        w.player.getAbilities().instabuild = true;
        click(stack, top, Blocks.DISPENSER);
        SentryEntity s = assertInstanceOf(SentryEntity.class, sentries().get(0));
        assertEquals(4, s.getDamage());
        assertEquals(20, s.getMaxHealth());
        assertEquals(1, iron.getCount());
        // With an empty off hand a redstone block gives a laser at the lowest tier, damage 1 and
        // health 5.
        w.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        click(stack, new BlockPos(-2, 65, 2), Blocks.REDSTONE_BLOCK);
        var laser = assertInstanceOf(RedstoneLaserEntity.class, sentries().get(1));
        assertEquals(1, laser.getDamage());
        assertEquals(5, laser.getHealth());
    }

    @Test
    void mobsAboutToTargetAnOwnedSentryTargetItsOwner() {
        SentryEntity s = owned(SENTRY, 3, 3);
        Zombie z = zombie(6, 20);
        // Targeting a non-persistent owned sentry sends the zombie after its owner, while a
        // persistent sentry stays the target.
        z.setTarget(s);
        assertSame(w.player, z.getTarget());
        s.setPersistent(true);
        z.setTarget(s);
        assertSame(s, z.getTarget());
    }

    @Test
    void miningSpeedAndTooltip() {
        Item item = ModItems.WRENCH.get();
        ItemStack stack = wrench(null);
        // Pistons mine at 20, other blocks such as stone at the default 1.
        assertEquals(20F, item.getDestroySpeed(stack, Blocks.PISTON.defaultBlockState()));
        assertEquals(1F, item.getDestroySpeed(stack, Blocks.STONE.defaultBlockState()));
        w.enchant(stack, Enchantments.POWER, 1);
        w.enchant(stack, Enchantments.UNBREAKING, 2);
        List<Component> lines = new ArrayList<>();
        // Power 1 shows damage 4 and Unbreaking 2 a duration of 32s, both dark green.
        item.appendHoverText(stack, Item.TooltipContext.of(w.level), lines, TooltipFlag.NORMAL);
        assertEquals(List.of(Component.translatable("tooltip.artificers_armory.wrench_damage", 4).withStyle(ChatFormatting.DARK_GREEN),
                Component.translatable("tooltip.artificers_armory.wrench_duration", "32s").withStyle(ChatFormatting.DARK_GREEN)), lines);
    }
}
