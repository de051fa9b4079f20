package com.user.rlcraftmod.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class PartyClientCache {

    // Snapshot of one party member; effectsSummary is a short human-readable suffix.
    public static final class Member {
        public final String name;
        public final float health;
        public final float maxHealth;
        public final float distance;
        public final String effectsSummary;

        public Member(String name, float health, float maxHealth, float distance, String effectsSummary) {
            this.name = name;
            this.health = health;
            this.maxHealth = maxHealth;
            this.distance = distance;
            this.effectsSummary = effectsSummary;
        }
    }

    // Volatile so readers on other threads see the latest snapshot without locking.
    // The list itself is replaced as a whole on update.
    private static volatile List<Member> members = Collections.emptyList();

    /**
     * Copies the incoming list so later changes by the caller don't alter the snapshot. A null
     * argument clears the party to an empty list.
     */
    public static void update(List<Member> incoming) {
        members = incoming != null ? new ArrayList<>(incoming) : Collections.emptyList();
    }

    /**
     * Returns the shared snapshot without copying. When empty it is an immutable list, so callers
     * should treat it as read-only.
     */
    public static List<Member> getMembers() {
        return members;
    }

}
