/*
 * Exercises the OakCraft plugin end to end: before every test a new Server is built on a temporary
 * plugins folder, the plugin is loaded from target/classes through its plugin.yml and enabled, and
 * Alex, made an operator, and Steve join the world. Scenarios run as typed lines through
 * Console.run or as events fired straight at the plugin manager. Results are checked through
 * inventories, registered recipes, the config file on disk and each entity's log, an ordered list
 * of what it saw, heard, received or had set.
 */
package com.valvodor.oakcraft;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class OakCraftPluginTest {
    /**
     * Fresh for each test, so every enable finds no config.yml and writes the bundled one again.
     */
    @TempDir
    File plugins;
    private Server server;
    private JavaPlugin plugin;
    private Player alex, steve;

    @BeforeEach
    void enable() throws Exception {
        server = new Server(plugins);
        // The path is resolved against the working directory, so the compiled plugin and its
        // plugin.yml must already exist there.
        plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
        server.getPluginManager().enablePlugin(plugin);
        // Steve stands 5 blocks from Alex (3 in x, 4 in z); the mace pull expectation relies on
        // this.
        play("join Alex world 0 64 0", "join Steve world 3 64 4", "op Alex");
        alex = server.getPlayer("Alex");
        steve = server.getPlayer("Steve");
    }

    private void play(String... lines) { for (String line : lines) Console.run(server, line); }
    /**
     * Fires the event directly, so the damager or the target can be a non-player such as the arrow
     * or the zombie below.
     */
    private void hit(Entity damager, Entity target) { server.getPluginManager().callEvent(new EntityDamageByEntityEvent(damager, target)); }
    private boolean clickCancelled(int slot) { return server.getPluginManager().callEvent(new InventoryClickEvent(alex, alex.getOpenInventory(), slot)).isCancelled(); }
    /**
     * Bars keep the order visible in one string; an empty log gives the empty string.
     */
    private static String log(Entity e) { return String.join("|", e.getLog()); }
    /**
     * Throws IndexOutOfBoundsException on an empty log.
     */
    private static String last(Entity e) { return e.getLog().get(e.getLog().size() - 1); }

    @Test
    void enableWritesTheDefaultConfig() throws Exception {
        assertEquals("recipes:\n  enabled: true\n", Files.readString(plugins.toPath().resolve("OakCraft/config.yml")));
    }

    @Test
    void recipesHaveTheirShapesAndGiveTheTaggedWeapons() {
        // The replacement keeps the material suffix and the text after the first "type=", so "->
        // NETHERITE_SWORD §... {oakcraft:oak_type=blade}" becomes "SWORD blade}"; recipes print in
        // the order they were added.
        assertEquals("[oakcraft:oak_blade [ G ,  G ,  S ] SWORD blade}, oakcraft:oak_axe [GG , GS ,  S ] AXE axe}, oakcraft:oak_mace [ G ,  S ,  S ] SHOVEL mace}]",
                server.getRecipes().toString().replaceAll(" \\{G=GLOW_ITEM_FRAME, S=STICK} -> NETHERITE_(\\w+) §.*?type=", " $1 "));
    }

    @Test
    void commandShowsHelpAndGuardsSenders() {
        play("Alex /oakcraft", "Alex /oakcraft fly", "Steve /oakcraft give blade");
        assertEquals("sees: /oakcraft give <blade|axe|mace>|sees: /oakcraft table|sees: /oakcraft reload|sees: Unknown subcommand.", log(alex));
        assertEquals("sees: You must be an operator to use OakCraft commands.", log(steve));
        StringBuilder console = new StringBuilder();
        // The method reference serves as a sender but is no Player, so it gets "Players only."
        // rather than the operator message.
        server.dispatchCommand(console::append, "oakcraft give blade");
        assertEquals("Players only.", console.toString());
    }

    @Test
    void giveAddsTheTaggedWeaponAndRejectsBadTypes() {
        play("Alex /oakcraft give AXE", "Alex /oakcraft give", "Alex /oakcraft give sword");
        // "AXE" is accepted and reported as "axe"; a missing type gives the usage line and an
        // unknown one is rejected.
        assertEquals("sees: Given OakCraft weapon: axe|sees: Usage: /oakcraft give <blade|axe|mace>|sees: Invalid weapon.", log(alex));
        assertEquals("NETHERITE_AXE §a§lOakAxe [§7Attack Damage: §c13, §7Ability: §eCrouch + Hit for Slam (3 true dmg), §7Cooldown: §e60s] unbreakable [HIDE_UNBREAKABLE, "
                + "HIDE_ATTRIBUTES] {SHARPNESS=5, SMITE=5, BANE_OF_ARTHROPODS=5, KNOCKBACK=2, LOOTING=3, SWEEPING_EDGE=3, UNBREAKING=3, MENDING=1} {oakcraft:oak_type=axe}",
                alex.getInventory().getItem(0).toString());
        assertNull(alex.getInventory().getItem(1));
    }

    @Test
    void tableMenuHandsOutAFreshCopyOfTheClickedWeaponOnly() {
        play("Alex /oakcraft table");
        Inventory menu = alex.getOpenInventory();
        assertEquals(27, menu.getSize());
        assertEquals("§2Oak Table", menu.getTitle());
        assertTrue(menu.getItem(11).toString().endsWith("=blade}") && menu.getItem(13).toString().endsWith("=axe}"));
        // Slot 12 is empty: the click is still cancelled, yet nothing is given.
        assertTrue(clickCancelled(12));
        assertNull(alex.getInventory().getItem(0));
        assertTrue(clickCancelled(15));
        assertTrue(alex.getInventory().getItem(0).toString().endsWith("=mace}"));
        // The mace handed out is a separate object, not the menu's own item.
        assertNotSame(menu.getItem(15), alex.getInventory().getItem(0));
        assertEquals("opens Oak Table|hears BLOCK_ANVIL_USE|closes Oak Table", log(alex));
    }

    @Test
    void reloadReadsTheConfigFromDiskAndReRegistersRecipes() throws Exception {
        // Server.addRecipe throws on a duplicate key, so a passing second reload shows the old
        // recipes are removed before they are added again.
        play("Alex /oakcraft reload", "Alex /oakcraft reload");
        assertEquals("sees: OakCraft config reloaded.", last(alex));
        Path config = plugins.toPath().resolve("OakCraft/config.yml");
        Files.writeString(config, "recipes:\n  enabled: false\n");
        play("Alex /oakcraft reload");
        assertTrue(server.getRecipes().isEmpty());
        Files.writeString(config, "recipes:\n  enabled: true\n");
        play("Alex /oakcraft reload");
        assertEquals(3, server.getRecipes().size());
    }

    @Test
    void bladeStunsOnlyWhenSneakingThenCoolsDown() {
        play("Alex /oakcraft give blade", "Alex hit Steve");
        hit(new Entity("Arrow", alex.getLocation()), steve);
        assertEquals("", log(steve));
        play("Alex sneak", "Alex hit Steve", "Alex hit Steve");
        // Only the first sneaking hit stuns; the regex strips the PotionEffect record wrapper.
        assertEquals("SLOWNESS, duration=60, amplifier=10|WEAKNESS, duration=60, amplifier=5|JUMP_BOOST, duration=60, amplifier=128",
                log(steve).replaceAll("gets PotionEffect\\[type=|, ambient=false, particles=true]", ""));
        // Two adjacent seconds are accepted because some time passes between the hits.
        assertTrue(log(alex).matches(".*\\|hears BLOCK_AMETHYST_BLOCK_CHIME\\|sees: OakBlade stun activated!\\|sees: OakBlade ability on cooldown: 4[45]s"), log(alex));
    }

    @Test
    void axeSlamsThreeTrueDamageNeverBelowZeroThenCoolsDown() {
        play("Alex /oakcraft give axe", "Alex hit Steve", "Alex sneak", "Alex hit Steve", "Alex hit Steve");
        // Health starts at 20 and the hit events carry no damage of their own, so only the one
        // slam counts: 20 - 3 = 17.
        assertEquals(17, steve.getHealth());
        assertTrue(log(alex).matches(".*\\|hears ITEM_MACE_SMASH_GROUND_HEAVY\\|sees: OakAxe slam! 3 true damage dealt.\\|sees: OakAxe ability on cooldown: 5[89]s"), log(alex));
        LivingEntity zombie = new LivingEntity("Zombie", alex.getLocation());
        zombie.setHealth(2);
        play("op Steve", "Steve /oakcraft give axe", "Steve sneak");
        hit(steve, zombie);
        // 2 - 3 would be -1, which setHealth rejects with an exception; the expected 0 shows the
        // slam stops at zero.
        assertEquals(0, zombie.getHealth());
    }

    @Test
    void macePullsTheNearestPlayerInTheSameWorldOncePerHitElseFindsNoTarget() {
        play("join Sam world 30 64 0", "join Nell nether 1 64 0", "Alex /oakcraft give mace", "Alex sneak", "Alex use", "Alex stand", "Alex hit Nell", "Alex use", "Alex sneak");
        server.getPluginManager().callEvent(new PlayerInteractEvent(alex, Action.LEFT_CLICK_AIR));
        assertEquals("", log(steve));
        play("Alex use block");
        // Steve is pulled as the nearest player in Alex's world (5 blocks against Sam's 30; Nell
        // is in the nether): the unit vector toward Alex, (-0.6, 0, -0.8), times 1.5 gives x and
        // z, with y set to 0.6.
        assertEquals("velocity (-0.90, 0.60, -1.20)|hears BLOCK_VINE_PLACE|sees: You were pulled by an OakMace!", log(steve));
        play("Alex use", "Alex hit Nell");
        assertEquals("sees: Given OakCraft weapon: mace|sees: OakMace: crouch within 5s to pull the target!|hears BLOCK_VINE_PLACE|sees: Vine pull!", log(alex));
        Player nell = server.getPlayer("Nell");
        assertEquals("", log(server.getPlayer("Sam")) + log(nell));

        play("op Nell", "Nell /oakcraft give mace", "Nell hit Alex", "Nell sneak", "Nell use");
        // Nell is alone in the nether, so her armed mace finds no target.
        assertEquals("sees: No target found.", last(nell));
    }

    @Test
    void quitForgetsCooldownsSoTheBladeStunsAgainAfterRejoin() {
        play("Alex /oakcraft give blade", "Alex sneak", "Alex hit Steve", "Alex quit", "join Alex world 0 64 0", "Alex hit Steve");
        // Rejoining returns the same Player, still sneaking, so a fresh stun instead of a cooldown
        // message shows that quitting cleared the cooldown.
        assertEquals("sees: OakBlade stun activated!", last(alex));
    }

    @Test
    void disableClosesOpenTableMenus() {
        play("Alex /oakcraft table");
        server.getPluginManager().disablePlugin(plugin);
        // getOpenInventory falls back to the player's own inventory only when no menu is open.
        assertSame(alex.getInventory(), alex.getOpenInventory());
    }
}
