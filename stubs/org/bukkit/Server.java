// Stand-in for the game server: loads the plug-in from plugin.yml, runs its commands, events, ticks.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public final List<Player> players = new ArrayList<>();
    public final List<Runnable> tasks = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final String yml;
    private final JavaPlugin plugin;

    public Server() throws Exception {
        Bukkit.server = this;
        yml = new String(getClass().getResourceAsStream("/plugin.yml").readAllBytes());
        plugin = (JavaPlugin) Class.forName(yml.split("main: ")[1].split("\n")[0]).getConstructor().newInstance();
        plugin.onEnable();
    }

    /**
     * Returns the server itself, unlike Bukkit, where this gives a separate PluginManager.
     */
    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public boolean dispatch(CommandSender sender, String line) {
        String[] args = line.split(" ");
        if (!yml.contains("\n  " + args[0] + ":")) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return ((CommandExecutor) plugin).onCommand(sender, new Command(args[0]), args[0], Arrays.copyOfRange(args, 1, args.length));
    }

    public void call(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    /**
     * Every listed task runs once per call, with no delay or period applied, unlike Bukkit's
     * scheduler.
     */
    public void tick() {
        new ArrayList<>(tasks).forEach(Runnable::run);
    }
}
