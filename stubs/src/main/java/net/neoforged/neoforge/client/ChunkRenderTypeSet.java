// Stand-in, not NeoForge: the render layers a chunk draws, with the cached layer list
// the mod's mixin refreshes.
package net.neoforged.neoforge.client;

import java.util.List;

import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet {
    private static List<RenderType> CHUNK_RENDER_TYPES_LIST = RenderType.chunkBufferLayers();
    private static RenderType[] CHUNK_RENDER_TYPES = CHUNK_RENDER_TYPES_LIST.toArray(RenderType[]::new);
}
