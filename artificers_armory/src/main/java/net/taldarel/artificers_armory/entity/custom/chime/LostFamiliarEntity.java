/*
 * A flying, gravity-free mob wanders, looks at players and follows anyone holding a cookie, an
 * amethyst shard or amethyst candy; when a player interacts with one of those items, it plays a
 * departure animation, drops a reward item plus experience, and removes itself. The departure runs
 * through four synced data fields: doTradeAndDespawn sets the flags and a 55-tick timer on the
 * server, tick counts the timer down, drops the reward at 50 and discards the entity at 0. The
 * reward is drawn from an item tag, which is the special tag when candy was given, and
 * enhanceReward may then enchant it or replace it with an enchanted book. GeckoLib controllers
 * play looping move and idle animations and one-shot triggered animations.
 */
package net.taldarel.artificers_armory.entity.custom.chime;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.util.ModTags;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.animation.PlayState;

public class LostFamiliarEntity extends PathfinderMob implements GeoEntity {
    public LostFamiliarEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // The flying move control, with a turn limit of 20 and hovering in place, together with
        // disabled gravity, lets the mob hold its height instead of dropping when it has no
        // target.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.setNoGravity(true); // floats without gravity
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Lower numbers win, so panicking after damage overrides being tempted, and both override
        // random flight and looking around.
        this.goalSelector.addGoal(1, new PanicGoal(this, 1.5D));
        // The tempting items repeat the list in isAcceptedItem; if one list changes without the
        // other, the mob would follow items it won't accept, or accept items it doesn't follow.
        // The final false keeps it from being scared off by sudden player movement.
        this.goalSelector.addGoal(2, new TemptGoal(this, 0.8D, Ingredient.of(new ItemLike[]{Items.COOKIE, Items.AMETHYST_SHARD, ModItems.AMETHYST_CANDY.get()}), false));
        this.goalSelector.addGoal(3, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));
    }

    /**
     * Compares item identity only, so count, damage and components of the held stack don't matter.
     */
    private boolean isAcceptedItem(ItemStack stack) {
        return stack.getItem() == Items.COOKIE
                || stack.getItem() == Items.AMETHYST_SHARD
                || stack.getItem() == ModItems.AMETHYST_CANDY.get();
    }

    /**
     * Flying speed is the value the flying move control uses while airborne. Movement speed is set
     * to the same 0.6.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.6D)
                .add(Attributes.ARMOR, 0.0D)
                .add(Attributes.FOLLOW_RANGE, 16.0D)
                .add(Attributes.FLYING_SPEED, 0.6D);
    }

    @Override
    public void tick(){
        // Besides player trades, this picks up a ShouldDespawn flag restored from save while
        // DESPAWNING is still false, and restarts the departure. On the client doTradeAndDespawn
        // returns at once.
        if(this.isDespawning() == false && this.getShouldDespawn() == true){
            doTradeAndDespawn(this);
        }

        if(this.isDespawning()){
            // Decrements by one per tick while the departure sequence runs.
            int despawnTimer = getDespawnTimer() - 1;
            setDespawnTimer(despawnTimer);

            // Starting from 55, this is hit after 5 ticks, so the reward drops once, early in the
            // animation. On the client the reward lookup returns an empty stack, so nothing is
            // spawned there.
            if(despawnTimer == 50){
                dropRewards(getShouldDropSpecialReward());
            }

            // Zero is reached 55 ticks after the departure starts, which is about 2.75 seconds at
            // 20 ticks per second.
            if(despawnTimer <= 0){
                this.playSound(SoundEvents.AMETHYST_BLOCK_BREAK, 0.2F, 1.5F);
                ParticleMethods.ParticlesBurst(this.level(), ParticleTypes.FIREWORK, this.getX(), this.getEyeY(), this.getZ(), 5, 0.05);
                this.discard();
            }
        }

        // Occasionally cry every few seconds
        if (this.tickCount % 80 == 0 && !this.isDespawning()) { // every ~4 seconds
            // doCry returns at once on the server, so only clients spawn the tear particles.
            doCry();
        }

        // Checked every 300 ticks, with a coin flip, so on average an idle animation is triggered
        // every 600 ticks while the mob is not departing.
        if (this.tickCount % 300 == 0 && this.getRandom().nextBoolean() && !this.isDespawning()) {
            doIdleAnimation(this);
        }
        // The custom logic runs before the normal entity tick, including on the tick that discards
        // the entity.
        super.tick();
    }

    private void doCry() {
        // addParticle only has a visible effect on a client level, so server calls are skipped.
        if (!this.level().isClientSide) return;

        Vec3 look = this.getLookAngle();
        double spawnForward = 0.3;
        double tearsYOffset = -0.2; // slightly below eyes
        for (int i = 0; i < 2; i++) { // a couple streams
            // The offset lies in [-0.1, 0.1). The same value is added to both x and z, so the
            // jitter runs along a diagonal.
            double horizontalOffset = (this.random.nextDouble() - 0.5) * 0.2;
            this.level().addParticle(ParticleTypes.FALLING_WATER,
                    this.getX() + look.x * spawnForward + horizontalOffset,
                    this.getEyeY() + tearsYOffset,
                    this.getZ() + look.z * spawnForward + horizontalOffset,
                    0, 0, 0
            );
        }
    }

    /**
     * Steps run in order: pick an item from a tag, fall back to a wood chime, enhance the item,
     * then spawn the item entity and experience in front of the mob.
     */
    private void dropRewards(boolean specialReward){
        // Try to get a random item from the rewards tag
        ItemStack reward = getRandomItemFromRewardsTag();

        // Fallback if nothing is found
        if (reward == null) {
            reward = ModItems.WOOD_CHIME.get().getDefaultInstance();
        }

        //apply enhancements
        reward = enhanceReward(reward, specialReward);

        if(!reward.isEmpty()) {
            Vec3 look = this.getLookAngle();
            double spawnForward = 0.6;
            // The item entity gets its own copy of the enhanced stack.
            ItemStack finalReward = reward.copy();
            ItemEntity itemEntity = new ItemEntity(
                    this.level(),
                    this.getX() + look.x * spawnForward,
                    this.getY() + 0.2,
                    this.getZ() + look.z * spawnForward,
                    finalReward
            );

            // A tenth of the look vector tosses the item gently in the direction the mob faces.
            Vec3 motion = look.scale(0.1);

            itemEntity.setDeltaMovement(motion);
            this.level().addFreshEntity(itemEntity);
            this.playSound(SoundEvents.ITEM_PICKUP, 1.0F, 1.0F);

            // Normal trades award 10 to 15 experience and special trades award 20 to 30, both
            // inclusive.
            int xp_min = 10;
            int xp_max = 15;
            if(specialReward){
                xp_min = 20;
                xp_max = 30;
            }

            // The cast relies on this branch being reached only on the server, because the
            // client's reward stack is always empty.
            spawnRandomAmountOfExperience((ServerLevel) this.level(), this.getPosition(0f), xp_min, xp_max);
        }
    }

    /**
     * Picks an amount uniformly from min to max inclusive. For example, min 10 and max 15 gives
     * nextInt(6) + 10, which is 10 to 15. This requires max >= min, because the bound passed to
     * nextInt must be positive.
     */
    public static void spawnRandomAmountOfExperience(ServerLevel level, Vec3 pos, int min, int max){
        int amount = level.random.nextInt(max - min + 1) + min;
        ExperienceOrb.award(level, pos, amount);
    }

    /**
     * Returns an empty stack, never null, when called on a client, when the tag is not present in
     * the item registry, or when the tag has no items. Otherwise it returns one item of count 1.
     */
    private ItemStack getRandomItemFromRewardsTag() {
        if (this.level().isClientSide) {
            return ItemStack.EMPTY; // rewards are picked on the server
        }

        TagKey<Item> rewardTag = ModTags.Items.LOST_FAMILIAR_REWARDS;
        // The special flag is set by mobInteract before the departure starts, so it is already set
        // when the drop happens 5 ticks later.
        if(this.getShouldDropSpecialReward()){
            rewardTag = ModTags.Items.LOST_FAMILIAR_SPECIAL_REWARDS;
        }
        Optional<HolderSet.Named<Item>> namedSetOpt =
                this.level()
                        .registryAccess()
                        .registryOrThrow(Registries.ITEM)
                        .getTag(rewardTag);

        if (namedSetOpt.isEmpty()) {
            return ItemStack.EMPTY; // tag missing fallback
        }

        List<Item> items = namedSetOpt.get()
                .stream()
                .map(Holder::value)
                .toList();

        if (items.isEmpty()) {
            return ItemStack.EMPTY; // tag empty fallback
        }

        // Each item in the tag has an equal chance.
        Item randomItem = items.get(this.random.nextInt(items.size()));
        return new ItemStack(randomItem);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);

        if (isAcceptedItem(held)) {

            if(held.is(ModItems.AMETHYST_CANDY.get())){
                // Set before doTradeAndDespawn, so the reward roll sees it. Cookies and shards
                // leave the flag as it was.
                setShouldDropSpecialReward(true);
            }

            // despawn entity
            doTradeAndDespawn(this);
            return InteractionResult.SUCCESS;
        }

        return super.mobInteract(player, hand);
    }

    @Override
    protected PathNavigation createNavigation(Level pLevel) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, pLevel);
        // With doors closed to it, passing through doors is limited to open ones. Floating lets
        // paths cross water.
        navigation.setCanOpenDoors(false);
        navigation.setCanFloat(true);
        navigation.setCanPassDoors(true);
        return navigation;
    }

    @Override
    protected void playStepSound(BlockPos pPos, BlockState pState) {
        // no step sound
    }

    @Override
    protected void checkFallDamage(double pY, boolean pOnGround, BlockState pState, BlockPos pPos) {
        // no fall damage
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.ALLAY_AMBIENT_WITHOUT_ITEM;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource pDamageSource) {
        return SoundEvents.ALLAY_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ALLAY_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        // Fixed at full volume for the ambient, hurt and death sounds above.
        return 1.0F;
    }


// -----------------------------------------  Animations  ----------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The main controller blends between the looping move and idle animations over 4 ticks.
        controllers.add(new AnimationController<>(this, "controller", 4, this::predicate)); // 4-tick transition

        // Each triggerable controller returns STOP from its own predicate, so it plays only when
        // triggered by name. The sequence holds its last frame, which keeps the final pose on
        // screen until the entity is discarded.
        controllers.add(new AnimationController<>(this, "popOut", 0, (state) -> PlayState.STOP)
                .triggerableAnim("popOut", RawAnimation.begin()
                        .then("GROW", Animation.LoopType.PLAY_ONCE)
                        .then("WAVE", Animation.LoopType.PLAY_ONCE)
                        .then("POP_OUT", Animation.LoopType.HOLD_ON_LAST_FRAME)
                ));

        controllers.add(new AnimationController<>(this, "teleportOut", 0, (state) -> PlayState.STOP)
                .triggerableAnim("teleportOut", RawAnimation.begin()
                        .then("GROW", Animation.LoopType.PLAY_ONCE)
                        .then("WAVE", Animation.LoopType.PLAY_ONCE)
                        .then("TELEPORT_OUT", Animation.LoopType.HOLD_ON_LAST_FRAME)
                ));

        controllers.add(new AnimationController<>(this, "wave", 4, (state) -> PlayState.STOP)
                .triggerableAnim("wave", RawAnimation.begin()
                        .then("WAVE", Animation.LoopType.PLAY_ONCE)
                ));

        // The controller name "idle" and these trigger names must match the strings passed to
        // triggerAnim in doIdleAnimation.
        controllers.add(new AnimationController<>(this, "idle", 4, (state) -> PlayState.STOP)
                .triggerableAnim("think", RawAnimation.begin()
                        .then("THINK", Animation.LoopType.PLAY_ONCE)
                )
                .triggerableAnim("curious", RawAnimation.begin()
                        .then("CURIOUS", Animation.LoopType.PLAY_ONCE)
                )
                .triggerableAnim("inspect", RawAnimation.begin()
                        .then("INSPECT", Animation.LoopType.PLAY_ONCE)
                )
                .triggerableAnim("idea_fail", RawAnimation.begin()
                        .then("IDEA_FAIL", Animation.LoopType.PLAY_ONCE)
                )
                .triggerableAnim("look", RawAnimation.begin()
                        .then("LOOK_AROUND", Animation.LoopType.PLAY_ONCE)
                )
        );

        controllers.add(new AnimationController<>(this, "behavior", 4, (state) -> PlayState.STOP)
                .triggerableAnim("minorSupport", RawAnimation.begin()
                        .then("GROW", Animation.LoopType.PLAY_ONCE)
                )
        );
    }

    /**
     * Runs on the client each animation frame; any movement switches to the MOVE loop, otherwise
     * IDLE plays.
     */
    private PlayState predicate(AnimationState<GeoAnimatable> state) {
        if(state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin().then("MOVE", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(RawAnimation.begin().then("IDLE", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    /**
     * GeckoLib keeps the animation state for this single entity instance here.
     */
    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }


// -----------------------------------------  Despawn State  ----------------------------------------------------------------

    public void setShouldDespawn(boolean shouldDespawn) {
        this.entityData.set(SHOULD_DESPAWN, shouldDespawn);
    }

    public boolean getShouldDespawn() {
        return this.entityData.get(SHOULD_DESPAWN);
    }

    public boolean isDespawning() {
        return this.entityData.get(DESPAWNING);
    }

    public void setDespawning(boolean value) {
        this.entityData.set(DESPAWNING, value);
    }

    public int getDespawnTimer() {
        return this.entityData.get(DESPAWN_TIMER);
    }

    public void setDespawnTimer(int ticks) {
        this.entityData.set(DESPAWN_TIMER, ticks);
    }

    public boolean getShouldDropSpecialReward() {
        return this.entityData.get(SPECIAL_REWARD);
    }

    public void setShouldDropSpecialReward(boolean value) {
        this.entityData.set(SPECIAL_REWARD, value);
    }

    /**
     * Chooses uniformly among the four listed triggers, so each has a one-in-four chance.
     */
    public static void doIdleAnimation(LostFamiliarEntity familiar){
        // Candidate idle animations
        List<String> triggers = new ArrayList<>();
        triggers.add("look");
        triggers.add("think");
        triggers.add("curious");
        triggers.add("idea_fail");

        // Pick a random one from the list
        String chosen = triggers.get(familiar.getRandom().nextInt(triggers.size()));

        // triggerAnim targets the "idle" controller registered in registerControllers.
        familiar.triggerAnim("idle", chosen);
    }

    public static void doTradeAndDespawn(LostFamiliarEntity familiar){
        // Only the server starts a departure, and the DESPAWNING check makes repeated calls, from
        // both tick and mobInteract, do nothing after the first.
        if(familiar.level().isClientSide) return;
        if(familiar.isDespawning()) return;

        // Turning off AI and damage and zeroing motion keep the mob in place and alive until the
        // 55-tick timer discards it.
        familiar.setNoAi(true); // disables AI during despawn
        familiar.setInvulnerable(true); // so it can't get hurt during despawn
        familiar.setDeltaMovement(Vec3.ZERO); // stops moving
        familiar.setDespawning(true);
        // Setting ShouldDespawn as well means a saved entity restarts its departure when reloaded.
        familiar.setShouldDespawn(true);
        // 55 ticks spans the grow, wave and exit animation. The reward drop is keyed to the timer
        // reaching 50.
        familiar.setDespawnTimer(55);

        // choose randomly between popOut and teleportOut
        int choice = familiar.getRandom().nextInt(2);
        switch (choice) {
            case 0 -> familiar.triggerAnim("popOut", "popOut");
            case 1 -> familiar.triggerAnim("teleportOut", "teleportOut");
        }

        //emit particles
        ParticleMethods.ParticlesAroundServerSide(familiar.level(),
                ParticleTypes.HAPPY_VILLAGER,
                familiar.getX(), familiar.getEyeY(), familiar.getZ(), 5, 2
        );

        // Play despawn sound
        familiar.playSound(SoundEvents.ALLAY_ITEM_GIVEN);
    }

    /**
     * These keys are defined with defaults in defineSynchedData and shared by tick, mobInteract
     * and doTradeAndDespawn.
     */
    private static final EntityDataAccessor<Boolean> SHOULD_DESPAWN = SynchedEntityData.defineId(LostFamiliarEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DESPAWNING = SynchedEntityData.defineId(LostFamiliarEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DESPAWN_TIMER = SynchedEntityData.defineId(LostFamiliarEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> SPECIAL_REWARD = SynchedEntityData.defineId(LostFamiliarEntity.class, EntityDataSerializers.BOOLEAN);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SHOULD_DESPAWN, false);
        builder.define(DESPAWNING, false);
        // A timer of 0 is not acted on until DESPAWNING is true, which is only set together with a
        // timer of 55.
        builder.define(DESPAWN_TIMER, 0);
        builder.define(SPECIAL_REWARD, false);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only ShouldDespawn is written. DESPAWNING, the timer and the special flag are not, so
        // after reload they have their defaults, and tick starts a fresh departure with a normal
        // reward.
        tag.putBoolean("ShouldDespawn", this.getShouldDespawn());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Older saves without the key keep the default of false.
        if (tag.contains("ShouldDespawn")) {
            this.setShouldDespawn(tag.getBoolean("ShouldDespawn"));
        }
    }

    /**
     * Returns the stack unchanged when it is empty or when not on a server. A normal reward
     * becomes a book 10% of the time; otherwise an enchantable item has a 25% chance to be
     * enchanted at level 5 to 14. A forced reward becomes a book 35% of the time; otherwise any
     * enchantable item is always enchanted at level 20 to 39.
     */
    private ItemStack enhanceReward(ItemStack reward, boolean forceEnhancement) {
        if (reward.isEmpty() || !(this.level() instanceof ServerLevel serverLevel)) {
            return reward;
        }

        // Chance to enchant or convert into a random enchanted book
        RandomSource random = this.getRandom();

        // Make enchants rare
        float enchantChance = forceEnhancement ? 1.0F : 0.25F;
        float enchantedBookChance = forceEnhancement ? 0.35F : 0.1F;

        // The book roll comes first and replaces the reward whether or not the item could be
        // enchanted.
        if (random.nextFloat() < enchantedBookChance) {
            // Replace the reward with a random enchanted book
            return createRandomEnchantedBook(serverLevel, forceEnhancement);
        }

        // A second, separate roll decides enchanting; with a chance of 1.0 it always passes when
        // forced.
        if (random.nextFloat() < enchantChance && reward.isEnchantable()) {
            int level;

            // Boost level if forceEnhancement is true
            if (forceEnhancement) {
                int range = 20;
                int base = 20;
                // nextInt(20) gives 0 to 19, so the level is 20 to 39. The normal branch gives 5 +
                // 0..9, which is 5 to 14.
                level = base + random.nextInt(range);
            } else {
                int range = 10;
                int base = 5;
                level = base + random.nextInt(range);
            }

            // Enchantments are limited to those in the on-random-loot tag and applied at the
            // rolled level.
            reward = EnchantmentHelper.enchantItem(random, reward, level, serverLevel.registryAccess(),
                    serverLevel.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getTag(EnchantmentTags.ON_RANDOM_LOOT));
        }

        return reward;
    }

    /**
     * Picks a non-curse enchantment from the whole registry uniformly and builds a book with
     * exactly one enchantment at a rolled level.
     */
    private ItemStack createRandomEnchantedBook(ServerLevel level, boolean boostStrength) {
        RandomSource random = level.random;

        // Collect all discoverable, non-curse enchantments
        List<Holder.Reference<Enchantment>> allEnchants = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).holders()
                .filter(e -> !e.is(EnchantmentTags.CURSE))
                .toList();

        if (allEnchants.isEmpty()) {
            // A plain book is the result when only curses, or nothing, is registered.
            return new ItemStack(Items.BOOK);
        }

        Holder.Reference<Enchantment> chosen = allEnchants.get(random.nextInt(allEnchants.size()));

        // Get max level for that enchantment
        int maxLevel = chosen.value().getMaxLevel();

        // Boosted books can roll any level up to max, others stay in the lower half
        int enchantLevel;
        if (boostStrength) {
            // Any level from 1 to max
            int bonus = random.nextInt(maxLevel) + 1;
            enchantLevel = Math.max(1, bonus);
        } else {
            // Lower half of the level range
            int halfMax = Math.max(1, maxLevel / 2);
            enchantLevel = 1 + random.nextInt(halfMax);
        }

        // The book holds just the chosen enchantment at the rolled level.
        return EnchantedBookItem.createForEnchantment(new EnchantmentInstance(chosen, enchantLevel));
    }
}
