// Example: a player looks around before, between and after /bedrocklook start and stop.
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Example {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Player player = new Player();
        server.players.add(player);
        // The null entry adds a third round that sends no command, so rounds run before start,
        // between start and stop, and after stop.
        for (String command : new String[] {"bedrocklook start", "bedrocklook stop", null}) {
            Block first = new Block(Material.STONE);
            player.target = first;
            // Each tick runs the scheduled tasks, once with the first block targeted and once with
            // a second.
            server.tick();
            player.target = new Block(Material.STONE);
            server.tick();
            // This prints before the round's command is sent, so the first round runs before any
            // start.
            System.out.println("Looked from " + first.getType() + " to " + player.target.getType());
            if (command != null) {
                server.dispatch(player, command);
            }
        }
    }
}
