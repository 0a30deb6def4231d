// Stand-in for Minecraft 1.7.10 (host stub): a model made of boxes.
package net.minecraft.client.model;

public class ModelBase {
    public int field_78090_t = 64, field_78089_u = 32;
}
