// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/**
 * Hands events to the listeners that plug-ins register.
 */
public interface PluginManager {

    /**
     * @param listener the listener whose {@link org.bukkit.event.EventHandler} methods take events
     * @param plugin   the plug-in it belongs to
     */
    void registerEvents(Listener listener, Plugin plugin);

    /**
     * @param event the event to hand to every listener of its kind
     */
    void callEvent(Event event);
}
