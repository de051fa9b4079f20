/*
 * Builds and draws a text panel of player, server, ability and party status. scheduleUpdate runs
 * on the caller's thread and runs at most once per 500 ms. It snapshots live values and hashes
 * them with the display toggles into a signature. Only when that signature differs from the cached
 * one, and no build is in flight, does it hand line building to a single daemon worker. The worker
 * publishes a new HudCache through a volatile field. render reads that snapshot once per frame and
 * rebuilds scaled size, frame color and layout only when their inputs change, then draws the frame
 * and as many lines as fit.
 */
package com.user.rlcraftmod.client;

import com.user.rlcraftmod.PlayerStatsUtils;
import com.user.rlcraftmod.client.progressgui.Page3SkillDefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.PotionEffect;
import net.minecraft.scoreboard.Scoreboard;

/**
 * Each instance owns its own worker thread, throttle clock and caches, so scheduleUpdate and
 * render must be called on the same instance.
 */
final class HudOverlayRenderer {
    private static final Minecraft mc = Minecraft.func_71410_x();

    // ── Minimum time between two HUD rebuild attempts ──
    private static final long MIN_UPDATE_INTERVAL_MS = 500L;

    // ── Cache: built once when data signature changes, rendered every frame ──
    private volatile HudCache cache = new HudCache(Integer.MIN_VALUE, new ArrayList<>(), new ArrayList<>(), 0);

    // ── Cached ScaledResolution — only recreated when displayWidth/Height changes ──
    private int lastDisplayW = -1, lastDisplayH = -1;
    private int cachedScW = 0, cachedScH = 0;

    // ── Cached frame color ARGB — recomputed after a display size change ──
    private int resolvedFrameColor = Integer.MIN_VALUE;

    // ── Cached layout — recomputed only when hud signature/resolution changes ──
    private RenderLayout layout = null;
    /**
     * These three keys record which cache signature and scaled size the current layout was built
     * for; any mismatch rebuilds it.
     */
    private int layoutSig = Integer.MIN_VALUE;
    private int layoutScW = -1;
    private int layoutScH = -1;

    /**
     * A single thread runs builds one at a time in submission order. Marking it daemon keeps the
     * executor from holding the JVM open at exit.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "slayer_ascendance-hud-worker");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Set by the compare-and-set before submitting a job and cleared in the job's finally block,
     * so at most one build is queued or running at once.
     */
    private final AtomicBoolean jobRunning = new AtomicBoolean(false);
    /**
     * Volatile so throttle checks see the latest stamp. It is only written from scheduleUpdate.
     */
    private volatile long lastUpdateAtMs = 0L;

    /**
     * Gathers one snapshot of player, server, ability and party data, and queues a rebuild only
     * when the rendered result could differ from the current cache.
     */
    void scheduleUpdate(PlayerInfo info, ServerInfo serverInfo) {
        EntityPlayer player = mc.field_71439_g;
        // Without a player or both info objects nothing can be built, so the call ends before it
        // touches the throttle stamp.
        if (player == null) return;
        if (info == null || serverInfo == null) return;

        // The stamp advances before the signature and job checks, so an unchanged or dropped call
        // still uses up the window. For example, calls at 0, 300 and 600 ms run at 0 and 600 only.
        long now = System.currentTimeMillis();
        if (now - lastUpdateAtMs < MIN_UPDATE_INTERVAL_MS) return;
        lastUpdateAtMs = now;

        // The held item name, armor and max health are read here on the calling thread. The worker
        // only sees these captured locals.
        String heldDisplayName = player.func_184614_ca().func_190926_b() ? ""
                : player.func_184614_ca().func_82833_r();
        int armorValue = player.func_70658_aO();
        float maxHealth = player.func_110138_aP();

        com.user.rlcraftmod.capability.IPlayerAchievementData achievementData = PlayerStatsUtils
                .getAchievementData(player);
        // Without achievement data the update is abandoned, and the previous cache keeps being
        // drawn.
        if (achievementData == null) return;
        boolean shieldUnlocked = achievementData.getUnlockedAbilities().contains("blight_shield");
        boolean shieldEnabled = shieldUnlocked && achievementData.isAbilityEnabled("blight_shield");
        long shieldCooldownRemainingMs = ClientEventHandler.getBlightShieldCooldownRemainingMs();
        // Rounds the remaining milliseconds up to whole seconds, so 1 ms gives 1 s, 1000 ms gives
        // 1 s, 1001 ms gives 2 s and 0 gives 0. A nonzero cooldown therefore never shows as 0.
        int shieldCooldownRemainingSec = (int) ((shieldCooldownRemainingMs + 999L) / 1000L);
        boolean senseUnlocked = achievementData.getUnlockedAbilities().contains("blight_sense");
        boolean senseEnabled = senseUnlocked && achievementData.isAbilityEnabled("blight_sense");
        int senseWarnCooldownSec = AchievementConfigClient.blightSenseWarnCooldownSeconds;

        String activeTitleTemp = "";
        StringBuilder perksAccum = new StringBuilder();
        // Perks are gathered only inside this branch, so they need showActiveTitle on as well as
        // showPerksActive.
        if (HudConfig.showActiveTitle && achievementData.getClaimedMilestones() != null
                && !achievementData.getClaimedMilestones().isEmpty()
                && !EventConfigClient.progressionMilestones.isEmpty()) {
            // Each claimed milestone overwrites the title, so the last claimed one in config order
            // wins. Perks from every claimed milestone are appended, joined by ", ".
            for (com.user.rlcraftmod.ProgressionMilestone m : EventConfigClient.progressionMilestones) {
                if (m != null && m.id != null && achievementData.getClaimedMilestones().contains(m.id)) {
                    activeTitleTemp = m.name != null ? m.name : m.id;
                    if (com.user.rlcraftmod.EventConfig.hudSettings.showPerksActive && m.rewards != null
                            && m.rewards.perks != null) {
                        for (String perk : m.rewards.perks) {
                            if (perksAccum.length() > 0)
                                perksAccum.append(", ");
                            perksAccum.append(Page3SkillDefs.formatAbilityId(perk));
                        }
                    }
                }
            }
        }
        final String activeTitle = activeTitleTemp;
        final String perksSummary = perksAccum.toString();

        List<PartyClientCache.Member> partySnapshot = PartyClientCache.getMembers();
        // The party hash is seeded with the member count and folded with the multiplier 31.
        // Health, max health and distance are cast to int first, so moving from 17.2 to 17.8 does
        // not change the hash and does not trigger a rebuild.
        int partyHashAccum = partySnapshot.size();
        for (PartyClientCache.Member pm : partySnapshot) {
            partyHashAccum = partyHashAccum * 31 + pm.name.hashCode();
            partyHashAccum = partyHashAccum * 31 + (int) pm.health;
            partyHashAccum = partyHashAccum * 31 + (int) pm.maxHealth;
            partyHashAccum = partyHashAccum * 31 + (int) pm.distance;
        }
        final int partyHash = partyHashAccum;

        StringBuilder effectsAccum = new StringBuilder();
        // An effect whose icon lookup returns an empty string is left out of the summary entirely.
        for (PotionEffect effect : player.func_70651_bq()) {
            String icon = getPotionIconUnicode(effect);
            if (!icon.isEmpty()) {
                effectsAccum.append(icon).append(" ");
            }
        }
        // The trim removes the trailing space left by the last appended icon.
        final String effectsSummary = effectsAccum.toString().trim();

        // The signature covers every value and toggle that feeds the built lines. If two different
        // states hash to the same int, the rebuild is skipped and the old lines stay.
        int signature = Objects.hash(
                info.getHealth(), info.getDamageReduction(), info.getDeathCount(), info.getPlayTime(), info.getPing(),
                info.getUptime(), info.getMobKills(), info.getBlocksMined(), info.getEstimatedDamageDealt(),
                heldDisplayName,
                serverInfo.getRamUsed(), serverInfo.getTps(), serverInfo.getCpuUsage(), serverInfo.getLivingEntities(),
                serverInfo.getTotalEntities(), armorValue, maxHealth,
                shieldUnlocked, shieldEnabled, shieldCooldownRemainingSec,
                senseUnlocked, senseEnabled, senseWarnCooldownSec,
                partyHash, perksSummary, effectsSummary,
                HudConfig.showHpBar, HudConfig.showArmorDrLine, HudConfig.showDmgKillsLine,
                HudConfig.showDeathsTimeLine, HudConfig.showMinedLine, HudConfig.showHeldItemLine,
                HudConfig.showTpsBar, HudConfig.showCpuLine, HudConfig.showRamLine,
                HudConfig.showPingLine, HudConfig.showEntUptimeLine, HudConfig.showSkillStatus,
                HudConfig.showPartyHud, HudConfig.showActiveTitle, activeTitle,
                HudConfig.showHpArmorDr, HudConfig.showDmgKillsDeaths, HudConfig.showMinedItem,
                HudConfig.showServerTpsCpuRam, HudConfig.showServerEntPingUptime);
        // An identical signature means the cached lines are still current, so no job is submitted.
        if (signature == cache.signature) return;
        // When a build is already running, this update is dropped rather than queued. The next
        // attempt then waits for the throttle window, since the stamp has already moved.
        if (!jobRunning.compareAndSet(false, true)) return;

        // These values are copied into final locals so the worker builds from this exact snapshot,
        // not from live objects.
        final float health = info.getHealth();
        final int damageReduction = info.getDamageReduction();
        final int deathCount = info.getDeathCount();
        final int playTime = info.getPlayTime();
        final int ping = info.getPing();
        final String uptime = info.getUptime();
        final int mobKills = info.getMobKills();
        final int blocksMined = info.getBlocksMined();
        final float estimatedDamageDealt = info.getEstimatedDamageDealt();

        final String ramUsed = serverInfo.getRamUsed();
        final double tps = serverInfo.getTps();
        final double cpuUsage = serverInfo.getCpuUsage();
        final int livingEntities = serverInfo.getLivingEntities();
        final int totalEntities = serverInfo.getTotalEntities();

        // Everything inside runs on the worker thread. It reads only captured locals and the
        // static config, apart from measuring text width at the end.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> lines = new ArrayList<String>();
                    List<Integer> colors = new ArrayList<Integer>();

                    // Pre-compute threshold colors (not affected by section layout)
                    final float resolvedMaxHp = maxHealth > 0f ? maxHealth : 20f;
                    final float hpRatio = resolvedMaxHp > 0f ? (health / resolvedMaxHp) : 1f;
                    // Thresholds map to red, yellow or green. For example, DR 25 is red, 45 is
                    // yellow and 60 is green; TPS 17.3 is yellow; CPU 70 is yellow; ping 120 is
                    // yellow.
                    final int drColor = damageReduction < 30 ? 0xFFFF5555
                            : (damageReduction < 60 ? 0xFFFFFF55 : 0xFF55FF55);
                    final int tpsColor = tps < 15 ? 0xFFFF5555 : (tps < 18 ? 0xFFFFFF55 : 0xFF55FF55);
                    final int cpuColor = cpuUsage >= 90 ? 0xFFFF5555 : (cpuUsage >= 70 ? 0xFFFFFF55 : 0xFF55FF55);
                    final int pingColor = ping >= 250 ? 0xFFFF5555 : (ping >= 120 ? 0xFFFFFF55 : 0xFF55FF55);
                    // With no entities the ratio is 0, so the entity color is green. 900 living
                    // out of 1000 gives 0.90, which is red.
                    final float entityRatio = totalEntities > 0 ? (float) livingEntities / totalEntities : 0f;
                    final int entityColor = entityRatio >= 0.90f ? 0xFFFF5555
                            : (entityRatio >= 0.75f ? 0xFFFFFF55 : 0xFF55FF55);

                    // ── PLAYER section ────────────────────────────────────────
                    List<String> playerLines = new ArrayList<String>();
                    List<Integer> playerColors = new ArrayList<Integer>();
                    // Each sub-line also needs its group toggle.
                    boolean anyPlayerLine = (HudConfig.showHpArmorDr && (HudConfig.showHpBar || HudConfig.showArmorDrLine))
                            || (HudConfig.showDmgKillsDeaths && (HudConfig.showDmgKillsLine || HudConfig.showDeathsTimeLine))
                            || (HudConfig.showMinedItem && (HudConfig.showMinedLine || HudConfig.showHeldItemLine))
                            || (HudConfig.showActiveTitle && !activeTitle.isEmpty());
                    // The combined flags are computed once so that header decisions and line
                    // decisions agree.
                    boolean showHpBar = HudConfig.showHpArmorDr && HudConfig.showHpBar;
                    boolean showArmorDrLine = HudConfig.showHpArmorDr && HudConfig.showArmorDrLine;
                    boolean showDmgKillsLine = HudConfig.showDmgKillsDeaths && HudConfig.showDmgKillsLine;
                    boolean showDeathsTimeLine = HudConfig.showDmgKillsDeaths && HudConfig.showDeathsTimeLine;
                    boolean showMinedLine = HudConfig.showMinedItem && HudConfig.showMinedLine;
                    boolean showHeldItemLine = HudConfig.showMinedItem && HudConfig.showHeldItemLine;
                    boolean showTpsBar = HudConfig.showServerTpsCpuRam && HudConfig.showTpsBar;
                    boolean showCpuLine = HudConfig.showServerTpsCpuRam && HudConfig.showCpuLine;
                    boolean showRamLine = HudConfig.showServerTpsCpuRam && HudConfig.showRamLine;
                    boolean showPingLine = HudConfig.showServerEntPingUptime && HudConfig.showPingLine;
                    boolean showEntUptimeLine = HudConfig.showServerEntPingUptime && HudConfig.showEntUptimeLine;
                    if (anyPlayerLine) {
                        addLine(playerLines, playerColors, "\u2764 PLAYER", 0xFFCCCCCC);
                        if (HudConfig.showActiveTitle && !activeTitle.isEmpty()) {
                            addLine(playerLines, playerColors, "  \u265b " + activeTitle, 0xFFFFD700);
                        }
                        // The perks line can appear only under the player header, which needs
                        // anyPlayerLine.
                        if (com.user.rlcraftmod.EventConfig.hudSettings.showPerksActive && !perksSummary.isEmpty()) {
                            addLine(playerLines, playerColors, "  \u2726 Perks: " + perksSummary, 0xFFAAFFCC);
                        }
                    }
                    if (showHpBar || showArmorDrLine) {
                        // Cells are rounded from the ratio: 11 of 20 HP is 0.55, which rounds to 6
                        // of 10 filled. Health above max fills all 10, and zero or negative fills
                        // none.
                        final int barFilled = Math.round(hpRatio * 10);
                        StringBuilder bar = new StringBuilder();
                        for (int barCell = 0; barCell < 10; barCell++) {
                            bar.append(barCell < barFilled ? '\u2588' : '\u2591');
                        }
                        // The worse of HP and DR picks the color. At 80% HP with DR 20, the line
                        // is red because of DR.
                        final int line1Color = (hpRatio <= 0.3f || damageReduction < 30) ? 0xFFFF5555
                                : ((hpRatio <= 0.6f || damageReduction < 60) ? 0xFFFFFF55 : 0xFF55FF55);
                        if (showHpBar) {
                            String hpLine = String.format("  \u2665 %d/%d [%s]", (int) health, (int) resolvedMaxHp, bar.toString());
                            if (!effectsSummary.isEmpty()) {
                                hpLine += "  " + effectsSummary;
                            }
                            addLine(playerLines, playerColors, hpLine, line1Color);
                        }
                        if (showArmorDrLine) {
                            addLine(playerLines, playerColors, String.format("  \u26e8 Armor %d  \u25e6 DR %d%%", armorValue, damageReduction), drColor);
                        }
                    }
                    if (showDmgKillsLine || showDeathsTimeLine) {
                        // Values of 60 and up split into hours and zero-padded minutes, so 125
                        // gives 2h05m and 45 gives 45m.
                        String timeStr = playTime >= 60
                                ? String.format("%dh%02dm", playTime / 60, playTime % 60)
                                : (playTime + "m");
                        if (showDmgKillsLine) {
                            addLine(playerLines, playerColors,
                                    String.format("  \u2694 %.0f dmg  \u2620 %d kills", estimatedDamageDealt, mobKills),
                                    0xFFFFCC88);
                        }
                        if (showDeathsTimeLine) {
                            addLine(playerLines, playerColors, String.format("  \u2716 %d deaths  \u23f1 %s", deathCount, timeStr), 0xFFFFCC88);
                        }
                    }
                    if (showMinedLine || showHeldItemLine) {
                        // The held name is passed through sanitizeDisplayText before display. An
                        // empty name hides the held-item line.
                        String heldName = (heldDisplayName != null && !heldDisplayName.isEmpty())
                                ? ClientEventHandler.sanitizeDisplayText(heldDisplayName) : "";
                        // A mined count of zero hides this line even when its toggle is on.
                        if (showMinedLine && blocksMined > 0) {
                            addLine(playerLines, playerColors, "  \u26cf " + blocksMined + " mined", 0xFFBBBBBB);
                        }
                        if (showHeldItemLine && !heldName.isEmpty()) {
                            addLine(playerLines, playerColors, "  \u270b [" + heldName + "]", 0xFF55FFAA);
                        }
                    }

                    // ── SERVER section ────────────────────────────────────────
                    List<String> serverLines = new ArrayList<String>();
                    List<Integer> serverColors = new ArrayList<Integer>();
                    // The skill status alone is enough to show the SERVER header, because the
                    // shield and sense lines are placed in this section.
                    boolean anyServerLine = showTpsBar || showCpuLine || showRamLine
                            || showPingLine || showEntUptimeLine || HudConfig.showSkillStatus;
                    if (anyServerLine) {
                        addLine(serverLines, serverColors, "\u26a1 SERVER", 0xFFCCCCCC);
                    }
                    if (showTpsBar || showCpuLine || showRamLine) {
                        String tpsStr = String.format("%.1f", tps);
                        String cpuStr = String.format("%.0f%%", cpuUsage);
                        // TPS mini-bar: 10 cells, 20 TPS = full
                        final int tpsFilled = (int) Math.round(Math.min(tps, 20.0) / 20.0 * 10);
                        StringBuilder tpsBar = new StringBuilder();
                        for (int tpsCell = 0; tpsCell < 10; tpsCell++) {
                            tpsBar.append(tpsCell < tpsFilled ? '\u2588' : '\u2591');
                        }
                        if (showTpsBar) {
                            addLine(serverLines, serverColors, "  \u25cf TPS " + tpsStr + " [" + tpsBar + "]", tpsColor);
                        }
                        if (showCpuLine) {
                            addLine(serverLines, serverColors, "  CPU " + cpuStr, cpuColor);
                        }
                        if (showRamLine) {
                            addLine(serverLines, serverColors, "  RAM " + ramUsed, 0xFFCCCCCC);
                        }
                    }
                    if (showPingLine || showEntUptimeLine) {
                        String pingStr = ping + " ms";
                        // The ping icon uses the same 250 and 120 thresholds as pingColor, so icon
                        // and color always agree.
                        String pingIcon = ping >= 250 ? "\u25bc" : (ping >= 120 ? "\u25b6" : "\u25b2");
                        if (showPingLine) {
                            addLine(serverLines, serverColors, "  " + pingIcon + " Ping " + pingStr, pingColor);
                        }
                        if (showEntUptimeLine) {
                            // Grey never equals the red or yellow values checked in blendColors,
                            // so this line always takes entityColor.
                            addLine(serverLines, serverColors, "  \u2302 Ent "
                                    + livingEntities + "/" + totalEntities + "  \u23f2 " + uptime, blendColors(entityColor, 0xFFCCCCCC));
                        }
                    }
                    if (HudConfig.showSkillStatus) {
                        String shieldText;
                        int skillColor;
                        // Checked in priority order: locked, then disabled, then on cooldown, then
                        // ready. A locked shield shows LOCK even while a cooldown is running.
                        if (!shieldUnlocked) {
                            shieldText = "LOCK";
                            skillColor = 0xFFAAAAAA;
                        } else if (!shieldEnabled) {
                            shieldText = "OFF";
                            skillColor = 0xFFFFAA55;
                        } else if (shieldCooldownRemainingSec > 0) {
                            shieldText = "CD " + shieldCooldownRemainingSec + "s";
                            skillColor = 0xFFFF7777;
                        } else {
                            shieldText = "READY";
                            skillColor = 0xFF66FF66;
                        }
                        String senseText;
                        int senseColor;
                        // Sense has no cooldown state here. When enabled, it shows the configured
                        // warning cooldown in seconds.
                        if (!senseUnlocked) {
                            senseText = "LOCK";
                            senseColor = 0xFFAAAAAA;
                        } else if (!senseEnabled) {
                            senseText = "OFF";
                            senseColor = 0xFFFFAA55;
                        } else {
                            senseText = "ON (" + senseWarnCooldownSec + "s)";
                            senseColor = 0xFF66FF66;
                        }
                        addLine(serverLines, serverColors, "  \u26ca Shield: " + shieldText, skillColor);
                        addLine(serverLines, serverColors, "  \u2605 Sense: " + senseText, senseColor);
                    }

                    // ── Merge player + server + party ──────────────────────────────────────────
                    lines.addAll(playerLines);
                    colors.addAll(playerColors);
                    // The divider goes in only when both sections have lines. Its 0x55 alpha makes
                    // it translucent.
                    if (!playerLines.isEmpty() && !serverLines.isEmpty()) {
                        addLine(lines, colors, "  \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500", 0x55556677);
                    }
                    lines.addAll(serverLines);
                    colors.addAll(serverColors);

                    // The party section is built separately so that its divider depends on whether
                    // anything precedes it.
                    List<String> partyLines = new ArrayList<String>();
                    List<Integer> partyColors = new ArrayList<Integer>();
                    if (HudConfig.showPartyHud && !partySnapshot.isEmpty()) {
                        addLine(partyLines, partyColors, "\u2764 PARTY", 0xFFCCCCCC);
                        for (PartyClientCache.Member pm : partySnapshot) {
                            // A member with no max health counts as full. At 6 of 20, the ratio
                            // 0.3 rounds to 2 of 8 cells and is red, because the red bound is
                            // inclusive.
                            float pmRatio = pm.maxHealth > 0 ? pm.health / pm.maxHealth : 1.0f;
                            int pmFilled = Math.round(pmRatio * 8);
                            StringBuilder pmBar = new StringBuilder();
                            for (int pmCell = 0; pmCell < 8; pmCell++) {
                                pmBar.append(pmCell < pmFilled ? '\u2588' : '\u2591');
                            }
                            int pmColor = pmRatio <= 0.3f ? 0xFFFF5555 : (pmRatio <= 0.6f ? 0xFFFFFF55 : 0xFF55FF55);
                            // Health, max health and distance are printed rounded to whole
                            // numbers, and distance gets an "m" suffix.
                            String pmLine = String.format("  %s [%s] %.0f/%.0f  (%.0fm)", pm.name, pmBar.toString(),
                                    pm.health, pm.maxHealth, pm.distance);
                            if (pm.effectsSummary != null && !pm.effectsSummary.isEmpty()) {
                                pmLine += " " + pm.effectsSummary;
                            }
                            addLine(partyLines, partyColors, pmLine, pmColor);
                        }
                    }

                    // A party-only HUD gets no leading divider because the line list is still
                    // empty at that point.
                    if (!partyLines.isEmpty()) {
                        if (!lines.isEmpty()) {
                            addLine(lines, colors, "  \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500", 0x55556677);
                        }
                        lines.addAll(partyLines);
                        colors.addAll(partyColors);
                    }

                    // The widest line is measured at scale 1.0. buildLayout later scales this
                    // width to fit the screen.
                    int maxWidth = 0;
                    for (int i = 0; i < lines.size(); i++) {
                        maxWidth = Math.max(maxWidth, mc.field_71466_p.func_78256_a(lines.get(i)));
                    }
                    // Publishing through the volatile field hands the finished lists to the render
                    // thread. Nothing touches them after this point.
                    cache = new HudCache(signature, lines, colors, maxWidth);
                } finally {
                    // Clearing in finally means an exception during the build does not block later
                    // updates. The previous cache stays in place.
                    jobRunning.set(false);
                }
            }
        });
    }

    /**
     * Called every frame. It does only cheap work unless the content or display size has changed
     * since the last frame.
     */
    void render() {
        if (!HudConfig.hudEnabled)
            return;

        // Capture cache snapshot once — layout + rendering both use the same data
        final HudCache local = cache;

        // Refresh ScaledResolution only when the display size actually changes
        if (mc.field_71443_c != lastDisplayW || mc.field_71440_d != lastDisplayH) {
            // A new ScaledResolution is built only when the raw display size changes, and that
            // change also forces the frame color to be resolved again.
            ScaledResolution sr = new ScaledResolution(mc);
            cachedScW = sr.func_78326_a();
            cachedScH = sr.func_78328_b();
            lastDisplayW = mc.field_71443_c;
            lastDisplayH = mc.field_71440_d;
            resolvedFrameColor = Integer.MIN_VALUE; // invalidate color cache on resolution change
        }
        final int screenW = cachedScW;
        final int screenH = cachedScH;

        // Recompute frame color only when missing (e.g. first render or after invalidation)
        if (resolvedFrameColor == Integer.MIN_VALUE) {
            // The color starts from HudConfig.frameColor, is replaced by the parsed theme color
            // when one is set, and then has the configured opacity applied. Later edits to these
            // settings take effect only after the next display-size change.
            int fc = HudConfig.frameColor;
            if (com.user.rlcraftmod.EventConfig.hudSettings != null
                    && com.user.rlcraftmod.EventConfig.hudSettings.themeColor != null) {
                fc = com.user.rlcraftmod.EventConfig.parseColor(
                        com.user.rlcraftmod.EventConfig.hudSettings.themeColor, fc);
            }
            if (com.user.rlcraftmod.EventConfig.hudSettings != null) {
                fc = com.user.rlcraftmod.EventConfig.applyOpacity(fc,
                        com.user.rlcraftmod.EventConfig.hudSettings.renderOpacity);
            }
            resolvedFrameColor = fc;
        }

        // Recompute layout only when the cached HUD content or screen size changes.
        if (layout == null || layoutSig != local.signature || layoutScW != screenW || layoutScH != screenH) {
            // The layout is rebuilt when the content signature or the scaled screen size changes.
            layout = buildLayout(local, screenW, screenH);
            layoutSig = local.signature;
            layoutScW = screenW;
            layoutScH = screenH;
        }
        final RenderLayout lay = layout;

        // When the frame would overlap the chat or scoreboard area, only the background and border
        // are skipped; the text lines are still drawn.
        if (HudConfig.showHudFrame && lay.linesToDraw > 0) {
            boolean overlaps = overlapsChat(screenW, screenH, lay.frameLeft, lay.frameTop, lay.frameRight, lay.frameBottom)
                    || overlapsScoreboard(screenW, screenH, lay.frameLeft, lay.frameTop, lay.frameRight, lay.frameBottom);
            if (!overlaps) {
                RenderUtil2D.drawRect(lay.frameLeft, lay.frameTop, lay.frameRight, lay.frameBottom,
                        resolvedFrameColor);
                RenderUtil2D.drawRectBorder(lay.frameLeft, lay.frameTop, lay.frameRight, lay.frameBottom,
                        HudConfig.frameBorderColor);
            }
        }

        int drawY = lay.y;
        for (int i = 0; i < lay.linesToDraw; i++) {
            // A line without a matching color entry is drawn in white.
            int color = i < local.colors.size() ? local.colors.get(i) : 0xFFFFFFFF;
            RenderUtil2D.drawSafeString(local.lines.get(i), lay.x, drawY, lay.scale, color);
            drawY += lay.lineHeight;
        }

        // When lines were cut off, a grey ellipsis is drawn one line below the last visible one,
        // which is outside the computed frame.
        if (local.lines.size() > lay.linesToDraw) {
            RenderUtil2D.drawSafeString("...", lay.x, drawY, lay.scale, 0xFFAAAAAA);
        }
    }

    /**
     * Shrinks the scale to fit the width, then fits the line count to the height. For example,
     * with a scaled width of 320, hudX 4 and pad 3, availW is 308; a 400-px-wide text then gets
     * scale max(0.5, 0.77), which is 0.77.
     */
    private RenderLayout buildLayout(HudCache local, int screenW, int screenH) {
        int pad = HudConfig.framePadding;

        float scale = HudConfig.hudScale;
        int maxWidth = local.maxWidth;
        if (maxWidth > 0) {
            int availW = screenW - HudConfig.hudX - (pad * 2) - 2;
            if (availW > 0 && (int) (maxWidth * scale) > availW) {
                scale = Math.max(0.5f, (float) availW / maxWidth);
            }
        }

        // Line height never drops below 9 even when scale is under 1, so a shrunk panel keeps its
        // vertical spacing.
        int lineHeight = Math.max(9, (int) Math.ceil(9 * scale));
        int availH = screenH - HudConfig.hudY - (pad * 2) - 2;
        // When the space below hudY is zero or negative, the fallback measures from the whole
        // screen height and allows at least 6 lines.
        int maxLines = availH > 0
                ? Math.max(1, availH / lineHeight)
                : Math.max(6, (screenH - 16) / lineHeight);
        int linesToDraw = Math.min(local.lines.size(), maxLines);

        int panelW = (int) (maxWidth * scale) + (pad * 2);
        int panelH = linesToDraw * lineHeight + (pad * 2);
        // The panel is pulled left or up so it stays on screen, but never past 1. For example,
        // hudX 300 with panelW 100 on a 320-wide screen gives x = 219.
        int x = Math.max(1, Math.min(HudConfig.hudX, screenW - panelW - 1));
        int y = Math.max(1, Math.min(HudConfig.hudY, screenH - panelH - 1));

        return new RenderLayout(
                scale,
                lineHeight,
                linesToDraw,
                x,
                y,
                x - pad,
                y - pad,
                x + (int) (maxWidth * scale) + pad,
                y + linesToDraw * lineHeight + pad);
    }

    /**
     * Holds everything render needs for one content and size combination. The frame rectangle is
     * the text box grown by the padding on each side.
     */
    private static final class RenderLayout {
        final float scale;
        final int lineHeight;
        final int linesToDraw;
        final int x, y;
        final int frameLeft, frameTop, frameRight, frameBottom;

        RenderLayout(float scale, int lineHeight, int linesToDraw, int x, int y,
                int frameLeft, int frameTop, int frameRight, int frameBottom) {
            this.scale = scale;
            this.lineHeight = lineHeight;
            this.linesToDraw = linesToDraw;
            this.x = x;
            this.y = y;
            this.frameLeft = frameLeft;
            this.frameTop = frameTop;
            this.frameRight = frameRight;
            this.frameBottom = frameBottom;
        }
    }

    /** Pre-built snapshot: lines + render colors + total pixel width at scale 1.0 */
    private static final class HudCache {
        private final int signature;
        private final List<String> lines;
        private final List<Integer> colors;
        private final int maxWidth;

        private HudCache(int signature, List<String> lines, List<Integer> colors, int maxWidth) {
            this.signature = signature;
            this.lines = lines;
            this.colors = colors;
            this.maxWidth = maxWidth;
        }
    }

    /**
     * Emit one line into the staging buffers.
     * Color is pre-determined — no string scanning at render time.
     */
    private static void addLine(List<String> lines, List<Integer> colors,
            String text, int color) {
        // Lines and colors are parallel lists, so every entry must go through here to keep their
        // indexes aligned.
        lines.add(text);
        colors.add(color);
    }

    /**
     * Combine two status colors by picking the more severe one.
     * Used to tint Ent count with its health-ratio color.
     */
    private static int blendColors(int colorA, int colorB) {
        // Red wins over yellow; otherwise the first color is kept.
        if (colorA == 0xFFFF5555 || colorB == 0xFFFF5555) {
            return 0xFFFF5555;
        }
        if (colorA == 0xFFFFFF55 || colorB == 0xFFFFFF55) {
            return 0xFFFFFF55;
        }
        return colorA;
    }

    /**
     * Map a potion effect to a Unicode glyph, with the level appended above level 1.
     */
    private static String getPotionIconUnicode(PotionEffect effect) {
        // The registry name is matched by substring in a fixed order. "fire_resistance" is tested
        // before "resistance", which would also match it.
        net.minecraft.potion.Potion potion = effect.func_188419_a();
        if (potion == null) return "";
        net.minecraft.util.ResourceLocation rl = potion.getRegistryName();
        if (rl == null) return "";
        String name = rl.toString();
        
        String icon = "";
        // Positive
        if (name.contains("strength")) icon = "\u2694"; // ⚔
        else if (name.contains("speed")) icon = "\u26A1"; // ⚡
        else if (name.contains("haste")) icon = "\u2B06"; // ⬆
        else if (name.contains("fire_resistance")) icon = "\u2668"; // ♨
        else if (name.contains("resistance")) icon = "\u26E8"; // ⛨
        else if (name.contains("regeneration")) icon = "\u2727"; // ✧
        else if (name.contains("absorption")) icon = "\u26C1"; // ⛁
        else if (name.contains("night_vision")) icon = "\u2601"; // ☁
        else if (name.contains("water_breathing")) icon = "\u2248"; // ≈
        else if (name.contains("invisibility")) icon = "\u25CC"; // ◌
        
        // Negative
        else if (potion.func_76398_f()) {
            // Reached only when no positive name matched and func_76398_f() returns true. Any
            // unlisted name there gets the warning glyph, and any other unlisted effect gets no
            // icon.
            if (name.contains("poison")) icon = "\u2623"; // ☣
            else if (name.contains("wither")) icon = "\u2620"; // ☠
            else if (name.contains("weakness")) icon = "\u2B07"; // ⬇
            else if (name.contains("slowness")) icon = "\u2B07"; // ⬇
            else if (name.contains("hunger")) icon = "\u2639"; // ☹
            else if (name.contains("blindness")) icon = "\u25CF"; // ●
            else icon = "\u26A0"; // ⚠
        }

        // An amplifier of 0 adds nothing. An amplifier of 1 appends 2, so that level of strength
        // shows as ⚔2.
        if (!icon.isEmpty() && effect.func_76458_c() > 0) {
            icon += (effect.func_76458_c() + 1);
        }
        return icon;
    }

    private static boolean overlapsChat(int screenW, int screenH, int frameLeft, int frameTop, int frameRight,
            int frameBottom) {
        if (mc.field_71456_v == null || mc.field_71456_v.func_146158_b() == null)
            return false;
        // The chat area is taken as a box from the left edge to the chat width plus 4, ending 40
        // px above the bottom and reaching up by the chat height plus 4. A zero or negative size
        // counts as no overlap.
        int chatWidth = mc.field_71456_v.func_146158_b().func_146228_f();
        int chatHeight = mc.field_71456_v.func_146158_b().func_146246_g();
        if (chatWidth <= 0 || chatHeight <= 0)
            return false;
        int left = 0;
        int right = Math.min(screenW, chatWidth + 4);
        int bottom = screenH - 40;
        int top = Math.max(0, bottom - chatHeight - 4);
        return rectsIntersect(frameLeft, frameTop, frameRight, frameBottom, left, top, right, bottom);
    }

    private static boolean overlapsScoreboard(int screenW, int screenH, int frameLeft, int frameTop, int frameRight,
            int frameBottom) {
        if (mc.field_71441_e == null)
            return false;
        Scoreboard scoreboard = mc.field_71441_e.func_96441_U();
        if (scoreboard == null)
            return false;

        // Whenever the world returns a scoreboard, a fixed 160 by 120 box at the top right is
        // treated as occupied, whatever is actually displayed.
        int width = 160;
        int height = 120;
        int right = screenW - 3;
        int left = Math.max(0, right - width);
        int top = 2;
        int bottom = Math.min(screenH, top + height);
        return rectsIntersect(frameLeft, frameTop, frameRight, frameBottom, left, top, right, bottom);
    }

    private static boolean rectsIntersect(int aLeft, int aTop, int aRight, int aBottom,
            int bLeft, int bTop, int bRight, int bBottom) {
        // The comparisons are strict, so rectangles that only share an edge do not count as
        // overlapping.
        return aLeft < bRight && aRight > bLeft && aTop < bBottom && aBottom > bTop;
    }
}
