/*
 * Tests undead minions, the Grim Harvest and Phylactery enchantments on the spirit candle, the
 * soul burn effect and the minion renderers, each in a fresh TestWorld. minion spawns a mob and
 * makes w.player its owner, and playerKills drives a kill through the player's own attack.
 * ownedMinions and priests scan a 30-block box around the player. Random results are handled by
 * repeating kills until the result appears, capped at 20 tries, or by accepting counts within wide
 * bounds.
 */
package net.taldarel.artificers_armory.entity.custom.necromancy;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.TestWorld;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.OwnableMinion;
import net.taldarel.artificers_armory.entity.custom.SkeletonPriestEntity;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class NecromancyTest {
    /**
     * JUnit creates a new instance per test method, so each test gets its own world.
     */
    final TestWorld w = new TestWorld();

    /**
     * Lists the five minion kinds. Loops over this list run each check once per kind and discard
     * the entities after each pass.
     */
    static List<EntityType<? extends Mob>> minionTypes() {
        return List.of(ModEntities.ZOMBIE_MINION.get(), ModEntities.DROWNED_MINION.get(), ModEntities.SKELETON_MINION.get(),
                ModEntities.STRAY_MINION.get(), ModEntities.WITHER_SKELETON_MINION.get());
    }

    <T extends Mob> T minion(EntityType<T> type, double x, double z) {
        T mob = w.spawn(type, x, 64, z);
        ((OwnableMinion) mob).setOwner(w.player);
        return mob;
    }

    Zombie zombie(double x, double z) {
        return w.spawn(EntityType.ZOMBIE, x, 64, z);
    }

    ItemStack candle(ResourceKey<Enchantment> key, int level) {
        // w.hold puts a spirit candle in the main hand and returns that stack. The enchanting then
        // changes the held item itself, and callers may keep the stack to check its damage.
        ItemStack stack = w.hold(ModItems.SPIRIT_CANDLE.get());
        w.enchant(stack, key, level);
        return stack;
    }

    List<Mob> ownedMinions() {
        // Ownership is checked by identity with w.player, so minions of any other owner are left
        // out.
        return w.level.getEntitiesOfClass(Mob.class, w.player.getBoundingBox().inflate(30),
                m -> m instanceof OwnableMinion o && o.getOwner() == w.player);
    }

    // Kills with a player's hit (health set to 1 first, the player deals 1).
    void playerKills(LivingEntity victim) {
        victim.setHealth(1);
        w.player.attack(victim);
        // Because death is asserted here, every kill loop fails at once if one hit did not kill.
        assertFalse(victim.isAlive());
    }

    @Test
    void minionsAttackWhatTheirOwnerHurts() {
        for (EntityType<? extends Mob> type : minionTypes()) {
            Mob minion = minion(type, 3.5, 0.5);
            Zombie victim = zombie(6.5, 0.5);
            w.player.attack(victim);
            // The owner hits a zombie 3 blocks from the minion, and the minion gets 60 ticks to
            // react.
            w.tick(60);
            assertSame(victim, minion.getTarget(), type.toString());
            // The player's hit did 1 damage, so any further loss means the minion hit the victim
            // as well.
            assertTrue(victim.getHealth() < victim.getMaxHealth() - 1, type.toString());
            minion.discard();
            // Both entities are discarded so the next minion kind starts with no target and no
            // victim nearby.
            victim.discard();
        }
    }

    @Test
    void minionsNeverTurnOnTheirOwnerOrTheOwnersMinions() {
        for (EntityType<? extends Mob> type : minionTypes()) {
            Mob minion = minion(type, 3.5, 0.5);
            Mob other = minion(ModEntities.ZOMBIE_MINION.get(), 5.5, 0.5);
            Wolf dog = w.spawn(EntityType.WOLF, 1.5, 64, 2.5);
            dog.tame(w.player);
            // The owner hits the other minion, a tamed wolf and this minion itself; none of these
            // hits may make it turn.
            w.player.attack(other);
            w.player.attack(dog);
            w.player.attack(minion);
            w.tick(40);
            assertNull(minion.getTarget(), type.toString());
            assertTrue(minion.isAlliedTo(w.player) && minion.isAlliedTo(other) && minion.isAlliedTo(dog));
            // The wolf and the other minion have each lost exactly the player's 1 point, so the
            // minion did not hit them.
            assertEquals(dog.getMaxHealth() - 1, dog.getHealth());
            assertEquals(other.getMaxHealth() - 1, other.getHealth());
            assertEquals(w.player.getMaxHealth(), w.player.getHealth());
            minion.discard();
            other.discard();
            dog.discard();
        }
    }

    @Test
    void renderersShakeNearGolemsAndDogsAndHalveMinions() {
        var renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        // Starts with babies on, so calm is the half-size pose.
        Config.NECROMANCY_BABIES.set(true);
        for (EntityType<? extends Mob> type : minionTypes()) {
            Mob minion = minion(type, 3.5, 0.5);
            EntityRenderer<?> renderer = renderers.get(type);
            Matrix4f calm = render(renderer, minion);
            Config.NECROMANCY_BABIES.set(false);
            // With babies off, the x scale of the pose gives the full size. The assertion below
            // then requires that size ratio to be exactly 0.5.
            float full = render(renderer, minion).getScale(new Vector3f()).x;
            Config.NECROMANCY_BABIES.set(true);
            assertEquals(0.5f, calm.getScale(new Vector3f()).x / full, 1e-4, type.toString());
            Entity dog = w.spawn(EntityType.WOLF, 8.5, 64, 0.5);
            // Only the skeleton kinds fear dogs.
            assertEquals(!(minion instanceof Zombie), !calm.equals(render(renderer, minion)), type.toString());
            dog.discard();
            Entity golem = w.spawn(EntityType.IRON_GOLEM, 8.5, 64, 0.5);
            // An iron golem changes the pose of every minion kind.
            assertNotEquals(calm, render(renderer, minion), type.toString());
            golem.discard();
            // Once the golem is gone the pose matches calm again, so the reaction depends only on
            // what is nearby at render time.
            assertEquals(calm, render(renderer, minion));
            minion.discard();
        }
    }

    List<SkeletonPriestEntity> priests() {
        return w.level.getEntitiesOfClass(SkeletonPriestEntity.class, w.player.getBoundingBox().inflate(30));
    }

    @Test
    void grimHarvestKillRaisesAMinionNearThePlayer() {
        candle(ModEnchantments.GRIM_HARVEST, 3);
        // Level 3 is used to make a raise likely. The loop stops at the first minion or after 20
        // kills.
        for (int i = 0; i < 20 && ownedMinions().isEmpty(); i++) playerKills(zombie(8.5, 8.5));
        List<Mob> minions = ownedMinions();
        assertEquals(1, minions.size());
        Mob raised = minions.getFirst();
        assertTrue(raised instanceof ZombieMinionEntity || raised instanceof SkeletonMinionEntity);
        // The raised minion stands within 5 blocks of x 0.5, z 0.5 and at exactly y 64.
        assertTrue(Math.abs(raised.getX() - 0.5) <= 5 && Math.abs(raised.getZ() - 0.5) <= 5 && raised.getY() == 64);
        assertTrue(priests().isEmpty());
        // In water the raised minion is a drowned.
        for (int x = -6; x <= 6; x++)
            for (int z = -6; z <= 6; z++) w.level.setBlock(new BlockPos(x, 64, z), Blocks.WATER.defaultBlockState(), 3);
        for (int i = 0; i < 20 && ownedMinions().size() < 2; i++) playerKills(zombie(8.5, 8.5));
        assertTrue(ownedMinions().stream().anyMatch(m -> m instanceof DrownedMinionEntity));
    }

    @Test
    void grimHarvestRaisesWitherSkeletonsInTheNether() {
        ServerLevel nether = w.server.getLevel(Level.NETHER);
        // A player joined to the Nether level is needed, because the level the kill happens in
        // decides the minion kind.
        ServerPlayer p = new ServerPlayer(w.server, nether, new GameProfile(UUID.randomUUID(), "n"));
        nether.addNewPlayer(p);
        p.setItemInHand(InteractionHand.MAIN_HAND, candle(ModEnchantments.GRIM_HARVEST, 3));
        List<Mob> raised = List.of();
        for (int i = 0; i < 20 && raised.isEmpty(); i++) {
            Zombie z = EntityType.ZOMBIE.create(nether);
            nether.addFreshEntity(z);
            z.setHealth(1);
            p.attack(z);
            // The search covers 10 blocks around the Nether player and accepts any ownable minion,
            // so the kind is checked by the assertion below.
            raised = nether.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(10), m -> m instanceof OwnableMinion);
        }
        assertInstanceOf(WitherSkeletonMinionEntity.class, raised.getFirst());
        assertSame(p, ((OwnableMinion) raised.getFirst()).getOwner());
    }

    @Test
    void grimHarvestProcsOnAQuarterOfKillsPerLevel() {
        candle(ModEnchantments.GRIM_HARVEST, 1);
        for (int i = 0; i < 60; i++) playerKills(zombie(6.5, 0.5));
        int procs = ownedMinions().size() + priests().size();
        // Exactly 3 minions stay after 60 kills, so further procs past three are counted as
        // priests instead.
        assertEquals(3, ownedMinions().size());
        // At 25% per level, 60 kills at level 1 expect 15 procs. The range of 8 to 22 allows for
        // chance.
        assertTrue(procs >= 8 && procs <= 22, "procs " + procs);
    }

    @Test
    void grimHarvestAtTheCapRaisesAPriestAndBlessesTheMinions() {
        candle(ModEnchantments.GRIM_HARVEST, 2);
        List<Mob> minions = List.of(minion(ModEntities.ZOMBIE_MINION.get(), 3.5, 0.5),
                minion(ModEntities.SKELETON_MINION.get(), -3.5, 0.5), minion(ModEntities.STRAY_MINION.get(), 0.5, 3.5));
        // Each minion starts 10 below max health, so the heal from the blessing can be measured.
        for (Mob m : minions) m.setHealth(m.getMaxHealth() - 10);
        for (int i = 0; i < 20 && priests().isEmpty(); i++) playerKills(zombie(6.5, 0.5));
        SkeletonPriestEntity priest = priests().getFirst();
        assertEquals(1, priests().size());
        // The priest appears at the killed zombie's x and z, half a block above its y 64, turned
        // to yaw 90.
        assertEquals(new Vec3(6.5, 64.5, 0.5), priest.position());
        assertEquals(90, priest.getYRot(), 1e-3);
        assertEquals(3, ownedMinions().size());
        for (Mob m : minions) {
            // Each minion ends at 4 below max, so it was healed by 6.
            assertEquals(m.getMaxHealth() - 4, m.getHealth());
            MobEffectInstance blessing = m.getEffect(ModMobEffects.GRIM_HARVEST);
            // At level 2 the blessing lasts 100 ticks with amplifier 1. After those 100 ticks both
            // the priest and the effect are gone.
            assertEquals(100, blessing.getDuration());
            assertEquals(1, blessing.getAmplifier());
        }
        w.tick(100);
        assertTrue(priest.isRemoved());
        assertFalse(minions.getFirst().hasEffect(ModMobEffects.GRIM_HARVEST));
    }

    @Test
    void grimHarvestCountsMinionKillsButNotOwnMinionsUnenchantedMainHandsOrSourcelessDeaths() {
        candle(ModEnchantments.GRIM_HARVEST, 3);
        Mob minion = minion(ModEntities.ZOMBIE_MINION.get(), 3.5, 0.5);
        for (int i = 0; i < 20 && ownedMinions().size() < 2; i++)
            zombie(6.5, 0.5).hurt(w.level.damageSources().mobAttack(minion), 100);
        assertEquals(2, ownedMinions().size());
        ownedMinions().forEach(Entity::discard);
        // Killing one's own minions and killing zombies with no damage source (kill) must raise
        // nothing.
        for (int i = 0; i < 20; i++) {
            playerKills(minion(ModEntities.ZOMBIE_MINION.get(), 3.5, 0.5));
            zombie(6.5, 0.5).kill();
        }
        // Moves the enchanted candle to the off hand and holds a plain candle in the main hand.
        // Kills then show that only the main hand enchantment counts.
        w.player.setItemInHand(InteractionHand.OFF_HAND, w.player.getMainHandItem());
        w.hold(ModItems.SPIRIT_CANDLE.get());
        for (int i = 0; i < 20; i++) playerKills(zombie(6.5, 0.5));
        assertTrue(ownedMinions().isEmpty());
        assertTrue(priests().isEmpty());
    }

    @Test
    void phylacteryTradesTheMinionsForALethalHit() {
        ItemStack stack = candle(ModEnchantments.PHYLACTERY, 1);
        List<Mob> minions = List.of(minion(ModEntities.ZOMBIE_MINION.get(), 3.5, 0.5),
                minion(ModEntities.SKELETON_MINION.get(), -3.5, 0.5), minion(ModEntities.DROWNED_MINION.get(), 0.5, 3.5));
        w.player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 600));
        // A 100-damage hit would kill the player outright. With three owned minions the player
        // survives at 1 health and all three minions die.
        w.player.hurt(w.level.damageSources().mobAttack(zombie(-2.5, 0.5)), 100);
        assertTrue(w.player.isAlive());
        assertEquals(1, w.player.getHealth());
        for (Mob m : minions) assertFalse(m.isAlive());
        // Weakness is cleared and three fixed effects are granted.
        assertFalse(w.player.hasEffect(MobEffects.WEAKNESS));
        assertEffect(MobEffects.REGENERATION, 900, 1);
        assertEffect(MobEffects.ABSORPTION, 100, 1);
        assertEffect(MobEffects.FIRE_RESISTANCE, 800, 0);
        // The candle takes 20 damage.
        assertEquals(20, stack.getDamageValue());
        // The cooldown lasts exactly 3000 ticks: it is still active after 2999 and gone after
        // 3000.
        w.tick(2999);
        assertTrue(w.player.getCooldowns().isOnCooldown(stack.getItem()));
        w.tick(1);
        assertFalse(w.player.getCooldowns().isOnCooldown(stack.getItem()));
    }

    void assertEffect(Holder<MobEffect> effect, int duration, int amplifier) {
        // getEffect returns null when the effect is missing, so a missing effect fails with a
        // NullPointerException, not an assertion message.
        MobEffectInstance instance = w.player.getEffect(effect);
        assertEquals(duration, instance.getDuration());
        assertEquals(amplifier, instance.getAmplifier());
    }

    @Test
    void phylacteryWaitsForTheCandleCooldown() {
        ItemStack stack = candle(ModEnchantments.PHYLACTERY, 1);
        List<Mob> minions = List.of(minion(ModEntities.ZOMBIE_MINION.get(), 3.5, 0.5),
                minion(ModEntities.SKELETON_MINION.get(), -3.5, 0.5), minion(ModEntities.DROWNED_MINION.get(), 0.5, 3.5));
        // With a 3000-tick cooldown already on the candle, the lethal hit kills the player and
        // spares the minions.
        w.player.getCooldowns().addCooldown(stack.getItem(), 3000);
        w.player.hurt(w.level.damageSources().mobAttack(zombie(-2.5, 0.5)), 100);
        assertFalse(w.player.isAlive());
        for (Mob m : minions) assertTrue(m.isAlive());
    }

    @Test
    void phylacteryNeedsALethalHitAndThreeOwnLivingMinions() {
        candle(ModEnchantments.PHYLACTERY, 1);
        Zombie attacker = zombie(-2.5, 0.5);
        List<Mob> minions = List.of(minion(ModEntities.ZOMBIE_MINION.get(), 3.5, 0.5),
                minion(ModEntities.SKELETON_MINION.get(), -3.5, 0.5), minion(ModEntities.DROWNED_MINION.get(), 0.5, 3.5));
        w.player.hurt(w.level.damageSources().mobAttack(attacker), 5);
        // A 5-damage hit is not lethal, so the effect does not trigger and the minions live.
        assertEquals(w.player.getMaxHealth() - 5, w.player.getHealth());
        ((OwnableMinion) minions.getFirst()).setOwner(attacker);
        // Waits out the 20 ticks of hurt invulnerability after the first hit, so the 100-damage
        // hit lands in full.
        w.tick(20);
        w.player.hurt(w.level.damageSources().mobAttack(attacker), 100);
        assertFalse(w.player.isAlive());
        for (Mob m : minions) assertTrue(m.isAlive());
    }

    @Test
    void soulBurnAddsToBurningDamage() {
        Zombie burning = zombie(3.5, 0.5), soulBurning = zombie(-3.5, 0.5);
        soulBurning.addEffect(new MobEffectInstance(ModMobEffects.SOUL_BURN, 200, 1));
        burning.igniteForTicks(40);
        soulBurning.igniteForTicks(40);
        w.tick(30);
        float plain = burning.getMaxHealth() - burning.getHealth();
        assertTrue(plain > 0);
        // With amplifier 1, soul burning triples the fire damage: a zombie that took 2 from plain
        // fire would take 6.
        assertEquals(3 * plain, soulBurning.getMaxHealth() - soulBurning.getHealth());
        Zombie hit = zombie(0.5, 3.5);
        hit.addEffect(new MobEffectInstance(ModMobEffects.SOUL_BURN, 200, 1));
        hit.hurt(w.level.damageSources().magic(), 1);
        // A magic hit of 1 takes exactly 1, so the extra damage applies only to burning, not to
        // other damage.
        assertEquals(hit.getMaxHealth() - 1, hit.getHealth());
    }

    @Test
    void soulBurnHurtsFireImmuneEntitiesWithMagic() {
        Mob wither = minion(ModEntities.WITHER_SKELETON_MINION.get(), 3.5, 0.5);
        wither.addEffect(new MobEffectInstance(ModMobEffects.SOUL_BURN, 200, 2));
        // Once a second: amplifier + 1 each time, with no fire.
        w.tick(1);
        // The first tick already deals 3, which is amplifier 2 + 1.
        assertEquals(wither.getMaxHealth() - 3, wither.getHealth());
        w.tick(19);
        assertEquals(wither.getMaxHealth() - 3, wither.getHealth());
        w.tick(1);
        // The second hit lands 20 ticks later, on the 21st tick, bringing the total to 6.
        assertEquals(wither.getMaxHealth() - 6, wither.getHealth());
        // The wither skeleton is fire-immune, yet soul burn still damages it, and it is never set
        // on fire.
        assertFalse(wither.isOnFire());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Matrix4f render(EntityRenderer renderer, Entity e) {
        renderer.render(e, 0, 0, new PoseStack(), t -> null, 0);
        return ((EntityRenderer.Drawn) renderer.drawn.getLast()).pose();
    }
}
