// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.plugin.java;

/**
 * Bukkit's JavaPlugin throws unless its plugin class loader loads it.
 */
public abstract class JavaPlugin {
    public void onEnable() {
    }

    public void onDisable() {
    }
}
