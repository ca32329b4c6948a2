// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * The base of a plug-in's main class; the server's loader sets it up before enabling it.
 */
public abstract class JavaPlugin implements Plugin {

    private File dataFolder;
    private FileConfiguration newConfig;

    final void init(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public FileConfiguration getConfig() {
        if (newConfig == null) {
            // Unlike Bukkit, no defaults are taken from the jar's config.yml.
            newConfig = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return newConfig;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    /**
     * @param name a command that this plug-in's plugin.yml declares
     * @return that command, or null
     */
    public PluginCommand getCommand(String name) {
        PluginCommand command = Bukkit.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }
}
