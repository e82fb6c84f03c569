/*
 * A golem mob that heals or buffs villagers, golems and players by puffing potion clouds, and
 * fights monsters, raiders and some player pets. The static target filters and disperse methods
 * are public hooks for its AI goals. Each disperse method stores an effect, starts a short
 * countdown, plays a triggerable animation and sets a cooldown that is shorter during a raid. When
 * the countdown ends, tick releases a PotionCloudEntity in front of the golem. A cosmetic skin is
 * rolled at spawn, synced to clients through entity data and saved to NBT, while GeckoLib
 * controllers drive the movement and dispersal animations.
 */
package net.taldarel.artificers_armory.entity.custom;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.ai.CenserGolemAttackGoal;
import net.taldarel.artificers_armory.entity.ai.CenserGolemGetHelpGoal;
import net.taldarel.artificers_armory.entity.ai.CenserGolemSkin;
import net.taldarel.artificers_armory.entity.ai.CenserGolemSupportGoal;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

public class CenserGolemEntity extends AbstractGolem implements GeoEntity {

    public CenserGolemEntity(EntityType<? extends AbstractGolem> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    // Goals
    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Lower numbers win in the goal selector, so getting help, panicking and attacking share
        // the top priority and can pre-empt supporting, strolling and looking around.
        this.goalSelector.addGoal(1, new CenserGolemGetHelpGoal(this));
        this.goalSelector.addGoal(1, new PanicGoal(this, 1.8F));
        this.goalSelector.addGoal(2, new CenserGolemSupportGoal(this));
        this.goalSelector.addGoal(1, new CenserGolemAttackGoal(this));
        this.goalSelector.addGoal(3, new RandomStrollGoal(this, 1D));
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));
    }

    /**
     * Answers whether the golem may buff a target, checked in order. Exclusions come first: the
     * golem's last attacker, other censer golems, and pets owned by that attacker. Then players,
     * villagers and golems are accepted. Anything else is refused, so a tamed wolf is never
     * supported.
     */
    public static boolean isValidSupportTarget(CenserGolemEntity golem, LivingEntity target) {
        if (target == golem.getLastAttacker()) return false; // don't support the attacker
        if (target instanceof CenserGolemEntity) return false; // don't support another censer golem
        if (golem.getLastAttacker() == target) return false;
        // When the golem has no last attacker and a pet has no owner, both sides are null and the
        // pet is refused here.
        if (target instanceof OwnableEntity ownable) { if (ownable.getOwner() == golem.getLastAttacker()) return false; } // don't support the attacker's pets

        if (target instanceof Player) return true; // support ordinary players
        // A player's pet is refused if its owner last hurt a villager or golem. Otherwise it still
        // reaches the villager and golem checks below.
        if (target instanceof OwnableEntity ownable && (ownable.getOwner() instanceof Player)) { // refuse pets of players whose owner is attacking villagers or golems
            if (ownable.getOwner().getLastHurtMob() instanceof Villager) return false;
            if (ownable.getOwner().getLastHurtMob() instanceof AbstractGolem) return false;
        }

        if (target instanceof Villager) return true; // support villagers and golems
        if (target instanceof AbstractGolem) return true;
        return false;
    }

    /**
     * Players are never attacked, and neither are pets of creative-mode players. Other player pets
     * are attacked only if their owner last hurt a villager or golem. Anything else must be a
     * Monster or a Raider.
     */
    public static boolean isValidAttackTarget(CenserGolemEntity golem, LivingEntity target) {
        if (target instanceof Player) return false; // don't attack players
        if (target instanceof OwnableEntity ownable && ownable.getOwner() instanceof Player player) { // pets of players
          if (player.isCreative()) return false;
          if (player.getLastHurtMob() instanceof Villager) return true; // attack the pet if its owner is attacking villagers or golems
          if (player.getLastHurtMob() instanceof AbstractGolem) return true;
        }
        return target instanceof Monster || target instanceof Raider; // otherwise, attack all other (monster) targets
    }

    // Attributes
    public static final float silverChance = 0.1f;
    /**
     * Both chances are tested against one roll in finalizeSpawn, and rose gold is tested first. So
     * rose gold covers rolls up to 0.05 and silver only 0.05 to 0.1, which is 5% each, and the
     * other 90% keep the default skin.
     */
    public static final float roseGoldChance = 0.05f;

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the base living-entity attributes and overrides five of them. No attack
        // damage is added here.
        return Animal.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 30f)
                .add(Attributes.MOVEMENT_SPEED, 0.20)
                .add(Attributes.ARMOR, 2f)
                .add(Attributes.FOLLOW_RANGE, 16f)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3);

    }

    @Override
    public void tick() {
        // The dispersal countdown runs before super.tick. With disperseTicks set to 25, it reaches
        // 0 after 25 ticks and the cloud is released on the next one. isDispersing is cleared so
        // the cloud fires once. Neither field is synced, and they are set only through the
        // server-side disperse methods, so clients never release clouds.
        if (disperseTicks > 0) {
            disperseTicks -= 1;
        } else if (disperseTicks == 0 && isDispersing) {
            doPotionCloud(this, containedEffect);
            isDispersing = false;
        }

        // The cooldown stops at 0 and is not saved to NBT, so a reloaded golem starts again from
        // the field's initial 300.
        if (cooldownTicks > 0) cooldownTicks -= 1;

        super.tick();
    }

    @Override
    public void playStepSound(BlockPos pos, BlockState blockIn) {
        // Reuses the iron golem step sound at low volume to suit the smaller body.
        playSound(Objects.requireNonNull(SoundEvents.IRON_GOLEM_STEP), 0.15F, 1.0F);
    }

    @Override
    public SoundEvent getHurtSound(DamageSource ds) {
        return SoundEvents.IRON_GOLEM_HURT;
    }

    @Override
    public SoundEvent getDeathSound() {
        return SoundEvents.IRON_GOLEM_DEATH;
    }

    @Override
    public float getVoicePitch() {
        // A pitch of 2 raises the borrowed iron golem hurt and death sounds.
        return 2f;
    }

    @Override
    public boolean canBeAffected(MobEffectInstance pPotioneffect) {
        // Rejecting every effect instance makes the golem immune to all potion effects, including
        // those in its own clouds.
        return false;
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor pLevel, DifficultyInstance pDifficulty, MobSpawnType pReason, @Nullable SpawnGroupData pSpawnData) {
        // Only new spawns roll a skin, while loaded golems take theirs from NBT. For example, a
        // roll of 0.03 gives rose gold, 0.08 gives silver, and 0.5 leaves the default defined in
        // defineSynchedData.
        float skinRandom = this.getRandom().nextFloat();
        if (skinRandom <= roseGoldChance) {
            setSkin(CenserGolemSkin.ROSE_GOLD);
        } else if (skinRandom <= silverChance) {
            setSkin(CenserGolemSkin.SILVER);
        }

        return super.finalizeSpawn(pLevel, pDifficulty, pReason, pSpawnData);
    }

    // GeckoLib stuff
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // This controller blends movement animations over 4 ticks using the predicate below.
        controllerRegistrar.add(new AnimationController<>(this, "controller", 4, this::predicate));
        // Its predicate always stops, so the controller plays only when triggered. The controller
        // name and the animation name are both "disperse", matching the triggerAnim call in
        // doDisperse.
        controllerRegistrar.add(new AnimationController<>(this, "disperse", 0, state -> PlayState.STOP)

                .triggerableAnim("disperse", RawAnimation.begin().then("DISPERSE", Animation.LoopType.PLAY_ONCE))
        );
        // This is the quick version, triggered the same way by doQuickDisperse.
        controllerRegistrar.add(new AnimationController<>(this, "disperseQuick", 0, state -> PlayState.STOP)

                .triggerableAnim("disperseQuick", RawAnimation.begin().then("DISPERSE_QUICK", Animation.LoopType.PLAY_ONCE))
        );
    }

    /**
     * Chooses idle, walk or run from squared horizontal speed. Above 1e-6, about 0.001 blocks per
     * tick, counts as moving, and above 0.001, about 0.032 blocks per tick, counts as running. For
     * example, 0.02 blocks per tick squares to 0.0004, which gives WALK.
     */
    private PlayState predicate(AnimationState<GeoAnimatable> animationState) {
        Vec3 motionVec = this.getDeltaMovement();
        double motionSqr = motionVec.horizontalDistanceSqr();

        boolean isMoving = motionSqr > 1.0E-6D;

        if (!isMoving) {
            animationState.getController().setAnimation(RawAnimation.begin().then("IDLE", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }

        boolean isRunning = motionSqr > 0.001D;

        if (isRunning) {
            animationState.getController().setAnimation(RawAnimation.begin().then("RUN", Animation.LoopType.LOOP));
        } else {
            animationState.getController().setAnimation(RawAnimation.begin().then("WALK", Animation.LoopType.LOOP));
        }

        return PlayState.CONTINUE;
    }

    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // For storing the entity's skin
    private static final EntityDataAccessor<Integer> SKIN = SynchedEntityData.defineId(CenserGolemEntity.class, EntityDataSerializers.INT);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder pBuilder) {
        super.defineSynchedData(pBuilder);
        // Every golem starts with the default skin id. A later setSkin on the server is synced to
        // clients through this entry.
        pBuilder.define(SKIN, CenserGolemSkin.DEFAULT.getId());
    }

    public void setSkin(CenserGolemSkin variant) {
        this.entityData.set(SKIN, variant.getId());
    }

    public CenserGolemSkin getSkin() {
        return CenserGolemSkin.fromId(this.entityData.get(SKIN));
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Stores the skin by numeric id under "Skin". readAdditionalSaveData reads the same key
        // back.
        tag.putInt("Skin", getSkin().getId());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag missing "Skin" makes getInt return 0, which is then passed to fromId.
        setSkin(CenserGolemSkin.fromId(tag.getInt("Skin")));
    }

    // Dispersal mechanic
    public int disperseTicks = 0;
    /**
     * Ticks left before the next dispersal, counted down in tick. The code here only sets and
     * lowers it and never reads it.
     */
    public int cooldownTicks = 300;
    public boolean isDispersing = false;

    /**
     * Holds the chosen effect between starting a dispersal and releasing the cloud, when tick
     * passes it to doPotionCloud.
     */
    public Holder<MobEffect> containedEffect = MobEffects.REGENERATION; // for temporary storage

    /**
     * Starts the slow dispersal, a 25-tick windup before the cloud. The level is cast to
     * ServerLevel, so this must run on the server side.
     */
    public static void doDisperse(CenserGolemEntity golem, Holder<MobEffect> effect) {
        golem.triggerAnim("disperse", "disperse");

        golem.isDispersing = true;
        golem.disperseTicks = 25;

        // Inside a raid the cooldown is 100 ticks instead of 300, so the golem can disperse three
        // times as often.
        Raid raid = ((ServerLevel) golem.level()).getRaidAt(golem.blockPosition());
        if (raid == null) {
            golem.cooldownTicks = 300;
        } else {
            golem.cooldownTicks = 100;
        }

        golem.containedEffect = effect;
    }

    public static void doQuickDisperse(CenserGolemEntity golem, Holder<MobEffect> effect) {
        golem.triggerAnim("disperseQuick", "disperseQuick");

        golem.isDispersing = true;
        // A 15-tick windup, set alongside the quick animation.
        golem.disperseTicks = 15;

        golem.containedEffect = effect;

        Raid raid = ((ServerLevel) golem.level()).getRaidAt(golem.blockPosition());
        if (raid == null) {
            golem.cooldownTicks = 300;
        } else {
            golem.cooldownTicks = 100;
        }
    }

    /**
     * Spawns the cloud ahead of the golem, at half its eye height. The forward distance is 0.75
     * times the hitbox width plus 0.75, so a width of 1.0 puts the cloud 1.5 blocks out along the
     * normalized look direction.
     */
    public static void doPotionCloud(CenserGolemEntity golem, Holder<MobEffect> effect) {
        Vec3 lookVec = golem.getLookAngle().normalize();

        double spawnDistanceFromCenter = (golem.getBbWidth() * 0.75) + 0.75;
        double spawnHeightFromFeet = (golem.getEyeHeight() * 0.5);
        Vec3 spawnPosition = golem.position().add(0, spawnHeightFromFeet, 0).add(lookVec.scale(spawnDistanceFromCenter));

        int regularEffectLength = 200;
        int fireResistanceLength = 1200;
        // Effects last 200 ticks, except fire resistance, which lasts 1200.
        int finalEffectLength = regularEffectLength;

        if (effect == MobEffects.FIRE_RESISTANCE) {
            finalEffectLength = fireResistanceLength;
        }


        // A null effect gives an empty list, so the cloud carries no effects. Otherwise there is
        // one instance whose amplifier depends on whether a raid is active.
        List<MobEffectInstance> instances = effect != null ? List.of(new MobEffectInstance(effect, finalEffectLength, getAdjustedAmplifier(golem))) : List.of();
        PotionCloudEntity projectile = new PotionCloudEntity(ModEntities.POTION_CLOUD_ENTITY.get(), null, lookVec, golem.level(), 100, instances);

        projectile.setPos(spawnPosition.x, spawnPosition.y, spawnPosition.z);

        projectile.setLifetime(100);

        // Sets the golem as the cloud's owner, since the constructor received null in that
        // argument.
        projectile.setOwner(golem);

        golem.level().addFreshEntity(projectile);

        golem.level().playSound(null, golem.getX(), golem.getY(), golem.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 0.1f, 1.4f);
    }

    public static int getAdjustedAmplifier(CenserGolemEntity golem) {
        // Returns amplifier 1, effect level II, inside a raid and 0 otherwise, using the same raid
        // lookup as the cooldown.
        Raid raid = ((ServerLevel) golem.level()).getRaidAt(golem.blockPosition());

        if (raid == null) {
            return 0;
        } else {
            return 1;
        }
    }

    // Loot table thingy
    @Override
    protected ResourceKey<LootTable> getDefaultLootTable() {
        // Builds the loot table key from ArtificersArmory.prefix with the path
        // entities/censer_golem.
        return ResourceKey.create(Registries.LOOT_TABLE, ArtificersArmory.prefix("entities/censer_golem"));
    }
}
