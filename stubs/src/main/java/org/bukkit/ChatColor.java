// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

public enum ChatColor {
    /**
     * Only RED exists here; Bukkit's enum holds every colour and format code.
     */
    RED;

    public String toString() {
        return "\u00a7c";
    }
}
