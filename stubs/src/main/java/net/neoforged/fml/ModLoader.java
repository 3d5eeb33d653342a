// Stand-in, not NeoForge's loader: finds each mod on the class path by its
// META-INF/neoforge.mods.toml, registers its @EventBusSubscriber classes on the bus and side they name,
// constructs its @Mod class with a mod bus and its ModContainer, then posts registration, common setup and,
// on the client, the client's mod-bus events. Dynamic Trees and PMWeather count as loaded beside it.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.dtteam.dynamictrees.DynamicTrees;

import dev.protomanly.pmweather.event.GameBusEvents;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    public static final Map<PackType, List<Pack>> PACKS = new EnumMap<>(PackType.class);
    public static final Map<ModelResourceLocation, BakedModel> MODELS = new HashMap<>();
    private static final List<ModContainer> MODS = new ArrayList<>();

    public static synchronized void load(Dist dist) throws Exception {
        if (!MODS.isEmpty()) {
            return;
        }
        ModList.get().setLoaded("pmweather", true);
        ModList.get().setLoaded(DynamicTrees.MOD_ID, true);
        NeoForge.EVENT_BUS.register(GameBusEvents.class);
        List<URL> tomls = Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"));
        for (URL toml : tomls) {
            loadMod(toml, dist);
        }
        DynamicTrees.lockRegistries();
        NeoForgeRegistries.ATTACHMENT_TYPES.key(); // NeoForge's own registries take part too
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.ALL.values())) {
            postModBus(new RegisterEvent(registry.key(), registry));
        }
        DynamicTrees.commonSetup();
        if (dist == Dist.CLIENT) {
            for (PackType type : PackType.values()) {
                List<Pack> packs = PACKS.computeIfAbsent(type, t -> new ArrayList<>());
                postModBus(new AddPackFindersEvent(type, source -> source.loadPacks(packs::add)));
            }
            postModBus(new EntityRenderersEvent.RegisterRenderers(Minecraft.getInstance().getBlockEntityRenderers()));
            for (Block block : BuiltInRegistries.BLOCK.values()) {
                for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                    // Each block state gets an empty placeholder model here rather than one baked
                    // from resource files.
                    MODELS.put(BlockModelShaper.stateToModelLocation(state), new BakedModel() {
                    });
                }
            }
            postModBus(new ModelEvent.ModifyBakingResult(MODELS));
        }
    }

    private static void postModBus(Event event) {
        MODS.forEach(mod -> mod.getEventBus().post(event));
    }

    private static void loadMod(URL toml, Dist dist) throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        Class<?> modClass = null;
        for (String name : classNames(toml)) {
            Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // The annotation's modid is ignored here, so every subscriber class found beside this
            // toml is registered for this mod's bus.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
            if (type.isAnnotationPresent(Mod.class)) {
                modClass = type;
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod class beside " + toml);
        }
        ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value(), modBus);
        MODS.add(container);
        ModList.get().setLoaded(container.getModId(), true);
        // Only a public constructor taking the mod bus and the container is looked up here,
        // whereas NeoForge also accepts other parameter lists, such as one that adds Dist or one
        // with no parameters.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
    }

    private static List<String> classNames(URL toml) throws IOException, URISyntaxException {
        List<String> entries = new ArrayList<>();
        String url = toml.toString();
        if (url.startsWith("jar:")) {
            try (JarFile jar = new JarFile(Paths.get(new URL(url.substring(4, url.indexOf("!/"))).toURI()).toFile())) {
                jar.stream().forEach(entry -> entries.add(entry.getName()));
            }
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(file -> entries.add(root.relativize(file).toString().replace('\\', '/')));
            }
        }
        return entries.stream()
                .filter(entry -> entry.endsWith(".class") && !entry.endsWith("-info.class"))
                .map(entry -> entry.substring(0, entry.length() - ".class".length()).replace('/', '.'))
                .toList();
    }
}
