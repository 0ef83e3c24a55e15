/*
 * Client sound instance bound to an entity. The constructor builds the SoundEvent from a location
 * and attenuation, then copies three coordinates from the entity, or zeros when it is null. Each
 * m_7788_ call refreshes them through updatePos, or stops the sound once the entity is null or
 * m_6084_() is false.
 */
package net.welbero.rider_api.client.sound;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 可跟随实体移动的声音
 */
@OnlyIn(Dist.CLIENT)
public class LoopSound extends AbstractTickableSoundInstance {
    final Entity entity;

    public LoopSound(Entity entity, ResourceLocation pLocation, SoundSource pSource, boolean pIsLooping, float pAttenuation) {
        super(SoundEvent.m_262856_(pLocation, pAttenuation),pSource ,SoundInstance.m_235150_() );
        this.entity = entity;
        this.f_119578_ = pIsLooping;
        this.f_119579_ = 0;
        this.f_119573_ = 1.0f;
        // With a null entity the sound stays at 0, 0, 0, and the first m_7788_ call stops it.
        if (entity != null){
            this.f_119575_ = (float)entity.m_20185_();
            this.f_119576_ = (float)entity.m_20186_();
            this.f_119577_ = (float)entity.m_20189_();
        }else {
            this.f_119575_ = 0f;
            this.f_119576_ = 0f;
            this.f_119577_ = 0f;
        }
    }

    public void updatePos(){
        if (entity != null){
            this.f_119575_ = (float)entity.m_20185_();
            this.f_119576_ = (float)entity.m_20186_();
            this.f_119577_ = (float)entity.m_20189_();
        }
    }

    @Deprecated
    public void updateSound(){
        this.f_119574_ = 1;
    }

    @Override
    public void m_7788_() {
        if (entity != null && entity.m_6084_()){
            // While m_7801_() is true, the copied coordinates are left unchanged.
            if (this.m_7801_())
                return;
            updatePos();
        }else {
            stopSound();
        }
    }

    public void stopSound(){
        this.m_119609_();
    }

}
