// Stand-in, not PMWeather: keeps a reinforcement manager per dimension and marks the
// blocks that players place.
package dev.protomanly.pmweather.event;

import java.util.HashMap;
import java.util.Map;

import dev.protomanly.pmweather.data.ReinforcementManager;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class GameBusEvents {
    public static final Map<ResourceKey<Level>, ReinforcementManager> REINFORCEMENTMANAGERS = new HashMap<>();

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() instanceof Player && event.getLevel() instanceof Level level && !level.isClientSide()) {
            REINFORCEMENTMANAGERS.computeIfAbsent(level.dimension(), k -> new ReinforcementManager()).markPlayerPlaced(event.getPos());
        }
    }
}
