// Stand-in, not Minecraft: a baked block model.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
