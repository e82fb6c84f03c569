/*
 * Exercises the tuning fork. Using it with an empty other hand sends a shockwave through
 * non-allies. With an item in the other hand it tunes that item with a TuningForkResonance
 * component of level and expiry, and crouched it tunes each worn piece. Tuned stacks then act
 * through TuningForkEvents: armour cuts damage, weapon hits and blocks echo, bow shots are
 * repeated, tools break matching neighbours, and a decorator marks them. Helpers build forks,
 * tuned stacks and still zombies on one TestWorld and its player p.
 */
package net.taldarel.artificers_armory.item.custom.tools;

import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.TestWorld;
import net.taldarel.artificers_armory.components.ModComponents;
import net.taldarel.artificers_armory.components.ModComponents.TuningForkResonance;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.necromancy.ZombieMinionEntity;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.util.ResonanceDecorator;
import net.taldarel.artificers_armory.util.event.TuningForkEvents;
import org.junit.jupiter.api.Test;
import standin.Loader;

class TuningForkTest {
    final TestWorld w = new TestWorld();
    final ServerPlayer p = w.player;

    // A shield as far as blocking goes: held up while used.
    static final Item SHIELD = new Item(new Item.Properties()) {
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(player.getItemInHand(hand));
        }
        public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.BLOCK; }
        public int getUseDuration(ItemStack stack, LivingEntity e) { return 72000; }
    };

    /**
     * Puts a new fork in the main hand, replacing whatever was there. Power n gives resonance
     * level n + 1.
     */
    ItemStack fork(int power) {
        ItemStack fork = w.hold(ModItems.TUNING_FORK.get());
        if (power > 0) w.enchant(fork, Enchantments.POWER, power);
        return fork;
    }

    // Tunes the stack with the held fork from the off hand, then swaps it into the main hand.
    ItemStack tuned(ItemStack stack) {
        // The fork leaves play once the tuned stack takes the main hand, so later hits, blocks and
        // breaks use the stack itself.
        p.setItemInHand(OFF_HAND, stack);
        w.use();
        p.setItemInHand(OFF_HAND, ItemStack.EMPTY);
        p.setItemInHand(MAIN_HAND, stack);
        return stack;
    }

    Zombie zombie(double x) { // standing targets: no AI
        Zombie z = w.spawn(EntityType.ZOMBIE, x, 64, 0.5);
        z.setNoAi(true);
        return z;
    }

    /**
     * Health is a float and echoes deal fractions such as 1/3, hence the 1e-4 tolerance.
     */
    static void hp(float expected, LivingEntity e) { assertEquals(expected, e.getHealth(), 1e-4); }

    /**
     * Null when the stack has never been tuned or its resonance was cleared.
     */
    TuningForkResonance res(ItemStack stack) { return stack.get(ModComponents.TUNING_FORK_RESONANCE); }

    @Test
    void useWithEmptyOtherHandShockwavesNonAllies() {
        ItemStack fork = fork(0);
        Zombie near = zombie(2.5), far = zombie(5.5);
        ZombieMinionEntity ally = w.spawn(ModEntities.ZOMBIE_MINION.get(), 0.5, 64, 2.5);
        ally.setOwner(p);
        w.use();
        // Within range, the near zombie takes 4. The far one, the owned minion and the player take
        // nothing.
        hp(16, near);
        hp(20, far);
        hp(ally.getMaxHealth(), ally);
        hp(20, p);
        assertSame(p, near.getLastHurtByMob());
        assertEquals(1, fork.getDamageValue());
        assertTrue(p.getCooldowns().isOnCooldown(fork.getItem()));
        assertTrue(p.getAdvancements().getOrStartProgress(
                w.server.getAdvancements().get(ArtificersArmory.prefix("tuning_fork_use"))).isDone());
    }

    @Test
    void useTunesTheOtherHandItem() {
        ItemStack fork = fork(1);
        w.enchant(fork, Enchantments.EFFICIENCY, 1);
        w.enchant(fork, ModEnchantments.HARMONIZE, 1);
        w.enchant(fork, ModEnchantments.FREQUENCY, 1);
        ItemStack other = new ItemStack(Items.COBBLESTONE);
        p.setItemInHand(OFF_HAND, other);
        Zombie near = zombie(2.5);
        long now = w.level.getGameTime();
        w.use();
        // Power 1 gives level 2. The expiry of 1300 ticks fits 1200 plus 100 for Efficiency I,
        // which also matches the 1:10 tooltip with Efficiency II. Tuning sends no shockwave.
        assertEquals(new TuningForkResonance(2, now + 1300, true, false, false, true), res(other));
        assertEquals(1, fork.getDamageValue());
        hp(20, near);
        ItemStack main = w.hold(Items.COBBLESTONE); // the fork used from the off hand tunes the main hand
        p.setItemInHand(OFF_HAND, fork);
        // Used from the off hand, the fork tunes the main-hand stack and leaves itself untuned.
        fork.use(w.level, p, OFF_HAND);
        assertEquals(2, res(main).level());
        assertNull(res(fork));
    }

    @Test
    void otherHandForkOrResonantItemShockwavesInstead() {
        ItemStack fork = fork(0);
        Zombie near = zombie(1.5);
        // Another fork in the other hand is not tuned; a shockwave goes off instead.
        p.setItemInHand(OFF_HAND, new ItemStack(ModItems.TUNING_FORK.get()));
        w.use();
        hp(16, near);
        assertNull(res(p.getOffhandItem()));
        ItemStack other = new ItemStack(Items.COBBLESTONE);
        p.setItemInHand(OFF_HAND, other);
        w.use();
        TuningForkResonance first = res(other);
        w.tick(21);
        // After 21 ticks the cooldown is over but the resonance still runs. The same component is
        // kept, and the second shockwave brings near to 12: two waves of 4.
        w.use(); // resonance still active: not refreshed, the shockwave goes off
        assertSame(first, res(other));
        hp(12, near);
        // Three durability points: two shockwaves and one tuning.
        assertEquals(3, fork.getDamageValue());
    }

    @Test
    void crouchUseTunesEachWornPiece() {
        // Any stack in an armour slot is tuned, even ingots, at one durability point each. The off
        // hand is skipped when crouched.
        ItemStack fork = fork(0);
        ItemStack head = new ItemStack(Items.IRON_INGOT), feet = new ItemStack(Items.GOLD_INGOT), off = new ItemStack(Items.COBBLESTONE);
        p.setItemSlot(EquipmentSlot.HEAD, head);
        p.setItemSlot(EquipmentSlot.FEET, feet);
        p.setItemInHand(OFF_HAND, off);
        p.setShiftKeyDown(true);
        w.tick(1);
        w.use();
        assertEquals(1, res(head).level());
        assertEquals(1, res(feet).level());
        assertNull(res(off));
        assertEquals(2, fork.getDamageValue());
    }

    @Test
    void resonanceEndsAtItsExpiry() {
        fork(0);
        ItemStack stack = tuned(new ItemStack(Items.COBBLESTONE));
        w.tick(1199);
        // After 1199 of its 1200 ticks the stack reports level 1 with one tick left.
        assertEquals(1, TuningForkEvents.getResonanceLevel(stack, w.level));
        assertEquals(1, TuningForkEvents.getRemainingResonanceTicks(stack, w.level));
        w.tick(1);
        // At expiry the component stays on the stack until hasActiveResonance is queried; that
        // query removes it.
        assertTrue(stack.has(ModComponents.TUNING_FORK_RESONANCE));
        assertFalse(TuningForkEvents.hasActiveResonance(stack, w.level));
        assertFalse(stack.has(ModComponents.TUNING_FORK_RESONANCE));
    }

    @Test
    void forkHitShockwavesWhereTheTargetWasLater() {
        fork(0);
        // The zombie at 2.5 is one block from the hit target and the one at 4.5 is three blocks
        // away.
        w.tick(1); // the fork's attack modifier applies
        Zombie hit = zombie(1.5), beside = zombie(2.5), away = zombie(4.5);
        p.attack(hit);
        hp(16, hit);
        w.tick(19);
        hp(20, beside);
        w.tick(1);
        // The shockwave lands 20 ticks after the hit, where the target stood. It reaches 1 block,
        // not 3, and spares the player.
        hp(16, beside);
        hp(20, away);
        hp(20, p);
    }

    @Test
    void amplitudeDelaysAndWidensTheHitShockwave() {
        ItemStack fork = fork(0);
        w.enchant(fork, ModEnchantments.AMPLITUDE, 1);
        w.tick(1);
        Zombie hit = zombie(1.5), beside = zombie(3.5);
        p.attack(hit);
        w.tick(39);
        hp(20, beside);
        w.tick(1);
        hp(20 - 5.5f, beside);
    }

    @Test
    void resonantArmourCutsIncomingDamage() {
        fork(4);
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
            p.setItemSlot(slot, new ItemStack(Items.IRON_INGOT));
        p.setShiftKeyDown(true);
        w.tick(1);
        w.use();
        p.hurt(p.damageSources().generic(), 10); // levels 4 x 5 = 20: 40% off
        // The 20 ticks let the hurt invulnerability from the first hit run out, so the second 10
        // counts in full: 14 to 6.
        hp(14, p);
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_INGOT));
        p.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        p.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        w.tick(20);
        p.hurt(p.damageSources().generic(), 10); // level 5: 20% off
        hp(6, p);
    }

    @Test
    void resonantWeaponHitEchoesAroundTheVictim() {
        fork(4);
        tuned(new ItemStack(Items.COBBLESTONE)); // level 5: echo = hit x 1.0
        Zombie victim = zombie(2.5), beside = zombie(3.5), away = zombie(5.5);
        p.attack(victim);
        // The cobblestone punch deals 1. Twenty ticks later the echo deals the same 1 to the
        // zombie one block from the victim, and credits the player.
        hp(19, victim);
        w.tick(19);
        hp(20, beside);
        w.tick(1);
        hp(19, beside);
        hp(20, away);
        assertSame(p, beside.getLastHurtByMob());
        w.tick(40); // an echo does not echo again
        hp(19, beside);
    }

    @Test
    void frequencySubEchoHitsWhatTheEchoJustHit() {
        ItemStack fork = fork(4);
        w.enchant(fork, ModEnchantments.FREQUENCY, 1);
        tuned(new ItemStack(Items.COBBLESTONE));
        float health = 19;
        // Sub-echoes are not certain, so each try uses new zombies, for up to 10 tries. Removing
        // the victim leaves beside as the only echo target. Full knockback resistance keeps it in
        // place for the sub-echo.
        for (int i = 0; i < 10 && health == 19; i++) {
            Zombie victim = zombie(2.5), beside = zombie(3.5);
            beside.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1);
            p.attack(victim);
            victim.discard();
            w.tick(21);
            hp(19, beside);
            w.tick(10); // the first sub-echo lands 7 ticks after the echo
            health = beside.getHealth();
            w.tick(10);
            beside.discard();
        }
        // The sub-echo takes one more point, from 19 to 18.
        assertEquals(18, health, 1e-4);
    }

    @Test
    void harmonizeHitsTheVictimsKindAtOnceAndDistortionPullsIn() {
        ItemStack fork = fork(4);
        w.enchant(fork, ModEnchantments.HARMONIZE, 1);
        w.enchant(fork, ModEnchantments.DISTORTION, 1);
        tuned(new ItemStack(Items.COBBLESTONE));
        Zombie victim = zombie(2.5), kin = zombie(5.5), corner = w.spawn(EntityType.ZOMBIE, 3.9, 64, 1.9);
        Villager other = w.spawn(EntityType.VILLAGER, 5.5, 64, -0.5);
        corner.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1);
        p.attack(victim);
        // Harmonize hurts the victim's own kind at once, 1/3 of the hit three blocks away. The
        // villager is spared.
        hp(20 - 1 / 3f, kin);
        assertSame(p, kin.getLastHurtByMob());
        hp(20, other);
        w.tick(20);
        // Distortion pulls corner toward the victim at 0.35 along the unit vector. dx and dz are
        // both -1.4 and dy is 0.975, so dist ≈ 2.207 and each horizontal part ≈ -0.222.
        double dx = 2.5 - 3.9, dist = Math.sqrt(dx * dx * 2 + 0.975 * 0.975);
        assertEquals(0.35 * dx / dist, corner.getDeltaMovement().x, 1e-3);
        assertEquals(0.35 * dx / dist, corner.getDeltaMovement().z, 1e-3);
    }

    @Test
    void frequencyAddsWiderSubEchoes() {
        ItemStack fork = fork(4);
        w.enchant(fork, ModEnchantments.FREQUENCY, 1);
        w.enchant(fork, ModEnchantments.AMPLITUDE, 1);
        tuned(new ItemStack(Items.COBBLESTONE));
        Zombie far = zombie(6.5); // outside the echo (r 3), inside a sub-echo (r 4.5)
        // Victims are removed after each hit, and tries continue until a sub-echo lands or 10
        // pass.
        for (int i = 0; i < 10 && far.getHealth() == 20; i++) {
            Zombie victim = zombie(2.5);
            p.attack(victim);
            victim.discard();
            w.tick(41);
            hp(20, far);
            w.tick(40); // sub-echoes land 66 / 72 ticks after the hit (Amplitude again)
        }
        hp(20 - 2.25f, far);
    }

    @Test
    void blockingWithAResonantShieldEchoesOutward() {
        ItemStack fork = fork(0);
        w.enchant(fork, ModEnchantments.HARMONIZE, 1);
        ItemStack shield = new ItemStack(SHIELD);
        // The fork tunes the shield in the off hand. Raising it then starts a use that lasts until
        // released.
        p.setItemInHand(OFF_HAND, shield);
        w.use();
        shield.use(w.level, p, OFF_HAND);
        // Five ticks of use, which the game requires before a raised item counts as blocking.
        w.tick(5);
        Zombie attacker = zombie(1.5), kin = zombie(4.5), far = zombie(7.5);
        p.hurt(p.damageSources().mobAttack(attacker), 2);
        // A blocked hit gives the attacker 40 ticks of Weakness. Harmonize spreads it to the
        // zombie three blocks off, but not to the one six off.
        assertEquals(40, attacker.getEffect(MobEffects.WEAKNESS).getDuration());
        assertTrue(kin.hasEffect(MobEffects.WEAKNESS));
        assertFalse(far.hasEffect(MobEffects.WEAKNESS));
        w.tick(20);
        // Twenty ticks later the echo deals 3 to the attacker only. Kin is unhurt, and its
        // Weakness has run down from 40 to 20.
        hp(17, attacker);
        hp(20, kin);
        assertEquals(20, kin.getEffect(MobEffects.WEAKNESS).getDuration());
        p.releaseUsingItem();
        p.hurt(p.damageSources().mobAttack(attacker), 2); // not blocking: no echo
        w.tick(20);
        hp(17, attacker);
    }

    List<Arrow> echoArrows() {
        // Echo arrows carry the ResonanceEcho flag. The box reaches y 500 because the test shot
        // goes straight up.
        return w.level.getEntitiesOfClass(Arrow.class, new AABB(-50, 0, -50, 50, 500, 50),
                a -> a.getPersistentData().getBoolean("ResonanceEcho"));
    }

    @Test
    void resonantBowShotEchoesOnceAfterTwentyTicks() {
        fork(9);
        tuned(new ItemStack(new BowItem(new Item.Properties()))); // level 10: always
        Arrow shot = new Arrow(EntityType.ARROW, w.level);
        shot.setOwner(p);
        shot.setPos(p.getEyePosition());
        // Straight up from the eyes at speed 1.5 with damage 3, the shot stays well inside the
        // search box.
        shot.shoot(0, 1, 0, 1.5F, 0);
        shot.setBaseDamage(3);
        w.level.addFreshEntity(shot);
        w.tick(19);
        assertEquals(0, echoArrows().size());
        w.tick(1);
        Arrow echo = echoArrows().getFirst();
        assertEquals(p, echo.getOwner());
        assertEquals(3, echo.getBaseDamage());
        // The echo copies the owner and damage and flies without gravity. Forty ticks later there
        // is still only one, so it is repeated once.
        assertTrue(echo.isNoGravity());
        w.tick(40);
        assertEquals(1, echoArrows().size());
    }

    int brokenAround(BlockPos pos) {
        // Breaks the block through the player's game mode, so the held tuned stack counts as the
        // tool. Then counts how many of the four side neighbours are air.
        p.gameMode.destroyBlock(pos);
        int n = 0;
        for (Direction d : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST})
            if (w.level.getBlockState(pos.relative(d)).isAir()) n++;
        return n;
    }

    @Test
    void resonantToolBreaksSameNeighbours() {
        fork(9);
        tuned(new ItemStack(Items.IRON_INGOT));
        // Without Harmonize one matching neighbour of the floor block breaks; with it, three.
        assertEquals(1, brokenAround(new BlockPos(5, 63, 5)));
        // A new fork takes the main hand in place of the first tuned ingot, which it replaces.
        ItemStack fork = fork(9);
        w.enchant(fork, ModEnchantments.HARMONIZE, 1);
        tuned(new ItemStack(Items.IRON_INGOT));
        assertEquals(3, brokenAround(new BlockPos(-5, 63, -5)));
    }

    @Test
    void tooltipShowsAdjustedStats() {
        ItemStack fork = fork(1);
        w.enchant(fork, ModEnchantments.AMPLITUDE, 1);
        w.enchant(fork, Enchantments.EFFICIENCY, 2);
        List<Component> lines = new ArrayList<>();
        fork.getItem().appendHoverText(fork, Item.TooltipContext.of(w.level), lines, TooltipFlag.NORMAL);
        String t = "tooltip.artificers_armory.";
        assertEquals(List.of(Component.translatable(t + "area_damage", 6.5F).withStyle(ChatFormatting.DARK_GREEN),
                Component.translatable(t + "tuning_fork_resonance_level", "II").withStyle(ChatFormatting.DARK_GREEN),
                Component.translatable(t + "tuning_fork_duration", "1:10").withStyle(ChatFormatting.DARK_GREEN),
                Component.translatable(t + "hold_shift_enchant").withStyle(ChatFormatting.DARK_GRAY)), lines);
        lines.clear();
        // With no level in the context the tooltip adds nothing.
        fork.getItem().appendHoverText(fork, Item.TooltipContext.of(null), lines, TooltipFlag.NORMAL);
        assertTrue(lines.isEmpty());
    }

    @Test
    void decoratorMarksResonantStacksOfEveryItem() {
        // Every registered item has a ResonanceDecorator among its decorators.
        for (Item item : BuiltInRegistries.ITEM)
            assertTrue(Loader.itemDecorators().get(item).stream().anyMatch(d -> d instanceof ResonanceDecorator), item.toString());
        var decorator = Loader.itemDecorators().get(Items.COBBLESTONE).getFirst();
        fork(0);
        ItemStack resonant = tuned(new ItemStack(Items.COBBLESTONE)), plain = new ItemStack(Items.COBBLESTONE);
        Level before = Minecraft.getInstance().level;
        // The client level is pointed at the server level, so the decorator checks the resonance
        // against the same game time.
        Minecraft.getInstance().level = w.level;
        GuiGraphics g = new GuiGraphics();
        assertFalse(decorator.render(g, new Font(), plain, 0, 0));
        assertTrue(g.drawn.isEmpty());
        // A resonant stack gets a 16 by 16 fill at the slot's position and returns true. A plain
        // one draws nothing and returns false.
        assertTrue(decorator.render(g, new Font(), resonant, 32, 16));
        assertEquals(new GuiGraphics.Fill(32, 16, 48, 32, 0x409A5CC6), g.drawn.getFirst());
        Minecraft.getInstance().level = before;
    }
}
