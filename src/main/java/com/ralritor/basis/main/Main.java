/*
 * Plugin entry point. onEnable keeps the instance in a static field for other classes and asks Sys
 * to start up. Only if that succeeds does it register the rush and inventory listeners and the
 * Rush command. onDisable hands shutdown to Sys.
 */
package com.ralritor.basis.main;

import com.ralritor.basis.cmds.CMD_Rush;
import com.ralritor.basis.events.ue_inventory;
import com.ralritor.basis.events.ue_rush;
import com.ralritor.basis.sys.Sys;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	private static Plugin plugin;
	private static boolean ib_reloading;



	public void onEnable(){
		plugin = this;
		// The flag stays true for the whole startup, so of_isReloading reports true to any code
		// that runs in the meantime.
		ib_reloading = true;
		boolean lb_continue = Sys.of_startPlugin(plugin.getName(), "22.1.0.03", "plugins");
		if(lb_continue){
			Bukkit.getPluginManager().registerEvents(new ue_rush(), this);
			Bukkit.getPluginManager().registerEvents(new ue_inventory(), this);
			getCommand("Rush").setExecutor(new CMD_Rush());
			Sys.of_sendStatusReport2Console();
		}
		ib_reloading = false;
		Sys.of_sendDebugMessages2Console();
	}

	@Override
	public void onDisable() {
		Sys.of_closePlugin();
		super.onDisable();		
	}

	public static Plugin getPlugin() {
		return plugin;
	}

	public static boolean of_isReloading(){
		return ib_reloading;
	}

}
