// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/**
 * A configuration in YAML (SnakeYAML). On save, sections become maps and a ConfigurationSerializable becomes a map
 * of "==" (its alias) plus serialize(); on load, maps holding "==" are rebuilt into objects (inner values first)
 * and the other maps directly under a section become sections.
 */
public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dump.setIndent(2);
        dump.setWidth(Integer.MAX_VALUE);
        dump.setAllowUnicode(true);
        LoaderOptions load = new LoaderOptions();
        load.setMaxAliasesForCollections(Integer.MAX_VALUE);
        return new Yaml(new SafeConstructor(load), new Representer(dump), dump, load);
    }

    @Override
    public String saveToString() {
        Object tree = toYaml(this);
        String text = yaml().dump(tree);
        return text.equals("{}\n") ? "" : text;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object input;
        try {
            // Comments in the text are dropped on load and none are written on save, whereas
            // Bukkit keeps at least the header comment.
            input = yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
        }
        // The values are cleared before the top-level check, so text whose top level is not a map
        // leaves this configuration empty; Bukkit throws before clearing and keeps the old values.
        map.clear();
        if (input == null) {
            return;
        }
        if (!(input instanceof Map<?, ?> top)) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        try {
            fill(this, top);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException("Could not deserialize object: " + e.getMessage(), e);
        }
    }

    private static void fill(MemorySection section, Map<?, ?> values) {
        for (Map.Entry<?, ?> e : values.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (e.getValue() instanceof Map<?, ?> child && !child.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) {
                fill(section.createSection(key), child);
            } else {
                section.set(key, fromYaml(e.getValue()));
            }
        }
    }

    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> m) {
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                result.put(String.valueOf(e.getKey()), fromYaml(e.getValue()));
            }
            if (result.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) {
                return ConfigurationSerialization.deserializeObject(result);
            }
            return result;
        }
        if (value instanceof List<?> list) {
            List<Object> result = new ArrayList<>();
            for (Object o : list) {
                result.add(fromYaml(o));
            }
            return result;
        }
        return value;
    }

    private static Object toYaml(Object value) {
        if (value instanceof MemorySection section) {
            Map<String, Object> result = new LinkedHashMap<>();
            for (String key : section.getKeys(false)) {
                result.put(key, toYaml(section.get(key)));
            }
            return result;
        }
        if (value instanceof ConfigurationSerializable object) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(object.getClass()));
            for (Map.Entry<String, Object> e : object.serialize().entrySet()) {
                result.put(e.getKey(), toYaml(e.getValue()));
            }
            return result;
        }
        if (value instanceof Map<?, ?> m) {
            Map<Object, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                result.put(e.getKey(), toYaml(e.getValue()));
            }
            return result;
        }
        if (value instanceof Iterable<?> list) {
            List<Object> result = new ArrayList<>();
            for (Object o : list) {
                result.add(toYaml(o));
            }
            return result;
        }
        return value;
    }

    /** The file's configuration; empty if the file is missing or unreadable (logged). */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException | java.nio.file.NoSuchFileException e) {
            // no file yet: empty
        } catch (IOException | InvalidConfigurationException e) {
            Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException e) {
            Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load configuration from stream", e);
        }
        return config;
    }
}
