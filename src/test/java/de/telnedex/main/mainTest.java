/*
 * Runs the plugin against a mocked proxy, replaying scripted players and chat lines and recording
 * every console and player message in one shared log. Console output, per-player deliveries and
 * uncancelled chat are appended in arrival order, then printed after the plugin is disabled.
 */
package de.telnedex.main;

import static org.mockito.Mockito.*;

import java.util.LinkedHashMap;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.PluginManager;

// Stands in for the BungeeCord proxy; arguments: players "Name", "Name+" (holds teamchat.allow), chat lines "Name: message".
public class mainTest {
	
	/**
	 * Static and never cleared, so a second run in the same JVM appends to the earlier output.
	 */
	static StringBuilder log = new StringBuilder();
	
	public static void main(String... args) {
		ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
		doReturn(new PluginManager(proxy)).when(proxy).getPluginManager();
		doAnswer(a -> log.append(a.getArgument(0) + "\n")).when(proxy.getConsole()).sendMessage(anyString());
		LinkedHashMap<String, ProxiedPlayer> players = new LinkedHashMap<>();
		// The live values view lets players added later in the loop appear in getPlayers.
		doReturn(players.values()).when(proxy).getPlayers();
		main plugin = mock(main.class, CALLS_REAL_METHODS);
		doReturn(proxy).when(plugin).getProxy();
		plugin.onEnable();
		for(String arg : args) {
			// Limit 2 keeps any further ": " inside the message text.
			String[] line = arg.split(": ", 2);
			if(line.length < 2) {
				// "A+" yields name "A" with the permission; "B" yields "B" without it.
				String name = arg.replace("+", "");
				ProxiedPlayer p = mock(ProxiedPlayer.class);
				when(p.getName()).thenReturn(name);
				when(p.hasPermission("teamchat.allow")).thenReturn(arg.endsWith("+"));
				doAnswer(a -> log.append(name + " << " + a.<TextComponent>getArgument(0).getText() + "\n")).when(p).sendMessage(any(TextComponent.class));
				players.put(name, p);
			} else if(!proxy.getPluginManager().callEvent(new ChatEvent(players.get(line[0]), null, line[1])).isCancelled()) {
				log.append("Server << " + line[1] + "\n");
			}
		}
		plugin.onDisable();
		System.out.print(log);
	}
	
	public void testTeamChat() {
		main("A+", "B", "C+", "A: #TC hi all", "B: #tc x", "A: hi");
		String d = "§b[TeamChat] §bDas Plugin wurde ", m = "§a§LTeamChat §b§lA§8§l>> §7§lhi all \n";
		// A's "#TC hi all" reaches only A and C and is cancelled, while B's "#tc x" and A's "hi"
		// pass to the server.
		assert log.toString().equals(d + "§a§aAKTIVIERT\nA << " + m + "C << " + m + "Server << #tc x\nServer << hi\n" + d + "§4DEAKTIVIERT\n") : log;
	}
}
