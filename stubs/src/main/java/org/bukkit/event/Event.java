// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.event;

/**
 * Something that happened on the server, handed to the listeners.
 */
public abstract class Event {
}
