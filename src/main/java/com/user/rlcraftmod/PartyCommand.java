/*
 * Runs the /party subcommands for player senders by lower-casing the first argument and
 * dispatching to PartyManager's static methods. The replies are built from those methods' boolean,
 * list or player results. Some steps read party state before changing it, because
 * PartyManager.leave and disband erase the member-to-leader mappings that later notices depend on.
 * Teleport requests move in order: tpa stores one request under the target's UUID, then tpaccept
 * or tpdeny looks it up with getTpaRequester before acceptTpa or denyTpa clears it. Tab completion
 * offers the subcommand names and, after invite, names taken from the server.
 */
package com.user.rlcraftmod;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

/**
 * /party command. Party data is stored in PartySavedData (survives restart).
 * Pending invites remain in memory only.
 *
 * /party create       - become party leader
 * /party invite <p>   - invite player to your party
 * /party join         - accept pending invite
 * /party leave        - leave your party
 * /party disband      - disband your party (leader only)
 * /party list         - show party members
 * /party tpa <player>    - request teleport to party member
 * /party tpaccept        - accept TPA request
 * /party tpdeny          - deny TPA request
 */
public class PartyCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "party";
    }

    @Override
    public int func_82362_a() {
        return 0; // everyone can use
    }

    /** Level 0 alone still needs an operator on a server, so every sender is let through here. */
    @Override
    public boolean func_184882_a(@Nonnull MinecraftServer server, @Nonnull ICommandSender sender) {
        return true;
    }

    @Override
    public String func_71518_a(@Nonnull ICommandSender sender) {
        return "/party <create|invite|join|leave|disband|list|tpa|tpaccept|tpdeny>";
    }

    @Override
    public void func_184881_a(@Nonnull MinecraftServer server,
                              @Nonnull ICommandSender sender,
                              @Nonnull String[] args) throws CommandException {

        // Every PartyManager call below needs an EntityPlayerMP and keys its state by that
        // player's UUID, so any other sender type stops here.
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(msg("Only players can use /party."));
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) sender;

        // With no subcommand, the sender gets the usage text in yellow instead of an error.
        if (args.length == 0) {
            player.func_145747_a(msg(TextFormatting.YELLOW + func_71518_a(sender)));
            return;
        }

        // Only the subcommand is lower-cased, so "CREATE" matches; player names in args[1] are
        // passed on as typed.
        switch (args[0].toLowerCase()) {

            case "create":
                // createParty fails only when the player already maps to a leader. On success the
                // player becomes their own leader in a one-member set, and the saved data is
                // marked dirty.
                if (PartyManager.createParty(player)) {
                    player.func_145747_a(msg(TextFormatting.GREEN +
                            "[Party] Party created! Use /party invite <player> to add members."));
                } else {
                    player.func_145747_a(msg(TextFormatting.RED +
                            "[Party] You are already in a party."));
                }
                break;

            case "invite":
                if (args.length < 2) {
                    player.func_145747_a(msg(TextFormatting.RED +
                            "[Party] Usage: /party invite <player>"));
                    break;
                }
                EntityPlayerMP target = server.func_184103_al().func_152612_a(args[1]);
                if (target == null) {
                    player.func_145747_a(msg(TextFormatting.RED +
                            "[Party] Player not found: " + args[1]));
                    break;
                }
                // PartyManager.invite also rejects equal UUIDs, so this check only picks a clearer
                // message for self-invites.
                if (target == player) {
                    player.func_145747_a(msg(TextFormatting.RED +
                            "[Party] You cannot invite yourself."));
                    break;
                }
                // invite fails when the sender is not the leader of their own party, including
                // having no party, or when the target already has one. It overwrites any earlier
                // invite to the same target, so the most recent leader's invite is the one join
                // uses.
                if (PartyManager.invite(player, target)) {
                    player.func_145747_a(msg(TextFormatting.GREEN +
                            "[Party] Invited " + target.func_70005_c_() + ". They can type \"/party join\" to accept."));
                    target.func_145747_a(msg(TextFormatting.AQUA +
                            "[Party] " + player.func_70005_c_() +
                            " invited you! Type \"/party join\" to accept."));
                } else {
                    player.func_145747_a(msg(TextFormatting.RED +
                            "[Party] Cannot invite. Make sure you are the party leader and " +
                            args[1] + " is not already in a party."));
                }
                break;

            case "join":
                // This check comes before join because join removes the pending invite before it
                // tests membership. Stopping here leaves the invite in place.
                if (PartyManager.isInParty(player)) {
                    player.func_145747_a(msg(TextFormatting.RED +
                            "[Party] You are already in a party."));
                    break;
                }
                // join consumes the invite even when it then fails, for example when the inviting
                // leader has since disbanded.
                if (PartyManager.join(player)) {
                    player.func_145747_a(msg(TextFormatting.GREEN +
                            "[Party] You joined the party!"));
                    // getPartyMembers excludes the caller and skips offline UUIDs, so only the
                    // other online members get the notice.
                    for (EntityPlayerMP member : PartyManager.getPartyMembers(player)) {
                        member.func_145747_a(msg(TextFormatting.AQUA +
                                "[Party] " + player.func_70005_c_() + " joined the party."));
                    }
                } else {
                    player.func_145747_a(msg(TextFormatting.RED +
                            "[Party] No pending invite. Ask a party leader to /party invite you."));
                }
                break;

            case "leave": {
                // Get members list BEFORE leaving so we can notify them after
                List<EntityPlayerMP> membersBeforeLeave = PartyManager.getPartyMembers(player);
                // Read before leave, because leave removes the player's mapping and isLeader would
                // then be false. For leader L with A and B, leave removes L's party and unmaps A
                // and B, while membersBeforeLeave still holds A and B for the notices.
                boolean wasLeader = PartyManager.isLeader(player);
                if (PartyManager.leave(player)) {
                    player.func_145747_a(msg(TextFormatting.YELLOW +
                            "[Party] You left the party."));
                    if (wasLeader) {
                        // Leader leaving = disband
                        for (EntityPlayerMP member : membersBeforeLeave) {
                            member.func_145747_a(msg(TextFormatting.RED +
                                    "[Party] The leader left. Party disbanded."));
                        }
                    } else {
                        for (EntityPlayerMP member : membersBeforeLeave) {
                            member.func_145747_a(msg(TextFormatting.YELLOW +
                                    "[Party] " + player.func_70005_c_() + " left the party."));
                        }
                    }
                } else {
                    player.func_145747_a(msg(TextFormatting.RED +
                            "[Party] You are not in a party."));
                }
                break;
            }

            case "disband": {
                // isLeader is also false for players in no party, so they get this leader-only
                // message rather than a "not in a party" one.
                if (!PartyManager.isLeader(player)) {
                    player.func_145747_a(msg(TextFormatting.RED +
                            "[Party] Only the party leader can disband. Use /party leave to leave."));
                    break;
                }
                // Get members list BEFORE disbanding so we can notify them
                for (EntityPlayerMP member : PartyManager.getPartyMembers(player)) {
                    member.func_145747_a(msg(TextFormatting.RED +
                            "[Party] Party disbanded by leader."));
                }
                // disband removes the party and unmaps every member UUID. An invite this leader
                // sent earlier stays pending, but join then fails because the leader no longer has
                // a party.
                PartyManager.disband(player);
                player.func_145747_a(msg(TextFormatting.YELLOW +
                        "[Party] Party disbanded."));
                break;
            }

            case "list": {
                if (!PartyManager.isInParty(player)) {
                    player.func_145747_a(msg(TextFormatting.RED +
                            "[Party] You are not in a party."));
                    break;
                }
                // The online members come first, and the caller is appended last. Offline members
                // are not counted: a three-player party with one member offline shows "Members
                // (2)".
                List<EntityPlayerMP> members = PartyManager.getAllPartyMembers(player);
                // Build member list string
                StringBuilder sb = new StringBuilder(TextFormatting.AQUA +
                        "[Party] Members (" + members.size() + "): ");
                for (int i = 0; i < members.size(); i++) {
                    if (i > 0) sb.append(", ");
                    EntityPlayerMP m = members.get(i);
                    boolean isLeader = PartyManager.isLeader(m);
                    sb.append(m.func_70005_c_());
                    // After the gold tag the colour is set back to aqua so the rest of the line
                    // keeps the base colour.
                    if (isLeader) sb.append(TextFormatting.GOLD + " [Leader]" + TextFormatting.AQUA);
                    if (m == player) {
                        sb.append(" (you)");
                    }
                }
                player.func_145747_a(msg(sb.toString()));
                break;
            }

            case "tpa": {
                if (args.length < 2) {
                    player.func_145747_a(msg(TextFormatting.RED + "[Party] Sử dụng: /party tpa <tên đồng đội>"));
                    break;
                }
                EntityPlayerMP tpaTarget = server.func_184103_al().func_152612_a(args[1]);
                // isSameParty is true only when both UUIDs map to the same non-null leader. A
                // player in a party can therefore name themself here.
                if (tpaTarget == null || !PartyManager.isSameParty(player, tpaTarget)) {
                    player.func_145747_a(msg(TextFormatting.RED + "[Party] Người chơi không online hoặc không cùng nhóm."));
                    break;
                }
                // requestTpa can only fail on the same-party test already passed above. It keeps
                // one request per target, so a newer requester replaces an older one.
                if (PartyManager.requestTpa(player, tpaTarget)) {
                    player.func_145747_a(msg(TextFormatting.GREEN + "[Party] Đã gửi yêu cầu dịch chuyển tới " + tpaTarget.func_70005_c_()));
                    tpaTarget.func_145747_a(msg(TextFormatting.AQUA + "[Party] " + player.func_70005_c_() + " muốn dịch chuyển tới chỗ bạn. Gõ \"/party tpaccept\" để đồng ý."));
                }
                break;
            }

            case "tpaccept": {
                // getTpaRequester resolves the stored UUID against online players. It returns null
                // both when there is no request and when the requester is offline.
                EntityPlayerMP requester = PartyManager.getTpaRequester(player);
                if (requester == null) {
                    player.func_145747_a(msg(TextFormatting.RED + "[Party] Bạn không có yêu cầu dịch chuyển nào."));
                } else {
                    // acceptTpa first changes the requester's dimension if it differs from the
                    // target's, then sets the target's coordinates. It sends both confirmation
                    // messages itself and removes the request.
                    PartyManager.acceptTpa(player);
                }
                break;
            }

            case "tpdeny": {
                EntityPlayerMP requester = PartyManager.getTpaRequester(player);
                // The requester is looked up and told before denyTpa clears the entry, since the
                // UUID cannot be resolved afterwards.
                if (requester != null) {
                    requester.func_145747_a(msg(TextFormatting.RED + "[Party] "
                            + player.func_70005_c_() + " đã từ chối yêu cầu dịch chuyển."));
                    player.func_145747_a(msg(TextFormatting.YELLOW + "[Party] Đã từ chối yêu cầu."));
                    PartyManager.denyTpa(player);
                } else {
                    player.func_145747_a(msg(TextFormatting.RED
                            + "[Party] Không có yêu cầu nào để từ chối."));
                }
                break;
            }

            // Unknown subcommands get the same usage text as an empty command, with a "[Party]"
            // prefix.
            default:
                player.func_145747_a(msg(TextFormatting.YELLOW +
                        "[Party] " + func_71518_a(sender)));
                break;
        }
    }

    @Override
    public List<String> func_184883_a(@Nonnull MinecraftServer server,
                                      @Nonnull ICommandSender sender,
                                      @Nonnull String[] args,
                                      @Nullable BlockPos pos) {
        // The first argument completes from the nine subcommand names.
        if (args.length == 1) {
            return func_71530_a(args, new String[]{
                    "create", "invite", "join", "leave", "disband", "list", "tpa", "tpaccept", "tpdeny"
            });
        }
        // Only invite completes player names; tpa and later argument positions get an empty list.
        if (args.length == 2 && args[0].equalsIgnoreCase("invite")) {
            // Tab-complete online player names
            return func_71530_a(args, server.func_71213_z());
        }
        return Collections.emptyList();
    }

    /**
     * Colour codes are already joined into the text as TextFormatting prefixes, so a plain
     * TextComponentString is enough to carry them.
     */
    private static TextComponentString msg(String text) {
        return new TextComponentString(text);
    }
}
