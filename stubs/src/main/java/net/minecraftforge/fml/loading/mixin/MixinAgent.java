// Stand-in for the mod launcher's Mixin bootstrap: a -javaagent that starts Mixin and applies the given configs to classes as they load.
package net.minecraftforge.fml.loading.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/** Usage: {@code -javaagent:stubs.jar=a.mixins.json,b.mixins.json}; configs and refmaps are classpath resources. */
public final class MixinAgent implements ClassFileTransformer {
    /** Classes Mixin itself, ASM and the JDK are made of: never targets, and loaded while Mixin is at work. */
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/asm/", "com/google/", "net/minecraftforge/fml/loading/mixin/"};

    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String configs, Instrumentation instrumentation) {
        MixinBootstrap.init();
        // The stand-in game is a client with its integrated server, so "client" mixins apply too.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        if (configs != null) {
            for (String config : configs.split(",")) {
                if (!config.isBlank()) Mixins.addConfiguration(config.trim());
            }
        }
        AgentMixinService service = (AgentMixinService) MixinService.getService();
        service.gotoDefaultPhase();
        instrumentation.addTransformer(new MixinAgent(service.createTransformer()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                            ProtectionDomain domain, byte[] bytes) {
        if (loader == null || className == null || redefined != null) return null;
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) return null;
        }
        String name = className.replace('/', '.');
        try {
            byte[] result = transformer.transformClassBytes(name, name, bytes);
            return result == bytes ? null : result;
        } catch (Throwable t) {
            // The JVM drops exceptions thrown here silently: say what went wrong, and the class loads unchanged.
            System.err.println("[mixin agent] could not transform " + name + ": " + t);
            t.printStackTrace();
            return null;
        }
    }
}
