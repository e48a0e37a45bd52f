// Stand-in for a Bukkit server, which no registry here serves: it loads the plugin named by
// plugin.yml, enables it, fires a command event for each line of standard input and disables it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
    public static void main(String[] args) throws Exception {
        String main = null;
        try (BufferedReader yml = new BufferedReader(new InputStreamReader(
                StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")))) {
            for (String line; (line = yml.readLine()) != null; ) {
                // Only the main: line is read, with no YAML parser; a Bukkit server rejects a
                // plugin.yml lacking name or version.
                if (line.startsWith("main:")) {
                    main = line.substring(5).trim();
                }
            }
        }
        System.out.println("Loading " + main + " from plugin.yml");
        JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        System.out.println("Enabled " + main);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            Event event = line.startsWith("/")
                    ? new PlayerCommandPreprocessEvent(message -> System.out.println("[to player] " + message), line)
                    : new ServerCommandEvent(line);
            Bukkit.getPluginManager().callEvent(event);
            System.out.println(line + (event.isCancelled() ? ": cancelled" : ": goes on to run"));
        }

        plugin.onDisable();
        System.out.println("Disabled " + main);
    }
}
