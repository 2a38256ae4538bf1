// Stand-in for the Bukkit server API.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "§" + code; }

    /**
     * Uppercase codes are left alone here; Bukkit translates them too.
     */
    public static String translateAlternateColorCodes(char alt, String text) { return text.replaceAll("\\Q" + alt + "\\E(?=[0-9a-fk-orx])", "§"); }
    public static String stripColor(String text) { return text.replaceAll("§[0-9a-fk-orx]", ""); }
}
