// Stand-in for the Bukkit server API.
package org.bukkit.enchantments;

public enum Enchantment { SHARPNESS, SMITE, BANE_OF_ARTHROPODS, KNOCKBACK, LOOTING, SWEEPING_EDGE, UNBREAKING, MENDING }
