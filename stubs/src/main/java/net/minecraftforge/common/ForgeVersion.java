// Stand-in for Forge 1.12.2's ForgeVersion: names the stand-in as the Forge version.
package net.minecraftforge.common;

public class ForgeVersion {
    /**
     * Returns a fixed string, unlike Forge.
     */
    public static String getVersion() { return "stand-in"; }
}
