package com.user.rlcraftmod.client.progressgui;

import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.client.AchievementConfigClient;
import com.user.rlcraftmod.client.ClientEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Data definitions for the Skills Hub (Page 3).
 *
 * <p>Contains the {@link SkillDef} model, the ordered skill list builder, and the
 * per-skill progress helpers that translate {@link IPlayerAchievementData} fields
 * into human-readable status strings and progress bar values.</p>
 */
public class Page3SkillDefs {

    /**
     * Immutable descriptor for one skill entry on the Skills page.
     *
     * <p>All display text is pre-computed by {@link #buildKnownSkills()}.</p>
     */
    public static final class SkillDef {
        /** Ability ID key. */
        public final String id;
        /** Display name shown as the card heading. */
        public final String name;
        /** One-line summary of what the skill does above its stats block. */
        public final String subtitle;
        /** Config-derived parameter line (cooldown, range, etc.). */
        public final String detail;
        /** Unlock hint shown at the bottom-right of the card. */
        public final String unlockHint;
        /** Heading colour as an ARGB integer. */
        public final int color;
        /** Unicode icon character prepended to the card name. */
        public final String icon;

        /**
         * Constructs a new {@code SkillDef}.
         *
         * @param id         raw ability identifier used as a capability/config key
         * @param name       human-readable skill name
         * @param subtitle   one-line behaviour summary
         * @param detail     config-derived stat line
         * @param unlockHint unlock requirement shown on the card
         * @param color      ARGB heading colour
         * @param icon       glyph shown beside the name
         */
        public SkillDef(String id, String name, String subtitle,
                        String detail, String unlockHint,
                        int color, String icon) {
            this.id = id;
            this.name = name;
            this.subtitle = subtitle;
            this.detail = detail;
            this.unlockHint = unlockHint;
            this.color = color;
            this.icon = icon;
        }
    }

    /**
     * Builds the ordered list of all skills shown on the Skills Hub page.
     *
     * <p>Skills are appended in the order they should appear top-to-bottom.</p>
     *
     * @return list of skill definitions; never {@code null}
     */
    public static List<SkillDef> buildKnownSkills() {
        // List order is the display order. Detail and hint strings are concatenated here, so they
        // show config values as of this call, not later changes.
        List<SkillDef> list = new ArrayList<SkillDef>();
        list.add(new SkillDef(
                "blight_shield",
                "Blight Shield",
                "Passive — Absorbs one hit that exceeds 50% max HP",
                "Cooldown: " + AchievementConfigClient.blightShieldCooldownSeconds + "s"
                        + " | Min dmg: " + AchievementConfigClient.blightShieldMinDamagePercent + "% max HP",
                "Unlock: kill " + AchievementConfigClient.blightShieldKillsRequired + " Blight mobs",
                0xFFD070FF,
                "\u26CA"
        ));
        list.add(new SkillDef(
                "blight_sense",
                "Blight Sense",
                "Passive — Warns and highlights special mobs nearby",
                "Range: " + AchievementConfigClient.blightSenseDetectionRange + " blocks"
                        + " | Warn CD: " + AchievementConfigClient.blightSenseWarnCooldownSeconds + "s",
                "Unlock: kill " + AchievementConfigClient.blightSenseKillsRequired + " Blight mobs",
                0xFFFF9944,
                "\u2605"
        ));
        return list;
    }

    /**
     * Maps a skill ID to a human-readable cooldown status string for the card UI.
     *
     * <p>{@code blight_shield} reads the client-side remaining-millisecond value from
     * {@link ClientEventHandler#getBlightShieldCooldownRemainingMs()}.
     * All other skills return passive or server-side messaging.</p>
     *
     * @param skillId    the ability identifier to look up
     * @param isUnlocked {@code true} if the player has unlocked this skill
     * @param isEnabled  {@code true} if the player has this skill toggled on
     * @return status text for the skill card
     */
    public static String getSkillCooldownStatus(String skillId, boolean isUnlocked, boolean isEnabled) {
        // Locked is tested before enabled, so a locked skill never reports paused.
        if (!isUnlocked) return "Cooldown: N/A (skill locked)";
        if (!isEnabled)  return "Cooldown: paused (skill is OFF)";
        if ("blight_shield".equals(skillId)) {
            long remainMs = ClientEventHandler.getBlightShieldCooldownRemainingMs();
            if (remainMs <= 0) {
                return "Cooldown: READY";
            }
            // Rounds up to whole seconds, e.g. 1001 ms shows 2s and 1000 ms shows 1s, so a partial
            // last second never reads 0s.
            long remainSec = (remainMs + 999L) / 1000L;
            return "Cooldown: " + remainSec + "s remaining";
        }
        if ("blight_sense".equals(skillId)) {
            // Shows the configured warn cooldown, not a live remaining time.
            return "Warn cooldown: " + AchievementConfigClient.blightSenseWarnCooldownSeconds + "s (server-side)";
        }
        return "Cooldown: passive";
    }

    /**
     * Returns the Blight-kill count required to unlock a given skill.
     *
     * <p>Both currently defined skills gate on Blight kills.  Returns 0 for unknown IDs
     * so callers can safely skip the progress bar.</p>
     *
     * @param skillId the ability identifier
     * @return required Blight kills, or 0 if not applicable
     */
    public static int getSkillUnlockRequirement(String skillId) {
        // Negative config values clamp to 0, which makes the card skip its progress bar.
        if ("blight_shield".equals(skillId)) {
            return Math.max(0, AchievementConfigClient.blightShieldKillsRequired);
        }
        if ("blight_sense".equals(skillId)) {
            return Math.max(0, AchievementConfigClient.blightSenseKillsRequired);
        }
        return 0;
    }

    /**
     * Returns the player's current Blight-kill progress toward unlocking a skill.
     *
     * @param data    the player's achievement data; may be {@code null}
     * @param skillId the ability identifier
     * @return current kills, or 0 if data is null or the skill is unknown
     */
    public static int getSkillUnlockProgress(IPlayerAchievementData data, String skillId) {
        // Both skills count the same Blight kills, clamped at zero so a negative stored value
        // cannot show as progress.
        if (data == null) return 0;
        if (!"blight_shield".equals(skillId) && !"blight_sense".equals(skillId)) return 0;
        return Math.max(0, data.getBlightKills());
    }

    /**
     * Converts a raw ability ID string to a human-readable display name.
     *
     * <p>Any namespace prefix up to the first colon is stripped, underscores are
     * replaced with spaces, and the first character is capitalised.  Null or empty
     * inputs yield {@code "Unknown"}.</p>
     *
     * @param id raw ability identifier; may be {@code null}
     * @return formatted display name
     */
    public static String formatAbilityId(String id) {
        if (id == null || id.isEmpty()) return "Unknown";
        // Only the text after the first colon is kept, e.g. "mod:blight_shield" becomes "Blight
        // shield". Only the first letter is capitalised.
        int idx = id.indexOf(':');
        String s = idx >= 0 ? id.substring(idx + 1) : id;
        s = s.replace('_', ' ');
        // An ID that is only a prefix, e.g. "mod:", leaves nothing after the colon and is returned
        // unchanged.
        if (s.isEmpty()) return id;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
