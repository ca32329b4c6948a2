// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * A configuration written as YAML, by SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        // Unlike Bukkit's YamlConfiguration, this stub writes no header and has no indent or other
        // options to apply; it only sets block style before dumping the nested maps, and an empty
        // configuration gives an empty string.
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Map<String, Object> values = toMap(this);
        return values.isEmpty() ? "" : new Yaml(options).dump(values);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object input;
        try {
            input = new Yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (input != null && !(input instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        map.clear();
        if (input != null) {
            fill(this, (Map<?, ?>) input);
        }
    }

    /**
     * Reads a configuration from a file; a missing or unreadable file gives an empty one.
     *
     * @param file the file
     * @return the configuration
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
            // a new configuration
        } catch (IOException | InvalidConfigurationException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    private static void fill(MemorySection section, Map<?, ?> input) {
        input.forEach((key, value) -> {
            if (value instanceof Map) {
                fill((MemorySection) section.createSection(key.toString()), (Map<?, ?>) value);
            } else {
                section.set(key.toString(), value);
            }
        });
    }

    private static Map<String, Object> toMap(MemorySection section) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            values.put(key, value instanceof MemorySection ? toMap((MemorySection) value) : value);
        }
        return values;
    }
}
