// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit;

public enum ChatColor {
    AQUA('b'),
    BLUE('9'),
    BOLD('l'),
    DARK_AQUA('3'),
    DARK_GREEN('2'),
    DARK_PURPLE('5'),
    GOLD('6'),
    GRAY('7'),
    GREEN('a'),
    LIGHT_PURPLE('d'),
    RED('c'),
    RESET('r'),
    WHITE('f'),
    YELLOW('e');

    private final String text;

    ChatColor(char code) {
        this.text = "\u00a7" + code;
    }

    @Override
    public String toString() {
        return text;
    }
}
