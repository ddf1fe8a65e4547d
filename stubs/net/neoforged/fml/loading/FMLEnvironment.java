// Stand-in for the loader's environment: the side it runs on, a client unless a caller sets it.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
