// Stand-in for the Bukkit server API and the Minecraft server (not real ones): an in-memory server that runs the plug-in for tests and the example.
package stubs.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/**
 * Calls the listeners' {@link EventHandler} methods that take the event; an exception out of one is logged.
 */
class MemoryPluginManager implements PluginManager {

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin can not be null");
        }
        listeners.add(listener);
    }

    @Override
    public void callEvent(Event event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            // Only public handlers, with no priority order or ignoreCancelled, unlike Bukkit.
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException e) {
                    MemoryServer.LOGGER.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
