// Stand-in for the loader's handle on a loaded mod.
package net.neoforged.fml;

public class ModContainer {
}
