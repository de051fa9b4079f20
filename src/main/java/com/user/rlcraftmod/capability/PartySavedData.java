/*
 * Persists parties for a world: world storage calls the read method when stored data loads and the
 * write method when saving, and both go through PartyManager, which holds the live state. Reading
 * rebuilds a leader-to-members map and a member-to-leader map and hands both to PartyManager.
 * Writing takes PartyManager's snapshot and stores each leader with its member list under Parties.
 * get is the way to obtain the instance, so that a single copy is registered under the fixed name.
 */
package com.user.rlcraftmod.capability;

import com.user.rlcraftmod.PartyManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;

public class PartySavedData extends WorldSavedData {
    /**
     * Fixed key under which the single party record is registered and looked up in world storage.
     */
    private static final String DATA_NAME = "RLCraft_Parties";

    /**
     * Takes the name so world storage can build the instance when loading stored data; get passes
     * DATA_NAME.
     */
    public PartySavedData(String name) {
        super(name);
    }

    /**
     * Uses one fixed name, creating and registering an empty instance on first use so later calls
     * find it, and clearing the parties of any world loaded before; fails if the world has no
     * storage.
     */
    public static PartySavedData get(World world) {
        MapStorage storage = world.func_175693_T();
        if (storage == null) {
            throw new IllegalStateException("World storage is not available");
        }
        PartySavedData instance = (PartySavedData) storage.func_75742_a(PartySavedData.class, DATA_NAME);
        if (instance == null) {
            instance = new PartySavedData(DATA_NAME);
            storage.func_75745_a(DATA_NAME, instance);
            PartyManager.loadData(new HashMap<>(), new HashMap<>());
        }
        return instance;
    }

    @Override
    public void func_76184_a(@Nonnull NBTTagCompound nbt) {
        // Both maps start empty, so a tag without a Parties list loads as no parties at all.
        Map<UUID, Set<UUID>> parties = new HashMap<>();
        Map<UUID, UUID> memberToLeader = new HashMap<>();
        
        NBTTagList partyList = nbt.func_150295_c("Parties", 10);
        for (int i = 0; i < partyList.func_74745_c(); i++) {
            NBTTagCompound partyTag = partyList.func_150305_b(i);
            UUID leaderUUID = partyTag.func_186857_a("Leader");
            
            NBTTagList memberList = partyTag.func_150295_c("Members", 10);
            Set<UUID> members = new HashSet<>();
            for (int j = 0; j < memberList.func_74745_c(); j++) {
                UUID memberUUID = memberList.func_150305_b(j).func_186857_a("ID");
                // A member listed under two leaders stays in both sets, but memberToLeader keeps
                // only the later leader.
                members.add(memberUUID);
                // Rebuild the memberToLeader map for quick lookups
                memberToLeader.put(memberUUID, leaderUUID);
            }
            // A repeated leader replaces the earlier member set for that leader.
            parties.put(leaderUUID, members);
        }
        
        // Replaces PartyManager's state with the rebuilt maps, so this call is what restores
        // parties after a load.
        PartyManager.loadData(parties, memberToLeader);
    }

    @Override
    public NBTTagCompound func_189551_b(@Nonnull NBTTagCompound nbt) {
        NBTTagList partyList = new NBTTagList();
        // Only the leader-to-members map is stored; the member-to-leader map is not saved and is
        // rebuilt on read.
        Map<UUID, Set<UUID>> currentParties = PartyManager.getPartiesSnapshot();
        
        for (Map.Entry<UUID, Set<UUID>> entry : currentParties.entrySet()) {
            NBTTagCompound partyTag = new NBTTagCompound();
            partyTag.func_186854_a("Leader", entry.getKey());
            
            NBTTagList memberList = new NBTTagList();
            for (UUID memberUUID : entry.getValue()) {
                NBTTagCompound mTag = new NBTTagCompound();
                mTag.func_186854_a("ID", memberUUID);
                memberList.func_74742_a(mTag);
            }
            partyTag.func_74782_a("Members", memberList);
            partyList.func_74742_a(partyTag);
        }
        
        nbt.func_74782_a("Parties", partyList);
        // Returns the same compound it was given, now holding the Parties list.
        return nbt;
    }
}
