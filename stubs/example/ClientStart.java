// Example that plays the loader's and the game's part: it starts the mod on a client, attacks a
// zombie under the crosshair, lowers its health and prints what the mod's HUD draws.
package example;

import io.github.eldevex.crosshairdamageindicator.CrosshairDamageIndicator;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public class ClientStart {
    public static void main(String[] args) {
        // Constructs the mod as the loader would, with a fresh bus and empty container instead of
        // the loader's.
        new CrosshairDamageIndicator(BusBuilder.builder().build(), new ModContainer());

        Minecraft minecraft = Minecraft.getInstance();
        LivingEntity zombie = new LivingEntity(new AABB(-0.3D, 0.0D, 4.7D, 0.3D, 1.95D, 5.3D), 20.0F);
        minecraft.player = new LocalPlayer(new AABB(-0.3D, 0.0D, -0.3D, 0.3D, 1.8D, 0.3D));
        minecraft.level = new ClientLevel();
        minecraft.level.addEntity(minecraft.player);
        minecraft.level.addEntity(zombie);
        minecraft.level.addEntity(new LivingEntity(new AABB(5.5D, 0.0D, 2.5D, 6.5D, 1.4D, 3.5D), 10.0F));
        minecraft.player.lookAt(zombie.getBoundingBox().getCenter());
        minecraft.hitResult = new EntityHitResult(zombie);

        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(minecraft.options.keyAttack,
                InteractionHand.MAIN_HAND));
        // Health is set directly; in the game the client gets it synced from the server.
        zombie.setHealth(14.5F);
        for (int tick = 0; tick < 3; tick++) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            GuiGraphics guiGraphics = new GuiGraphics(427, 240);
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(guiGraphics));
            for (GuiGraphics.Drawn drawn : guiGraphics.drawn) {
                System.out.printf("tick %d: \"%s\" at x=%d y=%d colour=0x%08X%n",
                        tick, drawn.text(), drawn.x(), drawn.y(), drawn.color());
            }
        }
    }
}
