/*
 * Relays proxy chat lines that start with "#tc" from players holding "teamchat.allow" to every
 * online player with that permission, and cancels the original message. Registering the listener
 * on enable is what routes ChatEvents to onTeamChat.
 */
package de.telnedex.main;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;

public class main extends Plugin implements Listener {
	
	@Override
	public void onEnable() {
		getProxy().getPluginManager().registerListener(this, this);
		getProxy().getConsole().sendMessage("§b[TeamChat] §bDas Plugin wurde §a§aAKTIVIERT");
	}
	
	@Override
	public void onDisable() {
		getProxy().getConsole().sendMessage("§b[TeamChat] §bDas Plugin wurde §4DEAKTIVIERT");
	}
	
	@EventHandler
	public void onTeamChat(ChatEvent e) {
		
		ProxiedPlayer p = (ProxiedPlayer) e.getSender();
		
		if(p.hasPermission("teamchat.allow")) {
			String[] str = e.getMessage().split(" ");
			
			
			// The first space-separated word is matched case-insensitively, so "#TC hi" qualifies
			// but "#tcx hi" does not.
			if(str[0].equalsIgnoreCase("#tc")) {
				// Cancelling keeps the line from reaching normal chat.
				e.setCancelled(true);
				String msg = "§a§LTeamChat §b§l" + p.getName() + "§8§l>> §7§l";
				// Words are rejoined from index 1, each followed by a space, so "#tc hi all"
				// yields "hi all ".
				for(int i = 1;i < str.length;i++) {
					msg += str[i] + " "; 
				}
				
				// Broadcast the complete message once to all team members
				for(ProxiedPlayer player : getProxy().getPlayers()) {
					// The sender passed the same check, so they also receive their message.
					if(player.hasPermission("teamchat.allow")) {
						player.sendMessage(new TextComponent(msg));
					}
				}
			}
		}	
	}
}
