// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.configuration.serialization;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.inventory.ItemStack;

/** Registered classes by alias (the full class name); saved objects carry it under the key "==". */
public final class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";

    private static final Map<String, Class<? extends ConfigurationSerializable>> ALIASES = new HashMap<>();

    // The server's own saved type.
    static {
        // Bukkit also registers types such as Location and Color up front; here any other class
        // must be registered before a saved one can load.
        registerClass(ItemStack.class);
    }

    private ConfigurationSerialization() {
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        ALIASES.put(getAlias(clazz), clazz);
    }

    public static String getAlias(Class<?> clazz) {
        // Always the full class name here; Bukkit's getAlias honours a SerializableAs annotation
        // and so may give a shorter alias.
        return clazz.getName();
    }

    public static Class<? extends ConfigurationSerializable> getClassByAlias(String alias) {
        return ALIASES.get(alias);
    }

    /**
     * Rebuilds an object from a map holding "==" (values already rebuilt): through the class's static
     * deserialize(Map), else static valueOf(Map), else its Map constructor. null (logged) when that fails.
     */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Object alias = args.get(SERIALIZED_TYPE_KEY);
        Class<? extends ConfigurationSerializable> clazz = alias == null ? null : getClassByAlias(alias.toString());
        if (clazz == null) {
            throw new IllegalArgumentException("Specified class does not exist ('" + alias + "')");
        }
        for (String name : new String[] {"deserialize", "valueOf"}) {
            Method method = staticFactory(clazz, name);
            if (method != null) {
                try {
                    method.setAccessible(true);
                    return (ConfigurationSerializable) method.invoke(null, args);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    log("Could not call method '" + method + "' of " + clazz + " for deserialization", e);
                    return null;
                }
            }
        }
        try {
            Constructor<? extends ConfigurationSerializable> constructor = clazz.getDeclaredConstructor(Map.class);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (NoSuchMethodException e) {
            log("Class " + clazz + " has no deserialize(Map), valueOf(Map) or Map constructor", e);
        } catch (ReflectiveOperationException | RuntimeException e) {
            log("Could not call constructor of " + clazz + " for deserialization", e);
        }
        return null;
    }

    private static Method staticFactory(Class<?> clazz, String name) {
        try {
            Method method = clazz.getDeclaredMethod(name, Map.class);
            if (Modifier.isStatic(method.getModifiers())
                    && ConfigurationSerializable.class.isAssignableFrom(method.getReturnType())) {
                return method;
            }
        } catch (NoSuchMethodException e) {
            // try the next way
        }
        return null;
    }

    private static void log(String message, Throwable e) {
        Logger.getLogger(ConfigurationSerialization.class.getName()).log(Level.SEVERE, message,
                e instanceof java.lang.reflect.InvocationTargetException ite ? ite.getCause() : e);
    }
}
