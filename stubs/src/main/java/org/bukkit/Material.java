// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Material { NETHERITE_SWORD, NETHERITE_AXE, NETHERITE_SHOVEL, GLOW_ITEM_FRAME, STICK }
