/*
 * Enables the Security plugin directly, then sends a bare command and one with an argument through
 * the shared static plugin manager, asserting each event ends cancelled and the player got a
 * message starting with the red colour code.
 */
package me.corsair.security;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.junit.Test;

public class SecurityTest {
    @Test
    public void enabledPluginCancelsPlayerCommandsAndTellsThePlayerInRed() {
        new Security().onEnable();

        for (String command : new String[] {"/spawn", "/help me"}) {
            List<String> sent = new ArrayList<>();
            // The list's add method serves as the Player, so every message sent to it is kept for
            // the check below.
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(sent::add, command);
            Bukkit.getPluginManager().callEvent(event);

            assertTrue(command, event.isCancelled());
            assertTrue(command, sent.stream().anyMatch(message -> message.startsWith(ChatColor.RED.toString())));
        }
    }
}
