// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.ItemStack): an item with a count and an optional NBT tag.
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public final class ItemStack implements ICapabilityProvider {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    /** shrink */
    public void m_41774_(int n) { setCount(count - n); }
    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        if (tag != null) c.tag = tag.copy();
        return c;
    }
    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.isEmpty(); }
    /** getTag (nullable) */
    public CompoundTag m_41783_() { return tag; }

    public void setTag(CompoundTag tag) { this.tag = tag; }
    public void setCount(int n) { if (this != f_41583_) count = n; }
    public void grow(int n) { setCount(count + n); }
    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }
    public boolean isStackable() { return getMaxStackSize() > 1; }
    public ItemStack copyWithCount(int n) {
        ItemStack c = m_41777_();
        if (!c.m_41619_()) c.setCount(n);
        return c.m_41619_() ? f_41583_ : c;
    }
    public ItemStack split(int n) {
        int k = Math.min(n, m_41613_());
        ItemStack c = copyWithCount(k);
        m_41774_(k);
        return c;
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        // An empty tag counts as no tag here; Minecraft compares the raw tags, so an empty
        // compound and null differ.
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41782_() ? a.tag : null, b.m_41782_() ? b.tag : null);
    }

    /**
     * Always empty here; Forge's ItemStack answers from the capabilities attached to it.
     */
    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap) { return LazyOptional.empty(); }

    public CompoundTag save(CompoundTag t) {
        t.putString("id", BuiltInRegistries.f_257033_.m_7981_(m_41720_()).toString());
        t.putByte("Count", (byte) m_41613_());
        if (tag != null) t.m_128365_("tag", tag.copy());
        return t;
    }
    public static ItemStack of(CompoundTag t) {
        ResourceLocation id = ResourceLocation.m_135820_(t.getString("id"));
        ItemStack s = new ItemStack(id == null ? Items.f_41852_ : BuiltInRegistries.f_257033_.m_7745_(id), t.getByte("Count"));
        if (t.m_128441_("tag")) s.tag = t.m_128469_("tag").copy();
        return s.m_41619_() ? f_41583_ : s;
    }

    /** "<count> minecraft:id" */
    @Override public String toString() { return m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(m_41720_()); }
}
