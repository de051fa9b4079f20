/*
 * Mod entry point that Forge drives through three lifecycle callbacks. Pre-initialization creates
 * a per-mod config folder, loads the HUD, rewards and JSON configs from it, registers the player
 * capability and network messages, and subscribes four handlers to the Forge event bus. It then
 * starts the background performance monitor and, on the client only, runs client setup. Configs
 * are loaded before the handlers that read them are registered, and server start adds the party
 * command.
 */
package com.user.rlcraftmod;

import com.user.rlcraftmod.capability.PlayerCapabilityHandler;
import com.user.rlcraftmod.client.ClientEventHandler;
import com.user.rlcraftmod.client.HudConfig;
import com.user.rlcraftmod.network.handler.NetworkHandler;
import com.user.rlcraftmod.network.handler.ServerHandlePacket;

import java.io.File;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod(
    modid = RLCraftMod.MODID,
    name = "Slayer Ascendance",
    version = "1.0",
    acceptedMinecraftVersions = "[1.12.2]",
    guiFactory = "com.user.rlcraftmod.client.HudGuiFactory"
)
public class RLCraftMod {
    /**
     * Mod id, also used as the config sub-folder name and as the prefix of both .cfg file names,
     * e.g. slayer_ascendance-hud.cfg.
     */
    public static final String MODID = "slayer_ascendance";

    @Mod.Instance
    public static RLCraftMod instance;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Create a dedicated sub-folder: config/slayer_ascendance/
        File modConfigDir = new File(event.getModConfigurationDirectory(), RLCraftMod.MODID);
        // Created up front so the loaders below can place their files inside it.
        if (!modConfigDir.exists()) modConfigDir.mkdirs();

        // HUD / UI config
        File hudConfigFile = new File(modConfigDir, RLCraftMod.MODID + "-hud.cfg");
        HudConfig.load(hudConfigFile);

        // Achievement / milestone rewards config (achievement stuff only)
        File achievementConfigFile = new File(modConfigDir, RLCraftMod.MODID + "-rewards.cfg");
        AchievementConfig.load(achievementConfigFile);

        // JSON-based personalization and system overrides config
        EventConfig.load(modConfigDir);

        // Capability Registration
        PlayerCapabilityHandler.register();
        
            // Forge SimpleNetworkWrapper packet registration
                NetworkHandler.registerMessages();
                
                // Register event handlers
                net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(new NetworkHandler());
                net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(new ServerHandlePacket());
                net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(new MobKillAchievementHandler());
                net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(new SystemOverrideHandler());
                
                // Start the performance monitor (runs in a background daemon thread)
                ServerPerformanceMonitor.startMonitoringThread();

        // Physical side check: a dedicated server skips client-only setup entirely.
        if (event.getSide() == Side.CLIENT) {
            ClientEventHandler.initializeClient();
        }
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // Nothing needed here; the GUI factory is declared in the @Mod annotation
    }
    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // Runs each time a server starts, so every new server instance, including each integrated
        // single-player world, gets its own registration of the command.
        event.registerServerCommand(new PartyCommand());
    }
}
