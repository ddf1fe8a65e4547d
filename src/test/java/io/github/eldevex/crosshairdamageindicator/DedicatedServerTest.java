package io.github.eldevex.crosshairdamageindicator;

import static org.junit.jupiter.api.Assertions.assertFalse;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLEnvironment;
import org.junit.jupiter.api.Test;

// Runs in its own JVM (surefire forks each test class), so the client registration never happens here.
class DedicatedServerTest {
    @Test
    void aDedicatedServerRegistersNothing() {
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        new CrosshairDamageIndicator(BusBuilder.builder().build(), new ModContainer());
        FMLEnvironment.dist = Dist.CLIENT;
        assertFalse(ClientDamageHudTest.shows(ClientDamageHudTest::attackKey, 1, ClientDamageHudTest.ZOMBIE));
    }
}
