/*
 * Hooks the client-only renderer registration event on the mod bus and pairs the stump's block
 * entity type with RegrowingStumpRenderer.
 */
package net.talvenix.naturalregrowth.client;

import net.talvenix.naturalregrowth.ModBlocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Registers the mod's block entity renderers on the client.
 */
@EventBusSubscriber(modid = "naturalregrowth", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientRenderers {
    private ClientRenderers() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The holder is read inside the event, after registration, so get() returns the bound
        // type.
        event.registerBlockEntityRenderer(ModBlocks.REGROWING_STUMP_BE.get(), RegrowingStumpRenderer::new);
    }
}
