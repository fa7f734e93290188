/*
 * Tests a plug-in that the stub Server loads and enables, driving it by commands, ticks and player
 * events. Each test checks block types afterwards to see which blocks were turned into bedrock. A
 * fresh Server per test means each test starts from a newly enabled plug-in. The shared player is
 * added to every server, so its UUID stays the same across tests.
 */
package renrerix.bedrocklook;

import static org.bukkit.ChatColor.*;
import static org.bukkit.Material.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.Before;
import org.junit.Test;

public class BedrockLookTest {
    /**
     * Collects what the plug-in sends back through type(); it is cleared before each command, so
     * it holds only the latest reply.
     */
    private final List<String> said = new ArrayList<>();
    private final Player player = new Player();
    private Server server;

    @Before
    public void load() throws Exception {
        server = new Server();
        server.players.add(player);
    }

    /**
     * Sends the line as a sender that appends to said rather than printing, and returns the
     * command's own result.
     */
    private boolean type(String line) {
        said.clear();
        return server.dispatch(said::add, line);
    }

    /**
     * Targets a fresh block and runs one tick, then returns that block so a later tick can show
     * whether it was converted.
     */
    private Block look(Material type) {
        player.target = new Block(type);
        server.tick();
        return player.target;
    }

    @Test
    public void startsIdle() {
        // With no start, two ticks in a row must leave the first block as it was.
        Block first = look(STONE);
        look(STONE);
        assertEquals(STONE, first.getType());
    }

    @Test
    public void startRefusesASecondStart() {
        assertTrue(type("bedrocklook start"));
        assertEquals(List.of(GREEN + "Bedrock look started."), said);
        assertFalse(type("bedrocklook start"));
        assertEquals(List.of(RED + "Bedrock look is already started."), said);
    }

    @Test
    public void stopChangesNothingAfterItNorAtTheRestart() {
        type("bedrocklook start");
        Block first = look(STONE);
        assertTrue(type("bedrocklook stop"));
        assertEquals(List.of(GREEN + "Bedrock look stopped."), said);
        Block after = look(STONE);
        type("bedrocklook start");
        look(STONE);
        assertEquals(STONE, first.getType());
        assertEquals(STONE, after.getType());
    }

    @Test
    public void misuseShowsTheUsage() {
        for (String line : new String[] {"bedrocklook", "bedrocklook start now", "bedrocklook go"}) {
            assertFalse(type(line));
            assertEquals(List.of(RED + "Invalid usage. Please use:", RED + "/bedrocklook start", RED + "/bedrocklook stop"), said);
        }
    }

    @Test
    public void eachTickTurnsTheLastBlockIntoBedrock() {
        // This player never ran start, so its block must stay stone and conversion is per player.
        Player other = new Player();
        other.target = new Block(STONE);
        server.players.add(other);
        type("bedrocklook start");
        // The test expects each of these types to be left as it is when the player looks away.
        for (Material kept : new Material[] {END_PORTAL, NETHER_PORTAL, END_PORTAL_FRAME, OBSIDIAN, BEDROCK}) {
            Block block = look(kept);
            look(STONE);
            assertEquals(kept, block.getType());
        }
        Block last = look(STONE);
        // A tick with nothing targeted must not convert the remembered block or forget it: last is
        // converted only on the next tick with a new target.
        player.target = null;
        server.tick();
        assertEquals(STONE, last.getType());
        look(STONE);
        assertEquals(BEDROCK, last.getType());
        assertEquals(STONE, other.target.getType());
    }

    @Test
    public void moveConvertsAtOnceOnlyWhileStarted() throws Exception {
        Block first = new Block(STONE);
        // The same block is reused in both rounds, so it is still stone when the start round
        // begins, and the second move must convert it at once without a tick.
        for (String command : new String[] {"bedrocklook stop", "bedrocklook start"}) {
            type(command);
            player.target = first;
            server.call(new PlayerMoveEvent(player));
            player.target = new Block(STONE);
            server.call(new PlayerMoveEvent(player));
            assertEquals(command.endsWith("stop") ? STONE : BEDROCK, first.getType());
        }
    }

    @Test
    public void quitForgetsTheLastBlock() throws Exception {
        type("bedrocklook start");
        Block first = look(STONE);
        // After the quit, the next look must not convert the block seen before it.
        server.call(new PlayerQuitEvent(player));
        look(STONE);
        assertEquals(STONE, first.getType());
    }
}
