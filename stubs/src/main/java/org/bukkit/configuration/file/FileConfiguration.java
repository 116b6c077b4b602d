// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

/** The root section of a configuration that is read from and written to text. */
public abstract class FileConfiguration extends MemorySection {
    /** Values read where this configuration has none at a path. */
    public void setDefaults(MemorySection defaults) {
        this.defaults = defaults;
    }

    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            out.write(saveToString());
        }
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        for (int n; (n = reader.read(buffer)) > 0; ) {
            text.append(buffer, 0, n);
        }
        loadFromString(text.toString());
    }

    public abstract String saveToString();

    /** Replaces this configuration's values with those read from the text. */
    public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
