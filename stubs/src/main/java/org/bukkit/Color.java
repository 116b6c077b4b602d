// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit;

public final class Color {
    public static final Color AQUA = new Color(0x00FFFF);
    public static final Color BLACK = new Color(0x000000);
    public static final Color BLUE = new Color(0x0000FF);
    public static final Color GRAY = new Color(0x808080);
    public static final Color ORANGE = new Color(0xFFA500);
    public static final Color PURPLE = new Color(0x800080);
    public static final Color RED = new Color(0xFF0000);
    public static final Color WHITE = new Color(0xFFFFFF);
    public static final Color YELLOW = new Color(0xFFFF00);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public static Color fromRGB(int rgb) {
        // Accepts any int, unlike Bukkit, which throws IllegalArgumentException when bits above
        // the low 24 are set.
        return new Color(rgb);
    }

    public int asRGB() {
        return rgb;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }

    @Override
    public String toString() {
        return String.format("Color:#%06X", rgb);
    }
}
