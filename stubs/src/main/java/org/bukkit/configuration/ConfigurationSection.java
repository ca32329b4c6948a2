// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.configuration;

import java.util.Set;

/**
 * A section of a configuration: keys with values or further sections.
 */
public interface ConfigurationSection {

    /**
     * @param deep whether to list the keys of sections inside, as dotted paths
     * @return the keys
     */
    Set<String> getKeys(boolean deep);
}
