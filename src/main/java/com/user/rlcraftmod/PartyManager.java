package com.user.rlcraftmod;

import com.user.rlcraftmod.capability.PartySavedData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * Simple party system for RLCraft.
 * Players can create parties, invite others, and join/leave.
 * Party data is saved through PartySavedData; invites and TPA requests stay in memory.
 */
public class PartyManager {

    // leader UUID -> set of all member UUIDs (including leader)
    private static Map<UUID, Set<UUID>> parties = new HashMap<>();

    // member UUID -> leader UUID  (for quick lookups)
    private static Map<UUID, UUID> memberToLeader = new HashMap<>();

    // targetUUID -> inviterUUID (pending invite waiting for join)
    private static final Map<UUID, UUID> pendingInvites = new HashMap<>();

    // ── TPA ──────────────────────────────────────────────────────────────

    /** Check if two players are in the same party. */
    public static boolean isSameParty(EntityPlayerMP playerA, EntityPlayerMP playerB) {
        if (playerA == null || playerB == null) return false;
        UUID leaderA = memberToLeader.get(playerA.func_110124_au());
        UUID leaderB = memberToLeader.get(playerB.func_110124_au());
        // The null check stops two players with no party (both lookups null) from counting as the
        // same party.
        return leaderA != null && leaderA.equals(leaderB);
    }

    // targetUUID -> requesterUUID
    private static final Map<UUID, UUID> tpaRequests = new HashMap<>();

    // ── Disk persistence ─────────────────────────────────────────────────

    /** Replaces the party maps with the given data. */
    public static void initFromDisk(Map<UUID, Set<UUID>> partyMap,
                                    Map<UUID, UUID> leaderMap) {
        // The given maps are kept by reference, not copied, so later edits by the caller change
        // live party state. Rule kept across all methods: every leader maps to itself in
        // memberToLeader, and each member's set includes the leader. Invites and TPA requests are
        // not reset here.
        parties = partyMap;
        memberToLeader = leaderMap;
    }

    public static void loadData(Map<UUID, Set<UUID>> partyMap,
                                Map<UUID, UUID> leaderMap) {
        initFromDisk(partyMap, leaderMap);
    }

    /** Mark party data dirty so it gets written to disk on next save. */
    private static void markDirty(World world) {
        // Saving is skipped when world.field_72995_K is set.
        if (!world.field_72995_K)
            PartySavedData.get(world).func_76185_a();
    }

    // ── Queries ──────────────────────────────────────────────────────────

    public static boolean isLeader(EntityPlayerMP player) {
        // A player is leader exactly when their mapping points to their own UUID.
        return player.func_110124_au().equals(memberToLeader.get(player.func_110124_au()));
    }

    public static boolean isInParty(EntityPlayerMP player) {
        return memberToLeader.containsKey(player.func_110124_au());
    }

    /**
     * Returns list of party members (excluding caller), or empty if not in party.
     * Only returns members currently online.
     */
    public static List<EntityPlayerMP> getPartyMembers(EntityPlayerMP player) {
        UUID leader = memberToLeader.get(player.func_110124_au());
        // Immutable empty list; callers that need to add entries must copy it, as
        // getAllPartyMembers does.
        if (leader == null) return Collections.emptyList();

        Set<UUID> memberUUIDs = parties.get(leader);
        List<EntityPlayerMP> online = new ArrayList<>();
        MinecraftServer server = FMLCommonHandler
                .instance().getMinecraftServerInstance();

        // With no running server or a missing member set, the result is empty rather than an
        // error.
        if (server != null && memberUUIDs != null) {
            for (UUID id : memberUUIDs) {
                if (id.equals(player.func_110124_au())) continue;
                // Offline members are skipped, so the size can be smaller than the stored party.
                EntityPlayerMP mp = server.func_184103_al().func_177451_a(id);
                if (mp != null) online.add(mp);
            }
        }

        return online;
    }

    /**
     * Returns the leader UUID for a given player's party, or null.
     */
    public static UUID getPartyLeader(UUID playerUUID) {
        return memberToLeader.get(playerUUID);
    }

    /**
     * Returns all online party members INCLUDING the caller.
     */
    public static List<EntityPlayerMP> getAllPartyMembers(EntityPlayerMP player) {
        List<EntityPlayerMP> list = new ArrayList<>(getPartyMembers(player));
        list.add(player);
        return list;
    }

    // ── Party Lifecycle ──────────────────────────────────────────────────

    public static boolean createParty(EntityPlayerMP player) {
        UUID uuid = player.func_110124_au();
        // Members of any party, leader or not, cannot start a second one.
        if (memberToLeader.containsKey(uuid)) return false;

        Set<UUID> members = new HashSet<>();
        members.add(uuid);
        parties.put(uuid, members);
        memberToLeader.put(uuid, uuid);
        markDirty(player.field_70170_p);
        return true;
    }

    public static boolean invite(EntityPlayerMP inviter, EntityPlayerMP target) {
        UUID invUUID = inviter.func_110124_au();
        UUID tarUUID = target.func_110124_au();
        UUID leader = memberToLeader.get(invUUID);

        if (invUUID.equals(tarUUID)) return false;
        // Only the leader may invite; ordinary members are refused.
        if (leader == null || !leader.equals(invUUID)) return false;
        if (memberToLeader.containsKey(tarUUID)) return false;

        // One pending invite per target: a later invite from another leader overwrites the earlier
        // one.
        pendingInvites.put(tarUUID, invUUID);
        return true;
    }

    public static boolean join(EntityPlayerMP player) {
        UUID uuid = player.func_110124_au();
        // The invite is consumed before any check, so a join that fails below still drops it.
        UUID leader = pendingInvites.remove(uuid);
        if (leader == null) return false;
        if (memberToLeader.containsKey(uuid)) return false;
        // The leader may have disbanded or left since inviting.
        if (!parties.containsKey(leader)) return false;

        parties.get(leader).add(uuid);
        memberToLeader.put(uuid, leader);
        markDirty(player.field_70170_p);
        return true;
    }

    public static boolean leave(EntityPlayerMP player) {
        UUID uuid = player.func_110124_au();
        // The caller's mapping is removed first; for a leader, the loop below clears everyone
        // else.
        UUID leader = memberToLeader.remove(uuid);
        if (leader == null) return false;

        Set<UUID> members = parties.get(leader);
        if (members != null) {
            members.remove(uuid);
            // A leader leaving ends the party: the set is dropped and each remaining member's
            // mapping is removed. A lone leader leaves an empty set that is discarded the same
            // way.
            if (leader.equals(uuid)) {
                parties.remove(leader);
                for (UUID m : members) memberToLeader.remove(m);
            }
        }
        markDirty(player.field_70170_p);
        return true;
    }

    public static void disband(EntityPlayerMP leader) {
        UUID uuid = leader.func_110124_au();
        // No-op for non-leaders and for players with no party.
        if (!uuid.equals(memberToLeader.get(uuid))) return;

        Set<UUID> members = parties.remove(uuid);
        if (members != null) {
            for (UUID mID : members) memberToLeader.remove(mID);
        }
        markDirty(leader.field_70170_p);
    }

    /** Request teleport from requester to target. Both must be in same party. */
    public static boolean requestTpa(EntityPlayerMP requester, EntityPlayerMP target) {
        if (!isSameParty(requester, target)) return false;
        // Keyed by target, so each target holds at most one requester.
        tpaRequests.put(target.func_110124_au(), requester.func_110124_au());
        return true;
    }

    /** Returns the pending TPA requester for this target, or null. */
    public static EntityPlayerMP getTpaRequester(EntityPlayerMP target) {
        UUID requesterUUID = tpaRequests.get(target.func_110124_au());
        if (requesterUUID == null) return null;
        return FMLCommonHandler.instance()
                .getMinecraftServerInstance()
                .func_184103_al()
                .func_177451_a(requesterUUID);
    }

    /** Accept TPA: teleport requester to target's position, in the target's dimension. */
    public static void acceptTpa(EntityPlayerMP target) {
        // The request is removed even when the requester went offline, so a stale entry does not
        // linger after accept.
        EntityPlayerMP requester = getTpaRequester(target);
        if (requester != null) {
            int dimension = target.field_70170_p.field_73011_w.getDimension();
            if (requester.field_70170_p.field_73011_w.getDimension() != dimension) {
                requester.changeDimension(dimension, (world, entity, yaw) -> { });
            }
            requester.func_70634_a(target.field_70165_t, target.field_70163_u, target.field_70161_v);
            requester.func_145747_a(new TextComponentString(
                    "\u00a7a[Party] Đã dịch chuyển tới " + target.func_70005_c_()));
            target.func_145747_a(new TextComponentString(
                    "\u00a7a[Party] Đã chấp nhận yêu cầu của " + requester.func_70005_c_()));
        }
        tpaRequests.remove(target.func_110124_au());
    }

    /** Deny TPA: clear the request. */
    public static void denyTpa(EntityPlayerMP target) {
        tpaRequests.remove(target.func_110124_au());
    }

    // ── Utility ──────────────────────────────────────────────────────────

    /** Returns a copy of the party map. */
    public static Map<UUID, Set<UUID>> getPartiesSnapshot() {
        // Member sets are copied too, so callers can change the snapshot without touching live
        // data.
        Map<UUID, Set<UUID>> snap = new HashMap<>();
        for (Map.Entry<UUID, Set<UUID>> e : parties.entrySet())
            snap.put(e.getKey(), new HashSet<>(e.getValue()));
        return snap;
    }

    /** Returns the live party map. */
    public static Map<UUID, Set<UUID>> getPartiesInternal() {
        // Edits through this map skip markDirty and are not flagged for saving.
        return parties;
    }

    /** Drops the player's pending invite; party data is kept. */
    public static void onPlayerDisconnect(UUID uuid) {
        // Only the invite addressed to this player is dropped; party membership and TPA entries
        // stay.
        pendingInvites.remove(uuid);
    }
}
