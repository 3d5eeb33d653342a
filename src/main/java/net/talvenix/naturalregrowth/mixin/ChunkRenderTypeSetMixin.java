/*
 * Keeps NeoForge's static ChunkRenderTypeSet layer cache in step with
 * RenderType.chunkBufferLayers(). The static factory of(Iterable) and each instance's iterator()
 * call the shared sync helper before their own code runs, so the cache is refreshed before it is
 * read. The helper rebuilds both shadowed statics together whenever the live layer count differs
 * from the cached array length, and a static flag logs only the first rebuild.
 */
package net.talvenix.naturalregrowth.mixin;

import com.mojang.logging.LogUtils;

import java.util.Iterator;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ChunkRenderTypeSet.class, remap = false)
public abstract class ChunkRenderTypeSetMixin {
	@Unique
	private static final Logger naturalregrowth$LOGGER = LogUtils.getLogger();

	@Unique
	private static boolean naturalregrowth$loggedSync;

	@Shadow
	@Final
	@Mutable
	private static List<RenderType> CHUNK_RENDER_TYPES_LIST;

	@Shadow
	@Final
	@Mutable
	private static RenderType[] CHUNK_RENDER_TYPES;

	@Unique
	private static void naturalregrowth$syncChunkRenderTypes() {
		List<RenderType> layers = RenderType.chunkBufferLayers();
		// Only the counts are compared. For example, a cached length of 5 against 6 live layers
		// triggers a rebuild, but a same-sized list with different layers is left as it is.
		if (layers.size() == CHUNK_RENDER_TYPES.length) {
			return;
		}

		// The list and the array are built from the same source list, so both hold the layers in
		// the same order.
		CHUNK_RENDER_TYPES_LIST = List.copyOf(layers);
		CHUNK_RENDER_TYPES = layers.toArray(RenderType[]::new);

		// Later rebuilds still happen but are not logged.
		if (!naturalregrowth$loggedSync) {
			naturalregrowth$loggedSync = true;
			naturalregrowth$LOGGER.info("Natural Regrowth: refreshed NeoForge ChunkRenderTypeSet cache to {} layers (PMW/Veil compat)", layers.size());
		}
	}

	@Inject(method = "of(Ljava/lang/Iterable;)Lnet/neoforged/neoforge/client/ChunkRenderTypeSet;", at = @At("HEAD"))
	private static void naturalregrowth$syncBeforeOf(Iterable<RenderType> renderTypes, CallbackInfoReturnable<ChunkRenderTypeSet> cir) {
		naturalregrowth$syncChunkRenderTypes();
	}

	/**
	 * An already-built set re-syncs here before any iteration walks the cached layers.
	 */
	@Inject(method = "iterator", at = @At("HEAD"))
	private void naturalregrowth$syncBeforeIterator(CallbackInfoReturnable<Iterator<RenderType>> cir) {
		naturalregrowth$syncChunkRenderTypes();
	}
}
