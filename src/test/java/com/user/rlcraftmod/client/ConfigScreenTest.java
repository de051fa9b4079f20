/*
 * Checks that the HUD is drawn, opens the mod's config screen through the "config" command, clicks
 * the "enabled" toggle and closes the screen. It then checks that the choice was written to the
 * HUD cfg file, set in HudConfig, and that the HUD corner of a screenshot stays blank.
 */
package com.user.rlcraftmod.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraftforge.fml.client.config.GuiConfig;
import standin.TestGame;

/** Issue 8: the Mods list's Config button opens HudConfigScreen through the guiFactory, which saves on close. */
public class ConfigScreenTest {
    private static File dir;

    @BeforeClass
    public static void start() throws Exception {
        dir = TestGame.boot();
        // Sixty ticks let the HUD be built before the first screenshot counts its pixels.
        TestGame.run("login Alice", "tick 60");
    }

    @Test
    public void configFactoryOpensHudConfigScreenAndSavesOnClose() throws Exception {
        File cfg = new File(dir, "config/slayer_ascendance/slayer_ascendance-hud.cfg");
        assertTrue("the HUD is drawn before", hudPixels() > 0);
        TestGame.run("config");
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof HudConfigScreen);
        GuiButton enabled = ((GuiConfig) Minecraft.func_71410_x().field_71462_r).standinButtonFor("enabled");
        // The click is offset 4 pixels from the button's two position fields so that it lands
        // inside the button rather than on its edge.
        TestGame.run("click " + (enabled.field_146128_h + 4) + " " + (enabled.field_146129_i + 4), "close");
        assertTrue(new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8).contains("B:enabled=false"));
        assertFalse(HudConfig.hudEnabled);
        TestGame.run("tick 20");
        assertEquals("the HUD stays off", 0, hudPixels());
    }

    /** Pixels of the HUD's corner of a shot that differ from the background. */
    private static int hudPixels() throws Exception {
        File png = new File(dir, "shot.png");
        TestGame.run("shot " + png);
        BufferedImage image = ImageIO.read(png);
        int count = 0;
        // Only the top-left 140 × 120 area is scanned, and every pixel there is compared with the
        // bottom-right corner pixel, taken as the background. The shot must be at least that
        // large.
        for (int x = 0; x < 140; x++) {
            for (int y = 0; y < 120; y++) {
                if (image.getRGB(x, y) != image.getRGB(image.getWidth() - 1, image.getHeight() - 1)) count++;
            }
        }
        return count;
    }
}
