// Stand-in for Minecraft 1.12.2's EntityLivingBase: health, attributes with modifiers, potion effects
// that tick down (strength and weakness change attack damage), and the hurt and death sequence:
// LivingHurtEvent (may change the amount or cancel), then armor, then LivingDamageEvent, then health;
// a lethal blow fires LivingDeathEvent, whose cancelling leaves the entity alive.
package net.minecraft.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.stats.StatList;
import net.minecraft.util.CombatRules;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class EntityLivingBase extends Entity {
    private final Map<IAttribute, ModifiableAttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Potion, PotionEffect> effects = new LinkedHashMap<>();
    private float health;

    public EntityLivingBase(World world) {
        super(world);
        func_110147_ax();
        health = func_110138_aP();
    }

    /** Registers the attributes every living entity has. */
    protected void func_110147_ax() {
        for (IAttribute a : new IAttribute[] {SharedMonsterAttributes.field_111267_a, SharedMonsterAttributes.field_111263_d,
                SharedMonsterAttributes.field_188791_g, SharedMonsterAttributes.field_189429_h}) {
            attributes.put(a, new ModifiableAttributeInstance(a));
        }
    }

    protected IAttributeInstance registerAttribute(IAttribute attribute) {
        ModifiableAttributeInstance instance = new ModifiableAttributeInstance(attribute);
        attributes.put(attribute, instance);
        return instance;
    }

    public IAttributeInstance func_110148_a(IAttribute attribute) { return attributes.get(attribute); }

    public float func_110143_aJ() { return health; }

    public float func_110138_aP() { return (float) func_110148_a(SharedMonsterAttributes.field_111267_a).func_111126_e(); }

    public void func_70606_j(float value) { health = Math.max(0.0F, Math.min(value, func_110138_aP())); }

    public void func_70691_i(float amount) {
        // Posts no LivingHealEvent, unlike Forge, where a handler can change or cancel the heal.
        if (health > 0.0F) func_70606_j(health + amount);
    }

    @Override public boolean func_70089_S() { return !field_70128_L && health > 0.0F; }

    public int func_70658_aO() { return (int) Math.floor(func_110148_a(SharedMonsterAttributes.field_188791_g).func_111126_e()); }

    public Collection<PotionEffect> func_70651_bq() { return effects.values(); }

    public PotionEffect func_70660_b(Potion potion) { return effects.get(potion); }

    public boolean func_70644_a(Potion potion) { return effects.containsKey(potion); }

    /** Adds an effect; a stronger or longer one replaces what is there. */
    public void func_70690_d(PotionEffect effect) {
        PotionEffect old = effects.get(effect.func_188419_a());
        if (old == null || effect.func_76458_c() > old.func_76458_c()
                || (effect.func_76458_c() == old.func_76458_c() && effect.func_76459_b() > old.func_76459_b())) {
            effects.put(effect.func_188419_a(), effect);
            applyAttackModifier(effect.func_188419_a(), effect);
        }
    }

    /** Strength adds 3 attack damage a level and weakness takes 4, by a modifier kept while the effect lasts. */
    private void applyAttackModifier(Potion potion, PotionEffect effect) {
        double perLevel = potion == MobEffects.field_76420_g ? 3.0 : potion == MobEffects.field_76437_t ? -4.0 : 0.0;
        IAttributeInstance attack = func_110148_a(SharedMonsterAttributes.field_111264_e);
        if (perLevel == 0.0 || attack == null) return;
        UUID id = UUID.nameUUIDFromBytes(potion.getRegistryName().toString().getBytes(StandardCharsets.UTF_8));
        AttributeModifier old = attack.func_111127_a(id);
        if (old != null) attack.func_111124_b(old);
        if (effect != null) attack.func_111121_a(new AttributeModifier(id, potion.getRegistryName().toString(), perLevel * (effect.func_76458_c() + 1), 0));
    }

    /** Whether the entity glides on an elytra; the stand-in has no elytra, so none does. */
    public boolean func_184613_cA() { return false; }

    /**
     * This and the offhand getter always give the empty stack; the game returns what the entity
     * holds.
     */
    public ItemStack func_184614_ca() { return ItemStack.field_190927_a; }

    public ItemStack func_184592_cb() { return ItemStack.field_190927_a; }

    public Iterable<ItemStack> func_184193_aE() {
        List<ItemStack> armor = new ArrayList<>();
        for (int i = 0; i < 4; i++) armor.add(ItemStack.field_190927_a);
        return armor;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        Iterator<PotionEffect> it = effects.values().iterator();
        while (it.hasNext()) {
            PotionEffect effect = it.next();
            // The game removes an ended effect only on the server; here client copies drop it too.
            if (!effect.func_76455_a(this)) {
                it.remove();
                applyAttackModifier(effect.func_188419_a(), null);
            }
        }
    }

    /** A hit: returns whether it did damage. */
    public boolean func_70097_a(DamageSource source, float amount) {
        // The game first posts LivingAttackEvent and, for half a second after a hit, deals only
        // damage above the last blow; not here.
        if (field_70170_p.field_72995_K || !func_70089_S()) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        amount = hurt.getAmount();
        if (!source.func_82725_o()) {
            amount = CombatRules.func_189427_a(amount, func_70658_aO(),
                    (float) func_110148_a(SharedMonsterAttributes.field_189429_h).func_111126_e());
        }
        // The game also subtracts resistance, protection enchantments and absorption before
        // LivingDamageEvent; here only armor counts.
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return false;
        amount = damage.getAmount();
        if (amount <= 0.0F) return false;
        health = Math.max(0.0F, health - amount);
        if (health <= 0.0F) func_70645_a(source);
        return true;
    }

    /** Death: LivingDeathEvent, then the kill statistic for a player killer and the entity's drops. */
    public void func_70645_a(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        Entity killer = source.func_76346_g();
        if (killer instanceof EntityPlayerMP && !(this instanceof EntityPlayerMP)) {
            ((EntityPlayerMP) killer).func_147099_x().increase(StatList.field_188070_B, 1);
        }
        onDied(source);
        // The game leaves the entity lying dead for twenty ticks of death animation before
        // removing it.
        func_70106_y();
    }

    /** What happens after a death that was not cancelled; players drop their inventory. */
    protected void onDied(DamageSource source) {
    }

    /** What the server tells a client about an entity it sees: health, effects and attributes. */
    public void standinCopyStateFrom(EntityLivingBase from) {
        for (Map.Entry<IAttribute, ModifiableAttributeInstance> e : from.attributes.entrySet()) {
            attributes.computeIfAbsent(e.getKey(), ModifiableAttributeInstance::new).copyFrom(e.getValue());
        }
        health = from.health;
        effects.clear();
        effects.putAll(from.effects);
    }

    @Override
    protected void func_70014_b(NBTTagCompound nbt) {
        // Only Health is saved; the game also writes ActiveEffects and Attributes, so effects and
        // modifiers are lost on reload here.
        nbt.func_74776_a("Health", health);
    }

    @Override
    protected void func_70037_a(NBTTagCompound nbt) {
        if (nbt.func_74764_b("Health")) health = nbt.func_74760_g("Health");
    }
}
