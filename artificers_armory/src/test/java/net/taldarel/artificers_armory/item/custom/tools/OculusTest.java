/*
 * Tests the Oculus, which while its use is held spawns orbs that circle the player at a fixed
 * interval up to a cap, costing one durability per orb. Enchantments change what is spawned: Ring
 * of Protection gives OrbShieldEntity shields, Singularity a single SingularityEntity that grows
 * on later fires, and Telekinesis orbs steered by the look. Releasing frees the orbs to home on
 * monsters or expire, with a cooldown after a full hold. The helpers gather living entities within
 * 40 blocks, freeze mobs' AI, and put an Oculus in the main hand; each test builds its own
 * TestWorld, a few a second one.
 */
package net.taldarel.artificers_armory.item.custom.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.TestWorld;
import net.taldarel.artificers_armory.components.ModComponents;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.client.renderers.OrbShieldRenderer;
import net.taldarel.artificers_armory.entity.client.renderers.SingularityRenderer;
import net.taldarel.artificers_armory.entity.custom.necromancy.ZombieMinionEntity;
import net.taldarel.artificers_armory.entity.custom.oculus.HomingOrbEntity;
import net.taldarel.artificers_armory.entity.custom.oculus.OrbShieldEntity;
import net.taldarel.artificers_armory.entity.custom.oculus.SingularityEntity;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import org.junit.jupiter.api.Test;

class OculusTest {
    // The player starts at 0.5 64 0.5 looking along +z; fires land at elapsed 26, 52, 78… (tick 27, 53, 79…).
    static <T extends Entity> List<T> all(TestWorld w, Class<T> type) {
        // The isAlive filter leaves out removed entities, so counts and getFirst see only live
        // ones.
        return w.level.getEntitiesOfClass(type, w.player.getBoundingBox().inflate(40), e -> e.isAlive());
    }

    // Mobs stand still, so only the Oculus moves things.
    static <T extends Mob> T still(T mob) {
        mob.setNoAi(true);
        return mob;
    }

    static ItemStack oculus(TestWorld w) {
        // Returns the stack actually held, so enchanting it affects the item in use.
        w.hold(ModItems.OCULUS.get());
        return w.player.getMainHandItem();
    }

    @Test
    void holdingSpawnsOwnedOrbitingOrbsUpToTheCap() {
        TestWorld w = new TestWorld();
        ItemStack stack = oculus(w);
        w.enchant(stack, Enchantments.POWER, 2);
        w.use();
        assertTrue(w.player.getAdvancements().getOrStartProgress(
                w.server.getAdvancements().get(ArtificersArmory.prefix("oculus_use"))).isDone());
        // Twenty-six ticks give nothing; the first orb appears on tick 27.
        w.tick(26);
        assertTrue(all(w, HomingOrbEntity.class).isEmpty());
        w.tick(1);
        HomingOrbEntity orb = all(w, HomingOrbEntity.class).getFirst();
        assertSame(w.player, orb.getOwner());
        assertTrue(orb.isOrbiting());
        // With Power 2 each orb deals 6.
        assertEquals(6, orb.getDamage());
        assertEquals(1, stack.getDamageValue());
        // Five hundred more ticks would allow far more fires, yet three orbs and three durability
        // remain, so the cap halts both spawning and wear.
        w.tick(500);
        assertEquals(3, all(w, HomingOrbEntity.class).size());
        assertEquals(3, stack.getDamageValue());
        assertTrue(orb.isAlive(), "an orbiting orb does not expire");
        assertTrue(orb.distanceTo(w.player) < 2.5);
    }

    @Test
    void aClickWithTheOculusLeavesTheOtherHandAlone() {
        TestWorld w = new TestWorld();
        ItemStack stack = oculus(w), fork = new ItemStack(ModItems.TUNING_FORK.get());
        w.player.setItemInHand(InteractionHand.OFF_HAND, fork);
        // The click returns CONSUME with the Oculus in use; the off-hand tuning fork gets no
        // resonance component and no wear.
        assertEquals(InteractionResult.CONSUME, w.player.useItemClick());
        assertSame(stack, w.player.getUseItem());
        assertNull(stack.get(ModComponents.TUNING_FORK_RESONANCE));
        assertEquals(0, fork.getDamageValue());
    }

    @Test
    void intervalFollowsEfficiencyAndMultishotRaisesTheCap() {
        TestWorld w = new TestWorld();
        w.enchant(oculus(w), Enchantments.EFFICIENCY, 5);
        w.use();
        // Efficiency 5 moves the first orb from tick 27 to tick 17.
        w.tick(16);
        assertTrue(all(w, HomingOrbEntity.class).isEmpty());
        w.tick(1);
        assertEquals(1, all(w, HomingOrbEntity.class).size());

        TestWorld f = new TestWorld();
        ItemStack stack = oculus(f);
        f.enchant(stack, Enchantments.EFFICIENCY, 11);
        f.enchant(stack, Enchantments.MULTISHOT, 1);
        f.use();
        // Efficiency 11 gives the first orb on tick 11, so the interval stays at 10; by tick 71
        // seven fires were possible, and Multishot 1 stops them at five.
        f.tick(10);
        assertTrue(all(f, HomingOrbEntity.class).isEmpty(), "nothing before 10 ticks, though 5 divides 5");
        f.tick(1);
        assertEquals(1, all(f, HomingOrbEntity.class).size());
        f.tick(60);
        assertEquals(5, all(f, HomingOrbEntity.class).size());
        assertEquals(5, stack.getDamageValue());
    }

    @Test
    void releaseSendsOrbsAtTheNearestMonsterAndStartsCooldown() {
        TestWorld w = new TestWorld();
        ItemStack stack = oculus(w);
        w.enchant(stack, Enchantments.POWER, 2);
        w.use();
        w.tick(27);
        // Near zombie four blocks to the side, far one seven behind, villager three ahead; all
        // frozen.
        Zombie near = still(w.spawn(EntityType.ZOMBIE, 4.5, 64, 0.5));
        Zombie far = still(w.spawn(EntityType.ZOMBIE, 0.5, 64, -6.5));
        Villager villager = still(w.spawn(EntityType.VILLAGER, 0.5, 64, 3.5));
        w.tick(10);
        // While held, the one orb only circles and hits nothing.
        assertEquals(20, near.getHealth(), "an orbiting orb does not home");
        w.player.releaseUsingItem();
        assertTrue(w.player.getCooldowns().isOnCooldown(stack.getItem()));
        w.tick(30);
        // One orb was out at release (the next was due on tick 53), and its single Power 2 hit
        // takes 20 to 14.
        assertEquals(14, near.getHealth());
        assertSame(w.player, near.getLastHurtByMob(), "the orbs hit in their owner's name");
        assertEquals(20, far.getHealth());
        assertEquals(20, villager.getHealth(), "only monsters are homed on");
        assertTrue(all(w, HomingOrbEntity.class).isEmpty());
    }

    @Test
    void shortReleaseHasNoCooldownAndFreedOrbsExpireSparingAllies() {
        TestWorld w = new TestWorld();
        ItemStack stack = oculus(w);
        // Efficiency 11 brings the first orb on tick 11; release on tick 16 is early enough to
        // skip the cooldown.
        w.enchant(stack, Enchantments.EFFICIENCY, 11);
        ZombieMinionEntity ally = still(w.spawn(ModEntities.ZOMBIE_MINION.get(), 2.0, 64, 0.5));
        ally.setOwner(w.player);
        w.use();
        w.tick(16);
        w.player.releaseUsingItem();
        assertFalse(w.player.getCooldowns().isOnCooldown(stack.getItem()));
        HomingOrbEntity orb = all(w, HomingOrbEntity.class).getFirst();
        assertFalse(orb.isOrbiting());
        w.tick(400);
        // Still alive 400 ticks after release and gone two ticks later; the minion 1.5 blocks away
        // is never hit.
        assertTrue(orb.isAlive());
        assertEquals(ally.getMaxHealth(), ally.getHealth());
        w.tick(2);
        assertTrue(orb.isRemoved());
    }

    @Test
    void telekinesisSteersAtTheLookedAtEntityOrAlongTheLook() {
        TestWorld w = new TestWorld();
        w.enchant(oculus(w), ModEnchantments.TELEKINESIS, 1);
        // The zombie ahead lies on the look line six blocks out; the side one is nearer at four.
        Zombie ahead = still(w.spawn(EntityType.ZOMBIE, 0.5, 64, 6.5));
        Zombie side = still(w.spawn(EntityType.ZOMBIE, 4.5, 64, 0.5));
        w.use();
        w.tick(27);
        assertTrue(all(w, HomingOrbEntity.class).getFirst().isTelekinesis());
        w.tick(20);
        // Without Power one hit takes 4 from the looked-at zombie.
        assertEquals(16, ahead.getHealth());
        assertEquals(20, side.getHealth(), "the nearer monster is not homed on");
        ahead.discard();
        w.tick(36);
        HomingOrbEntity orb = all(w, HomingOrbEntity.class).getFirst();
        // With its target gone the orb flies along the look, past z 5 and within a block of x 0.5.
        assertTrue(orb.getZ() > 5 && Math.abs(orb.getX() - 0.5) < 1, orb.position().toString());
        assertEquals(20, side.getHealth());
    }

    @Test
    void ringOfProtectionShieldsCircleTheFeetHurtMobsAndBlockAHit() {
        TestWorld w = new TestWorld();
        w.enchant(oculus(w), ModEnchantments.RING_OF_PROTECTION, 1);
        // The attacker stands far off, so only the shield can block its hits.
        Zombie attacker = still(w.spawn(EntityType.ZOMBIE, 15.5, 64, 15.5));
        w.use();
        w.tick(40);
        OrbShieldEntity shield = all(w, OrbShieldEntity.class).getFirst();
        // By tick 40 the shield circles near the feet, about 1.5 blocks from the player.
        assertTrue(shield.getY() < 64.5 && Math.abs(shield.distanceTo(w.player) - 1.5) < 0.6, shield.position().toString());
        w.player.hurt(w.level.damageSources().mobAttack(attacker), 5);
        // The whole hit is blocked and the shield is used up; the next hit, with no shield, lands
        // for 5.
        assertEquals(20, w.player.getHealth());
        assertTrue(shield.isRemoved());
        w.tick(11);
        w.player.hurt(w.level.damageSources().mobAttack(attacker), 5);
        assertEquals(15, w.player.getHealth());
        // This reaches tick 53, when the next shield is due; a zombie spawned beside the player is
        // hurt by it.
        w.tick(2);
        Zombie touched = still(w.spawn(EntityType.ZOMBIE, 2.0, 64, 0.5));
        w.tick(40);
        assertTrue(touched.getHealth() < 20);
    }

    @Test
    void shieldRulesSelfDamageAlliesAndSingularityBonus() {
        TestWorld w = new TestWorld();
        ItemStack stack = oculus(w);
        w.enchant(stack, ModEnchantments.RING_OF_PROTECTION, 1);
        w.enchant(stack, ModEnchantments.SINGULARITY, 1);
        ZombieMinionEntity ally = still(w.spawn(ModEntities.ZOMBIE_MINION.get(), 2.0, 64, 0.5));
        ally.setOwner(w.player);
        w.use();
        // Sixty ticks give fires on ticks 27 and 53, hence two shields.
        w.tick(60);
        assertTrue(all(w, SingularityEntity.class).isEmpty(), "the ring wins over Singularity");
        List<OrbShieldEntity> shields = all(w, OrbShieldEntity.class);
        assertEquals(2, shields.size());
        assertEquals(6f, shields.getFirst().getDamage());
        assertEquals(ally.getMaxHealth(), ally.getHealth());
        // A hit credited to the player themself is neither blocked nor costs a shield.
        w.player.hurt(w.level.damageSources().mobAttack(w.player), 5);
        assertEquals(15, w.player.getHealth());
        assertEquals(2, all(w, OrbShieldEntity.class).size());
    }

    @Test
    void singularityGrowsPullsHurtsSwallowsAndExpires() {
        TestWorld w = new TestWorld();
        ItemStack stack = oculus(w);
        w.enchant(stack, ModEnchantments.SINGULARITY, 1);
        w.enchant(stack, Enchantments.POWER, 3);
        w.use();
        w.tick(27);
        SingularityEntity s = all(w, SingularityEntity.class).getFirst();
        // Power 3 starts the singularity at damage 3 and size 1.
        assertEquals(3f, s.getDamage());
        assertEquals(1f, s.getSize());
        // The fire on tick 53 grows the existing singularity instead of spawning one: size +0.15
        // and damage +0.5.
        w.tick(26);
        assertEquals(1.15f, s.getSize(), 1e-4);
        assertEquals(3.5f, s.getDamage());
        assertEquals(1, stack.getDamageValue(), "growing costs no durability");
        assertEquals(1, all(w, SingularityEntity.class).size());

        // Arrows a block either side; only the foreign one is swallowed, adding another 0.15 to
        // reach 1.3.
        Arrow foreign = w.spawn(EntityType.ARROW, s.getX() + 1, s.getY(), s.getZ());
        Arrow own = w.spawn(EntityType.ARROW, s.getX() - 1, s.getY(), s.getZ());
        own.setOwner(w.player);
        Zombie z = still(w.spawn(EntityType.ZOMBIE, 6.5, 64, 0.5));
        w.tick(1);
        assertTrue(foreign.isRemoved());
        assertFalse(own.isRemoved());
        assertEquals(1.3f, s.getSize(), 1e-4);
        w.tick(20);
        assertTrue(z.getX() < 6.4, "pulled in");
        // Waits up to 200 ticks for the pulled zombie to be hurt, credited to the player.
        for (int i = 0; i < 200 && z.getLastHurtByMob() == null; i++) w.tick(1);
        assertSame(w.player, z.getLastHurtByMob(), "the horizon hurts in the owner's name");

        w.player.releaseUsingItem();
        assertFalse(s.isOrbiting());
        // Once released it stops orbiting and is removed within 401 ticks.
        w.tick(401);
        assertTrue(s.isRemoved());
    }

    @Test
    void singularitySizeStopsAtTheCap() {
        TestWorld w = new TestWorld();
        ItemStack stack = oculus(w);
        w.enchant(stack, ModEnchantments.SINGULARITY, 1);
        w.enchant(stack, Enchantments.EFFICIENCY, 11);
        w.use();
        // At an interval of 10, 200 ticks give about 20 fires, but growth stops after 14: size 1 +
        // 14 * 0.15 = 3.1 and damage 2 + 14 * 0.5 = 9.
        w.tick(200);
        SingularityEntity s = all(w, SingularityEntity.class).getFirst();
        assertEquals(3.1f, s.getSize(), 1e-3);
        assertEquals(2 + 14 * 0.5f, s.getDamage(), 1e-3);
    }

    @Test
    void endCrystalsNearAnOrbAreDestroyed() {
        TestWorld w = new TestWorld();
        oculus(w);
        EndCrystal near = w.spawn(EntityType.END_CRYSTAL, 3.5, 64, 0.5);
        EndCrystal far = w.spawn(EntityType.END_CRYSTAL, 12.5, 64, 0.5);
        w.use();
        // The orb from tick 27 destroys the crystal three blocks away within ten ticks; the one
        // twelve blocks out survives.
        w.tick(26);
        assertTrue(near.isAlive());
        w.tick(10);
        assertTrue(near.isRemoved());
        assertTrue(far.isAlive());
    }

    @Test
    void singularityAndShieldRenderersDrawSeeThrough() {
        TestWorld w = new TestWorld();
        // Renderers are built from the registry and record their draws in drawn; the buffer source
        // returns null since only those records are checked.
        var renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        SingularityRenderer renderer = (SingularityRenderer) renderers.get(ModEntities.SINGULARITY.get());
        SingularityEntity s = w.spawn(ModEntities.SINGULARITY.get(), 0.5, 66, 0.5);
        s.setSize(2);
        renderer.render(s, 0, 0, new PoseStack(), type -> null, 0);
        assertEquals(List.of(RenderType.entityTranslucent(ArtificersArmory.prefix("textures/entity/singularity_inner.png")),
                        RenderType.entityTranslucent(ArtificersArmory.prefix("textures/entity/singularity_outer.png"))),
                renderer.drawn.stream().map(EntityRenderer.Drawn::renderType).toList());
        // The outer layer's alpha is 153, that is 0.6 * 255, and the inner pose scale matches the
        // size of 2.
        assertEquals(153, renderer.drawn.get(1).colour() >>> 24);
        assertEquals(2f, renderer.drawn.getFirst().pose().m00());
        OrbShieldRenderer shieldRenderer = (OrbShieldRenderer) renderers.get(ModEntities.ORB_SHIELD.get());
        shieldRenderer.render(w.spawn(ModEntities.ORB_SHIELD.get(), 0.5, 66, 0.5), 0, 0, new PoseStack(), type -> null, 0);
        // Shields draw at alpha 0.3 * 255, which truncates to 76.
        assertEquals((int) (0.3f * 255), shieldRenderer.drawn.getFirst().colour() >>> 24);
    }
}
