package me.evrano.royale;

import me.evrano.royale.impl.Royale;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin class this is as small as possible.
 * <p>
 * The plugin basically just creates a pointer
 * to the Royale class where the implementation
 * is actually supposed to take place.
 *
 * @see me.evrano.royale.impl.Royale
 */
public final class Plugin extends JavaPlugin {

    /**
     * when the plugin is disabled we call
     * the royale onDisable method
     */
    @Override
    public void onDisable() {
        super.onDisable();
        Royale.GET.onDisable();
    }

    /**
     * when the plugin is enabled we call the royale
     * onEnable method and pass the plugin
     */
    @Override
    public void onEnable() {
        super.onEnable();
        Royale.GET.onEnable(this);
    }

}
