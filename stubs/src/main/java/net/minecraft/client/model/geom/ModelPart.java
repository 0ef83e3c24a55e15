// Stand-in for Minecraft's ModelPart: a part of an entity model; its visibility is kept (nothing is drawn).
package net.minecraft.client.model.geom;

public final class ModelPart {
    /** visible */
    public boolean f_104207_ = true;
}
