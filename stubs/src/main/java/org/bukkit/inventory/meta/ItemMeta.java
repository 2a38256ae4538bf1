// Stand-in for the Bukkit server API.
package org.bukkit.inventory.meta;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
    private final PersistentDataContainer data = new PersistentDataContainer();
    private String displayName;
    private List<String> lore;
    private boolean unbreakable;

    public void setDisplayName(String name) { displayName = name; }
    public void setLore(List<String> lore) { this.lore = lore; }
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
    public void addItemFlags(ItemFlag... add) { flags.addAll(List.of(add)); }
    /**
     * ignoreLevelLimit is ignored and every level is stored; Bukkit refuses levels over the limit
     * when it is false.
     */
    public void addEnchant(Enchantment e, int level, boolean ignoreLevelLimit) { enchants.put(e, level); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public String toString() { return displayName + " " + lore + (unbreakable ? " unbreakable " : " ") + flags + " " + enchants + " " + data; }
}
