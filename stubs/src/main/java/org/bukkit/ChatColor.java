// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit;

import java.util.regex.Pattern;

/**
 * Chat colours and formats; each prints as the section sign and its code.
 */
public enum ChatColor {
    /**
     * Only seven of Bukkit's colours and formats exist in this stub.
     */
    DARK_GREEN('2'),
    DARK_RED('4'),
    GRAY('7'),
    DARK_GRAY('8'),
    GREEN('a'),
    RED('c'),
    STRIKETHROUGH('m');

    /**
     * The character that starts a colour code.
     */
    public static final char COLOR_CHAR = '\u00A7';

    private static final Pattern STRIP_COLOR = Pattern.compile(COLOR_CHAR + "[0-9A-FK-ORX]", Pattern.CASE_INSENSITIVE);

    private final String code;

    ChatColor(char code) {
        this.code = new String(new char[]{COLOR_CHAR, code});
    }

    /**
     * @param input a text, or null
     * @return the text without its colour codes
     */
    public static String stripColor(String input) {
        return input == null ? null : STRIP_COLOR.matcher(input).replaceAll("");
    }

    @Override
    public String toString() {
        return code;
    }
}
