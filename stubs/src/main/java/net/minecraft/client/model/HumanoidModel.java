// Stand-in for Minecraft's HumanoidModel: the head, body, arm and leg parts of a humanoid.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends Model {
    /** head, hat, body, rightArm, leftArm, rightLeg, leftLeg */
    public final ModelPart f_102808_ = new ModelPart(), f_102809_ = new ModelPart(), f_102810_ = new ModelPart(),
            f_102811_ = new ModelPart(), f_102812_ = new ModelPart(), f_102813_ = new ModelPart(), f_102814_ = new ModelPart();

    /** setAllVisible */
    public void m_8009_(boolean visible) {
        for (ModelPart part : new ModelPart[]{f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_}) part.f_104207_ = visible;
    }
}
