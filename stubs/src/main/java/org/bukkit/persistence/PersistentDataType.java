// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
    PersistentDataType<String, String> STRING = new Simple<>(String.class);
    PersistentDataType<Integer, Integer> INTEGER = new Simple<>(Integer.class);
    PersistentDataType<Double, Double> DOUBLE = new Simple<>(Double.class);

    Class<Z> getComplexType();

    /** A type whose stored value is the value itself. */
    final class Simple<T> implements PersistentDataType<T, T> {
        private final Class<T> type;

        Simple(Class<T> type) {
            this.type = type;
        }

        @Override
        public Class<T> getComplexType() {
            return type;
        }
    }
}
