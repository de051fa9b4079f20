/*
 * Holds the client HUD and world-effect settings as public static fields and keeps them in step
 * with a Forge Configuration file. load builds the Configuration and calls sync, which reads every
 * property from the hud, combat and hud_lines categories into the fields, using each field's
 * current value as the default, and writes the file only when something changed. The two
 * milestone-ID sets are stored as comma-separated strings; setBadgeVisible and
 * setNotificationVisible edit them and call save, which writes back just those four properties.
 * getConfigElements exposes the three categories to the config screen; before load, sync and save
 * do nothing and it returns an empty list.
 */
package com.user.rlcraftmod.client;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.common.config.ConfigElement;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.client.config.IConfigElement;

public final class HudConfig {

    /**
     * Null until load runs; sync, save and getConfigElements check for that and either do nothing
     * or return an empty result.
     */
    private static Configuration config;

    private HudConfig() {}

    /**
     * The initializers here are only first-run defaults: sync passes each field's current value as
     * the default, so a missing property is created from it, while an existing property overwrites
     * the field.
     */
    public static boolean hudEnabled = true;
    public static int hudX = 8;
    public static int hudY = 8;
    public static float hudScale = 1.0f;
    public static boolean showHudFrame = false;
    public static int framePadding = 4;
    /**
     * ARGB values with a high alpha set the sign bit, so 0xAA101010 is a negative int; that is why
     * sync accepts the full int range for both colours.
     */
    public static int frameColor = 0xAA101010;
    public static int frameBorderColor = 0xAA55AAFF;

    public static int minDrToRenderCircle = 20;
    public static int circleMaxDistance = 64;

    public static boolean enableWorldEffects = true;
    public static boolean enableProtectionCircle = true;
    public static boolean enableDamageText = true;
    public static boolean enableNameAndHealthOverlay = true;
    public static boolean enableBlightShieldRing = true;

    public static boolean showTextShadow = true;
    // Auto-suppress shadow when HUD is scaled below this threshold.
    public static float shadowScaleThreshold = 0.85f;

    // HUD line-group toggles. Each GROUP controls whether that part of the HUD is shown at all; the
    // SUB-LINE toggles only take effect when their parent group is active.
    public static boolean showHpArmorDr = true;
    public static boolean showHpBar = true;
    public static boolean showArmorDrLine = true;
    public static boolean showDmgKillsDeaths = true;
    public static boolean showDmgKillsLine = true;
    public static boolean showDeathsTimeLine = true;
    public static boolean showMinedItem = true;
    public static boolean showMinedLine = true;
    public static boolean showHeldItemLine = true;
    public static boolean showServerTpsCpuRam = true;
    public static boolean showTpsBar = true;
    public static boolean showCpuLine = true;
    public static boolean showRamLine = true;
    public static boolean showServerEntPingUptime = true;
    public static boolean showPingLine = true;
    public static boolean showEntUptimeLine = true;
    // Skill-status lines in the HUD (Blight Shield / Blight Sense).
    public static boolean showSkillStatus = true;
    // Master toggle for the party HP list section.
    public static boolean showPartyHud = true;
    // Show the highest earned rank title in the PLAYER section header.
    public static boolean showActiveTitle = true;
    // Show the floating achievement badge above players' heads in-world.
    public static boolean showFloatingBadge = true;
    // Milestone IDs hidden from the floating badge; stored as a comma-separated string in the config.
    public static Set<String> hiddenBadgeIds = new HashSet<>();
    // Show floating achievement unlock notification text above the player.
    public static boolean enableAchievementNotifications = true;
    // Milestone IDs hidden from achievement unlock notifications; stored as a comma-separated string.
    public static Set<String> hiddenAchievementNotificationIds = new HashSet<>();

    /**
     * Builds a new Configuration for the file and then syncs; calling it again replaces the
     * previous Configuration object.
     */
    public static void load(File configFile) {
        config = new Configuration(configFile);
        sync();
    }

    public static void sync() {
        // Without load there is no Configuration to read, so the fields keep their current values.
        if (config == null) {
            return;
        }
        try {
            hudEnabled = config.getBoolean("enabled", "hud", hudEnabled, "Enable HUD rendering.");
            // Forge's getInt clamps the stored value into the given min and max, so an x of 5000
            // in the file comes back as 4000.
            hudX = config.getInt("x", "hud", hudX, 0, 4000, "HUD X position.");
            hudY = config.getInt("y", "hud", hudY, 0, 4000, "HUD Y position.");
            hudScale = config.getFloat("scale", "hud", hudScale, 0.5f, 2.5f, "HUD text scale.");
            showHudFrame = config.getBoolean("showFrame", "hud", showHudFrame, "Show background frame behind HUD text.");
            framePadding = config.getInt("framePadding", "hud", framePadding, 0, 20, "Frame padding in pixels.");
            frameColor = config.getInt("frameColor", "hud", frameColor, Integer.MIN_VALUE, Integer.MAX_VALUE, "Frame fill color (ARGB int).");
            frameBorderColor = config.getInt("frameBorderColor", "hud", frameBorderColor, Integer.MIN_VALUE, Integer.MAX_VALUE, "Frame border color (ARGB int).");
            showTextShadow = config.getBoolean("showTextShadow", "hud", showTextShadow, "Draw shadow under HUD text. Disable to improve readability at very small scales.");
            // The description names 0.85 as a literal, so it must be edited by hand if the field's
            // initializer changes.
            shadowScaleThreshold = config.getFloat("shadowScaleThreshold", "hud", shadowScaleThreshold, 0.5f, 2.0f, "Shadow is automatically suppressed when effective scale is below this value (default 0.85).");

            minDrToRenderCircle = config.getInt("minDrToRenderCircle", "combat", minDrToRenderCircle, 0, 100, "Min damage reduction percent to render protection circle.");
            circleMaxDistance = config.getInt("circleMaxDistance", "combat", circleMaxDistance, 8, 256, "Max distance to render circles around other players.");
            enableWorldEffects = config.getBoolean("enableWorldEffects", "combat", enableWorldEffects, "Master switch for world render effects (circle, damage text, name/health overlay).");
            enableProtectionCircle = config.getBoolean("enableProtectionCircle", "combat", enableProtectionCircle, "Render protection circle around players.");
            enableDamageText = config.getBoolean("enableDamageText", "combat", enableDamageText, "Render floating damage text.");
            enableNameAndHealthOverlay = config.getBoolean("enableNameAndHealthOverlay", "combat", enableNameAndHealthOverlay, "Render name title and health bar above players.");
            enableBlightShieldRing = config.getBoolean("enableBlightShieldRing", "combat", enableBlightShieldRing,
                    "Render the Blight Shield orb ring around the local player when the skill is active.");

            // Group and sub-line toggles are read independently; the rule that a sub-line needs
            // its group lives only in the description text, not in any check here.
            showHpArmorDr = config.getBoolean("showHpArmorDr", "hud_lines", showHpArmorDr, "Show HP / Armor / Damage Reduction group in the HUD.");
            showHpBar = config.getBoolean("showHpBar", "hud_lines", showHpBar, "Show HP bar sub-line (requires showHpArmorDr).");
            showArmorDrLine = config.getBoolean("showArmorDrLine", "hud_lines", showArmorDrLine, "Show Armor + DR sub-line (requires showHpArmorDr).");
            showDmgKillsDeaths = config.getBoolean("showDmgKillsDeaths", "hud_lines", showDmgKillsDeaths, "Show Damage / Kills / Deaths group in the HUD.");
            showDmgKillsLine = config.getBoolean("showDmgKillsLine", "hud_lines", showDmgKillsLine, "Show Damage + Kills sub-line (requires showDmgKillsDeaths).");
            showDeathsTimeLine = config.getBoolean("showDeathsTimeLine", "hud_lines", showDeathsTimeLine, "Show Deaths + Play-time sub-line (requires showDmgKillsDeaths).");
            showMinedItem = config.getBoolean("showMinedItem", "hud_lines", showMinedItem, "Show Blocks mined / held item group in the HUD.");
            showMinedLine = config.getBoolean("showMinedLine", "hud_lines", showMinedLine, "Show blocks mined sub-line (requires showMinedItem).");
            showHeldItemLine = config.getBoolean("showHeldItemLine", "hud_lines", showHeldItemLine, "Show held item sub-line (requires showMinedItem).");
            showServerTpsCpuRam = config.getBoolean("showServerTpsCpuRam", "hud_lines", showServerTpsCpuRam, "Show server TPS / CPU / RAM group in the HUD.");
            showTpsBar = config.getBoolean("showTpsBar", "hud_lines", showTpsBar, "Show TPS bar sub-line (requires showServerTpsCpuRam).");
            showCpuLine = config.getBoolean("showCpuLine", "hud_lines", showCpuLine, "Show CPU usage sub-line (requires showServerTpsCpuRam).");
            showRamLine = config.getBoolean("showRamLine", "hud_lines", showRamLine, "Show RAM usage sub-line (requires showServerTpsCpuRam).");
            showServerEntPingUptime = config.getBoolean("showServerEntPingUptime", "hud_lines", showServerEntPingUptime, "Show server Entities / Ping / Uptime group in the HUD.");
            showPingLine = config.getBoolean("showPingLine", "hud_lines", showPingLine, "Show Ping sub-line (requires showServerEntPingUptime).");
            showEntUptimeLine = config.getBoolean("showEntUptimeLine", "hud_lines", showEntUptimeLine, "Show Entities + Uptime sub-line (requires showServerEntPingUptime).");
            showSkillStatus = config.getBoolean("showSkillStatus", "hud_lines", showSkillStatus, "Show Blight Shield / Blight Sense skill status lines.");
            showPartyHud = config.getBoolean("showPartyHud", "hud_lines", showPartyHud, "Show party member HP section.");
            showActiveTitle = config.getBoolean("showActiveTitle", "hud_lines", showActiveTitle, "Show highest earned rank title in the PLAYER section header.");
            showFloatingBadge = config.getBoolean("showFloatingBadge", "hud_lines", showFloatingBadge, "Show floating achievement badge above players' heads in the world.");
            // The default is an empty string rather than the current set, so a missing property
            // starts with nothing hidden.
            String hiddenBadgesStr = config.getString("hiddenBadgeIds", "hud_lines", "", "Comma-separated milestone IDs hidden from the floating badge display.");
            // The set is replaced on each sync, so IDs removed from the file disappear; for
            // example " a, ,b" splits into " a", " " and "b", and trimming and skipping blanks
            // yields {a, b}.
            hiddenBadgeIds = new HashSet<>();
            if (!hiddenBadgesStr.isEmpty()) {
                for (String id : hiddenBadgesStr.split(",")) {
                    String t = id.trim();
                    if (!t.isEmpty()) hiddenBadgeIds.add(t);
                }
            }
            // Unlike the badge settings, this toggle and its ID list live in the combat category;
            // save must use the same category and key, or Configuration.get would create a second
            // property.
            enableAchievementNotifications = config.getBoolean("enableAchievementNotifications", "combat", enableAchievementNotifications,
                    "Render floating text notifications when achievements are unlocked above player.");
            String hiddenNotifStr = config.getString("hiddenAchievementNotificationIds", "combat", "", "Comma-separated milestone IDs hidden from achievement unlock notifications.");
            hiddenAchievementNotificationIds = new HashSet<>();
            if (!hiddenNotifStr.isEmpty()) {
                for (String id : hiddenNotifStr.split(",")) {
                    String t = id.trim();
                    if (!t.isEmpty()) hiddenAchievementNotificationIds.add(t);
                }
            }
        } finally {
            // Runs in finally so properties created earlier in this pass are still written if a
            // later read throws; on a first run the newly created properties mark the config
            // changed and the file is written.
            if (config.hasChanged()) {
                config.save();
            }
        }
    }

    /**
     * Returns null before load.
     */
    public static Configuration getConfig() {
        return config;
    }

    /**
     * Writes back only the badge and notification settings, which the toggle methods change at
     * runtime; every other field reaches the file only through sync.
     */
    public static void save() {
        if (config == null) return;
        config.get("hud_lines", "showFloatingBadge", showFloatingBadge).set(showFloatingBadge);
        // get creates the property with an empty default if absent and set replaces its value; IDs
        // are joined in HashSet iteration order, so the saved order can vary, which sync ignores
        // because it rebuilds a set.
        config.get("hud_lines", "hiddenBadgeIds", "").set(String.join(",", hiddenBadgeIds));
        config.get("combat", "enableAchievementNotifications", enableAchievementNotifications).set(enableAchievementNotifications);
        config.get("combat", "hiddenAchievementNotificationIds", "").set(String.join(",", hiddenAchievementNotificationIds));
        // Skips the disk write when every value set above equals what was already stored.
        if (config.hasChanged()) config.save();
    }

    /**
     * Visible unless listed, so an ID never mentioned in the config is shown.
     */
    public static boolean isBadgeVisible(String milestoneId) {
        return !hiddenBadgeIds.contains(milestoneId);
    }

    /**
     * Hiding an already hidden ID or showing one that was never hidden leaves the set unchanged,
     * but save still runs; hasChanged then keeps it from writing.
     */
    public static void setBadgeVisible(String milestoneId, boolean visible) {
        if (visible) {
            hiddenBadgeIds.remove(milestoneId);
        } else {
            hiddenBadgeIds.add(milestoneId);
        }
        save();
    }

    public static boolean isNotificationVisible(String milestoneId) {
        return !hiddenAchievementNotificationIds.contains(milestoneId);
    }

    public static void setNotificationVisible(String milestoneId, boolean visible) {
        if (visible) {
            hiddenAchievementNotificationIds.remove(milestoneId);
        } else {
            hiddenAchievementNotificationIds.add(milestoneId);
        }
        save();
    }

    /**
     * Categories are returned in the order hud, combat, hud_lines, which is the order the config
     * screen lists them.
     */
    public static List<IConfigElement> getConfigElements() {
        List<IConfigElement> elements = new ArrayList<>();
        // Before load there are no categories, so the screen receives an empty list.
        if (config == null) {
            return elements;
        }
        elements.add(new ConfigElement(config.getCategory("hud")));
        elements.add(new ConfigElement(config.getCategory("combat")));
        elements.add(new ConfigElement(config.getCategory("hud_lines")));
        return elements;
    }
}
