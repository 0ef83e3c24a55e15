// Stand-in for Forge's mod loading: finds the mods on the classpath by their META-INF/mods.toml, constructs each
// @Mod class with its mod event bus, registers the @Mod.EventBusSubscriber classes and fires the registration and
// setup events, as Forge does for a mod in single-player (Dist.CLIENT).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.logging.LogUtils;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.ClasspathPack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.slf4j.Logger;

public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static final Pattern DISPLAY_NAME = Pattern.compile("^\\s*displayName\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static boolean loaded;
    private static final List<String> subscribers = new ArrayList<>();

    private ModLoader() {}

    /** Loads every mod once per process; later calls do nothing. */
    public static synchronized void load(Dist dist) {
        if (loaded) return;
        loaded = true;
        List<Class<?>> subscriberClasses = new ArrayList<>();
        List<Class<?>> modClasses = new ArrayList<>();
        List<URL> roots = new ArrayList<>();
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                String url = toml.toString();
                roots.add(new URL(url.substring(0, url.length() - "META-INF/mods.toml".length())));
                String text;
                try (InputStream in = toml.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // Reads only modId and displayName, by regex per [[mods]] block; Forge parses the
                // whole TOML and checks declared dependencies before loading.
                for (String block : text.split("\\[\\[mods]]")) {
                    Matcher id = MOD_ID.matcher(block);
                    if (!id.find()) continue;
                    Matcher name = DISPLAY_NAME.matcher(block);
                    String modId = id.group(1), displayName = name.find() ? name.group(1) : modId;
                    IModInfo info = new IModInfo() {
                        public String getModId() { return modId; }
                        public String getDisplayName() { return displayName; }
                    };
                    ModList.get().mods.put(modId, new ModContainer(info, BusBuilder.builder().build()));
                }
            }
            // The mods' classes: every class file next to a mods.toml, read without loading it (mixin classes must not load).
            for (URL root : roots) for (String file : ClasspathPack.listRoot(root)) {
                if (!file.endsWith(".class") || file.startsWith("META-INF") || file.contains("module-info")) continue;
                String[] found = annotationsOf(file);
                if (found == null) continue;
                String className = file.substring(0, file.length() - 6).replace('/', '.');
                if (found[0] != null) modClasses.add(Class.forName(className, false, cl));
                if (found[1] != null) subscriberClasses.add(Class.forName(className, false, cl));
            }
            for (Class<?> modClass : modClasses) {
                ModContainer container = ModList.get().mods.get(modClass.getAnnotation(Mod.class).value());
                if (container == null) throw new IllegalStateException("@Mod " + modClass + " has no entry in a mods.toml");
                FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(container.getEventBus()));
                try {
                    container.instance = modClass.getDeclaredConstructor().newInstance();
                } finally {
                    FMLJavaModLoadingContext.set(null);
                }
                LOGGER.info("Constructed mod {} ({})", container.getModId(), modClass.getName());
            }
            for (Class<?> c : subscriberClasses) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (!List.of(sub.value()).contains(dist)) continue;
                IEventBus bus = MinecraftForge.EVENT_BUS;
                if (sub.bus() == Mod.EventBusSubscriber.Bus.MOD) {
                    ModContainer owner = sub.modid().isEmpty() ? null : ModList.get().mods.get(sub.modid());
                    if (owner == null) owner = ModList.get().getMods().get(0);
                    bus = owner.getEventBus();
                }
                bus.register(c);
                subscribers.add(c.getName());
                LOGGER.info("Registered event bus subscriber {}", c.getName());
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // RegisterEvent once per registry, as Forge fires it for the DeferredRegisters, before everything else here.
        for (ResourceLocation name : BuiltInRegistries.f_257047_.m_6566_()) {
            fireModBusEvent(new RegisterEvent(ResourceKey.m_135788_(name), BuiltInRegistries.f_257047_.m_7745_(name)));
        }
        fireModBusEvent(new RegisterCapabilitiesEvent());
        fireModBusEvent(new FMLCommonSetupEvent());
        // Forge also fires InterModEnqueueEvent, InterModProcessEvent and FMLLoadCompleteEvent and
        // dispatches the setup events to mods in parallel; here those three never fire and every
        // post runs in turn on the calling thread.
        if (dist.isClient()) fireModBusEvent(new FMLClientSetupEvent());
    }

    /** Posts the event on the mod event bus of every mod, in load order. */
    public static void fireModBusEvent(Event event) {
        ModList.get().getMods().forEach(m -> m.getEventBus().post(event));
    }

    /** The @Mod.EventBusSubscriber classes registered, by name. */
    public static List<String> getSubscribers() { return List.copyOf(subscribers); }

    /** {@code [@Mod value, @EventBusSubscriber marker]} of a class file, or null when it has neither. */
    private static String[] annotationsOf(String file) throws IOException {
        String[] found = new String[2];
        try (InputStream in = ClasspathPack.open(file)) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (descriptor.equals(Type.getDescriptor(Mod.class))) found[0] = "";
                    if (descriptor.equals(Type.getDescriptor(Mod.EventBusSubscriber.class))) found[1] = "";
                    return null;
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }
        return found[0] == null && found[1] == null ? null : found;
    }
}
