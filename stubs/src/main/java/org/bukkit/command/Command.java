// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.command;

/**
 * A command that a sender types as /NAME.
 */
public abstract class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    /**
     * @return the command's name
     */
    public String getName() {
        return name;
    }

    /**
     * Runs the command.
     *
     * @param sender       who sent it
     * @param commandLabel the name it was typed with
     * @param args         its arguments
     * @return whether it was used rightly
     */
    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
