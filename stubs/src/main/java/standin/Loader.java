// Stand-in host loader (not a library class): finds and starts the mods on the classpath, loads data/, makes the server.
package standin;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.jar.JarFile;
import com.google.gson.*;
import com.mojang.serialization.Lifecycle;
import mezz.jei.api.*;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.*;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.advancements.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.*;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.neoforge.client.IItemDecorator;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.entity.*;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Loader {
    private static final List<String> SKIP = List.of("net/minecraft/", "com/mojang/", "software/bernie/", "mezz/", "net/neoforged/", "standin/");
    private static final List<String> VANILLA = List.of("net.minecraft.sounds.SoundEvents", "net.minecraft.world.level.material.Fluids",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.world.level.block.Blocks", "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.item.Items", "net.minecraft.world.item.alchemy.Potions", "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.core.component.DataComponents");
    private static final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    private static final Map<String, ModContainer> containers = new LinkedHashMap<>();
    private static final Map<Item, List<IItemDecorator>> itemDecorators = new LinkedHashMap<>();
    private static PotionBrewing potionBrewing;
    private static final Map<String, List<Class<?>>> subscribers = new LinkedHashMap<>();
    private static final Map<RecipeType<?>, List<Object>> jeiRecipes = new LinkedHashMap<>();
    private static final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();
    private static MappedRegistry<Enchantment> enchantments;
    private static MappedRegistry<DamageType> damageTypes;
    private static RegistryAccess.Frozen registryAccess;
    private static boolean started;

    public static synchronized void start() {
        if (started) return;
        started = true;
        try {
            load();
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading failed", e);
        }
    }

    private static void load() throws IOException, ReflectiveOperationException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        List<Class<?>> jeiPlugins = new ArrayList<>();
        Map<Class<?>, EventBusSubscriber> subscriberClasses = new LinkedHashMap<>();
        List<Class<?>> modClasses = new ArrayList<>();
        for (Path root : roots(cl, "META-INF/neoforge.mods.toml"))
            forEachEntry(root, (name, file) -> {
                if (!name.endsWith(".class") || name.contains("-") || SKIP.stream().anyMatch(name::startsWith)) return;
                try {
                    Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, cl);
                    if (c.isAnnotationPresent(Mod.class)) modClasses.add(c);
                    if (c.isAnnotationPresent(JeiPlugin.class)) jeiPlugins.add(c);
                    EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
                    if (s != null && Arrays.asList(s.value()).contains(Dist.CLIENT)) subscriberClasses.put(c, s);
                } catch (LinkageError | ClassNotFoundException e) {
                    // a class that needs a missing optional mod stays out, as it would in game
                }
            });
        modClasses.removeIf(c -> !Arrays.asList(c.getAnnotation(Mod.class).dist()).contains(Dist.CLIENT));
        for (String name : VANILLA)
            try {
                Class.forName(name, true, cl);
            } catch (ClassNotFoundException e) {
                // not part of this stand-in
            }
        for (Class<?> c : modClasses) {
            String id = c.getAnnotation(Mod.class).value();
            modBuses.put(id, BusBuilder.builder().build());
            containers.put(id, new ModContainer(id, modBuses.get(id)));
            ModList.get().add(id);
            construct(c, modBuses.get(id), containers.get(id));
        }
        subscriberClasses.forEach((c, s) -> {
            boolean mod = s.bus() == EventBusSubscriber.Bus.MOD;
            // An empty modid sends the class to the bus of the first constructed mod, whereas FML
            // uses the mod whose file holds the class.
            String id = s.modid().isEmpty() ? modBuses.keySet().iterator().next() : s.modid();
            (mod ? modBuses.get(id) : NeoForge.EVENT_BUS).register(c);
            subscribers.computeIfAbsent(mod ? "MOD" : "GAME", k -> new ArrayList<>()).add(c);
        });
        Constructor<RegisterEvent> registerEvent = RegisterEvent.class.getDeclaredConstructor(ResourceKey.class, Registry.class);
        registerEvent.setAccessible(true);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) postModBus(registerEvent.newInstance(registry.key(), registry));
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        postModBus(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        Map<EntityType<?>, RegisterSpawnPlacementsEvent.MergedSpawnPredicate<?>> placements = new HashMap<>();
        postModBus(new RegisterSpawnPlacementsEvent(placements));
        placements.forEach((type, placement) -> SpawnPlacements.put(type, placement.build()));
        // Each container's setup event is posted to every mod bus, so with several mods a listener
        // sees one event per mod; FML gives each mod only the event built for its own container.
        containers.values().forEach(c -> postModBus(new FMLCommonSetupEvent(c)));
        containers.values().forEach(c -> postModBus(new FMLClientSetupEvent(c)));
        postModBus(new EntityRenderersEvent.RegisterLayerDefinitions());
        postModBus(new EntityRenderersEvent.RegisterRenderers());
        postModBus(new RegisterItemDecorationsEvent(itemDecorators));
        enchantments = new MappedRegistry<>(Registries.ENCHANTMENT, Lifecycle.stable());
        damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE, Lifecycle.stable());
        DamageTypes.bootstrap((key, value) -> Registry.registerForHolder(damageTypes, key, value));
        registryAccess = new RegistryAccess.ImmutableRegistryAccess(allRegistries()).freeze();
        PotionBrewing.Builder brewing = new PotionBrewing.Builder(FeatureFlagSet.of());
        // No vanilla mixes are added to the builder before this event, so potionBrewing holds only
        // what the event's listeners register, unlike the game's bootstrap, which adds the vanilla
        // mixes first.
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(brewing, registryAccess));
        potionBrewing = brewing.build();
        loadData(cl);
        IRecipeRegistration registration = new JeiRegistration();
        // Only registerRecipes is called on each JEI plugin, unlike JEI, which also calls other
        // registration hooks such as registerCategories and registerItemSubtypes.
        for (Class<?> c : jeiPlugins) ((IModPlugin) construct(c)).registerRecipes(registration);
        Host.server = new MinecraftServer();
        Host.server.overworld();
    }

    private static void postModBus(Event event) {
        modBuses.values().forEach(bus -> bus.post(event));
    }

    // Builds c through its first public constructor, giving each parameter the known object of its type (or null).
    private static Object construct(Class<?> c, Object... known) throws ReflectiveOperationException {
        Constructor<?> ctor = c.getConstructors()[0];
        Object[] args = Arrays.stream(ctor.getParameterTypes()).map(t -> Arrays.stream(known).filter(t::isInstance).findFirst().orElse(null)).toArray();
        return ctor.newInstance(args);
    }

    private static void loadData(ClassLoader cl) throws IOException {
        Map<String, Map<ResourceLocation, List<JsonElement>>> tagFiles = new LinkedHashMap<>();
        Map<ResourceLocation, JsonObject> enchantmentFiles = new LinkedHashMap<>();
        Set<Path> roots = new LinkedHashSet<>(roots(cl, "data"));
        roots.addAll(roots(cl, "META-INF/neoforge.mods.toml"));
        for (Path root : roots)
            forEachEntry(root, (name, file) -> {
                String[] p = name.split("/", 4);
                // Only the tags, enchantment and advancement folders are read; other data the game
                // loads from data packs, such as recipes, loot tables and damage_type files, is
                // skipped, so damage types come only from the bootstrap.
                if (p.length < 4 || !p[0].equals("data") || !name.endsWith(".json") || !List.of("tags", "enchantment", "advancement").contains(p[2])) return;
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(p[1], p[3].substring(0, p[3].length() - 5));
                JsonObject json = JsonParser.parseString(new String(file, StandardCharsets.UTF_8)).getAsJsonObject();
                if (p[2].equals("tags")) {
                    int slash = id.getPath().lastIndexOf('/');
                    // the registry folder is the longest known registry path that the tag path starts with
                    String reg = allRegistries().stream().map(r -> r.key().location().getPath())
                            .filter(r -> id.getPath().startsWith(r + "/")).max(Comparator.comparingInt(String::length)).orElse(null);
                    if (reg == null || slash < 0) return;
                    ResourceLocation tag = ResourceLocation.fromNamespaceAndPath(p[1], id.getPath().substring(reg.length() + 1));
                    List<JsonElement> files = tagFiles.computeIfAbsent(reg, k -> new LinkedHashMap<>()).computeIfAbsent(tag, k -> new ArrayList<>());
                    if (json.has("replace") && json.get("replace").getAsBoolean()) files.clear();
                    files.add(json.get("values"));
                } else if (p[2].equals("enchantment")) enchantmentFiles.put(id, json);
                else if (p[2].equals("advancement")) advancements.put(id, advancement(id, json));
            });
        enchantmentFiles.forEach((id, json) -> {
            JsonObject min = json.getAsJsonObject("min_cost");
            // Only supported_items, max_level, min_cost and exclusive_set are read; fields that
            // vanilla parses from an enchantment file, such as weight, max_cost, anvil_cost, slots
            // and effects, are not.
            Enchantment.EnchantmentDefinition definition = new Enchantment.EnchantmentDefinition(
                    holderSet(BuiltInRegistries.ITEM, json.get("supported_items")), json.get("max_level").getAsInt(),
                    new Enchantment.Cost(min.get("base").getAsInt(), min.get("per_level_above_first").getAsInt()));
            Registry.register(enchantments, ResourceKey.create(Registries.ENCHANTMENT, id), new Enchantment(definition, holderSet(enchantments, json.get("exclusive_set"))));
        });
        for (Registry<?> registry : allRegistries())
            bindTags(registry, tagFiles.getOrDefault(registry.key().location().getPath(), Map.of()));
    }

    private static List<Registry<?>> allRegistries() {
        List<Registry<?>> all = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(all::add);
        all.add(enchantments);
        all.add(damageTypes);
        return all;
    }

    private static <T> void bindTags(Registry<T> registry, Map<ResourceLocation, List<JsonElement>> files) {
        Map<TagKey<T>, List<Holder<T>>> resolved = new LinkedHashMap<>();
        files.keySet().forEach(tag -> resolveTag(registry, tag, files, resolved, new HashSet<>()));
        registry.bindTags(resolved);
    }

    private static <T> List<Holder<T>> resolveTag(Registry<T> registry, ResourceLocation tag, Map<ResourceLocation, List<JsonElement>> files,
                                                  Map<TagKey<T>, List<Holder<T>>> resolved, Set<ResourceLocation> visiting) {
        TagKey<T> key = TagKey.create(registry.key(), tag);
        if (resolved.containsKey(key) || !visiting.add(tag)) return resolved.getOrDefault(key, List.of());
        Set<Holder<T>> holders = new LinkedHashSet<>();
        for (JsonElement values : files.getOrDefault(tag, List.of()))
            for (JsonElement v : values.getAsJsonArray()) {
                // A missing id only prints a warning and the tag keeps its other entries, and the
                // required flag of object entries is ignored; vanilla instead drops a tag that has
                // any missing required entry.
                String s = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
                if (s.startsWith("#")) holders.addAll(resolveTag(registry, ResourceLocation.parse(s.substring(1)), files, resolved, visiting));
                else registry.getHolder(ResourceLocation.parse(s)).ifPresentOrElse(holders::add,
                        () -> System.err.println("[standin] tag " + tag + " names missing " + s));
            }
        resolved.put(key, List.copyOf(holders));
        return resolved.get(key);
    }

    // "#ns:tag", one id or a list of ids; ids are looked up when the set is read, so entries may refer to later ones.
    private static <T> HolderSet<T> holderSet(Registry<T> registry, JsonElement json) {
        if (json == null) return HolderSet.direct(List.of());
        if (json.isJsonPrimitive() && json.getAsString().startsWith("#"))
            return registry.getOrCreateTag(TagKey.create(registry.key(), ResourceLocation.parse(json.getAsString().substring(1))));
        List<ResourceLocation> ids = new ArrayList<>();
        if (json.isJsonArray()) json.getAsJsonArray().forEach(e -> ids.add(ResourceLocation.parse(e.getAsString())));
        else ids.add(ResourceLocation.parse(json.getAsString()));
        return new HolderSet.ListBacked<>() {
            protected List<Holder<T>> contents() {
                return ids.stream().<Holder<T>>flatMap(id -> registry.getHolder(id).stream()).toList();
            }
        };
    }

    private static AdvancementHolder advancement(ResourceLocation id, JsonObject json) {
        List<List<String>> requirements = new ArrayList<>();
        if (json.has("requirements"))
            json.getAsJsonArray("requirements").forEach(g -> requirements.add(g.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList()));
        else json.getAsJsonObject("criteria").keySet().forEach(c -> requirements.add(List.of(c)));
        Optional<ResourceLocation> parent = Optional.ofNullable(json.get("parent")).map(p -> ResourceLocation.parse(p.getAsString()));
        // Only the parent and the requirements are kept; the display, the rewards and the
        // criteria's triggers, which vanilla reads, are not parsed.
        return new AdvancementHolder(id, new Advancement(parent, new AdvancementRequirements(requirements)));
    }

    // The classpath roots (directories or jars) that hold the given resource.
    private static List<Path> roots(ClassLoader cl, String resource) throws IOException {
        Set<Path> roots = new LinkedHashSet<>();
        for (URL url : Collections.list(cl.getResources(resource))) {
            String s = url.toString();
            if (s.startsWith("jar:")) s = s.substring(4, s.indexOf("!/"));
            else s = s.substring(0, s.length() - resource.length());
            roots.add(Path.of(java.net.URI.create(s)));
        }
        return new ArrayList<>(roots);
    }

    private static void forEachEntry(Path root, BiConsumer<String, byte[]> visitor) throws IOException {
        if (Files.isDirectory(root))
            try (var files = Files.walk(root)) {
                for (Path f : files.filter(Files::isRegularFile).sorted().toList()) {
                    String name = root.relativize(f).toString().replace('\\', '/');
                    visitor.accept(name, name.endsWith(".json") ? Files.readAllBytes(f) : null);
                }
            }
        else
            try (JarFile jar = new JarFile(root.toFile())) {
                for (var e : Collections.list(jar.entries()))
                    if (!e.isDirectory())
                        visitor.accept(e.getName(), e.getName().endsWith(".json") ? jar.getInputStream(e).readAllBytes() : null);
            }
    }

    public static Map<ResourceLocation, AdvancementHolder> advancements() {
        return Collections.unmodifiableMap(advancements);
    }

    public static PotionBrewing potionBrewing() {
        start();
        return potionBrewing;
    }

    public static Map<Item, List<IItemDecorator>> itemDecorators() {
        start();
        return Collections.unmodifiableMap(itemDecorators);
    }

    public static RegistryAccess.Frozen registryAccess() {
        start();
        return registryAccess;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> jeiRecipes(RecipeType<T> type) {
        start();
        return (List<T>) jeiRecipes.getOrDefault(type, List.of());
    }

    // modid:path = value of every value of the registered configs.
    public static Map<String, Object> configValues() {
        start();
        Map<String, Object> values = new TreeMap<>();
        for (ModContainer container : containers.values())
            for (ModConfig config : container.getConfigs())
                if (config.getSpec() instanceof ModConfigSpec spec)
                    spec.values().forEach(v -> values.put(container.getModId() + ":" + String.join(".", v.getPath()), v.get()));
        return values;
    }

    private record BrewingRecipe(List<ItemStack> getIngredients, List<ItemStack> getPotionInputs, ItemStack getPotionOutput)
            implements IJeiBrewingRecipe {}

    private static final class JeiRegistration implements IRecipeRegistration {
        public IVanillaRecipeFactory getVanillaRecipeFactory() {
            return (ingredients, input, output, uid) -> new BrewingRecipe(List.copyOf(ingredients), List.of(input), output);
        }

        public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
            jeiRecipes.computeIfAbsent(recipeType, k -> new ArrayList<>()).addAll(recipes);
        }
    }

    public static void main(String[] args) {
        start();
        for (Registry<?> registry : allRegistries()) {
            List<String> ids = registry.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft")).map(Object::toString).sorted().toList();
            if (!ids.isEmpty()) System.out.println(registry.key().location() + " (" + ids.size() + "): " + String.join(", ", ids));
        }
        System.out.println("entity renderers:");
        EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context()).forEach((type, renderer) -> {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            if (id != null && !id.getNamespace().equals("minecraft")) System.out.println("  " + id + " -> " + renderer.getClass().getName());
        });
        subscribers.forEach((bus, classes) -> System.out.println(bus + " bus subscribers: " + classes.stream().map(Class::getName).toList()));
        System.out.println("config: " + configValues());
        System.out.println("advancements: " + advancements.keySet());
        jeiRecipes.forEach((type, recipes) -> System.out.println("JEI " + type.getUid() + ": " + recipes.size() + " recipes"));
    }
}
