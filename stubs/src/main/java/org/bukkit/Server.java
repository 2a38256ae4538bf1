// Stand-in for the Bukkit server API.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PluginManager pluginManager = new PluginManager(this);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Player> known = new HashMap<>();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final File pluginsFolder;

    public Server(File pluginsFolder) { this.pluginsFolder = pluginsFolder; Bukkit.server = this; }

    public File getPluginsFolder() { return pluginsFolder; }
    public PluginManager getPluginManager() { return pluginManager; }
    public Collection<Player> getOnlinePlayers() { return players.values(); }
    /**
     * Exact, case-sensitive match here; Bukkit's getPlayer also accepts a case-insensitive name
     * prefix.
     */
    public Player getPlayer(String name) { return players.get(name); }
    public Collection<ShapedRecipe> getRecipes() { return recipes.values(); }
    public void removeRecipe(NamespacedKey key) { recipes.remove(key); }

    public void addRecipe(ShapedRecipe r) {
        if (recipes.putIfAbsent(r.getKey(), r) != null) throw new IllegalStateException("Duplicate recipe " + r.getKey());
    }

    public Player join(String name, String world, double x, double y, double z) {
        // A returning name gets its old Player object back, with its log and state; Bukkit makes a
        // new Player on each join.
        Player p = known.computeIfAbsent(name, n -> new Player(n, new Location(world, x, y, z)));
        players.put(name, p);
        return p;
    }

    public void quit(Player p) { pluginManager.callEvent(new PlayerQuitEvent(p)); players.values().remove(p); }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" +");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            Command c = plugin.getCommand(words[0]);
            if (c != null && c.getExecutor() != null) {
                c.getExecutor().onCommand(sender, c, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command.");
    }
}
