/*
 * A client-only particle that stands still, plus the registration of its factory. On the mod bus's
 * particle provider event, the factory looks up the katana_slash type in ApiRegister and binds a
 * sprite set to it. From then on, each spawn builds one of these at the given position with a
 * sprite from that set, and the spawn's speed arguments are ignored.
 */
package net.welbero.rider_api.client.particle;

import net.welbero.rider_api.init.ApiRegister;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The katana_slash particle (ParticleUtil.spawnSlashParticles): a sprite of particles/katana_slash.json, standing still. */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "rider_api", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KatanaSlashParticle extends TextureSheetParticle {
    KatanaSlashParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z);
        this.m_108335_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @SubscribeEvent
    public static void registerProvider(RegisterParticleProvidersEvent event) {
        // The cast holds because ApiRegister registers katana_slash as a SimpleParticleType. An
        // unknown name would make getRegisterObject return null, and get() would then fail here.
        SimpleParticleType type = (SimpleParticleType) ApiRegister.get().getRegisterObject("katana_slash", ParticleType.class).get();
        event.registerSpriteSet(type, sprites -> (options, level, x, y, z, xSpeed, ySpeed, zSpeed) -> new KatanaSlashParticle(level, x, y, z, sprites));
    }
}
