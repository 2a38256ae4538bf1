// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private Server server;
    private String name;
    private File config;
    private URLClassLoader loader;
    private FileConfiguration loaded;

    public final void init(Server server, String name, Iterable<String> commandNames, URLClassLoader loader) {
        this.server = server;
        this.name = name;
        this.loader = loader;
        config = new File(new File(server.getPluginsFolder(), name), "config.yml");
        for (String c : commandNames) commands.put(c, new Command());
    }

    public void onEnable() {}
    public void onDisable() {}

    public Server getServer() { return server; }
    public String getName() { return name; }
    public Logger getLogger() { return Logger.getLogger(name); }
    public Command getCommand(String command) { return commands.get(command); }

    public FileConfiguration getConfig() { if (loaded == null) reloadConfig(); return loaded; }

    /**
     * The bundled config.yml is not set as defaults here, so absent keys give only the caller's
     * default, unlike Bukkit.
     */
    public void reloadConfig() { loaded = new FileConfiguration(config); }

    public void saveDefaultConfig() {
        if (config.exists()) return;
        URL bundled = loader.findResource("config.yml");
        if (bundled == null) throw new IllegalArgumentException("No config.yml is bundled with " + name);
        config.getParentFile().mkdirs();
        try (InputStream in = bundled.openStream()) {
            Files.copy(in, config.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
