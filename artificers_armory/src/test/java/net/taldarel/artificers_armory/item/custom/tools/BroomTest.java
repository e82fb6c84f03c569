/*
 * Exercises the broom items in a TestWorld in their two modes: a held-and-released charge that
 * blasts mobs in front of the player, and a flight mode in which using the broom mounts the player
 * on a BroomEntity. The helpers stand the player on the floor, spawn villagers at y 64, start
 * using the held item and tick, place the player at a height and use a broom, and collect
 * BroomEntity instances in a fixed box. Each test builds its own TestWorld, so no state carries
 * over between tests.
 */
package net.taldarel.artificers_armory.item.custom.tools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.TestWorld;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.BroomEntity;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import org.junit.jupiter.api.Test;

class BroomTest {
    // Stands the player on the floor (the client reports the landing by moving down onto it).
    private static void land(TestWorld w) {
        w.player.move(MoverType.SELF, new Vec3(0, -0.1, 0));
    }

    private static Villager villager(TestWorld w, double x, double z) {
        return w.spawn(EntityType.VILLAGER, x, 64, z);
    }

    /**
     * Damage taken, measured as max health minus current health, so an unhurt mob reads 0 whatever
     * its max health.
     */
    private static float lost(LivingEntity e) {
        return e.getMaxHealth() - e.getHealth();
    }

    /**
     * Looks up the advancement in the mod's namespace through prefix and reports whether the
     * player's progress on it is complete.
     */
    private static boolean awarded(TestWorld w, String id) {
        return w.player.getAdvancements().getOrStartProgress(w.server.getAdvancements().get(ArtificersArmory.prefix(id))).isDone();
    }

    // Holds use for the given ticks, then releases.
    private static void charge(TestWorld w, int ticks) {
        w.use();
        w.tick(ticks);
    }

    // Jumps to the given height, uses the broom in the main hand and returns the broom ridden.
    private static BroomEntity fly(TestWorld w, ItemStack broom, double y) {
        w.player.setItemInHand(InteractionHand.MAIN_HAND, broom);
        w.player.moveTo(0.5, y, 0.5, 0, 0);
        w.use();
        // Returns null when no broom entity is found in the box, which is how a refused flight
        // shows; with several brooms the first listed is taken.
        return brooms(w).isEmpty() ? null : brooms(w).get(0);
    }

    private static List<BroomEntity> brooms(TestWorld w) {
        // Covers x and z from -30 to 30 and y from 0 to 200; every test here stays inside it.
        return w.level.getEntitiesOfClass(BroomEntity.class, new AABB(-30, 0, -30, 30, 200, 30));
    }

    @Test
    void chargedBlastHitsWhatIsInFront() {
        TestWorld w = new TestWorld();
        land(w);
        ItemStack broom = w.hold(ModItems.IRON_BROOM.get());
        charge(w, 45);
        // Spawned after charging, two blocks ahead along +z and two behind, so only the blast's
        // direction separates them.
        Villager front = villager(w, 0.5, 2.5), behind = villager(w, 0.5, -2.5);
        w.player.releaseUsingItem();
        // 45 ticks pass 20, 30 and 40: power 3, iron area damage 4, knockback 0.4 + 0.75.
        assertEquals(4, lost(front), 1e-4);
        assertEquals(1.15, front.getDeltaMovement().z, 1e-4);
        // The upward push is 0.15 plus 5% of the horizontal knockback: 0.15 + 1.15 * 0.05 =
        // 0.2075.
        assertEquals(0.15 + 1.15 * 0.05, front.getDeltaMovement().y, 1e-4);
        assertEquals(0, lost(behind));
        assertTrue(w.player.getCooldowns().isOnCooldown(broom.getItem()));
        assertEquals(1, broom.getDamageValue());
        assertTrue(awarded(w, "broom_use"));
    }

    @Test
    void flyingBroomCarriesTheRiderWhereTheyLook() {
        TestWorld w = new TestWorld();
        // At y 70 the player is above the floor, so use launches a flight and the broom leaves the
        // main hand while ridden.
        BroomEntity broom = fly(w, new ItemStack(ModItems.WOOD_BROOM.get()), 70);
        assertNotNull(broom);
        assertSame(w.player, broom.getFirstPassenger());
        assertTrue(w.player.getMainHandItem().isEmpty());
        assertTrue(awarded(w, "broom_fly"));
        w.player.zza = 1;
        w.player.setXRot(-30); // looking up and along +z
        // Sixty ticks let the lerp settle: closing a quarter of the gap each tick leaves 0.75^60,
        // about 3e-8, of it.
        w.tick(60);
        // Lerped a quarter of the way each tick toward 0.5 along the look.
        Vec3 v = broom.getDeltaMovement();
        assertEquals(0.5, v.length(), 1e-3);
        // At pitch -30 the look's vertical share is sin 30° = 0.5, so velocity should point the
        // same way.
        assertEquals(0.5, v.y / v.length(), 1e-3);
        assertTrue(broom.getZ() > 20 && broom.getY() > 75);
    }

    @Test
    void spentBroomLandsAndGoesBackToItsOwner() {
        TestWorld w = new TestWorld();
        ItemStack stack = new ItemStack(ModItems.WOOD_BROOM.get());
        w.enchant(stack, Enchantments.EFFICIENCY, 1);
        BroomEntity broom = fly(w, stack, 66);
        // Wood flies 10 s + 3 s for Efficiency: 260 ticks, then spins down and sinks to the floor.
        w.tick(259);
        // At tick 259 of 260 the flight is still on.
        assertTrue(broom.isAlive() && w.player.isPassenger());
        // Allows up to 60 more ticks for the spin-down and sinking, stopping as soon as the broom
        // is removed.
        for (int i = 0; i < 60 && !broom.isRemoved(); i++) w.tick(1);
        assertTrue(broom.isRemoved());
        assertFalse(w.player.isPassenger());
        ItemStack back = w.player.getInventory().items.get(0);
        assertSame(ModItems.WOOD_BROOM.get(), back.getItem());
        assertEquals(2, back.getDamageValue()); // one per 100 ridden ticks before spindown
        // Landing puts every broom tier on cooldown, not only the one that was flown.
        for (Item tier : List.of(ModItems.WOOD_BROOM.get(), ModItems.STONE_BROOM.get(), ModItems.COPPER_BROOM.get(), ModItems.IRON_BROOM.get(),
                ModItems.GOLD_BROOM.get(), ModItems.DIAMOND_BROOM.get(), ModItems.NETHERITE_BROOM.get()))
            assertTrue(w.player.getCooldowns().isOnCooldown(tier));
        // The cooldown is Config.BROOM_COOLDOWN seconds at 20 ticks each; five ticks short it is
        // still active and five more clear it.
        w.tick(Config.BROOM_COOLDOWN.get() * 20 - 5);
        assertTrue(w.player.getCooldowns().isOnCooldown(ModItems.WOOD_BROOM.get()));
        w.tick(5);
        assertFalse(w.player.getCooldowns().isOnCooldown(ModItems.WOOD_BROOM.get()));
    }

    @Test
    void galeForceHitsAndPushesWhatTheBroomPasses() {
        TestWorld w = new TestWorld();
        ItemStack stack = new ItemStack(ModItems.WOOD_BROOM.get());
        w.enchant(stack, ModEnchantments.GALE_FORCE, 1);
        // One block beside the flight line at x 0.5, so the broom passes it rather than running
        // into it.
        Villager passed = villager(w, 1.5, 8.5);
        BroomEntity broom = fly(w, stack, 65);
        w.player.zza = 1;
        w.tick(24); // it passes the villager once, pushing it on ahead
        assertTrue(broom.getZ() > 12);
        assertEquals(1, lost(passed), 1e-4);
        assertTrue(passed.getZ() > 9.5, "pushed along +z");
        // The rider takes no damage from their own gale.
        assertEquals(0, lost(w.player));
        // Gale Force 1 flies at 0.5 + 0.2.
        assertEquals(0.7, broom.getDeltaMovement().length(), 2e-3);
    }

    @Test
    void shortChargeDoesNothingAndWeakChargeHalves() {
        TestWorld w = new TestWorld();
        land(w);
        ItemStack broom = w.hold(ModItems.IRON_BROOM.get());
        // Nineteen ticks is below the 20-tick threshold, so release gives no damage, cooldown,
        // wear or advancement.
        charge(w, 19);
        Villager front = villager(w, 0.5, 2.5);
        w.player.releaseUsingItem();
        assertEquals(0, lost(front));
        assertFalse(w.player.getCooldowns().isOnCooldown(broom.getItem()));
        assertEquals(0, broom.getDamageValue());
        assertFalse(awarded(w, "broom_use"));
        // 20 ticks is power 0: half of 4.
        charge(w, 20);
        w.player.releaseUsingItem();
        // The second charge still fires, since the short one started no cooldown.
        assertEquals(2, lost(front), 1e-4);
    }

    @Test
    void enchantmentsRangeFalloffAndAllies() {
        TestWorld w = new TestWorld();
        land(w);
        ItemStack broom = new ItemStack(ModItems.IRON_BROOM.get());
        w.enchant(broom, Enchantments.POWER, 1);
        w.enchant(broom, ModEnchantments.BOOMSTICK, 1);
        w.enchant(broom, Enchantments.KNOCKBACK, 1);
        // Charged from the off hand: the released stack decides the damage.
        w.player.setItemInHand(InteractionHand.OFF_HAND, broom);
        broom.use(w.level, w.player, InteractionHand.OFF_HAND);
        // Sixty-five ticks pass 20, 30, 40, 50 and 60, giving power 5; at 0.25 knockback per power
        // that is the 1.75 below.
        w.tick(65);
        // Near at 2 blocks takes full effect, far at 5 takes half (3.5 damage, 1.225 push), out at
        // 7 and aside, off the line, take nothing.
        Villager near = villager(w, 0.5, 2.5), far = villager(w, 0.5, 5.5), out = villager(w, 0.5, 7.5), aside = villager(w, 3.5, 1.5);
        // An owned minion right in front of the player must be spared as an ally.
        var pet = w.spawn(ModEntities.ZOMBIE_MINION.get(), 0.5, 64, 1.5);
        pet.setOwner(w.player);
        w.player.releaseUsingItem();
        // Damage 4 + Power 1 + 2 Boomstick = 7; power 5 + 2 Boomstick = 7: knockback 0.4 + 1.75 + 0.3.
        assertEquals(7, lost(near), 1e-4);
        assertEquals(2.45, near.getDeltaMovement().z, 1e-4);
        assertEquals(3.5, lost(far), 1e-4);
        assertEquals(1.225, far.getDeltaMovement().z, 1e-4);
        assertEquals(0, lost(out) + lost(aside) + lost(pet));
    }

    @Test
    void chargesInsteadOfFlyingWhenRidingOrInWater() {
        TestWorld w = new TestWorld();
        // A water block at the player's height makes use start a charge instead of spawning a
        // broom.
        w.level.setBlock(new BlockPos(0, 66, 0), Blocks.WATER.defaultBlockState(), 3);
        w.player.moveTo(0.5, 66, 0.5, 0, 0);
        w.hold(ModItems.IRON_BROOM.get());
        w.use();
        assertTrue(w.player.isUsingItem());
        assertTrue(brooms(w).isEmpty());
        // A second world where the player already rides a broom: using another broom charges, and
        // the broom count stays at one.
        TestWorld r = new TestWorld();
        fly(r, new ItemStack(ModItems.WOOD_BROOM.get()), 70);
        r.hold(ModItems.IRON_BROOM.get());
        r.use();
        assertTrue(r.player.isUsingItem());
        assertEquals(1, brooms(r).size());
    }

    @Test
    void waterEndsTheFlightAndAFullInventoryDropsTheBroom() {
        TestWorld w = new TestWorld();
        // A water wall across the flight path at z 2 to 8, from the floor up past the flying
        // height.
        for (int z = 2; z <= 8; z++)
            for (int y = 64; y <= 72; y++) w.level.setBlock(new BlockPos(0, y, z), Blocks.WATER.defaultBlockState(), 3);
        BroomEntity broom = fly(w, new ItemStack(ModItems.NETHERITE_BROOM.get()), 68);
        // Filling all 36 main slots leaves no room, so the returned broom must drop as an item
        // entity instead.
        for (int i = 0; i < 36; i++) w.player.getInventory().items.set(i, new ItemStack(Items.COBBLESTONE, 64));
        w.player.zza = 1;
        w.tick(20);
        assertTrue(broom.isRemoved());
        assertFalse(w.player.isPassenger());
        List<ItemEntity> drops = w.level.getEntitiesOfClass(ItemEntity.class, new AABB(-30, 0, -30, 30, 200, 30));
        // Exactly one item entity, the netherite broom, and its tier still goes on cooldown.
        assertEquals(1, drops.size());
        assertSame(ModItems.NETHERITE_BROOM.get(), drops.get(0).getItem().getItem());
        assertTrue(w.player.getCooldowns().isOnCooldown(ModItems.NETHERITE_BROOM.get()));
    }
}
