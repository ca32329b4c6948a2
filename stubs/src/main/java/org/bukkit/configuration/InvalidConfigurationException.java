// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.configuration;

/**
 * Thrown when a configuration's text can't be read.
 */
public class InvalidConfigurationException extends Exception {

    /**
     * @param msg what is wrong
     */
    public InvalidConfigurationException(String msg) {
        super(msg);
    }

    /**
     * @param cause what went wrong
     */
    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
