// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Loads YAML when built; offers only dotted-path booleans, defaults if file missing.
 */
public class FileConfiguration {
    private Object root;

    public FileConfiguration(File file) {
        if (!file.exists()) return;
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            root = new Yaml().load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean getBoolean(String path, boolean def) {
        Object node = root;
        for (String part : path.split("\\.")) node = node instanceof Map<?, ?> m ? m.get(part) : null;
        return node instanceof Boolean b ? b : def;
    }
}
