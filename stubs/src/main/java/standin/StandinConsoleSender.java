// Stand-in for the game server: the console as a command sender (an operator with every permission; keeps its messages).
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class StandinConsoleSender implements CommandSender {
    private final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
