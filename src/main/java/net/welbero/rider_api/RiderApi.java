/*
 * Runs the mod's startup once, when the loader builds this class. It takes the mod event bus and
 * hands it to the quest attachments, the effects and ApiRegister, and it creates the network
 * channel. Player animation setup waits for client setup, so it runs only on a client.
 */
package net.welbero.rider_api;

import com.mojang.logging.LogUtils;

import net.welbero.rider_api.compat.animation.PlayerAnimator;
import net.welbero.rider_api.init.ApiRegister;
import net.welbero.rider_api.init.RiderEffects;
import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.quest.registry.QuestAttachments;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * The mod's entry point: Forge constructs it with the mod event bus, and it starts what nothing else starts.
 */
@Mod("rider_api")
public class RiderApi {
    public static final Logger LOGGER = LogUtils.getLogger();

    public RiderApi() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        QuestAttachments.register(modBus);
        // Must run before any code calls MessageLoader.getApiLoader(), because that method returns
        // null until register() has run.
        MessageLoader.register();
        RiderEffects.EFFECTS.register(modBus);
        ApiRegister.get().register(modBus);
        modBus.addListener((FMLClientSetupEvent event) -> PlayerAnimator.instance().init());
    }
}
