/*
 * Client-side Forge event handler that draws the mod's visuals: a screen HUD, title badges
 * floating above players, a coloured circle at the local player's feet, two orbiting shield
 * sigils, fading damage numbers over hit entities and fading achievement lines above the player.
 * Public static methods called from sync code (updatePlayerInfo, onBlightShieldSync,
 * recordDamageText, recordAchievementUnlock, updateAchievementData and others) write static fields
 * that the render events read on later frames. The END phase of each client tick registers the key
 * binding, spawns aura particles, applies any buffered achievement NBT, opens the progress screen
 * on key press and schedules a HUD refresh. Timed visuals store System.currentTimeMillis() values,
 * compare them with the clock at draw time and drop entries whose lifetime has passed.
 */
package com.user.rlcraftmod.client;

import com.user.rlcraftmod.PlayerStatsUtils;
import com.user.rlcraftmod.ProgressionMilestone;
import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.network.packet.TitleSyncPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
@Mod.EventBusSubscriber(modid = "slayer_ascendance", value = Side.CLIENT)
public class ClientEventHandler {

    /**
     * Single game reference that every handler here reads, captured once when the class loads.
     */
    private static final Minecraft mc = Minecraft.func_71410_x();

    // Pre-computed unit circle coordinates
    private static final int CIRCLE_SEGMENTS = 32;
    /**
     * The circle loop draws CIRCLE_SEGMENTS points, so both arrays must have exactly that length;
     * 32 segments place one vertex every 11.25 degrees.
     */
    private static final float[] UNIT_CIRCLE_X = new float[CIRCLE_SEGMENTS];
    private static final float[] UNIT_CIRCLE_Z = new float[CIRCLE_SEGMENTS];
    /**
     * Damage numbers older than this are removed on the next world render; at 400 ms a number is
     * halfway through its rise and fade.
     */
    private static final long DAMAGE_TEXT_LIFETIME_MS = 800L;
    
    // Static block to initialize unit circle coordinates once
    static {
        // Example: i = 8 gives angle 2π·8/32 = π/2, so X = cos ≈ 0 and Z = sin = 1, a point a
        // quarter turn around the circle.
        for (int i = 0; i < CIRCLE_SEGMENTS; i++) {
            double angle = Math.PI * 2.0 * i / CIRCLE_SEGMENTS;
            UNIT_CIRCLE_X[i] = (float) Math.cos(angle);
            UNIT_CIRCLE_Z[i] = (float) Math.sin(angle);
        }
    }
    
    // Stored player and server info (for rendering)
    private static PlayerInfo playerInfo = null;
    /**
     * Both infos must be non-null before the HUD is drawn or scheduled; they stay null until the
     * update methods are called.
     */
    private static ServerInfo serverInfo = null;
    
    // HUD Overlay renderer
    private static final HudOverlayRenderer hudOverlay = new HudOverlayRenderer();
    /**
     * Keyed by entity id, so a second hit on the same entity before the first number expires
     * replaces it and restarts its timer.
     */
    private static final Map<Integer, DamageText> recentDamageTexts = new HashMap<>();
    
    // Achievement unlock notifications (floating text)
    private static final Map<String, AchievementNotification> recentAchievementNotifications = new HashMap<>();
    /**
     * Keyed by achievement id, so recording the same id again resets its timer instead of adding a
     * second line.
     */
    private static final long ACHIEVEMENT_NOTIFICATION_LIFETIME_MS = 3500L;
    
    // Mob progress data shown in the progress screen
    private static final MobProgressData mobProgressData = new MobProgressData();
    /**
     * Holds at most one buffered sync; a newer buffered call to updateAchievementData overwrites
     * it.
     */
    private static NBTTagCompound pendingAchievementData = null;
    private static KeyBinding openProgressKey;

    // ── Blight Shield client state ────────────────────────────────────────────
    // Updated from sync calls; volatile for visibility across threads.
    private static volatile boolean blightShieldUnlocked  = false;
    /**
     * Zero means no cooldown, because the ring and the getter compare it with the current time,
     * which is always larger.
     */
    private static volatile long    blightShieldCdUntilMs = 0L; // absolute System.currentTimeMillis()
    /**
     * Set 1500 ms ahead by onBlightShieldSync when the shield has just triggered; while the clock
     * is below it the ring draws its flash state.
     */
    private static volatile long    blightShieldFlashUntilMs = 0L; // flash window after shield block
    /**
     * Set once ensureKeyRegistered has registered openProgressKey, so every later call returns at
     * once.
     */
    private static boolean keyRegistered = false;
    
    // Badge colors by title tier
    private static final int[] TITLE_BADGE_COLORS = {
        0xFF80CCFF,
        0xFF80FFCC,
        0xFFFFAA60,
        0xFFFF80FF,
        0xFFFFD700
    };

    /**
     * Updates the stored player information for rendering.
     * 
     * @param info the new player information to display
     */
    public static void updatePlayerInfo(PlayerInfo info) {
        // Replaces the reference; the next HUD render and client tick read it, and passing null
        // stops both until a non-null value arrives.
        playerInfo = info;
    }
    
    /**
     * Updates the stored server information for rendering.
     * 
     * @param info the new server information to display
     */
    public static void updateServerInfo(ServerInfo info) {
        // Passing null here likewise suppresses HUD drawing and the scheduled update in
        // onClientTick.
        serverInfo = info;
    }

    /**
     * Draw a safe string via {@link RenderUtil2D}.
     * 
     * @param text the text to render
     * @param x x coordinate
     * @param y y coordinate
     * @param scale text scale
     * @param color RGB color with alpha channel (uses top 8 bits as alpha)
     */
    public static void drawSafeString(String text, int x, int y, float scale, int color) {
        // Only forwards to RenderUtil2D; no state in this class is touched.
        RenderUtil2D.drawSafeString(text, x, y, scale, color);
    }

    /**
     * Renders always-on HUD when enabled.
     */
    @SubscribeEvent
    public static void onRenderHUD(RenderGameOverlayEvent.Text event) {
        // The element type is checked as well as the event class, so drawing happens only for the
        // TEXT element.
        if (event.getType() != RenderGameOverlayEvent.ElementType.TEXT)
            return;
        // No HUD is drawn while mc.field_71439_g is null.
        if (mc.field_71439_g == null)
            return;
        
        // Only render if we have both player and server info
        if (playerInfo == null || serverInfo == null)
            return;
        // render takes no arguments; within this class the info objects reach hudOverlay only
        // through scheduleUpdate in onClientTick.
        hudOverlay.render();
    }

    /**
     * Hides the vanilla player list in singleplayer.
     */
    @SubscribeEvent
    public static void onRenderOverlayPre(RenderGameOverlayEvent.Pre event) {
        // Only the PLAYER_LIST element is cancelled, and only when mc.func_71387_A() is true;
        // every other overlay element passes through.
        if (event.getType() == RenderGameOverlayEvent.ElementType.PLAYER_LIST && mc.func_71387_A()) {
            event.setCanceled(true);
        }
    }

    /**
     * Renders the HUD overlay; the arguments are not used.
     */
    public static void renderPlayerInfo(PlayerInfo playerInfo, ServerInfo serverInfo) {
        hudOverlay.render();
    }

    /**
     * Draw string helper that restores matrix.
     */
    public static void drawString(String text, int x, int y, float scale, int color) {
        GL11.glPushMatrix();
        // The negative X scale mirrors the x coordinate too, so text asked for at x = 10 is laid
        // out at x = -10 in the scaled frame and reads reversed.
        GL11.glScalef(-1.0F, 1.0F, 1.0F); // mirror horizontally
        mc.field_71466_p.func_78276_b(text, x, y, color);
        // Popping the matrix keeps the mirror from leaking into later drawing.
        GL11.glPopMatrix();
    }

    /**
     * Runs after each living entity is drawn; for players it stacks one floating badge per claimed
     * milestone that the client config lists and HudConfig allows, and skips the local player in
     * first person.
     */
    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?> event) {
        if (mc.field_71441_e == null || mc.field_71439_g == null)
            return;
        if (!HudConfig.showFloatingBadge)
            return;

        EntityLivingBase entity = event.getEntity();
        if (!(entity instanceof EntityPlayer))
            return;

        EntityPlayer player = (EntityPlayer) entity;
        // Identity comparison with mc.field_71439_g, not an equality check on names or ids.
        boolean isLocalPlayer = (player == mc.field_71439_g);

        // Hide local player's badge in first-person
        if (isLocalPlayer && mc.field_71474_y.field_74320_O == 0)
            return;

        // Apply pending badge sync from server
        List<String> pending = TitleSyncPacket.pendingSync.remove(player.func_110124_au());
        // The remove above both fetches and clears the entry for this player's key, so each synced
        // list is applied once, on the first frame this player is rendered.
        if (pending != null) {
            IPlayerAchievementData pendingData = PlayerStatsUtils.getAchievementData(player);
            if (pendingData != null) pendingData.setClaimedMilestones(pending);
        }

        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        if (data == null)
            return;
        if (data.getClaimedMilestones() == null)
            return;
        // Players with a null or empty claimed list draw nothing.
        if (data.getClaimedMilestones().isEmpty())
            return;

        List<String> titles = new ArrayList<>();
        List<String> titleIds = new ArrayList<>();
        // Titles follow the order of EventConfigClient.progressionMilestones, not claim order;
        // claimed ids missing from that list get no badge, and a null list yields none at all.
        if (EventConfigClient.progressionMilestones != null) {
            for (ProgressionMilestone milestone : EventConfigClient.progressionMilestones) {
                if (milestone == null || milestone.id == null)
                    continue;
                if (data.getClaimedMilestones().contains(milestone.id)) {
                    // A milestone without a name shows its id as the title.
                    titles.add(milestone.name != null ? milestone.name : milestone.id);
                    titleIds.add(milestone.id);
                }
            }
        }
        if (titles.isEmpty())
            return;

        float partialTicks = event.getPartialRenderTick();
        // Badges start 0.62 blocks above the player's y; renderFloatingBadge adds the entity
        // height on top of this.
        double baseY = player.field_70163_u + 0.62;
        // The bob swings ±0.05 blocks with a period of 2π·700 ms, about 4.4 s, and uses the wall
        // clock, so every player's badges move in step.
        double bob = 0.05 * Math.sin(System.currentTimeMillis() / 700.0);

        // Iterate in reverse; each visible badge is stacked above the previous one.
        int renderedCount = 0;
        // Reverse iteration puts the last matched milestone in the lowest slot; renderedCount, not
        // i, sets height, so hidden badges leave no gap. Example: three matches with the middle
        // one hidden draw index 2 at +0.0 and index 0 at +0.3.
        for (int i = titles.size() - 1; i >= 0; i--) {
            String id = titleIds.get(i);
            if (!HudConfig.isBadgeVisible(id)) continue;

            String title = titles.get(i);
            String icon = getMilestoneIcon(id, title);
            String badge = icon + " " + title + " " + icon;
            // The colour tier comes from i, the position among matched titles, so hiding a badge
            // does not shift other colours; indices 4 and above all use the last colour.
            int colorTier = Math.min(i, TITLE_BADGE_COLORS.length - 1);
            int color = TITLE_BADGE_COLORS[colorTier];

            double badgeY = baseY + bob + renderedCount * 0.3;
            renderFloatingBadge(badge, player, player.field_70165_t, badgeY, player.field_70161_v, color, partialTicks);
            renderedCount++;
        }
    }

    /**
     * Matching is a case-insensitive substring test on id and name joined by a space, tried group
     * by group, so the first group that matches wins; "supreme dragon" gets the four-pointed star
     * because the ascend group is tested before the dragon group.
     */
    private static String getMilestoneIcon(String id, String name) {
        String key = ((id + " " + name).toLowerCase());
        if (key.contains("ascend") || key.contains("transcend") || key.contains("supreme"))
            return "\u2726"; // ✦ four-pointed star
        if (key.contains("dragon") || key.contains("boss") || key.contains("warlord"))
            return "\u2666"; // ♦ filled diamond
        if (key.contains("blight") || key.contains("infernal") || key.contains("storm"))
            return "\u2021"; // ‡ double dagger
        if (key.contains("parasite") || key.contains("hunter") || key.contains("slayer"))
            return "\u2020"; // † dagger
        return "\u2605"; // ★ filled star (generic)
    }

    /**
     * Subtracts the three offsets read from mc.func_175598_ae() from the entity's interpolated
     * position, raises the text by (y minus the entity's current y) plus the entity height, turns
     * it by that object's yaw field and draws it with a one-pixel dark outline.
     */
    private static void renderFloatingBadge(String text, Entity entity, double x, double y, double z, int foreColor, float partialTicks) {
        FontRenderer fr = mc.field_71466_p;
        // 0.03 world units per font pixel, so a badge 100 pixels wide spans 3 blocks.
        float scale = 0.03F;

        // Interpolating previous and current position by partialTicks keeps the text in step with
        // the entity between ticks.
        double renderX = interpolate(entity.field_70169_q, entity.field_70165_t, partialTicks) - mc.func_175598_ae().field_78730_l;
        double renderY = interpolate(entity.field_70167_r, entity.field_70163_u, partialTicks) - mc.func_175598_ae().field_78731_m;
        double renderZ = interpolate(entity.field_70166_s, entity.field_70161_v, partialTicks) - mc.func_175598_ae().field_78728_n;

        GlStateManager.func_179094_E();
        // The finally block runs its restoring calls even if font drawing throws, so later entity
        // rendering does not inherit this setup.
        try {
            GlStateManager.func_179137_b(renderX, renderY + (y - entity.field_70163_u) + entity.field_70131_O, renderZ);
            GlStateManager.func_179114_b(-mc.func_175598_ae().field_78735_i, 0.0F, 1.0F, 0.0F);
            // Negative X and Y flip the font's screen-space axes so the text stands upright and
            // unmirrored once placed in the world.
            GlStateManager.func_179152_a(-scale, -scale, scale);
            GlStateManager.func_179140_f();
            GlStateManager.func_179147_l();
            GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, 1, 0);
            GlStateManager.func_179098_w();
            GlStateManager.func_179141_d();
            GlStateManager.func_179097_i();

            // Centres the text by shifting it left by half its pixel width; integer division drops
            // half a pixel when the width is odd.
            int halfW = fr.func_78256_a(text) / 2;
            int darkColor = 0xFF000000;
            // 4-direction outline for legibility
            fr.func_78276_b(text, -halfW - 1, 0, darkColor);
            fr.func_78276_b(text, -halfW + 1, 0, darkColor);
            fr.func_78276_b(text, -halfW,     -1, darkColor);
            fr.func_78276_b(text, -halfW,      1, darkColor);
            fr.func_78276_b(text, -halfW,      0, foreColor);
        } finally {
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            GlStateManager.func_179098_w();
            GlStateManager.func_179141_d();
            GlStateManager.func_179084_k();
            GlStateManager.func_179126_j();
            GlStateManager.func_179145_e();
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Draws all world-space effects after the world pass. With world effects disabled only
     * achievement notifications are drawn; otherwise the order is protection circle, shield ring,
     * damage numbers, then notifications.
     */
    @SubscribeEvent
    public static void onRenderWorld(RenderWorldLastEvent event) {
        // Per-section config gating
        System.out.println("[onRenderWorld] hudEnabled=" + HudConfig.hudEnabled + ", enableWorldEffects=" + HudConfig.enableWorldEffects + ", enableAchievementNotifications=" + HudConfig.enableAchievementNotifications);
        if (!HudConfig.hudEnabled || mc.field_71441_e == null)
            return;
        
        // Achievements should render even if world effects are disabled
        // (only the world effects are skipped then)
        if (!HudConfig.enableWorldEffects) {
            if (HudConfig.enableAchievementNotifications && mc.field_71439_g != null) {
                System.out.println("[onRenderWorld] Rendering achievements (world effects disabled), queue size=" + recentAchievementNotifications.size());
                renderAchievementNotifications(mc.field_71439_g, event.getPartialTicks());
            }
            return;
        }
        
        // The circle needs playerInfo for its damage reduction value, so it is skipped until
        // updatePlayerInfo has supplied one.
        if (HudConfig.enableProtectionCircle && mc.field_71439_g != null && playerInfo != null) {
            int damageReduction = playerInfo.getDamageReduction();
            renderCircleAroundPlayer(mc.field_71439_g, damageReduction, event);
        }
        if (mc.field_71439_g != null) renderBlightShieldRing(mc.field_71439_g, event.getPartialTicks());
        if (HudConfig.enableDamageText) renderDamageTexts(event.getPartialTicks());
        if (HudConfig.enableAchievementNotifications && mc.field_71439_g != null) {
            System.out.println("[onRenderWorld] Rendering achievements, queue size=" + recentAchievementNotifications.size());
            renderAchievementNotifications(mc.field_71439_g, event.getPartialTicks());
        }
    }

    /**
     * Colours by damage reduction: 80 and above red, 60 to 79 blue, 40 to 59 yellow, anything
     * lower white, and nothing at all below HudConfig.minDrToRenderCircle. Example: 65 draws a
     * blue loop, while 30 draws white only if the minimum is 30 or less.
     */
    private static void renderCircleAroundPlayer(EntityPlayer player, int damageReduction, RenderWorldLastEvent event) {
        double radius = 0.5;
        float red = 1.0F;
        float green = 1.0F;
        float blue = 1.0F;

        // Skip rendering if DR is below minimum threshold
        if (damageReduction < HudConfig.minDrToRenderCircle) {
            return;
        }

        if (damageReduction >= 80) {
            red = 1.0F;
            green = 0.0F;
            blue = 0.0F;
        } else if (damageReduction >= 60) {
            red = 0.0F;
            green = 0.0F;
            blue = 1.0F;
        } else if (damageReduction >= 40) {
            red = 1.0F;
            green = 1.0F;
            blue = 0.0F;
        }

        GL11.glPushMatrix();
        try {
            double x = (interpolate(player.field_70169_q, player.field_70165_t, event.getPartialTicks()))
                    - mc.func_175598_ae().field_78730_l;
            // The extra 0.01 lifts the loop just above the interpolated feet height.
            double y = (interpolate(player.field_70167_r, player.field_70163_u, event.getPartialTicks()))
                    - mc.func_175598_ae().field_78731_m + 0.01;
            double z = (interpolate(player.field_70166_s, player.field_70161_v, event.getPartialTicks()))
                    - mc.func_175598_ae().field_78728_n;

            GL11.glTranslated(x, y, z);

            // Texturing and lighting are switched off so the line colour comes only from
            // glColor4f; the finally block turns texturing back on.
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glLineWidth(2.0F);
            GL11.glColor4f(red, green, blue, 1.0F);

            // Use pre-computed unit circle coordinates
            GL11.glBegin(GL11.GL_LINE_LOOP);
            // GL_LINE_LOOP joins the last vertex back to the first, so 32 points give 32 segments
            // of a ring 0.5 blocks in radius.
            for (int i = 0; i < CIRCLE_SEGMENTS; i++) {
                GL11.glVertex3d(radius * UNIT_CIRCLE_X[i], 0.0, radius * UNIT_CIRCLE_Z[i]);
            }
            GL11.glEnd();
        } finally {
            // Restores colour, line width, blend and texturing and pops the matrix even if drawing
            // fails.
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glLineWidth(1.0F);
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glPopMatrix();
        }
    }

    /**
     * Linear blend between ticks: prev 10, current 12 and partialTicks 0.25 give 10.5.
     */
    private static double interpolate(double prev, double current, float partialTicks) {
        return prev + (current - prev) * partialTicks;
    }

    /**
     * ── Blight Shield Ring ────────────────────────────────────────────────────
     * Two glowing sigils (filled shape + bright GL_LINE_LOOP edge) orbit the
     * player on opposite sides while Blight Shield is unlocked or flashing.
     *
     * Color : pulsing PURPLE when ready, dim purple on cooldown,
     *         WHITE flash for 1.5 s after the shield triggers
     * Speed : 2.5 rad/s when ready, 1.0 rad/s on cooldown, 8.0 rad/s while flashing
     */
    private static void renderBlightShieldRing(EntityPlayer player, float partialTicks) {
        if (!HudConfig.enableBlightShieldRing) return;
        long now = System.currentTimeMillis();
        // Flashing is tested before cooldown below, so a trigger that also starts a cooldown shows
        // the white flash first and the dim state after the 1500 ms window.
        boolean flashing   = now < blightShieldFlashUntilMs;
        boolean onCooldown = now < blightShieldCdUntilMs;

        // Only show the orbit when actively flashing or when Blight Shield is unlocked.
        if (!(blightShieldUnlocked || flashing)) return;

        // Reaching here means the shield is unlocked or flashing; a flash still draws when the
        // shield is not unlocked.
        float r, g, b, alpha, scale;
        double RADIUS, ANGULAR_SPEED, TILT_DEG;
        if (flashing) {
            // prog is the share of the flash window left: with 750 ms left it is 0.5, giving alpha
            // 0.5 and radius 0.70 + 0.5·0.25 = 0.825, so the sigils fade as they spread out.
            float prog = (blightShieldFlashUntilMs - now) / 1500f; // 1→0
            r = 1f; g = 0.9f; b = 1f; alpha = prog; scale = 0.28f;
            RADIUS = 0.70 + (1f - prog) * 0.25;
            ANGULAR_SPEED = 8.0; TILT_DEG = 15.0;
        } else if (onCooldown) {
            r = 0.35f; g = 0.20f; b = 0.55f; alpha = 0.40f; scale = 0.24f;
            RADIUS = 0.65; ANGULAR_SPEED = 1.0; TILT_DEG = 10.0;
        } else {
            // pulse maps sin to 0..1 with a period of 2π·400 ms, about 2.5 s; at pulse 1 the ready
            // state has red 0.85, alpha 0.95, scale 0.27 and radius 0.70.
            float pulse = (float)(Math.sin(now / 400.0) * 0.5 + 0.5);
            r = 0.60f + 0.25f * pulse; g = 0.0f; b = 1.0f;
            alpha = 0.70f + 0.25f * pulse; scale = 0.24f + 0.03f * pulse;
            RADIUS = 0.65 + 0.05 * pulse; ANGULAR_SPEED = 2.5; TILT_DEG = 8.0;
        }

        final double ORBIT_Y = 0.18;
        // The angle grows with the wall clock, so ANGULAR_SPEED is in radians per second and the
        // orbit speed does not depend on frame rate.
        double angle = (now / 1000.0) * ANGULAR_SPEED;
        double px = interpolate(player.field_70169_q, player.field_70165_t, partialTicks) - mc.func_175598_ae().field_78730_l;
        // ORBIT_Y raises the orbit 0.18 above the interpolated feet height.
        double py = interpolate(player.field_70167_r, player.field_70163_u, partialTicks) - mc.func_175598_ae().field_78731_m + ORBIT_Y;
        double pz = interpolate(player.field_70166_s, player.field_70161_v, partialTicks) - mc.func_175598_ae().field_78728_n;

        GL11.glPushMatrix();
        try {
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            // Culling is off so the flat sigils show from both sides; the finally block re-enables
            // it.
            GL11.glDisable(GL11.GL_CULL_FACE);

            // Two sigils half a turn apart: s = 1 adds π, so they sit on opposite sides of the
            // player.
            for (int s = 0; s < 2; s++) {
                double a = angle + s * Math.PI;
                double ox = px + RADIUS * Math.cos(a);
                double oz = pz + RADIUS * Math.sin(a);

                GL11.glPushMatrix();
                GL11.glTranslated(ox, py, oz);
                // Orient the flat sigil and tilt it
                GL11.glRotated(Math.toDegrees(-a) + 90, 0, 1, 0);
                GL11.glRotated(90.0 - TILT_DEG, 1, 0, 0);

                float sc = scale;

                // ── Sigil shape: rectangle body with a pointed bottom ──
                // f = top fraction, n = notch fraction, h = half-height
                float f = 1.3f, n = 0.3f, h = sc;

                // Translucent fill: body
                GL11.glColor4f(r, g, b, alpha * 0.4f);
                // With scale 0.24 the body spans x ±0.24 and y from 0.312 down to -0.072, and the
                // point reaches -0.36, so the sigil is 0.672 tall.
                GL11.glBegin(GL11.GL_QUADS);
                GL11.glVertex3f(-sc,  f*h,  0f);  // top-left
                GL11.glVertex3f( sc,  f*h,  0f);  // top-right
                GL11.glVertex3f( sc, -n*h,  0f);  // right notch
                GL11.glVertex3f(-sc, -n*h,  0f);  // left notch
                GL11.glEnd();

                // Translucent fill: bottom point
                GL11.glBegin(GL11.GL_TRIANGLES);
                GL11.glVertex3f(-sc, -n*h, 0f);    // left notch
                GL11.glVertex3f( sc, -n*h, 0f);    // right notch
                GL11.glVertex3f( 0f, -h*1.5f, 0f); // bottom point
                GL11.glEnd();

                // Bright edge outline
                GL11.glLineWidth(2f);
                // The outline uses full alpha while both fills use 40% of it, so the edges stand
                // out over the translucent body.
                GL11.glColor4f(r, g, b, alpha);
                GL11.glBegin(GL11.GL_LINE_LOOP);
                // The loop traces the five outer corners in order, so the notch edge shared by the
                // quad and triangle is not outlined.
                GL11.glVertex3f(-sc, f*h, 0f);
                GL11.glVertex3f( sc, f*h, 0f);
                GL11.glVertex3f( sc, -n*h, 0f);
                GL11.glVertex3f( 0f, -h*1.5f, 0f);
                GL11.glVertex3f(-sc,  -n*h, 0f);
                GL11.glEnd();

                // Inner cross accent lines
                GL11.glLineWidth(1.5f);
                GL11.glBegin(GL11.GL_LINES);
                // A vertical stroke from 1.05h down to -0.05h and a horizontal stroke at 0.5h
                // reaching 55% of the half-width on each side form the cross.
                GL11.glVertex3f( 0f,   h*1.05f,  0f); GL11.glVertex3f( 0f,   -h*0.05f, 0f);
                GL11.glVertex3f(-sc*0.55f, h*0.5f, 0f); GL11.glVertex3f( sc*0.55f, h*0.5f, 0f);
                GL11.glEnd();

                // Popping each sigil's transforms lets the second one start again from the outer
                // matrix.
                GL11.glPopMatrix();
            }
        } finally {
            GL11.glLineWidth(1f);
            GL11.glColor4f(1f, 1f, 1f, 1f);
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glEnable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glPopMatrix();
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase does any work, so everything below runs once per tick.
        if (event.phase != TickEvent.Phase.END)
            return;

        // Registration is checked before the world and player test, so the key exists even before
        // a world is loaded.
        ensureKeyRegistered();

        if (mc.field_71441_e == null || mc.field_71439_g == null) return;

        // ── Blight Aura Particles ─────────────────────────────────────────
        IPlayerAchievementData achD = PlayerStatsUtils.getAchievementData(mc.field_71439_g);
        if (achD != null && achD.getUnlockedAbilities().contains("blight_aura_particles")) {
            // field_70173_aa modulo 4 limits spawning to one particle on a quarter of ticks; x and
            // z spread ±0.4 blocks and y 0 to 2 blocks above the player's y.
            if (mc.field_71439_g.field_70173_aa % 4 == 0) {
                double px = mc.field_71439_g.field_70165_t + (mc.field_71441_e.field_73012_v.nextDouble() - 0.5) * 0.8;
                double py = mc.field_71439_g.field_70163_u + mc.field_71441_e.field_73012_v.nextDouble() * 2.0;
                double pz = mc.field_71439_g.field_70161_v + (mc.field_71441_e.field_73012_v.nextDouble() - 0.5) * 0.8;
                mc.field_71441_e.func_175688_a(EnumParticleTypes.SPELL_MOB, px, py, pz, 0.5, 0.0, 0.8);
            }
        }
        // ── Apply server achievement data as soon as the local player entity exists ──
        applyPendingAchievementData();

        // ── Open the mob-progress screen on key press ─────────
        if (openProgressKey != null && openProgressKey.func_151468_f()) {
            // The screen receives the shared mobProgressData instance itself, not a copy.
            IPlayerAchievementData achievementData = PlayerStatsUtils.getAchievementData(mc.field_71439_g);
            mc.func_147108_a(new GuiMobProgressScreen(mobProgressData, achievementData));
        }

        // Particles, pending data and the key press all run even with the HUD disabled; only the
        // overlay update below depends on it.
        if (!HudConfig.hudEnabled) return;

        if (playerInfo == null || serverInfo == null) return;

        // Schedule a HUD update with the latest player/server info.
        hudOverlay.scheduleUpdate(playerInfo, serverInfo);
    }

    /**
     * Registers custom keybindings used by the client HUD and UI.
     */
    private static void ensureKeyRegistered() {
        if (keyRegistered) {
            return;
        }
        // K is the default key; the first string is the translation key and the last the category.
        openProgressKey = new KeyBinding("key.slayer_ascendance.open_progress", Keyboard.KEY_K, "key.categories.slayer_ascendance");
        ClientRegistry.registerKeyBinding(openProgressKey);
        keyRegistered = true;
    }

    /**
     * Force lazy registration of the mod-specific keybindings.
     */
    public static void initializeClient() {
        // Shares the keyRegistered guard with the tick path, so calling this and then ticking
        // registers the key once.
        ensureKeyRegistered();
    }

    /**
     * Updates the mob progress data shown in the progress screen.
     * 
     * @param totalKills the total kill count across all mobs
     * @param hostileKills the kill count for hostile mobs
     * @param blightKills the kill count for blight mobs
     * @param combatPoints the total combat points awarded
     * @param damageReductionBonus the damage reduction bonus
     * @param damageBonusPercent the total flat damage bonus percentage
     */
    public static void updateMobProgressData(int totalKills, int hostileKills, int blightKills, int combatPoints, int damageReductionBonus, int damageBonusPercent) {
        // Fields are written one by one on the shared instance, with no validation.
        mobProgressData.totalKills = totalKills;
        mobProgressData.hostileKills = hostileKills;
        mobProgressData.blightKills = blightKills;
        mobProgressData.combatPoints = combatPoints;
        mobProgressData.damageReductionBonus = damageReductionBonus;
        mobProgressData.damageBonusPercent = damageBonusPercent;
    }
    
    /**
     * Updates the achievement data from server synchronization.
     * 
     * <p>The data is applied to the player capability and used for GUI display.
     * 
     * @param nbt the NBTTagCompound containing serialized achievement data
     */
    public static void updateAchievementData(NBTTagCompound nbt) {
        // A null tag is ignored and leaves any buffered data in place.
        if (nbt == null) return;
        // If the player or its data isn't available yet, store a copy
        // and apply it as soon as it exists.
        if (mc.field_71439_g == null) {
            pendingAchievementData = nbt.func_74737_b();
            return;
        }

        IPlayerAchievementData achievementData = PlayerStatsUtils.getAchievementData(mc.field_71439_g);
        if (achievementData == null) {
            pendingAchievementData = nbt.func_74737_b();
            return;
        }
        // With both the player and its capability present the tag is read straight into the
        // capability.
        achievementData.readFromNBT(nbt);
    }
    
    /**
     * Applies pending achievement data as soon as the client player entity is available.
     */
    private static void applyPendingAchievementData() {
        // The buffer waits until both the player and its capability exist and is cleared only
        // after a read, so it is applied once.
        if (pendingAchievementData == null || mc.field_71439_g == null) return;
        IPlayerAchievementData achievementData = PlayerStatsUtils.getAchievementData(mc.field_71439_g);
        if (achievementData == null) return;
        achievementData.readFromNBT(pendingAchievementData);
        pendingAchievementData = null;
    }

    public static void onBlightShieldSync(boolean justTriggered, boolean shieldUnlocked, long cooldownRemainingMs) {
        // cooldownRemainingMs becomes an absolute deadline: 3000 ms at clock T gives T + 3000,
        // while 0 or a negative value gives 0, which means ready.
        blightShieldUnlocked    = shieldUnlocked;
        blightShieldCdUntilMs   = cooldownRemainingMs > 0 ? System.currentTimeMillis() + cooldownRemainingMs : 0L;
        // A sync with justTriggered false leaves an active flash window running.
        if (justTriggered)
            blightShieldFlashUntilMs = System.currentTimeMillis() + 1500L;
    }

    public static boolean isBlightShieldUnlockedClient() { return blightShieldUnlocked; }
    public static long getBlightShieldCooldownRemainingMs() {
        // Example: a deadline 200 ms in the past gives -200, clamped to 0.
        long remaining = blightShieldCdUntilMs - System.currentTimeMillis();
        return Math.max(0L, remaining);
    }

    public static void recordDamageText(int targetEntityId, float damageAmount) {
        // Hits are recorded only when all three switches are on, so nothing queues while damage
        // text is hidden; zero and negative amounts are ignored.
        if (!HudConfig.hudEnabled || !HudConfig.enableWorldEffects || !HudConfig.enableDamageText) return;
        if (mc.field_71441_e == null || damageAmount <= 0.0F) return;
        // "-%.1f" keeps one decimal, so 3.0 becomes "-3.0"; digits and the decimal separator
        // follow the default locale.
        recentDamageTexts.put(targetEntityId, new DamageText(System.currentTimeMillis(), String.format("-%.1f", damageAmount)));
    }

    /**
     * Thresholds are checked from the highest down, so the first match wins: 12 gives
     * "Proficient", 32 or more "Transcendent", and anything below 3, negatives included,
     * "Beginner".
     */
    public static String getSkillTitle(int skillLevel) {
        if (skillLevel >= 32) return "Transcendent";
        if (skillLevel >= 25) return "Master";
        if (skillLevel >= 20) return "Expert";
        if (skillLevel >= 15) return "Skilled";
        if (skillLevel >= 10) return "Proficient";
        if (skillLevel >= 7) return "Adept";
        if (skillLevel >= 5) return "Apprentice";
        if (skillLevel >= 3) return "Novice";
        return "Beginner";
    }

    private static void renderDamageTexts(float partialTicks) {
        if (mc.field_71441_e == null) return;
        long now = System.currentTimeMillis();
        // An explicit iterator lets entries be removed mid-loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<Integer, DamageText>> iterator = recentDamageTexts.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, DamageText> entry = iterator.next();
            int entityId = entry.getKey();
            DamageText damageText = entry.getValue();
            long ageMs = now - damageText.createdAtMs;
            if (ageMs > DAMAGE_TEXT_LIFETIME_MS) {
                iterator.remove();
                continue;
            }
            // Entries whose id no longer resolves to an EntityLivingBase, or whose entity fails
            // func_70089_S(), are dropped instead of drawn.
            Entity entity = mc.field_71441_e.func_73045_a(entityId);
            if (!(entity instanceof EntityLivingBase) || !entity.func_70089_S()) {
                iterator.remove();
                continue;
            }
            // At 400 ms progress is 0.5, so the text sits 0.9 above the entity's y before the
            // entity height is added, with alpha 127 and colour 0x7FFF5555.
            float progress = ageMs / (float) DAMAGE_TEXT_LIFETIME_MS;
            float yOffset = 0.6F + progress * 0.6F;
            // The floor of 40 keeps late frames faint rather than invisible: at 700 ms the raw 31
            // is raised to 40.
            int alpha = Math.max(40, (int) (255 * (1.0F - progress)));
            int color = (alpha << 24) | 0xFF5555;
            renderFloatingTextWithColor(damageText.text, entity, entity.field_70165_t, entity.field_70163_u + yOffset, entity.field_70161_v, color, partialTicks);
        }
    }

    /**
     * Same placement as renderFloatingBadge but at a slightly smaller scale and with one coloured
     * draw, whose alpha comes from the top byte of color.
     */
    private static void renderFloatingTextWithColor(String text, Entity entity, double x, double y, double z, int color, float partialTicks) {
        FontRenderer fontRenderer = mc.field_71466_p;
        float scale = 0.0266F;
        double renderX = interpolate(entity.field_70169_q, entity.field_70165_t, partialTicks) - mc.func_175598_ae().field_78730_l;
        double renderY = interpolate(entity.field_70167_r, entity.field_70163_u, partialTicks) - mc.func_175598_ae().field_78731_m;
        double renderZ = interpolate(entity.field_70166_s, entity.field_70161_v, partialTicks) - mc.func_175598_ae().field_78728_n;

        GlStateManager.func_179094_E();
        try {
            GlStateManager.func_179137_b(renderX, renderY + (y - entity.field_70163_u) + entity.field_70131_O, renderZ);
            GlStateManager.func_179114_b(-mc.func_175598_ae().field_78735_i, 0.0F, 1.0F, 0.0F);
            GlStateManager.func_179152_a(-scale, -scale, scale);
            GlStateManager.func_179140_f();
            GlStateManager.func_179147_l();
            GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, 1, 0);
            GlStateManager.func_179098_w();
            GlStateManager.func_179141_d();
            GlStateManager.func_179097_i();

            fontRenderer.func_175063_a(text, -fontRenderer.func_78256_a(text) / 2, 0.0F, color);
        } finally {
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            GlStateManager.func_179098_w();
            GlStateManager.func_179141_d();
            GlStateManager.func_179084_k();
            GlStateManager.func_179126_j();
            GlStateManager.func_179145_e();
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Renders floating achievement unlock notifications above the player.
     */
    private static void renderAchievementNotifications(EntityPlayer player, float partialTicks) {
        if (player == null) {
            return;
        }
        if (recentAchievementNotifications.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, AchievementNotification>> iterator = recentAchievementNotifications.entrySet().iterator();
        // index counts only lines drawn this frame, so an expired line lets later ones move down
        // 0.3 blocks; their order follows HashMap iteration, not unlock time.
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, AchievementNotification> entry = iterator.next();
            AchievementNotification notif = entry.getValue();
            long ageMs = now - notif.createdAtMs;
            if (ageMs > ACHIEVEMENT_NOTIFICATION_LIFETIME_MS) {
                System.out.println("[renderAchievementNotifications] Removing expired: " + entry.getKey());
                iterator.remove();
                continue;
            }
            float progress = ageMs / (float) ACHIEVEMENT_NOTIFICATION_LIFETIME_MS;
            // Line zero sits 1.5 above the player's y plus the player height, the next at 1.8, and
            // so on.
            float yOffset = 1.5F + index * 0.3F;
            // Alpha runs from 255 down to 4 over 3.5 s, and is 127 at 1750 ms. The font renderer
            // draws an alpha below 4 fully opaque, hence the floor.
            int alpha = Math.max(4, (int) (255 * (1.0F - progress)));
            // The notification's own alpha byte is masked off and replaced by the fade value.
            int color = (alpha << 24) | (notif.color & 0xFFFFFF);
            System.out.println("[renderAchievementNotifications] Rendering: " + notif.name + " at index " + index + ", age=" + ageMs + "ms");
            renderFloatingTextWithColor("\u2713 " + notif.name, player, player.field_70165_t, player.field_70163_u + yOffset, player.field_70161_v, color, partialTicks);
            index++;
        }
    }

    /**
     * Records an achievement unlock for visual notification (floating text).
     */
    public static void recordAchievementUnlock(String achievementId, String achievementName, int color) {
        System.out.println("[recordAchievementUnlock] id=" + achievementId + ", name=" + achievementName + ", enableNotif=" + HudConfig.enableAchievementNotifications + ", player=" + (mc.field_71439_g != null) + ", world=" + (mc.field_71441_e != null));
        // Without mc.field_71439_g and mc.field_71441_e the unlock is dropped, not kept for later.
        if (!HudConfig.enableAchievementNotifications || mc.field_71439_g == null || mc.field_71441_e == null) {
            System.out.println("[recordAchievementUnlock] SKIPPED - notifications disabled or player/world null");
            return;
        }
        // Only show the notification if the player has this popup enabled
        if (!HudConfig.isNotificationVisible(achievementId)) {
            System.out.println("[recordAchievementUnlock] SKIPPED - notification hidden for id: " + achievementId);
            return;
        }
        System.out.println("[recordAchievementUnlock] ADDED to queue");
        // The timestamp is taken here, so the 3.5 s lifetime starts at recording, not at first
        // draw.
        recentAchievementNotifications.put(achievementId, new AchievementNotification(System.currentTimeMillis(), achievementName, color));
    }

    /**
     * Achievement unlock notification data for floating text display.
     */
    private static class AchievementNotification {
        /**
         * Wall-clock time of recording, compared with the clock on each render to fade and expire
         * the line.
         */
        final long createdAtMs;
        final String name;
        final int color;

        AchievementNotification(long createdAtMs, String name, int color) {
            this.createdAtMs = createdAtMs;
            this.name = name;
            this.color = color;
        }
    }

    /**
     * Strips formatting codes with TextFormatting, falls back to the raw text if that leaves
     * nothing, drops ISO control characters and trims. Example: "§aBoss\tKill " becomes
     * "BossKill"; null or empty input returns "".
     */
    static String sanitizeDisplayText(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        String stripped = TextFormatting.func_110646_a(text);
        // Input made only of formatting codes therefore comes back with those codes rather than
        // empty.
        if (stripped == null || stripped.isEmpty()) {
            stripped = text;
        }
        StringBuilder sb = new StringBuilder(stripped.length());
        for (int i = 0; i < stripped.length(); i++) {
            char c = stripped.charAt(i);
            // Character.isISOControl covers U+0000 to U+001F and U+007F to U+009F, so tabs and
            // newlines are removed while ordinary spaces are kept.
            if (!Character.isISOControl(c) || c == ' ') {
                sb.append(c);
            }
        }
        // Trimming runs last, so spaces left at either end after control characters are removed
        // are cut as well.
        return sb.toString().trim();
    }

    private static class DamageText {
        /**
         * Set when the hit is recorded; renderDamageTexts measures age from it.
         */
        private final long createdAtMs;
        private final String text;

        private DamageText(long createdAtMs, String text) {
            this.createdAtMs = createdAtMs;
            this.text = text;
        }
    }
}
