/*
 * Behaviour tests for the censer golem. They cover whether iron golems arriving in a village bring
 * one, whom it supports or attacks and with which effect, and its cooldowns in and out of a raid.
 * They also cover its call for iron golem help, the potion cloud it leaves, its immunity and
 * attributes, and how its skin is saved, rolled and drawn. Tests drive the world tick by tick and
 * read golem fields such as cooldownTicks directly.
 */
package net.taldarel.artificers_armory.entity.custom;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.taldarel.artificers_armory.TestWorld;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.ai.CenserGolemSkin;
import net.taldarel.artificers_armory.entity.custom.chime.FamiliarEntity;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;
import net.taldarel.artificers_armory.util.event.SpawnCenserGolemEvent;
import org.junit.jupiter.api.Test;

class CenserGolemTest {
    /**
     * Under JUnit's default per-method lifecycle, each test gets a new instance and so its own
     * TestWorld.
     */
    private final TestWorld w = new TestWorld();

    // A bell and three villagers make a village around 0 64 0.
    private void village() {
        w.level.setBlock(new BlockPos(0, 64, 3), Blocks.BELL.defaultBlockState(), 3);
        for (int i = 0; i < 3; i++) w.spawn(EntityType.VILLAGER, -5.5 + i, 64, -5.5);
    }

    private List<CenserGolemEntity> censers() {
        return w.level.getEntitiesOfClass(CenserGolemEntity.class, new AABB(-100, -64, -100, 100, 320, 100));
    }

    private CenserGolemEntity golem(double x, double z) {
        CenserGolemEntity golem = w.spawn(ModEntities.CENSER_GOLEM.get(), x, 64, z);
        // A lone stone block at 0 63 60 gives the player ground to stand on, about 60 blocks from
        // the golems.
        w.level.setBlock(new BlockPos(0, 63, 60), Blocks.STONE.defaultBlockState(), 3);
        w.player.moveTo(0.5, 64, 60.5, 0, 0); // out of reach, so the golem looks after the test's allies only
        return golem;
    }

    // Ticks until the condition holds; fails after the limit.
    private int tickUntil(int limit, BooleanSupplier done) {
        for (int t = 1; t <= limit; t++) {
            w.tick(1);
            if (done.getAsBoolean()) return t;
        }
        // fail is declared to return any type, so it can end an int method; a condition first met
        // on tick limit still returns limit.
        return fail("not within " + limit + " ticks");
    }

    @Test
    void ironGolemInVillageBringsCenserGolem() {
        village();
        w.level.setBlock(new BlockPos(4, 66, 4), Blocks.STONE.defaultBlockState(), 3); // a ledge over the column
        // All 100 iron golems spawn at 4.2 64 4.7, in the column under that ledge.
        for (int i = 0; i < 100; i++) w.spawn(EntityType.IRON_GOLEM, 4.2, 64, 4.7);
        List<CenserGolemEntity> censers = censers();
        // The accepted band of 5 to 28 leaves wide room for chance on either side of 15.
        assertTrue(censers.size() >= 5 && censers.size() <= 28, "about 15% of 100: " + censers.size());
        // The ledge block at y 66 has its top at 67, so each censer golem stands at the block
        // centre on top of it rather than at the iron golem's 4.2 64 4.7.
        for (CenserGolemEntity c : censers) assertEquals(new Vec3(4.5, 67, 4.5), c.position());
    }

    @Test
    void noCenserGolemOutsideVillageWithFewVillagersOrFromDisk() {
        w.level.setBlock(new BlockPos(0, 64, 3), Blocks.BELL.defaultBlockState(), 3);
        w.spawn(EntityType.VILLAGER, -5.5, 64, -5.5);
        w.spawn(EntityType.VILLAGER, -4.5, 64, -5.5);
        for (int i = 0; i < 40; i++) w.spawn(EntityType.IRON_GOLEM, 4.5, 64, 4.5); // two villagers only
        w.spawn(EntityType.VILLAGER, -3.5, 64, -5.5);
        for (int i = 0; i < 40; i++) w.spawn(EntityType.IRON_GOLEM, 80.5, 64, 4.5); // away from the bell
        for (int i = 0; i < 40; i++) { // loaded with its chunk
            IronGolem golem = EntityType.IRON_GOLEM.create(w.level);
            golem.moveTo(4.5, 64, 4.5, 0, 0);
            // The third argument flags the join as loaded from disk; the golem is only announced
            // through the event bus and never added to the level.
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(golem, w.level, true));
        }
        assertEquals(0, censers().size());
    }

    @Test
    void supportsNeediestAllyWithRegeneration() {
        village();
        CenserGolemEntity golem = golem(8.5, 8.5);
        // weak is about 8.9 blocks from the golem (dx 8, dz 4) at 6 health; scratched is 6 blocks
        // away (dx 6) at 14 health.
        Villager weak = w.spawn(EntityType.VILLAGER, 0.5, 64, 12.5), scratched = w.spawn(EntityType.VILLAGER, 14.5, 64, 8.5);
        weak.setHealth(6);
        scratched.setHealth(14);
        // The lower-health villager gets Regeneration even though scratched is nearer.
        int t = tickUntil(400, () -> weak.hasEffect(MobEffects.REGENERATION));
        assertTrue(t > 300, "waits out the first cooldown");
        // The golem is within 6 blocks when the effect first shows, so it has closed most of the
        // 8.9.
        assertTrue(golem.distanceTo(weak) < 6);
        assertTrue(weak.getEffect(MobEffects.REGENERATION).getDuration() > 180);
        // A fresh cooldown above 270 follows the support, longer than the one after an attack
        // below.
        assertTrue(golem.cooldownTicks > 270, "cooldown " + golem.cooldownTicks);
        assertFalse(scratched.hasEffect(ModMobEffects.BLESSING));
    }

    @Test
    void healthyAllyGetsBlessingAndHotSnowGolemFireResistance() {
        village();
        golem(8.5, 8.5);
        Villager villager = w.spawn(EntityType.VILLAGER, 8.5, 64, 12.5);
        // 15 health counts as healthy here, so this villager gets Blessing rather than the
        // Regeneration that weak got at 6.
        villager.setHealth(15);
        tickUntil(400, () -> villager.hasEffect(ModMobEffects.BLESSING));

        ServerLevel nether = w.server.getLevel(Level.NETHER);
        // The Nether gets its own 21 by 21 floor, since TestWorld lays stone only in the
        // overworld.
        for (int x = -10; x <= 10; x++)
            for (int z = -10; z <= 10; z++) nether.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        CenserGolemEntity golem = ModEntities.CENSER_GOLEM.get().create(nether);
        golem.moveTo(0.5, 64, 0.5, 0, 0);
        nether.addFreshEntity(golem);
        SnowGolem snow = EntityType.SNOW_GOLEM.create(nether);
        snow.moveTo(0.5, 64, 6.5, 0, 0);
        nether.addFreshEntity(snow);
        snow.setHealth(1); // below half: fire resistance still comes first
        // A zero cooldown lets the golem act at once.
        golem.cooldownTicks = 0;
        // Ticks only the Nether level, at most 100 times, stopping once Fire Resistance appears;
        // if it never does, the next line fails.
        for (int i = 0; i < 100 && !snow.hasEffect(MobEffects.FIRE_RESISTANCE); i++) nether.tick(() -> true);
        // The gift lasts over 1000 ticks, and no Regeneration comes with it.
        assertTrue(snow.getEffect(MobEffects.FIRE_RESISTANCE).getDuration() > 1000);
        assertFalse(snow.hasEffect(MobEffects.REGENERATION));
    }

    @Test
    void raidShortensCooldownAndStrengthens() {
        village();
        CenserGolemEntity golem = golem(4.5, 4.5);
        // createOrExtendRaid returns null if no raid starts, so the assertion makes sure the raid
        // is on before the golem acts.
        assertNotNull(w.level.getRaids().createOrExtendRaid(w.player, new BlockPos(0, 64, 0)));
        Villager villager = w.spawn(EntityType.VILLAGER, 4.5, 64, 8.5);
        villager.setHealth(15);
        golem.cooldownTicks = 0;
        tickUntil(60, () -> villager.hasEffect(ModMobEffects.BLESSING));
        assertEquals(1, villager.getEffect(ModMobEffects.BLESSING).getAmplifier());
        // The raid cooldown falls within 71 to 100, against above 270 for the support outside a
        // raid.
        assertTrue(golem.cooldownTicks <= 100 && golem.cooldownTicks > 70);
    }

    @Test
    void allyAlreadyCarryingItsEffectIsLeftAlone() {
        CenserGolemEntity golem = golem(0.5, 0.5);
        Villager villager = w.spawn(EntityType.VILLAGER, 0.5, 64, 2.5);
        villager.setHealth(8);
        villager.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 400, 0));
        golem.cooldownTicks = 0;
        w.tick(40);
        assertFalse(golem.isDispersing);
        assertEquals(0, golem.cooldownTicks);
    }

    @Test
    void attacksMonsterWithWeaknessOrSlowness() {
        CenserGolemEntity golem = golem(0.5, 0.5);
        Zombie zombie = w.spawn(EntityType.ZOMBIE, 10.5, 64, 0.5);
        // setNoAi holds the zombie 10 blocks east of the golem.
        zombie.setNoAi(true);
        golem.cooldownTicks = 0;
        // Where the cloud drifts depends on where the golem looks by then; the cloud's own test covers its effects.
        tickUntil(200, () -> !w.level.getEntitiesOfClass(PotionCloudEntity.class, golem.getBoundingBox().inflate(4)).isEmpty());
        assertTrue(golem.containedEffect == MobEffects.WEAKNESS || golem.containedEffect == MobEffects.MOVEMENT_SLOWDOWN);
        assertTrue(golem.distanceTo(zombie) < 6);
        // An attack leaves a cooldown of 81 to 100 ticks, far below the support cooldown.
        assertTrue(golem.cooldownTicks > 80 && golem.cooldownTicks <= 100, "cooldown " + golem.cooldownTicks);
    }

    @Test
    void hurtGolemFetchesIronGolemAgainstAttacker() {
        CenserGolemEntity golem = golem(0.5, 0.5);
        IronGolem iron = w.spawn(EntityType.IRON_GOLEM, 9.5, 64, 0.5);
        iron.setNoAi(true);
        Zombie zombie = w.spawn(EntityType.ZOMBIE, -3.5, 64, 0.5);
        zombie.setNoAi(true);
        // A 1000-tick cooldown keeps the golem from using potions, so only its call for help acts.
        golem.cooldownTicks = 1000;
        // mobAttack makes the zombie the source of the 2 damage, and so the attacker the iron
        // golem should target.
        golem.hurt(w.level.damageSources().mobAttack(zombie), 2);
        tickUntil(100, () -> iron.getTarget() == zombie);
        // The golem has moved to within 4 blocks of the iron golem, which started 9 blocks away.
        assertTrue(golem.distanceTo(iron) < 4);
    }

    @Test
    void potionCloudGivesEffectsWhileItLasts() {
        // inside stands under the cloud and has no AI, so it stays there; outside is 5 blocks
        // east.
        Villager inside = w.spawn(EntityType.VILLAGER, 5.5, 64, 5.5), outside = w.spawn(EntityType.VILLAGER, 10.5, 64, 5.5);
        inside.setNoAi(true);
        // The cloud is owned by the player and carries one 30-tick Weakness gift; the timeline
        // below gives it a life of 60 ticks.
        PotionCloudEntity cloud = new PotionCloudEntity(ModEntities.POTION_CLOUD_ENTITY.get(), w.player, Vec3.ZERO, w.level, 60,
                List.of(new MobEffectInstance(MobEffects.WEAKNESS, 30, 0)));
        cloud.setPos(5.5, 65, 5.5);
        w.level.addFreshEntity(cloud);
        // Tick totals run 1, 46, 60 and 91: the cloud is alive at 46 and gone by 60, and 31 ticks
        // later any last 30-tick gift has run out.
        w.tick(1);
        assertTrue(inside.hasEffect(MobEffects.WEAKNESS));
        assertFalse(outside.hasEffect(MobEffects.WEAKNESS));
        w.tick(45); // renewed every 20 ticks although each gift lasts 30
        assertTrue(inside.hasEffect(MobEffects.WEAKNESS) && !cloud.isRemoved());
        w.tick(14);
        assertTrue(cloud.isRemoved());
        w.tick(31);
        assertFalse(inside.hasEffect(MobEffects.WEAKNESS));
    }

    @Test
    void immuneToEffectsWithOwnAttributes() {
        CenserGolemEntity golem = golem(0.5, 0.5);
        assertFalse(golem.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0)));
        assertEquals(30, golem.getMaxHealth());
        assertEquals(30, golem.getHealth());
        assertEquals(2, golem.getAttributeValue(Attributes.ARMOR));
        assertEquals(16, golem.getAttributeValue(Attributes.FOLLOW_RANGE));
    }

    @Test
    void skinSurvivesASaveAndLoad() {
        CenserGolemEntity golem = golem(0.5, 0.5), loaded = ModEntities.CENSER_GOLEM.get().create(w.level);
        golem.setSkin(CenserGolemSkin.SILVER);
        // saveWithoutId writes the golem into a new tag and load reads it into a second golem, so
        // the skin has to travel in the saved data.
        loaded.load(golem.saveWithoutId(new CompoundTag()));
        assertEquals(CenserGolemSkin.SILVER, loaded.getSkin());
    }

    @Test
    void skinRolledAtSpawnAndDrawnByRenderer() {
        int[] counts = new int[3];
        for (int i = 0; i < 400; i++) {
            // Makes 400 attempts over x from -10 to 9 at z 0, twenty per block.
            SpawnCenserGolemEvent.spawnCenserGolem(w.level, new BlockPos(i % 20 - 10, 64, 0));
        }
        for (CenserGolemEntity c : censers()) counts[c.getSkin().getId()]++;
        // Each non-default skin needs 6 to 40 of the golems, at most a tenth of the 400 attempts.
        assertTrue(counts[1] >= 6 && counts[1] <= 40 && counts[2] >= 6 && counts[2] <= 40, java.util.Arrays.toString(counts));

        @SuppressWarnings("unchecked")
        EntityRenderer<CenserGolemEntity> renderer = (EntityRenderer<CenserGolemEntity>)
                EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context()).get(ModEntities.CENSER_GOLEM.get());
        CenserGolemEntity golem = ModEntities.CENSER_GOLEM.get().create(w.level);
        assertEquals("artificers_armory:textures/entity/censer_golem.png", renderer.getTextureLocation(golem).toString());
        golem.setSkin(CenserGolemSkin.ROSE_GOLD);
        assertEquals("artificers_armory:textures/entity/censer_golem_rose_gold.png", renderer.getTextureLocation(golem).toString());
        // A name outranks the stored skin: named Sterling, a rose gold golem draws silver, and
        // below, a default golem named Rosy draws rose gold.
        golem.setCustomName(Component.literal("Sterling"));
        assertEquals("artificers_armory:textures/entity/censer_golem_silver.png", renderer.getTextureLocation(golem).toString());
        golem.setSkin(CenserGolemSkin.DEFAULT);
        golem.setCustomName(Component.literal("Rosy"));
        assertEquals("artificers_armory:textures/entity/censer_golem_rose_gold.png", renderer.getTextureLocation(golem).toString());
        renderer.render(golem, 0, 0, new PoseStack(), rt -> null, 0);
        // The renderer's drawn list records draws; the last one must use the rose gold texture,
        // with 1.2 as the first entry of its pose matrix.
        assertTrue(renderer.drawn.getLast().renderType().toString().contains("censer_golem_rose_gold"));
        assertEquals(1.2F, renderer.drawn.getLast().pose().m00(), 1e-5);
    }

    @Test
    void supportAndAttackRules() {
        CenserGolemEntity golem = golem(0.5, 0.5), other = golem(3.5, 0.5);
        Villager villager = w.spawn(EntityType.VILLAGER, 2.5, 64, 2.5);
        Zombie zombie = w.spawn(EntityType.ZOMBIE, 5.5, 64, 5.5);
        FamiliarEntity pet = w.spawn(ModEntities.FAMILIAR.get(), 1.5, 64, 1.5);
        pet.tame(w.player);
        assertTrue(CenserGolemEntity.isValidSupportTarget(golem, w.player));
        assertTrue(CenserGolemEntity.isValidSupportTarget(golem, villager));
        assertFalse(CenserGolemEntity.isValidSupportTarget(golem, other));
        assertFalse(CenserGolemEntity.isValidSupportTarget(golem, zombie));
        assertFalse(CenserGolemEntity.isValidAttackTarget(golem, w.player));
        assertTrue(CenserGolemEntity.isValidAttackTarget(golem, zombie));
        // The player's pet is not attacked at first; the next lines show what changes that.
        assertFalse(CenserGolemEntity.isValidAttackTarget(golem, pet));

        w.player.setLastHurtMob(villager); // the owner turns on the village: its pet becomes a foe
        assertTrue(CenserGolemEntity.isValidAttackTarget(golem, pet));
        w.player.setGameMode(net.minecraft.world.level.GameType.CREATIVE);
        assertFalse(CenserGolemEntity.isValidAttackTarget(golem, pet));

        assertTrue(CenserGolemEntity.isValidSupportTarget(golem, w.spawn(EntityType.IRON_GOLEM, 6.5, 64, 6.5)));
        golem.hurt(w.level.damageSources().mobAttack(w.player), 1); // its attacker gets no support, from it alone
        assertFalse(CenserGolemEntity.isValidSupportTarget(golem, w.player));
        // The grudge belongs to the hurt golem alone, so other still supports the player.
        assertTrue(CenserGolemEntity.isValidSupportTarget(other, w.player));
    }
}
