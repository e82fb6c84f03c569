/*
 * Registers every entity type of the mod on one deferred register. Most entries go through the
 * register helper, which fixes a mob category and a hitbox width and height in blocks. The wither
 * skeleton minion is built inline because it also needs fireImmune. Each field is a DeferredHolder
 * whose get() works only after the registry event, which is why other code resolves the holders
 * late; renderer registration, for example, calls ModEntities.SENTRY.get().
 */
package net.taldarel.artificers_armory.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.BroomEntity;
import net.taldarel.artificers_armory.entity.custom.CenserGolemEntity;
import net.taldarel.artificers_armory.entity.custom.PlagueRatEntity;
import net.taldarel.artificers_armory.entity.custom.PotionCloudEntity;
import net.taldarel.artificers_armory.entity.custom.SkeletonPriestEntity;
import net.taldarel.artificers_armory.entity.custom.chime.FamiliarEntity;
import net.taldarel.artificers_armory.entity.custom.chime.LostFamiliarEntity;
import net.taldarel.artificers_armory.entity.custom.chime.WispEntity;
import net.taldarel.artificers_armory.entity.custom.druid.*;
import net.taldarel.artificers_armory.entity.custom.engineer.*;
import net.taldarel.artificers_armory.entity.custom.necromancy.*;
import net.taldarel.artificers_armory.entity.custom.oculus.HomingOrbEntity;
import net.taldarel.artificers_armory.entity.custom.oculus.OrbShieldEntity;
import net.taldarel.artificers_armory.entity.custom.oculus.SingularityEntity;

public class ModEntities {
    /**
     * The mod constructor attaches this to the mod bus; until then the fields below are only
     * suppliers.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, ArtificersArmory.MOD_ID);

    /**
     * Engineer group. sized takes width and then height in blocks, so a sentry is 0.8 wide and 1.2
     * tall.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SentryEntity>> SENTRY = register("sentry", SentryEntity::new, MobCategory.MISC, 0.8f, 1.2f);
    public static final DeferredHolder<EntityType<?>, EntityType<HoverSentryEntity>> HOVER_SENTRY = register("hover_sentry", HoverSentryEntity::new, MobCategory.MISC, 0.8f, 0.8f);
    public static final DeferredHolder<EntityType<?>, EntityType<MobileGearEntity>> MOBILE_GEAR = register("mobile_gear", MobileGearEntity::new, MobCategory.MISC, 1.2f, 1.0f);
    public static final DeferredHolder<EntityType<?>, EntityType<ElectroCoilEntity>> ELECTRO_COIL = register("electro_coil", ElectroCoilEntity::new, MobCategory.MISC, 0.8f, 1.5f);
    public static final DeferredHolder<EntityType<?>, EntityType<RedstoneLaserEntity>> REDSTONE_LASER = register("redstone_laser", RedstoneLaserEntity::new, MobCategory.MISC, 0.8f, 1.5f);

    /**
     * The three orb types share a 0.5-block cube.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HomingOrbEntity>> HOMING_ORB = register("homing_orb", HomingOrbEntity::new, MobCategory.MISC, 0.5f, 0.5f);
    public static final DeferredHolder<EntityType<?>, EntityType<SingularityEntity>> SINGULARITY = register("singularity", SingularityEntity::new, MobCategory.MISC, 0.5f, 0.5f);
    public static final DeferredHolder<EntityType<?>, EntityType<OrbShieldEntity>> ORB_SHIELD = register("orb_shield", OrbShieldEntity::new, MobCategory.MISC, 0.5f, 0.5f);

    /**
     * Druid group. The sprout is wider than it is tall (2.0 by 1.0) and the roots are half a block
     * high, so both have flat hitboxes.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DruidLeafEntity>> DRUID_LEAF = register("druid_leaf", DruidLeafEntity::new, MobCategory.MISC, 0.3f, 0.3f);
    public static final DeferredHolder<EntityType<?>, EntityType<DruidThornEntity>> DRUID_THORN = register("druid_thorn", DruidThornEntity::new, MobCategory.MISC, 0.3f, 0.3f);
    public static final DeferredHolder<EntityType<?>, EntityType<DruidBushEntity>> DRUID_BUSH = register("druid_bush", DruidBushEntity::new, MobCategory.MISC, 1.0f, 1.0f);
    public static final DeferredHolder<EntityType<?>, EntityType<DruidSproutEntity>> DRUID_SPROUT = register("druid_sprout", DruidSproutEntity::new, MobCategory.MISC, 2.0f, 1.0f);
    public static final DeferredHolder<EntityType<?>, EntityType<DruidRootEntity>> DRUID_ROOTS = register("druid_roots", DruidRootEntity::new, MobCategory.MISC, 1.0f, 0.5f);
    public static final DeferredHolder<EntityType<?>, EntityType<MandrakeEntity>> MANDRAKE = register("mandrake", MandrakeEntity::new, MobCategory.MISC, 0.5f, 0.6f);
    /**
     * Registered under potion_cloud rather than the field name; the id string is what gets saved
     * and looked up.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PotionCloudEntity>> POTION_CLOUD_ENTITY = register("potion_cloud", PotionCloudEntity::new, MobCategory.MISC, 1.0f, 1.0f);

    public static final DeferredHolder<EntityType<?>, EntityType<BroomEntity>> BROOM = register("broom", BroomEntity::new, MobCategory.MISC, 1.2f, 0.5f);
    public static final DeferredHolder<EntityType<?>, EntityType<CenserGolemEntity>> CENSER_GOLEM = register("censer_golem", CenserGolemEntity::new, MobCategory.MISC, 1.0f, 1.8f);
    public static final DeferredHolder<EntityType<?>, EntityType<FamiliarEntity>> FAMILIAR = register("familiar", FamiliarEntity::new, MobCategory.MISC, 0.6f, 0.6f);
    public static final DeferredHolder<EntityType<?>, EntityType<WispEntity>> WISP = register("wisp", WispEntity::new, MobCategory.MISC, 0.4f, 0.4f);
    /**
     * The only CREATURE type here, which puts it in the vanilla creature spawning category; every
     * other type is MISC.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LostFamiliarEntity>> LOST_FAMILIAR = register("lost_familiar", LostFamiliarEntity::new, MobCategory.CREATURE, 0.6f, 0.6f);
    public static final DeferredHolder<EntityType<?>, EntityType<PlagueRatEntity>> PLAGUE_RAT = register("plague_rat", PlagueRatEntity::new, MobCategory.MISC, 0.4f, 0.3f);

    /**
     * Necromancy group. The zombie-based minions are 0.6 by 1.95 and the skeleton-based ones 0.6
     * by 1.99, the same sizes as vanilla zombies and skeletons.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ZombieMinionEntity>> ZOMBIE_MINION = register("zombie_minion", ZombieMinionEntity::new, MobCategory.MISC, 0.6f, 1.95f);
    public static final DeferredHolder<EntityType<?>, EntityType<DrownedMinionEntity>> DROWNED_MINION = register("drowned_minion", DrownedMinionEntity::new, MobCategory.MISC, 0.6f, 1.95f);
    public static final DeferredHolder<EntityType<?>, EntityType<SkeletonMinionEntity>> SKELETON_MINION = register("skeleton_minion", SkeletonMinionEntity::new, MobCategory.MISC, 0.6f, 1.99f);
    public static final DeferredHolder<EntityType<?>, EntityType<StrayMinionEntity>> STRAY_MINION = register("stray_minion", StrayMinionEntity::new, MobCategory.MISC, 0.6f, 1.99f);
    /**
     * Built directly instead of through register, because the helper has no way to add fireImmune;
     * the 0.7 by 2.4 box matches a vanilla wither skeleton.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WitherSkeletonMinionEntity>> WITHER_SKELETON_MINION = ENTITY_TYPES.register("wither_skeleton_minion",
            () -> EntityType.Builder.of(WitherSkeletonMinionEntity::new, MobCategory.MISC).sized(0.7f, 2.4f).fireImmune().build("wither_skeleton_minion"));
    public static final DeferredHolder<EntityType<?>, EntityType<SkeletonPriestEntity>> SKELETON_PRIEST = register("skeleton_priest", SkeletonPriestEntity::new, MobCategory.MISC, 0.6f, 1.99f);

    /**
     * Wraps the builder in a supplier, so the EntityType is created only during registration. The
     * name serves as both the registry path and the id passed to build, which keeps the two equal.
     * Example: register("wisp", WispEntity::new, MISC, 0.4f, 0.4f) becomes artificers_armory:wisp
     * with a 0.4-block cube hitbox.
     */
    private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(String name, EntityType.EntityFactory<T> factory, MobCategory category, float width, float height) {
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.of(factory, category).sized(width, height).build(name));
    }
}
