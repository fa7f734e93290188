/*
 * Turns blocks into bedrock once a player stops looking at them, while the feature is switched on
 * with /bedrocklook start and until /bedrocklook stop. A repeating tick task and the move handler
 * apply the same rule: ray-trace each player's target block, and if it differs from the block
 * stored for that player, convert the stored block unless it is a portal, end portal frame,
 * obsidian or bedrock, then store the new target. Both paths share the stopped flag and the
 * per-player lastBlock map; stopping clears the map and quitting drops that player's entry.
 */
package renrerix.bedrocklook;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.FluidCollisionMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class BedrockLook extends JavaPlugin implements CommandExecutor, Listener {
    /**
     * True while the feature is off; it makes the move handler return early and makes a second
     * start command get refused.
     */
    private boolean stopped;
    /**
     * Maps a player's UUID to the block they targeted at the last check; a change from this block
     * is what triggers conversion.
     */
    private Map<UUID, Block> lastBlock;
    /**
     * Handle of the repeating timer, or null while stopped, so stop() knows whether there is
     * anything to cancel.
     */
    private BukkitTask task;

    @Override
    public void onEnable() {
        // The plugin loads switched off, so no block changes until a start command.
        stopped = true;
        lastBlock = new HashMap<>();
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("bedrocklook")) { 
            if (args.length != 1) {
                sender.sendMessage(ChatColor.RED + "Invalid usage. Please use:");
                sender.sendMessage(ChatColor.RED + "/bedrocklook start");
                sender.sendMessage(ChatColor.RED + "/bedrocklook stop");
                return false;
            }

            if (args[0].equalsIgnoreCase("start")) {
                // start() does no check of its own, so this guard is what keeps a second timer
                // from being scheduled.
                if (!stopped) {
                    sender.sendMessage(ChatColor.RED + "Bedrock look is already started.");
                    return false;
                }

                start();
                sender.sendMessage(ChatColor.GREEN + "Bedrock look started.");
            } else if (args[0].equalsIgnoreCase("stop")) {
                stop();
                sender.sendMessage(ChatColor.GREEN + "Bedrock look stopped.");
            } else {
                sender.sendMessage(ChatColor.RED + "Invalid usage. Please use:");
                sender.sendMessage(ChatColor.RED + "/bedrocklook start");
                sender.sendMessage(ChatColor.RED + "/bedrocklook stop");
                return false;
            }

            return true;
        } 

        return false; 
    }

    /**
     * Safe to call repeatedly: the null check skips cancelling a timer that is not running.
     */
    private void stop() {
        stopped = true;
        if (task != null) {
            task.cancel();
            task = null;
        }
        // After a restart, each player's first check only records a block, so blocks seen before
        // stopping are never converted.
        lastBlock.clear();
    }

    private void start() {
        stopped = false;
        // Delay 0 and period 1 tick, so every online player is checked once per tick, even when
        // standing still.
        task = new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // Traces up to 50 blocks; a null result (for example, looking at open sky)
                    // keeps the stored block, so it still converts when the player next targets
                    // something else.
                    Block targetBlock = player.getTargetBlockExact(50, FluidCollisionMode.SOURCE_ONLY);
                    if (targetBlock == null) {
                        continue;
                    }

                    // The player has looked away from the last block
                    if (lastBlock.containsKey(player.getUniqueId()) && !lastBlock.get(player.getUniqueId()).equals(targetBlock)) {
                        // If the last block was one of the allowed blocks, don't set it to bedrock
                        if ((lastBlock.get(player.getUniqueId()).getType() != Material.END_PORTAL && lastBlock.get(player.getUniqueId()).getType() != Material.NETHER_PORTAL) && 
                            (lastBlock.get(player.getUniqueId()).getType() != Material.END_PORTAL_FRAME) && 
                            (lastBlock.get(player.getUniqueId()).getType() != Material.OBSIDIAN) && 
                            (lastBlock.get(player.getUniqueId()).getType() != Material.BEDROCK)) {
                            
                            // Example: the stored block is stone and the player now targets dirt;
                            // the stone differs and is not excluded, so it becomes bedrock.
                            lastBlock.get(player.getUniqueId()).setType(Material.BEDROCK);
                        }
                    }
                    
                    // Storing happens after the comparison, so a player's first recorded target is
                    // never converted straight away.
                    lastBlock.put(player.getUniqueId(), targetBlock);
                }
            }
        }.runTaskTimer(this, 0, 1);
    }

    @EventHandler
    public void onPlayerMoveEvent(PlayerMoveEvent event) {
        // Move events keep arriving while stopped, so this check is what disables the rule.
        if (stopped) {
            return;
        }

        Player player = event.getPlayer();
        // Same rule as the timer; because both share lastBlock, whichever path runs first converts
        // the block, and the other then finds the target unchanged.
        Block targetBlock = player.getTargetBlockExact(50, FluidCollisionMode.SOURCE_ONLY);
        if (targetBlock == null) {
            return;
        }

        // The player has looked away from the last block
        if (lastBlock.containsKey(player.getUniqueId()) && !lastBlock.get(player.getUniqueId()).equals(targetBlock)) {
            // If the last block was one of the allowed blocks, don't set it to bedrock
            if ((lastBlock.get(player.getUniqueId()).getType() != Material.END_PORTAL && lastBlock.get(player.getUniqueId()).getType() != Material.NETHER_PORTAL) && 
                (lastBlock.get(player.getUniqueId()).getType() != Material.END_PORTAL_FRAME) && 
                (lastBlock.get(player.getUniqueId()).getType() != Material.OBSIDIAN) && 
                (lastBlock.get(player.getUniqueId()).getType() != Material.BEDROCK)) {
                
                lastBlock.get(player.getUniqueId()).setType(Material.BEDROCK);
            }
        }
        lastBlock.put(player.getUniqueId(), targetBlock);
    }

    @EventHandler
    public void onPlayerQuitEvent(PlayerQuitEvent event) {
        // Forgets a departing player, so after rejoining their first target is only recorded.
        lastBlock.remove(event.getPlayer().getUniqueId());
    }
}
