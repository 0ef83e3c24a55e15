// Stand-in for Minecraft's PlayerModel: a humanoid with the skin's outer layer (sleeves, pants, jacket).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve, rightSleeve, leftPants, rightPants, jacket */
    public final ModelPart f_103374_ = new ModelPart(), f_103375_ = new ModelPart(), f_103376_ = new ModelPart(),
            f_103377_ = new ModelPart(), f_103378_ = new ModelPart();

    @Override
    public void m_8009_(boolean visible) {
        super.m_8009_(visible);
        for (ModelPart part : new ModelPart[]{f_103374_, f_103375_, f_103376_, f_103377_, f_103378_}) part.f_104207_ = visible;
    }
}
