// Stand-in for the mod launcher's Mixin logger: Mixin's messages through slf4j, like the rest of the stand-in game's log.
package net.minecraftforge.fml.loading.mixin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

/** Mixin's own default logger drops everything, and a console one would write to stdout before surefire owns it. */
public final class Slf4jMixinLogger extends LoggerAdapterAbstract {
    private final Logger logger;

    public Slf4jMixinLogger(String name) {
        super(name);
        this.logger = LoggerFactory.getLogger(name);
    }

    @Override public String getType() { return "slf4j"; }

    @Override public void catching(Level level, Throwable t) { log(level, "Catching " + t, t); }

    @Override public void log(Level level, String message, Object... params) { logger.atLevel(slf4j(level)).log(message, params); }

    @Override public void log(Level level, String message, Throwable t) { logger.atLevel(slf4j(level)).setCause(t).log(message); }

    @Override public <T extends Throwable> T throwing(T t) {
        log(Level.WARN, "Throwing " + t, t);
        return t;
    }

    private static org.slf4j.event.Level slf4j(Level level) {
        return switch (level) {
            case FATAL, ERROR -> org.slf4j.event.Level.ERROR;
            case WARN -> org.slf4j.event.Level.WARN;
            case INFO -> org.slf4j.event.Level.INFO;
            case DEBUG -> org.slf4j.event.Level.DEBUG;
            case TRACE -> org.slf4j.event.Level.TRACE;
        };
    }
}
