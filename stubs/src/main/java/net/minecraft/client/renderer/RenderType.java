// Stand-in, not Minecraft: a render layer.
package net.minecraft.client.renderer;

import java.util.List;

public class RenderType {
    /**
     * Five unnamed layers, matching Minecraft's count.
     */
    private static final List<RenderType> CHUNK_LAYERS =
            List.of(new RenderType(), new RenderType(), new RenderType(), new RenderType(), new RenderType());

    public static List<RenderType> chunkBufferLayers() {
        return CHUNK_LAYERS;
    }
}
