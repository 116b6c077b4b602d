// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit;

public enum Particle {
    CAMPFIRE_COSY_SMOKE,
    CLOUD,
    FIREWORKS_SPARK,
    GLOW,
    HEART,
    REDSTONE,
    REVERSE_PORTAL,
    SMOKE_LARGE,
    SOUL,
    TOTEM;

    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        @Override
        public String toString() {
            return "DustOptions{" + color + ", " + size + "}";
        }
    }
}
