// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Sound { BLOCK_AMETHYST_BLOCK_CHIME, ITEM_MACE_SMASH_GROUND_HEAVY, BLOCK_VINE_PLACE, BLOCK_ANVIL_USE }
