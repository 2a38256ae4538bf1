// The stand-in server's console: loads plug-in jars and plays typed lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;

public final class Console {
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        PluginManager pm = server.getPluginManager();
        for (String jar : args) pm.enablePlugin(pm.loadPlugin(new File(jar)));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("stop");) {
            try {
                if (!line.isBlank()) run(server, line.strip());
            } catch (RuntimeException e) {
                System.out.println("Could not do that: " + e);
            }
        }
        List.copyOf(pm.getPlugins()).forEach(pm::disablePlugin);
    }

    public static void run(Server server, String line) {
        PluginManager pm = server.getPluginManager();
        String[] w = line.split(" +");
        Player p = server.getPlayer(w[0]);
        String arg = w[w.length - 1];
        if (w[0].startsWith("/")) server.dispatchCommand(m -> System.out.println("console sees: " + ChatColor.stripColor(m)), line);
        else if (w[0].equals("join")) server.join(w[1], w[2], Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
        else if (w[0].equals("op")) server.getPlayer(w[1]).setOp(true);
        else if (w[0].equals("recipes")) server.getRecipes().forEach(r -> System.out.println(ChatColor.stripColor(r.toString())));
        else if (p != null && line.startsWith(w[0] + " /")) server.dispatchCommand(p, line.substring(w[0].length() + 1));
        else switch (p == null || w.length < 2 ? "" : w[1]) {
            case "sneak", "stand" -> p.setSneaking(w[1].equals("sneak"));
            case "hold" -> p.getInventory().setHeldItemSlot(Integer.parseInt(arg));
            case "hit" -> pm.callEvent(new EntityDamageByEntityEvent(p, server.getPlayer(arg)));
            case "use" -> pm.callEvent(new PlayerInteractEvent(p, arg.equals("block") ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR));
            case "click" -> pm.callEvent(new InventoryClickEvent(p, p.getOpenInventory(), Integer.parseInt(arg)));
            case "close" -> p.closeInventory();
            case "quit" -> server.quit(p);
            case "inv" -> {
                for (int i = 0; i < p.getInventory().getSize(); i++) {
                    if (p.getInventory().getItem(i) != null) System.out.println("  " + i + ": " + ChatColor.stripColor(p.getInventory().getItem(i).toString()));
                }
            }
            default -> System.out.println("Unknown line: " + line);
        }
    }
}
