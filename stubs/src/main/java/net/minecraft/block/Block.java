// Stand-in for Minecraft 1.12.2's Block: a few vanilla blocks with the tool that harvests them.
package net.minecraft.block;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;

public class Block {
    public static final RegistryNamespaced<ResourceLocation, Block> field_149771_c = new RegistryNamespaced<>();

    static {
        // Only these nine are registered; other vanilla block names find nothing here, unlike in
        // the game.
        String[][] blocks = {{"stone", "pickaxe"}, {"cobblestone", "pickaxe"}, {"coal_ore", "pickaxe"},
                {"iron_ore", "pickaxe"}, {"diamond_ore", "pickaxe"}, {"dirt", "shovel"}, {"grass", "shovel"},
                {"sand", "shovel"}, {"log", "axe"}};
        for (String[] b : blocks) {
            Block block = new Block(new ResourceLocation(b[0]), b[1]);
            field_149771_c.func_82595_a(block.name, block);
        }
    }

    private final ResourceLocation name;
    private final String tool;
    private final IBlockState defaultState = () -> this;

    private Block(ResourceLocation name, String tool) {
        this.name = name;
        this.tool = tool;
    }

    public ResourceLocation getRegistryName() { return name; }

    public IBlockState func_176223_P() { return defaultState; }

    public String getHarvestTool(IBlockState state) { return tool; }
}
