// Stand-in for an online player: looks at the block set from outside, prints what it is sent.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.FluidCollisionMode;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final UUID id = UUID.randomUUID();
    public Block target;

    public UUID getUniqueId() {
        return id;
    }

    public Block getTargetBlockExact(int maxDistance, FluidCollisionMode mode) {
        return target;
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }
}
