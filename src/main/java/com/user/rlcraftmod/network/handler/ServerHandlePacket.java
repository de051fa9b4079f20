/*
 * Server-side event handling that pushes each player's stats, party HUD data, server performance
 * figures and claimed titles to clients, blocks damage between members of one party, and runs a
 * party "downed" state. A static tickCounter, advanced once per server tick, sets the cadence:
 * party info every 20 ticks, server info every 60, and a per-player slot every 100 ticks that
 * recomputes the heavy stats. Those stats go into three per-UUID caches. They are seeded there and
 * on dimension change, read by the damage-driven health updates, and dropped on logout or
 * dimension change. Damage events mark players in healthDirtySet, and the end of the same server
 * tick drains it. The downed state is stored on the achievement data and is moved by death,
 * player-tick and interact events, all of which end through endDowned.
 */
package com.user.rlcraftmod.network.handler;

import com.user.rlcraftmod.AchievementConfig;
import com.user.rlcraftmod.EventConfig;
import com.user.rlcraftmod.PartyManager;
import com.user.rlcraftmod.PlayerStatsUtils;
import com.user.rlcraftmod.ServerPerformanceMonitor;
import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.capability.PartySavedData;
import com.user.rlcraftmod.client.PlayerInfo;
import com.user.rlcraftmod.network.packet.DamageDealtPacket;
import com.user.rlcraftmod.network.packet.DownedSyncPacket;
import com.user.rlcraftmod.network.packet.PartyInfoPacket;
import com.user.rlcraftmod.network.packet.PlayerInfoPacket;
import com.user.rlcraftmod.network.packet.ServerInfoPacket;
import com.user.rlcraftmod.network.packet.TitleSyncPacket;
import com.user.rlcraftmod.utils.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ServerHandlePacket {
    private static final int SLOW_STATS_INTERVAL_TICKS = 100; 
    /**
     * Cadence for sendServerInfoToClients, compared against tickCounter modulo this value.
     */
    private static final int SLOW_UPDATE_INTERVAL_TICKS = 60; 
    /**
     * Cadence for ServerPerformanceMonitor.updateEntityCount, whose cached counts
     * sendServerInfoToClients later reads.
     */
    private static final int ENTITY_COUNT_UPDATE_INTERVAL_TICKS = 200; 
    /**
     * Static, so every instance and the static send helpers share it; all cadence checks are
     * tickCounter modulo an interval.
     */
    private static long tickCounter = 0L;


    /**
     * UUIDs of server players damaged since the last server tick end; a set, so several hits in
     * one tick still yield one packet per player.
     */
    private static final Set<UUID> healthDirtySet = new HashSet<>();

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so tickCounter rises exactly once per server tick and every
        // interval below keeps its length.
        if (event.phase != TickEvent.Phase.END) return;
        tickCounter++;
        // Drained every tick, so a damaged player's packet leaves at most one tick after the hit
        // and is built from cached heavy stats.
        if (!healthDirtySet.isEmpty()) {
            sendHealthUpdates();
            healthDirtySet.clear();
        }

        // At the nominal 20 ticks per second, 100 ticks is about 5 seconds. Party info below goes
        // out about once a second, server info every 3 seconds, and the entity count refreshes
        // every 10 seconds.
        // Runs every tick; each player is sent on its own slot tick (see sendPlayerInfoToClients).
        sendPlayerInfoToClients();

        // Party packets go out on ticks 20, 40, 60 and so on.
        if (tickCounter % 20 == 0) {
            sendPartyInfoToClients();
        }

        if (tickCounter % ENTITY_COUNT_UPDATE_INTERVAL_TICKS == 0) {
            ServerPerformanceMonitor.updateEntityCount();
        }

        if (tickCounter % SLOW_UPDATE_INTERVAL_TICKS == 0) {
            sendServerInfoToClients();
        }
    }

    @SubscribeEvent
    public void onPlayerDisconnect(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the cache entries keeps the maps from growing; a returning player has no
        // cachedBlocksMined entry, so the next sendPlayerInfoToClients pass recomputes their stats
        // at once.
        if (event.player != null) {
            UUID uuid = event.player.func_110124_au();
            PartyManager.onPlayerDisconnect(uuid);
            healthDirtySet.remove(uuid);
            cachedBlocksMined.remove(uuid);    
            cachedDamageReduction.remove(uuid);
            cachedDamageDealt.remove(uuid);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            EntityPlayerMP player = (EntityPlayerMP) event.player;
            // The claimed milestones are copied into a new ArrayList for the packet.
            IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
            if (data != null) {
                NetworkHandler.NETWORK.sendTo(
                    new TitleSyncPacket(player.func_110124_au(), 
                        new ArrayList<>(data.getClaimedMilestones())), 
                    player
                );
            }
        }
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        UUID uuid = player.func_110124_au();

        // Clears and then reseeds the caches with fresh values so the player gets a full info
        // packet right away instead of waiting for their slot tick.
        healthDirtySet.remove(uuid);
        cachedBlocksMined.remove(uuid);    
        cachedDamageReduction.remove(uuid);
        cachedDamageDealt.remove(uuid);

        String uptime = PlayerStatsUtils.getUptime(player);
        int blocksMined = PlayerStatsUtils.getTotalBlocksMined(player);
        int damageReduction = PlayerStatsUtils.calculateTotalDamageReduction(player);
        float estimatedDmg = PlayerStatsUtils.calculateEstimatedDamageDealt(player);

        cachedBlocksMined.put(uuid, blocksMined);
        cachedDamageReduction.put(uuid, damageReduction);
        cachedDamageDealt.put(uuid, estimatedDmg);

        PlayerInfo info = new PlayerInfo(
            uuid,
            player.func_70005_c_(),
            uptime,
            player.func_110143_aJ(),
            PlayerStatsUtils.getMobKills(player),
            PlayerStatsUtils.getPlayTime(player),
            blocksMined,
            PlayerStatsUtils.getDeathCount(player),
            player.field_71138_i,
            damageReduction,
            estimatedDmg,
            PlayerStatsUtils.getTotalBlocksWalked(player) * 100
        );
            
        // Full stats first, then the player's own titles, the same TitleSyncPacket the login path
        // sends.
        NetworkHandler.NETWORK.sendTo(new PlayerInfoPacket(info), player);
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        if (data != null) {
            NetworkHandler.NETWORK.sendTo(
                new TitleSyncPacket(player.func_110124_au(), 
                    new ArrayList<>(data.getClaimedMilestones())), 
                player
            );
        }
    }

    @SubscribeEvent
    public void onFriendlyFire(LivingHurtEvent event) {
        // Applies only when both the hurt entity and the damage's source entity are players.
        if (event.getEntityLiving() instanceof EntityPlayer
            && event.getSource().func_76346_g() instanceof EntityPlayer) {
            
            EntityPlayer victim = (EntityPlayer) event.getEntityLiving();
            EntityPlayer attacker = (EntityPlayer) event.getSource().func_76346_g();

            if (attacker == null || victim == null) return;

            UUID victimUUID = victim.func_110124_au();
            UUID attackerUUID = attacker.func_110124_au();

            UUID leaderVictim = PartyManager.getPartyLeader(victimUUID);
            UUID leaderAttacker = PartyManager.getPartyLeader(attackerUUID);

            // A player without a party has a null leader and is never protected; two players with
            // the same leader have the hurt cancelled, and this includes a party member hurting
            // themselves.
            if (leaderVictim != null && leaderVictim.equals(leaderAttacker)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        // Zero or negative amounts are ignored, so they neither mark health dirty nor report
        // damage.
        if (event.getEntityLiving() == null
            || event.getSource() == null
            || event.getAmount() <= 0.0F) return;

        // Only marks the victim; the packet is built later in sendHealthUpdates at the end of the
        // server tick.
        if (event.getEntityLiving() instanceof EntityPlayerMP) {
            healthDirtySet.add(
                ((EntityPlayerMP) event.getEntityLiving()).func_110124_au()
            );
        }

        // Damage is reported only when its source entity is a server player, and only to that
        // attacker, with the victim's id from func_145782_y and the final amount.
        Entity trueSource = event.getSource().func_76346_g();
        if (!(trueSource instanceof EntityPlayerMP)) return;
        EntityPlayerMP attacker = (EntityPlayerMP) trueSource;
        if (attacker.func_71121_q().field_72995_K) return; 
        NetworkHandler.NETWORK.sendTo(
            new DamageDealtPacket(event.getEntityLiving().func_145782_y(), event.getAmount()),
            attacker
        );
    }

    /**
     * A player who would die while another member of their party is online is downed instead: the
     * death is cancelled and the revive timer starts. A player already downed dies for real, which
     * ends the downed state, so the timer stops and the client's GuiDowned closes.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onPlayerDowned(LivingDeathEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityLiving();
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        if (data == null) return;
        // A death while already downed clears the state and returns without cancelling, so this
        // death goes through.
        if (data.isDowned()) {
            endDowned(player, data, false);
            return;
        }
        // With no party members the event is left alone and the normal death happens.
        if (PartyManager.getPartyMembers(player).isEmpty()) return;
        // Cancels the death, calls func_70606_j(1.0F) on the player and starts the countdown.
        event.setCanceled(true);
        player.func_70606_j(1.0F);
        data.setDowned(true);
        // Seconds become ticks at 20 per second, e.g. partyReviveSeconds 30 gives 600 ticks.
        data.setDownedTicksLeft(EventConfig.partyReviveSeconds * 20);
        // The first sync carries the full count so the client can show the timer at once.
        NetworkHandler.NETWORK.sendTo(new DownedSyncPacket(true, data.getDownedTicksLeft()), player);
    }

    /** Counts the revive timer down; at 0 the downed player dies. The client hears once a second. */
    @SubscribeEvent
    public void onDownedTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        if (data == null || !data.isDowned()) return;
        // One tick off per player tick; from 600 the first pass leaves 599.
        int ticksLeft = data.getDownedTicksLeft() - 1;
        data.setDownedTicksLeft(ticksLeft);
        if (ticksLeft <= 0) {
            endDowned(player, data, true);
        } else if (ticksLeft % 20 == 0) {
            NetworkHandler.NETWORK.sendTo(new DownedSyncPacket(true, ticksLeft), player);
        }
    }

    /** A party member right-clicking a downed player rescues them. */
    @SubscribeEvent
    public void onRescue(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof EntityPlayerMP) || !(event.getEntityPlayer() instanceof EntityPlayerMP)) return;
        EntityPlayerMP downed = (EntityPlayerMP) event.getTarget();
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(downed);
        // The target must be downed and isSameParty must hold for the clicking player; no other
        // condition is checked.
        if (data == null || !data.isDowned() || !PartyManager.isSameParty((EntityPlayerMP) event.getEntityPlayer(), downed)) return;
        // die is false, so only the state is cleared and the client is told.
        endDowned(downed, data, false);
    }

    /**
     * Clears the downed state and tells the client. With die, the player dies first, while still
     * downed, so onPlayerDowned lets that death through (and already clears the state there).
     */
    public static void endDowned(EntityPlayerMP player, IPlayerAchievementData data, boolean die) {
        // The death call happens while isDowned is still true; if the state were cleared first,
        // onPlayerDowned would take it for a fresh death and could cancel it and down the player
        // again.
        if (die) {
            player.func_70606_j(0.0F);
            player.func_70645_a(DamageSource.field_76380_i);
        }
        data.setDowned(false);
        data.setDownedTicksLeft(0);
        // Tells the client the downed state is off with 0 ticks left.
        NetworkHandler.NETWORK.sendTo(new DownedSyncPacket(false, 0), player);
    }

    /**
     * Forge registers the static handlers of an EventBusSubscriber class on its own, so this one
     * needs no instance.
     */
    @Mod.EventBusSubscriber
    public static class PartyEventHandler {

        @SubscribeEvent
        public static void onWorldLoad(WorldEvent.Load event) {
            // Only when field_72995_K is false and the dimension id is 0; the value from
            // PartySavedData.get is not kept, so only the call's own effect matters.
            if (!event.getWorld().field_72995_K && event.getWorld().field_73011_w.getDimension() == 0) {
                PartySavedData.get(event.getWorld());
            }
        }
    }

    private static void sendServerInfoToClients() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        // Nothing is sent while no player is online.
        if (server == null || server.func_184103_al().func_181057_v().isEmpty()) return;

        // Reads values ServerPerformanceMonitor has already cached, so this tick pays no measuring
        // cost.
        double tps = ServerPerformanceMonitor.getCachedTPS();
        String ramUsed = ServerPerformanceMonitor.getCachedMemoryUsage();
        double cpuUsage = ServerPerformanceMonitor.getCachedCpuUsage();
        int totalEntities = ServerPerformanceMonitor.getCachedTotalEntities();
        int livingEntities = ServerPerformanceMonitor.getCachedLivingEntities();

        // One packet, broadcast to every connected client.
        NetworkHandler.NETWORK.sendToAll(
            new ServerInfoPacket(tps, ramUsed, cpuUsage, totalEntities, livingEntities)
        );
    }

    /**
     * Heavy per-player stats: written by sendPlayerInfoToClients and onPlayerChangedDimension,
     * read by sendHealthUpdates, removed on logout and dimension change.
     */
    private static final Map<UUID, Integer> cachedBlocksMined = new HashMap<>();
    /**
     * Modulus for the per-player slots, so each player is refreshed once every 100 ticks.
     */
    private static final int STATS_CACHE_UPDATE_INTERVAL = 100; 

    private static final Map<UUID, Integer> cachedDamageReduction = new HashMap<>();
    private static final Map<UUID, Float> cachedDamageDealt = new HashMap<>();

    private static void sendHealthUpdates() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;

        // Computed lazily from the first live player and reused for the batch; if no dirty player
        // is online it is never computed.
        String serverUptime = null; 
        for (UUID uuid : healthDirtySet) {
            EntityPlayerMP player = server.func_184103_al().func_177451_a(uuid);
            // Players no longer online, or with field_70128_L set, are skipped; onServerTick still
            // clears the whole set afterwards.
            if (player == null || player.field_70128_L) continue; 
            if (serverUptime == null) {
                serverUptime = PlayerStatsUtils.getUptime(player);
            }
            // A missing cache entry sends 0 instead of computing the value, so bursts of damage
            // never trigger the heavy calculations.
            int blocksMined    = cachedBlocksMined.getOrDefault(uuid, 0);
            int damageReduction = cachedDamageReduction.getOrDefault(uuid, 0);
            float estimatedDmg  = cachedDamageDealt.getOrDefault(uuid, 0.0f);

            PlayerInfo info = new PlayerInfo(
                uuid,
                player.func_70005_c_(),
                serverUptime,
                player.func_110143_aJ(),
                PlayerStatsUtils.getMobKills(player),
                PlayerStatsUtils.getPlayTime(player),
                blocksMined,
                PlayerStatsUtils.getDeathCount(player),
                player.field_71138_i,
                damageReduction,
                estimatedDmg,
                PlayerStatsUtils.getTotalBlocksWalked(player) * 100
            );
            // Sent only to the damaged player.
            NetworkHandler.NETWORK.sendTo(new PlayerInfoPacket(info), player);
        }
    }

    private static void sendPlayerInfoToClients() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;

        List<EntityPlayerMP> players = server.func_184103_al().func_181057_v();
        if (players.isEmpty()) return;

        String serverUptime = null;
        for (EntityPlayerMP player : players) {
            UUID playerUUID = player.func_110124_au();

            // Each player gets a fixed slot so heavy stat recomputation is spread out
            long playerSlot = (playerUUID.getLeastSignificantBits() & 0x7FFFFFFFL) % STATS_CACHE_UPDATE_INTERVAL;
            // A UUID whose low 31 bits are 1205 gets slot 5 and refreshes at ticks 5, 105, 205;
            // the mask clears the sign bit so % never gives a negative slot that no tick could
            // match.
            boolean refreshHeavyStats = (tickCounter % STATS_CACHE_UPDATE_INTERVAL) == playerSlot;
            // A player's slow pass is its slot tick, or the first pass when nothing is cached yet.
            if (!refreshHeavyStats && cachedBlocksMined.containsKey(playerUUID)) continue;

            // Uptime is fetched once per call from the first player processed and shared by the
            // rest.
            if (serverUptime == null) {
                serverUptime = PlayerStatsUtils.getUptime(player);
            }

            // Past the skip above, this is either the slot tick or the first pass with nothing
            // cached, so each branch normally recomputes and stores the value.
            int blocksMined;
            if (!refreshHeavyStats && cachedBlocksMined.containsKey(playerUUID)) {
                blocksMined = cachedBlocksMined.get(playerUUID);
            } else {
                blocksMined = PlayerStatsUtils.getTotalBlocksMined(player);
                cachedBlocksMined.put(playerUUID, blocksMined);
            }

            int damageReduction;
            if (!refreshHeavyStats && cachedDamageReduction.containsKey(playerUUID)) {
                damageReduction = cachedDamageReduction.get(playerUUID);
            } else {
                damageReduction = PlayerStatsUtils.calculateTotalDamageReduction(player);
                cachedDamageReduction.put(playerUUID, damageReduction);
            }

            float estimatedDamageDealt;
            if (!refreshHeavyStats && cachedDamageDealt.containsKey(playerUUID)) {
                estimatedDamageDealt = cachedDamageDealt.get(playerUUID);
            } else {
                estimatedDamageDealt = PlayerStatsUtils.calculateEstimatedDamageDealt(player);
                cachedDamageDealt.put(playerUUID, estimatedDamageDealt);
            }

            PlayerInfo playerInfo = new PlayerInfo(
                playerUUID,
                player.func_70005_c_(),
                serverUptime,
                player.func_110143_aJ(),
                PlayerStatsUtils.getMobKills(player),
                PlayerStatsUtils.getPlayTime(player),
                blocksMined,
                PlayerStatsUtils.getDeathCount(player),
                player.field_71138_i,
                damageReduction,
                estimatedDamageDealt,
                PlayerStatsUtils.getTotalBlocksWalked(player) * 100
            );
            // Each player receives only their own stats.
            NetworkHandler.NETWORK.sendTo(new PlayerInfoPacket(playerInfo), player);
            // Walk milestones are checked at the same cadence, so only on slot ticks or first
            // passes.
            checkWalkMilestone(player);
        }
    }

    /**
     * Maps an effect's registry name to a symbol; the first substring match wins, and an empty
     * string means no symbol.
     */
    private static String getPotionIconUnicode(PotionEffect effect) {
        Potion potion = effect.func_188419_a();
        if (potion == null) {
            return "";
        }
        
        if (potion.getRegistryName() == null) {
            return ""; 
        }
        
        // The full registry name with namespace is tested with contains, so these names match in
        // any namespace.
        String name = potion.getRegistryName().toString();
        
        String icon = "";

        if (name.contains("strength")) {
            icon = "\u2694";
        } else if (name.contains("speed")) {
            icon = "\u26A1"; 
        } else if (name.contains("haste")) {
            icon = "\u2B06"; 
        } else if (name.contains("fire_resistance")) {
            icon = "\u2668"; 
        } else if (name.contains("resistance")) {
            icon = "\u26E8"; 
        } else if (name.contains("regeneration")) {
            icon = "\u2727"; 
        } else if (name.contains("absorption")) {
            icon = "\u26C1"; 
        } else if (name.contains("night_vision")) {
            icon = "\u2601"; 
        } else if (name.contains("water_breathing")) {
            icon = "\u2248"; 
        } else if (name.contains("invisibility")) {
            icon = "\u25CC"; 
        } else if (potion.func_76398_f()) {
            if (name.contains("poison")) {
                icon = "\u2623"; 
            } else if (name.contains("wither")) {
                icon = "\u2620"; 
            } else if (name.contains("weakness")) {
                icon = "\u2B07"; 
            } else if (name.contains("slowness")) {
                icon = "\u2B07"; 
            } else if (name.contains("hunger")) {
                icon = "\u2639"; 
            } else if (name.contains("blindness")) {
                icon = "\u25CF"; 
            } else {
                icon = "\u26A0"; 
            }
        }
        
        // Amplifier 0 adds no suffix; amplifier 1 appends "2" and amplifier 2 appends "3".
        if (!icon.isEmpty() && effect.func_76458_c() > 0) {
            icon += (effect.func_76458_c() + 1);
        }
        
        return icon;
    }

    /**
     * Players sent a party packet in the last cycle, kept so that one empty packet can clear their
     * HUD when they stop getting data.
     */
    private static final Set<UUID> playersWithPartyHud = new HashSet<>();

    private static void sendPartyInfoToClients() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;

        Map<UUID, Set<UUID>> snapshot = PartyManager.getPartiesSnapshot();
        Set<UUID> sentThisCycle = new HashSet<>();
        for (Set<UUID> memberUUIDs : snapshot.values()) {
            List<EntityPlayerMP> online = new ArrayList<>(memberUUIDs.size());
            for (UUID uuid : memberUUIDs) {
                EntityPlayerMP mp = server.func_184103_al().func_177451_a(uuid);
                // Members who are offline or have field_70128_L set are left out of every list.
                if (mp != null && !mp.field_70128_L) online.add(mp);
            }
            if (online.isEmpty()) continue;
            // A party with one online member still sends that member an empty list and counts them
            // as sent.
            for (EntityPlayerMP recipient : online) {
                List<PartyInfoPacket.MemberData> data = new ArrayList<>(online.size() - 1);
                for (EntityPlayerMP other : online) {
                    if (other == recipient) continue; 

                    double dx = other.field_70165_t - recipient.field_70165_t;
                    double dy = other.field_70163_u - recipient.field_70163_u;
                    double dz = other.field_70161_v - recipient.field_70161_v;
                    float distance = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);

                    StringBuilder effs = new StringBuilder();
                    for (PotionEffect pe : other.func_70651_bq()) {
                        String icon = getPotionIconUnicode(pe);
                        // Symbols are space-separated, and the trim removes the trailing space.
                        if (!icon.isEmpty()) effs.append(icon).append(" ");
                    }

                    data.add(new PartyInfoPacket.MemberData(
                            other.func_70005_c_(),
                            other.func_110143_aJ(),
                            other.func_110138_aP(),
                            distance,
                            effs.toString().trim()));
                }
                NetworkHandler.NETWORK.sendTo(new PartyInfoPacket(data), recipient);
                sentThisCycle.add(recipient.func_110124_au());
            }
        }
        // Clear the party HUD for players who had one last cycle but got nothing this cycle
        for (UUID prevUUID : playersWithPartyHud) {
            if (!sentThisCycle.contains(prevUUID)) {
                EntityPlayerMP mp = server.func_184103_al().func_177451_a(prevUUID);
                if (mp != null && !mp.field_70128_L) {
                    NetworkHandler.NETWORK.sendTo(
                        new PartyInfoPacket(Collections.emptyList()), mp);
                }
            }
        }
        playersWithPartyHud.clear();
        playersWithPartyHud.addAll(sentThisCycle);
    }

    @SubscribeEvent
    public void onStartTracking(net.minecraftforge.event.entity.player.PlayerEvent.StartTracking event) {
        // When a watcher begins tracking another player, the target's titles go to that watcher
        // only; a null or empty list sends nothing.
        if (event.getTarget() instanceof EntityPlayerMP) {
            EntityPlayerMP targetPlayer = (EntityPlayerMP) event.getTarget();
            EntityPlayerMP watcher = (EntityPlayerMP) event.getEntityPlayer();

            IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(targetPlayer);
            if (data != null && data.getClaimedMilestones() != null && !data.getClaimedMilestones().isEmpty()) {
                NetworkHandler.NETWORK.sendTo(
                    new TitleSyncPacket(targetPlayer.func_110124_au(), 
                        new ArrayList<>(data.getClaimedMilestones())), 
                    watcher
                );
            }
        }
    }

    /**
     * Sends the player their own claimed milestones, the same packet the login path builds.
     */
    private void syncOwnTitles(EntityPlayerMP player) {
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        if (data != null) {
            NetworkHandler.NETWORK.sendTo(
                new TitleSyncPacket(player.func_110124_au(), 
                    new ArrayList<>(data.getClaimedMilestones())), 
                player
            );
        }
    }

    private static void checkWalkMilestone(EntityPlayerMP player) {
        // The whole reward is off unless the config flag is set.
        if (!AchievementConfig.enableBlocksWalkedMoveSpeedReward) return;
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        if (data == null) return;

        long blocksWalked       = PlayerStatsUtils.getTotalBlocksWalked(player);
        int  milestoneSize      = AchievementConfig.blocksWalkedPerMilestone;
        // A size of zero or less returns here, which also keeps the division below from dividing
        // by zero.
        if (milestoneSize <= 0) return;

        // E.g. 5300 blocks walked with a size of 1000 gives 5 earned; with 3 claimed there are 2
        // unclaimed.
        int earned  = (int)(blocksWalked / milestoneSize);
        int claimed = data.getBlocksWalkedMilestonesClaimed();
        if (earned <= claimed) return; 

        int unclaimed        = earned - claimed;
        int bonusPerStep     = AchievementConfig.blocksWalkedMoveSpeedBonus;
        int maxBonus         = AchievementConfig.blocksWalkedMoveSpeedBonusMax;
        int currentBonus     = data.getMoveSpeedBonus();

        int toAdd = unclaimed * bonusPerStep;
        // A max of 0 or less means no cap; with bonus 5, max 30 and current 25, toAdd becomes
        // min(10, 5) = 5.
        if (maxBonus > 0) toAdd = Math.min(toAdd, maxBonus - currentBonus);
        // At the cap the milestones are still marked claimed, so they are not counted again later.
        if (toAdd <= 0) { data.setBlocksWalkedMilestonesClaimed(earned); return; }

        data.setMoveSpeedBonus(currentBonus + toAdd);
        data.setBlocksWalkedMilestonesClaimed(earned);

        // Attributes are updated before the progress sync and the message, so both follow the new
        // bonus.
        PlayerStatsUtils.updateAchievementDerivedAttributes(player);
        utils.syncProgress(player, data);

        int newBonus = currentBonus + toAdd;
        // The message uses earned times size, 5000 in the example, and the new total bonus.
        utils.unlockAchievement(player, "Tốc Độ Di Chuyển",
                "Đã đi được " + (earned * milestoneSize) + " khối! Tốc độ di chuyển +" + newBonus + "%");
    }
}
