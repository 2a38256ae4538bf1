/*
 * Bukkit plugin that builds three tagged netherite weapons, registers crafting recipes for them,
 * and runs each weapon's ability from combat and right-click events. Weapons are recognised only
 * by a string stored in each item's persistent data under keyType, which buildWeapon writes and
 * getType reads. onEnable must set keyType before anything else uses it. Per-player cooldown
 * timestamps live in UUID-keyed maps that the damage and interact handlers share and that are
 * cleared when a player quits. The /oakcraft command gives weapons, opens a menu inventory marked
 * by OakTableHolder, and reloads the config and recipes.
 */
package com.valvodor.oakcraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class OakCraftPlugin extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * Null until onEnable runs, so buildWeapon and getType only work after enabling.
     */
    private NamespacedKey keyType;

    /**
     * Epoch milliseconds of each player's last ability use, one map per weapon, read and written
     * by onDamage.
     */
    private final Map<UUID, Long> bladeCd = new HashMap<>();
    private final Map<UUID, Long> axeCd = new HashMap<>();
    private final Map<UUID, Long> maceCd = new HashMap<>();
    /**
     * Start time of the pull window that a mace hit opens; onInteract consumes it and removes it
     * on use or expiry.
     */
    private final Map<UUID, Long> maceWindow = new HashMap<>();
    /**
     * Menu inventory each player opened with /oakcraft table; entries are removed on close or
     * quit.
     */
    private final Map<UUID, Inventory> openTables = new HashMap<>();

    @Override
    public void onEnable() {
        // Writes the bundled config.yml if none exists, so later config reads have a file to load.
        saveDefaultConfig();
        // Must be set before registerRecipes, because buildWeapon stores the type tag under this
        // key.
        keyType = new NamespacedKey(this, "oak_type");
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("oakcraft").setExecutor(this);
        registerRecipes();
        getLogger().info("OakCraft enabled.");
    }

    @Override
    public void onDisable() {
        // Menus are closed because the click handler that cancels clicks stops running once the
        // plugin is disabled.
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (openTables.containsKey(p.getUniqueId())) p.closeInventory();
        }
    }

    private void registerRecipes() {
        // Removing first lets reload call this again without clashing with an existing recipe key,
        // and drops the recipes when the config turns them off.
        Bukkit.removeRecipe(new NamespacedKey(this, "oak_blade"));
        Bukkit.removeRecipe(new NamespacedKey(this, "oak_axe"));
        Bukkit.removeRecipe(new NamespacedKey(this, "oak_mace"));

        // A missing key counts as true, so recipes are on by default.
        if (!getConfig().getBoolean("recipes.enabled", true)) return;

        ShapedRecipe bladeRecipe = new ShapedRecipe(new NamespacedKey(this, "oak_blade"), buildWeapon("blade"));
        // Two glow item frames stacked over a stick in the middle column; the axe uses an L shape
        // and the mace uses one frame over two sticks.
        bladeRecipe.shape(" G ", " G ", " S ");
        bladeRecipe.setIngredient('G', Material.GLOW_ITEM_FRAME);
        bladeRecipe.setIngredient('S', Material.STICK);
        Bukkit.addRecipe(bladeRecipe);

        ShapedRecipe axeRecipe = new ShapedRecipe(new NamespacedKey(this, "oak_axe"), buildWeapon("axe"));
        axeRecipe.shape("GG ", "GS ", " S ");
        axeRecipe.setIngredient('G', Material.GLOW_ITEM_FRAME);
        axeRecipe.setIngredient('S', Material.STICK);
        Bukkit.addRecipe(axeRecipe);

        ShapedRecipe maceRecipe = new ShapedRecipe(new NamespacedKey(this, "oak_mace"), buildWeapon("mace"));
        maceRecipe.shape(" G ", " S ", " S ");
        maceRecipe.setIngredient('G', Material.GLOW_ITEM_FRAME);
        maceRecipe.setIngredient('S', Material.STICK);
        Bukkit.addRecipe(maceRecipe);
    }

    /**
     * Any type other than "blade" or "axe" gets the mace item, but the tag stores the given string
     * unchanged, so callers validate the type first.
     */
    private ItemStack buildWeapon(String type) {
        Material m;
        String name;
        String dmg;
        String ability;
        String cd;
        List<String> lore = new ArrayList<>();

        switch (type) {
            case "blade" -> {
                m = Material.NETHERITE_SWORD;
                name = "&a&lOakBlade";
                // The damage figures are only lore text; no attribute is set from them.
                dmg = "10";
                ability = "Crouch + Hit to Stun (3s)";
                cd = "45s";
                lore.add("&7Attack Damage: &c" + dmg);
                lore.add("&7Ability: &e" + ability);
                lore.add("&7Cooldown: &e" + cd);
            }
            case "axe" -> {
                m = Material.NETHERITE_AXE;
                name = "&a&lOakAxe";
                dmg = "13";
                ability = "Crouch + Hit for Slam (3 true dmg)";
                cd = "60s";
                lore.add("&7Attack Damage: &c" + dmg);
                lore.add("&7Ability: &e" + ability);
                lore.add("&7Cooldown: &e" + cd);
            }
            default -> {
                m = Material.NETHERITE_SHOVEL;
                name = "&a&lOakMace";
                dmg = "10";
                ability = "Hit then crouch within 5s to pull";
                cd = "10s";
                lore.add("&7Attack Damage: &c" + dmg);
                lore.add("&7Ability: &e" + ability);
                lore.add("&7Cooldown: &e" + cd);
            }
        }

        ItemStack it = new ItemStack(m);
        ItemMeta meta = it.getItemMeta();
        // If meta is null, the item is returned untagged, and getType then reports null for it.
        if (meta != null) {
            meta.setDisplayName(color(name));
            List<String> coloredLore = new ArrayList<>();
            for (String s : lore) coloredLore.add(color(s));
            meta.setLore(coloredLore);
            meta.setUnbreakable(true);
            meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE, ItemFlag.HIDE_ATTRIBUTES);

            // The third argument true lets each level bypass the enchantment's usual level limit.
            meta.addEnchant(Enchantment.SHARPNESS, 5, true);
            meta.addEnchant(Enchantment.SMITE, 5, true);
            meta.addEnchant(Enchantment.BANE_OF_ARTHROPODS, 5, true);
            meta.addEnchant(Enchantment.KNOCKBACK, 2, true);
            meta.addEnchant(Enchantment.LOOTING, 3, true);
            meta.addEnchant(Enchantment.SWEEPING_EDGE, 3, true);
            meta.addEnchant(Enchantment.UNBREAKING, 3, true);
            meta.addEnchant(Enchantment.MENDING, 1, true);

            // Handlers and the menu identify weapons only by this tag, never by the name or lore.
            meta.getPersistentDataContainer().set(keyType, PersistentDataType.STRING, type);
            it.setItemMeta(meta);
        }

        return it;
    }

    /**
     * Turns '&' colour codes into Minecraft colour formatting.
     */
    private String color(String s) { return ChatColor.translateAlternateColorCodes('&', s); }

    private String getType(ItemStack i) {
        // Returns null for a null stack, a stack without meta, or one with no tag.
        if (i == null || !i.hasItemMeta()) return null;
        ItemMeta m = i.getItemMeta();
        if (m == null) return null;
        return m.getPersistentDataContainer().get(keyType, PersistentDataType.STRING);
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent e) {
        // Only a player's direct hit counts; projectile damage has a non-player damager and is
        // ignored.
        if (!(e.getDamager() instanceof Player p)) return;
        if (!(e.getEntity() instanceof LivingEntity t)) return;
        String type = getType(p.getInventory().getItemInMainHand());
        if (type == null) return;

        long now = System.currentTimeMillis();

        if (type.equals("blade")) {
            if (!p.isSneaking()) return;
            Long lastCast = bladeCd.get(p.getUniqueId());
            // Example: last cast at 100000 and now 130500 gives 30500 elapsed, so the remaining
            // time is 14500 / 1000 = 14s, since integer division truncates.
            if (lastCast != null && now - lastCast < 45_000L) {
                long rem = (45_000L - (now - lastCast)) / 1000L;
                p.sendMessage(ChatColor.RED + "OakBlade ability on cooldown: " + rem + "s");
                return;
            }
            bladeCd.put(p.getUniqueId(), now);
            // Each effect lasts 60 ticks, which is 3 seconds.
            t.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 60, 10, false, true));
            t.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 60, 5, false, true));
            t.addPotionEffect(new PotionEffect(PotionEffectType.JUMP_BOOST, 60, 128, false, true));
            p.playSound(p.getLocation(), Sound.BLOCK_AMETHYST_BLOCK_CHIME, 1f, 0.5f);
            p.sendMessage(ChatColor.GREEN + "OakBlade stun activated!");
        } else if (type.equals("axe")) {
            if (!p.isSneaking()) return;
            Long lastCast = axeCd.get(p.getUniqueId());
            if (lastCast != null && now - lastCast < 60_000L) {
                long rem = (60_000L - (now - lastCast)) / 1000L;
                p.sendMessage(ChatColor.RED + "OakAxe ability on cooldown: " + rem + "s");
                return;
            }
            axeCd.put(p.getUniqueId(), now);
            // setHealth skips armour and the damage pipeline, on top of the hit's normal damage;
            // it is clamped at 0 because Bukkit rejects negative health.
            t.setHealth(Math.max(0, t.getHealth() - 3.0));
            p.playSound(p.getLocation(), Sound.ITEM_MACE_SMASH_GROUND_HEAVY, 1f, 0.7f);
            p.sendMessage(ChatColor.GREEN + "OakAxe slam! 3 true damage dealt.");
        } else if (type.equals("mace")) {
            // The mace needs no sneak; any hit outside the 10s cooldown starts it, and hits during
            // the cooldown are ignored silently without refreshing the window.
            Long lastCast = maceCd.get(p.getUniqueId());
            if (lastCast != null && now - lastCast < 10_000L) {
                return;
            }
            maceCd.put(p.getUniqueId(), now);
            maceWindow.put(p.getUniqueId(), now);
            p.sendMessage(ChatColor.GREEN + "OakMace: crouch within 5s to pull the target!");
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // The pull needs sneaking while right-clicking with the mace in the main hand.
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player p = e.getPlayer();
        if (!p.isSneaking()) return;
        String type = getType(p.getInventory().getItemInMainHand());
        if (!"mace".equals(type)) return;
        Long start = maceWindow.get(p.getUniqueId());
        if (start == null) return;
        long now = System.currentTimeMillis();
        // A window older than 5s is discarded, so a later right-click fails too.
        if (now - start > 5_000L) {
            maceWindow.remove(p.getUniqueId());
            return;
        }

        // Removed before searching, so each hit allows at most one pull even if no target is
        // found.
        maceWindow.remove(p.getUniqueId());

        // Pull the nearest other player in the same world
        double best = Double.MAX_VALUE;
        Player target = null;
        // The target is the nearest other online player in the same world, with no range limit; it
        // need not be the entity that was hit.
        for (Player t : Bukkit.getOnlinePlayers()) {
            if (t.equals(p) || !t.getWorld().equals(p.getWorld())) continue;
            double d = t.getLocation().distanceSquared(p.getLocation());
            if (d < best) {
                best = d;
                target = t;
            }
        }

        if (target == null) {
            p.sendMessage(ChatColor.RED + "No target found.");
            return;
        }

        // The direction to the caster is scaled to length 1.5, then Y is replaced with 0.6 so the
        // target is lifted as it is pulled.
        target.setVelocity(p.getLocation().toVector().subtract(target.getLocation().toVector()).normalize().multiply(1.5).setY(0.6));
        p.playSound(p.getLocation(), Sound.BLOCK_VINE_PLACE, 1f, 0.6f);
        target.playSound(target.getLocation(), Sound.BLOCK_VINE_PLACE, 1f, 0.6f);
        p.sendMessage(ChatColor.GREEN + "Vine pull!");
        target.sendMessage(ChatColor.RED + "You were pulled by an OakMace!");
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Clearing all maps on quit means cooldowns and open windows do not survive a rejoin.
        UUID id = e.getPlayer().getUniqueId();
        bladeCd.remove(id);
        axeCd.remove(id);
        maceCd.remove(id);
        maceWindow.remove(id);
        openTables.remove(id);
    }

    @EventHandler
    public void onTableClick(InventoryClickEvent e) {
        // The holder type identifies the menu, and the click is cancelled anywhere in that view,
        // so items cannot be moved while it is open.
        if (!(e.getInventory().getHolder() instanceof OakTableHolder)) return;
        e.setCancelled(true);
        if (!(e.getWhoClicked() instanceof Player p)) return;
        ItemStack clicked = e.getCurrentItem();
        if (clicked == null) return;
        String type = getType(clicked);
        if (type == null) return;
        // A freshly built weapon is handed out instead of the clicked item, so the menu's display
        // items stay in place.
        p.getInventory().addItem(buildWeapon(type));
        p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_USE, 1f, 1.2f);
        p.closeInventory();
    }

    @EventHandler
    public void onTableClose(InventoryCloseEvent e) {
        // Without this, openTables would keep closed menus until the player quits.
        if (e.getInventory().getHolder() instanceof OakTableHolder) {
            openTables.remove(e.getPlayer().getUniqueId());
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The console and command blocks are rejected because the command needs a player
        // inventory.
        if (!(sender instanceof Player p)) {
            sender.sendMessage("Players only.");
            return true;
        }
        if (!p.isOp()) {
            p.sendMessage(ChatColor.RED + "You must be an operator to use OakCraft commands.");
            return true;
        }

        if (args.length == 0) {
            p.sendMessage(ChatColor.GREEN + "/oakcraft give <blade|axe|mace>");
            p.sendMessage(ChatColor.GREEN + "/oakcraft table");
            p.sendMessage(ChatColor.GREEN + "/oakcraft reload");
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "give" -> {
                if (args.length < 2) {
                    p.sendMessage(ChatColor.RED + "Usage: /oakcraft give <blade|axe|mace>");
                    return true;
                }
                String t = args[1].toLowerCase();
                // Validation is needed because buildWeapon would turn any unknown type into a
                // mislabelled mace.
                if (!t.equals("blade") && !t.equals("axe") && !t.equals("mace")) {
                    p.sendMessage(ChatColor.RED + "Invalid weapon.");
                    return true;
                }
                p.getInventory().addItem(buildWeapon(t));
                p.sendMessage(ChatColor.GREEN + "Given OakCraft weapon: " + t);
                return true;
            }
            case "table" -> {
                // 27 slots form three rows of 9; slots 11, 13 and 15 are the third, fifth and
                // seventh places in the middle row.
                Inventory inv = Bukkit.createInventory(new OakTableHolder(), 27, ChatColor.DARK_GREEN + "Oak Table");
                inv.setItem(11, buildWeapon("blade"));
                inv.setItem(13, buildWeapon("axe"));
                inv.setItem(15, buildWeapon("mace"));
                p.openInventory(inv);
                openTables.put(p.getUniqueId(), inv);
                return true;
            }
            case "reload" -> {
                // Recipes are re-registered after reloading so a changed recipes.enabled takes
                // effect without a restart.
                reloadConfig();
                registerRecipes();
                p.sendMessage(ChatColor.GREEN + "OakCraft config reloaded.");
                return true;
            }
            default -> {
                p.sendMessage(ChatColor.RED + "Unknown subcommand.");
                return true;
            }
        }
    }

    // Marker holder identifying the Oak Table inventory
    public static class OakTableHolder implements InventoryHolder {
        /**
         * Returns null, so only the instanceof check on the holder should be used; the real
         * inventory is the one createInventory returns.
         */
        @Override
        public Inventory getInventory() { return null; }
    }
}
