// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A configuration section held in memory; paths are keys joined by dots.
 */
public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();

    protected MemorySection() {
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection) {
                ((MemorySection) value).getKeys(true).forEach(inner -> keys.add(key + "." + inner));
            }
        });
        return keys;
    }

    /**
     * @param path the path, never null
     * @return its value, or null
     */
    public Object get(String path) {
        String[] keys = split(path);
        MemorySection parent = parentOf(keys, false);
        return parent == null ? null : parent.map.get(keys[keys.length - 1]);
    }

    /**
     * @param path the path, never null or empty
     * @param value its value; null removes it
     */
    public void set(String path, Object value) {
        String[] keys = split(path);
        if (path.isEmpty()) {
            throw new IllegalArgumentException("Cannot set to an empty path");
        }
        MemorySection parent = parentOf(keys, true);
        if (value == null) {
            parent.map.remove(keys[keys.length - 1]);
        } else {
            parent.map.put(keys[keys.length - 1], value);
        }
    }

    /**
     * @param path the path
     * @return a new empty section at that path
     */
    public ConfigurationSection createSection(String path) {
        MemorySection section = new MemorySection();
        set(path, section);
        return section;
    }

    /**
     * @param path the path
     * @return whether it has a value
     */
    public boolean contains(String path) {
        return get(path) != null;
    }

    /**
     * @param path the path
     * @return its value as an int, 0 when it is no number
     */
    public int getInt(String path) {
        Object value = get(path);
        // A number stored as text gives 0 here; Bukkit parses it.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /**
     * @param path the path
     * @return its value as a double, 0 when it is no number
     */
    public double getDouble(String path) {
        Object value = get(path);
        // A number stored as text gives 0 here; Bukkit parses it.
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /**
     * @param path the path
     * @return its value as text, or null
     */
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * @param path the path
     * @return the section there, or null
     */
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    private static String[] split(String path) {
        if (path == null) {
            throw new IllegalArgumentException("Path cannot be null");
        }
        return path.split("\\.", -1);
    }

    private MemorySection parentOf(String[] keys, boolean create) {
        MemorySection section = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.map.get(keys[i]);
            if (!(child instanceof MemorySection)) {
                if (!create) {
                    return null;
                }
                child = new MemorySection();
                section.map.put(keys[i], child);
            }
            section = (MemorySection) child;
        }
        return section;
    }
}
