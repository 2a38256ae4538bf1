// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player extends LivingEntity implements CommandSender {
    private final Inventory inventory = new Inventory(null, 36, "Inventory");
    private boolean op, sneaking;
    private Inventory open;

    public Player(String name, Location location) { super(name, location); }

    @Override
    public void sendMessage(String message) { log("sees: " + ChatColor.stripColor(message)); }

    /**
     * Only logged here, with location, volume and pitch ignored; Bukkit plays the sound.
     */
    public void playSound(Location at, Sound sound, float volume, float pitch) { log("hears " + sound); }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    public Inventory getInventory() { return inventory; }
    public Inventory getOpenInventory() { return open != null ? open : inventory; }

    /**
     * Fires no InventoryOpenEvent, unlike Bukkit.
     */
    public void openInventory(Inventory inv) { closeInventory(); open = inv; log("opens " + ChatColor.stripColor(inv.getTitle())); }

    public void closeInventory() {
        if (open == null) return;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, open));
        log("closes " + ChatColor.stripColor(open.getTitle()));
        open = null;
    }
}
