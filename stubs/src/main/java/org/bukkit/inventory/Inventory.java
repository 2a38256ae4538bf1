// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;
    private int heldSlot;

    public Inventory(InventoryHolder holder, int size, String title) { this.holder = holder; this.title = title; items = new ItemStack[size]; }

    public InventoryHolder getHolder() { return holder; }
    public String getTitle() { return title; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public ItemStack getItemInMainHand() { return items[heldSlot]; }
    public void setHeldItemSlot(int slot) { heldSlot = slot; }

    /**
     * Never merges stacks and silently drops what does not fit; Bukkit merges and returns the
     * leftovers.
     */
    public void addItem(ItemStack... stacks) {
        for (ItemStack s : stacks) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) { items[i] = s; break; }
            }
        }
    }
}
