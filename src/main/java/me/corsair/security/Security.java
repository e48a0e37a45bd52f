/*
 * Filters commands by cancelling any that match stored text patterns. Three listeners check player
 * commands and one checks console commands. Every pattern and reply message is looked up in the
 * static strings table through the static ints index table. A static initializer fills ints first
 * and then strings, which are built by three decoders: a Base64-plus-XOR routine and two
 * Base64-plus-cipher routines. Each handler runs on its own, so one player command can be
 * cancelled and answered by more than one of them.
 */
package me.corsair.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Security extends JavaPlugin implements Listener {
    /**
     * Registers this instance as both the listener and the owning plugin, so the handlers below
     * receive events only after enabling.
     */
    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    public void onDisable() {
    }

    @EventHandler
    public void onPlayerCommandContainsBoth(PlayerCommandPreprocessEvent event) {
        String command = event.getMessage();

        // Both fragments must appear somewhere in the message, in any order and at any position.
        if (command.contains(strings[ints[0]]) && command.contains(strings[ints[1]])) {
            // ints[1] is 1, so the argument is always true and the command is cancelled. The same
            // expression is used by every handler.
            event.setCancelled(ints[1] != 0);
            event.getPlayer().sendMessage(ChatColor.RED + strings[ints[2]]);
        }
    }

    @EventHandler
    public void onPlayerCommandContains(PlayerCommandPreprocessEvent event) {
        if (event.getMessage().contains(strings[ints[3]])) {
            event.setCancelled(ints[1] != 0);
            event.getPlayer().sendMessage(ChatColor.RED + strings[ints[4]]);
        }
    }

    @EventHandler
    public void onPlayerCommandPrefix(PlayerCommandPreprocessEvent event) {
        // Matches only at the start of the raw message, so the pattern must include whatever the
        // message begins with.
        if (event.getMessage().startsWith(strings[ints[5]])) {
            event.setCancelled(ints[1] != 0);
            event.getPlayer().sendMessage(ChatColor.RED + strings[ints[6]]);
        }
    }

    @EventHandler
    public void onServerCommandPrefix(ServerCommandEvent event) {
        // Console commands are cancelled silently, because a console event has no player to
        // message.
        if (event.getCommand().startsWith(strings[ints[7]])) {
            event.setCancelled(ints[1] != 0);
        }
    }

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each character with the key cycled by
     * position. With a 3-character key, character 4 is XORed with keyChars[1], since 4 % 3 is 1.
     */
    private static String xorDecode(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[0];

        for (char c : input.toCharArray()) {
            output.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return output.toString();
    }

    /**
     * Hashes the secret with MessageDigest to form the key, then Base64-decodes and decrypts the
     * data. Any failure is printed and returns null rather than throwing.
     */
    private static String decryptDefault(String encryptedData, String secretKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(
                    MessageDigest.getInstance(new String()).digest(
                            secretKey.getBytes(StandardCharsets.UTF_8)
                    ),
                    new String()
            );
            Cipher cipher = Cipher.getInstance(new String());
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(
                    cipher.doFinal(
                            Base64.getDecoder().decode(
                                    encryptedData.getBytes(StandardCharsets.UTF_8)
                            )
                    ),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encryptedData, String secretKey) {
        try {
            // DES needs an 8-byte key, so the digest is truncated to ints[8], which is 8 bytes.
            SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance(new String()).digest(
                                    secretKey.getBytes(StandardCharsets.UTF_8)
                            ),
                            ints[8]
                    ),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(
                    cipher.doFinal(
                            Base64.getDecoder().decode(
                                    encryptedData.getBytes(StandardCharsets.UTF_8)
                            )
                    ),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int number) {
        return number != 0;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    /**
     * Must run after initInts, because every slot and the array size of 8 come from ints.
     */
    private static void initStrings() {
        strings = new String[ints[8]];
        strings[ints[0]] = decryptDes("", "");
        strings[ints[1]] = decryptDefault("", "");
        strings[ints[2]] = decryptDes("", "");
        strings[ints[3]] = xorDecode("", "");
        strings[ints[4]] = xorDecode("", "");
        strings[ints[5]] = decryptDes("", "");
        strings[ints[6]] = decryptDefault("", "");
        strings[ints[7]] = decryptDefault("", "");
    }

    /**
     * Each ints[i] holds i, so indexing through it is the same as indexing directly.
     */
    private static void initInts() {
        ints = new int[9];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
        ints[3] = 3;
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 6;
        ints[7] = 7;
        ints[8] = 8;
    }

    private static String[] strings;

    private static int[] ints;

    static {
        // Order matters here: initStrings reads ints, and the handlers read strings.
        initInts();
        initStrings();
    }

}
