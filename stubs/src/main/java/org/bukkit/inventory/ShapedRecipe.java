// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final Map<Character, Material> ingredients = new LinkedHashMap<>();
    private final NamespacedKey key;
    private final ItemStack result;
    private String[] shape;

    public ShapedRecipe(NamespacedKey key, ItemStack result) { this.key = key; this.result = result; }

    public NamespacedKey getKey() { return key; }
    public void shape(String... rows) { shape = rows; }
    /**
     * Symbols absent from the shape are accepted here; Bukkit throws for them.
     */
    public void setIngredient(char c, Material m) { ingredients.put(c, m); }

    @Override
    public String toString() { return key + " " + Arrays.toString(shape) + " " + ingredients + " -> " + result; }
}
