/*
 * Mod entry point that hooks the damage HUD into the game event bus on the physical client only.
 */
package io.github.eldevex.crosshairdamageindicator;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@Mod(CrosshairDamageIndicator.MOD_ID)
public final class CrosshairDamageIndicator {
    public static final String MOD_ID = "crosshair_damage_indicator";

    public CrosshairDamageIndicator(IEventBus modEventBus, ModContainer modContainer) {
        // Registering the class subscribes its static handlers; a dedicated server skips the
        // registration.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            NeoForge.EVENT_BUS.register(ClientDamageHud.class);
        }
    }
}
