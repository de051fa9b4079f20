// Stand-in for Minecraft 1.12.2's SoundEvents: the sounds the mod plays, plus a few more that
// configs may name, all registered by name.
package net.minecraft.init;

import net.minecraft.util.SoundEvent;

public class SoundEvents {
    public static final SoundEvent field_194228_if = SoundEvent.register("ui.toast.challenge_complete");
    public static final SoundEvent field_187855_gD = SoundEvent.register("entity.zombie_villager.cure");
    public static final SoundEvent field_189107_dL = SoundEvent.register("block.note.pling");
    public static final SoundEvent field_191263_gW = SoundEvent.register("item.totem.use");

    static {
        SoundEvent.register("entity.player.levelup");
        SoundEvent.register("entity.experience_orb.pickup");
        SoundEvent.register("entity.wither.spawn");
        SoundEvent.register("entity.wither.death");
        SoundEvent.register("entity.enderdragon.growl");
    }
}
