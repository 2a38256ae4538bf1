// Stand-in for the Bukkit server API.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * Keeps values unconverted in a map; set ignores type.
 */
public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <C> void set(NamespacedKey key, PersistentDataType<?, C> type, C value) { values.put(key, value); }
    public <C> C get(NamespacedKey key, PersistentDataType<?, C> type) { return type.complexType().cast(values.get(key)); }

    @Override
    public String toString() { return values.toString(); }
}
