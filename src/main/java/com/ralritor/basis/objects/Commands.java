/*
 * Runs a list of "KEY=value" command strings against one player, in order. of_setPlayer must be
 * called first, because CLOSE and every keyed command return -1 without a player. of_execute
 * drives of_executeAllCommands and reports a -1 result as an error naming the one-based index of
 * the failing entry. It prints debug details when a DEBUG entry was seen. currentCommandId tracks
 * the entry being run, so the error and debug output can name it.
 */
package com.ralritor.basis.objects;

import com.ralritor.basis.ancestor.Objekt;
import com.ralritor.basis.inventory.Inventar;
import com.ralritor.basis.sys.Sys;
import com.ralritor.basis.utils.Text;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Commands extends Objekt{

	// Parameters
	Player p;
	String[] commands;
	int dbId = -1;
	String tmpString;

	// Variables
	int currentCommandId;
	boolean ib_debugExecution;

	public Commands(String[] commands){
		this.currentCommandId = -1;
		this.commands = commands;
	}

	public Commands(String command){
		this.currentCommandId = -1;
		this.commands = new String[1];
		this.commands[0] = command;
	}

	public int of_execute(){	
		// Execute all commands one after another
		int rc = of_executeAllCommands();

		if(rc == -1){	// When a command couldn't be executed!
			of_sendErrorMessage(null, "of_execute();", "The following command could not executed! Number: "+(of_getCurrentCommandId()+1));
		}else{
			if(of_hasDebugAfterExecution()){
				of_sendDebugInformation("of_execute(); DebugMode=TRUE");
			}
		}
		return rc;
	}

	private int of_executeAllCommands(){
		String cmdAttributes[];	// Command Attributes
		String infoAttrib;	// Information/Parameter
		for(int i = 0; i < commands.length; i++){
			currentCommandId = i;
			String localCmd = commands[i];
			if(localCmd == null){
				return -1;
			}
			// Entries without '=' are single words, and so are entries with only a trailing one,
			// as "TXT=" splits to ["TXT"]. Of these, only CLOSE and DEBUG act and the rest are
			// skipped. With several '=', as in "TXT=a=b", only "a" is used.
			cmdAttributes = localCmd.split("=");
			if(cmdAttributes != null && cmdAttributes.length == 1){
				infoAttrib = cmdAttributes[0];
				infoAttrib = infoAttrib.toUpperCase();
				if(infoAttrib.equals("CLOSE")){
 					if(p == null) return -1;
 					p.closeInventory();
				}else if(infoAttrib.equals("DEBUG")){
					ib_debugExecution = true;
				}
			}else if(cmdAttributes == null || cmdAttributes.length < 2){
				return -1;
			}else{
				localCmd = cmdAttributes[0];
				infoAttrib = cmdAttributes[1];
				localCmd = localCmd.toUpperCase();
				if(p == null) return -1;
	 			if(localCmd.contains("PERM")){	// Permission needed!
	 				if(!p.hasPermission(infoAttrib)){
						Sys.MESSAGESERVICE.of_sendMsgHasNoPermissions(p);
	 					// -2 also stops the remaining entries, but of_execute reports no error for
	 					// it.
	 					return -2;	// It's okay, Player has no required permissions!
	 				}
	 			}else if(localCmd.contains("SCMD")){	// Server execute a command with user data
					infoAttrib = infoAttrib.replace("%p%", p.getName());
					infoAttrib = infoAttrib.replace("%uuid%", p.getUniqueId().toString());
					Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), infoAttrib);
	 			}else if(localCmd.contains("CMD")){	// Player performs a command
	 				p.performCommand(infoAttrib);
	 			}else if(localCmd.contains("TXT")){	// Send a message to the player
	 				Text txt = new Text(infoAttrib, p);
	 				txt.of_sendTranslatedText2Player();
	 			}else if(localCmd.contains("INV")){	// Open an inventory!
	 				Inventar inv = Sys.INVENTARSERVICE._CONTEXT.of_getInvByObjektName(infoAttrib);	// Find it by its object name
	 				if(inv != null){
	 					p.openInventory(inv.of_getInv());
	 				}
	 			}else if(localCmd.contains("SOUND")){	// Play a sound!
					if(!infoAttrib.isEmpty()){
		 				p.playSound(p.getLocation(), infoAttrib, 1, 1);
					}	 				
	 			}else{	// Try an event command!
					int rc = of_executeOperation(localCmd, infoAttrib);
		 			if(rc == -1){
		 				return -1;
		 			}
	 			}
			}
		}
		// 1 means every entry was handled. An empty array also gives 1, with currentCommandId left
		// at -1.
		return 1;
	}

	private int of_executeOperation(String cmdKey, String infoAttrib){
		return -1;
	}

	// ----------- Mutators -------------
	@Override
	public void of_sendDebugDetailInformation() {
		System.out.println("Commands: "+commands.length);
		for(int i = 0; i < commands.length; i++){
			System.out.println((i+1)+". '"+commands[i]+"'");
		}
		System.out.println("-------------");
		System.out.println("DebugAfterExecution: "+of_hasDebugAfterExecution());
		System.out.println("LastExecutedCommand: "+(of_getCurrentCommandId()+1));
		System.out.println("Error: "+of_hasAnError());
	}
 	public void of_setPlayer(Player p) {
		this.p = p;
	}
	public void of_setString(String string) {
		this.tmpString = string;
	}

	// ----------- Accessors -------------
	public int of_getDbId(){
		return dbId;
	}
	public int of_getCurrentCommandId(){
		return currentCommandId;
	}
	public boolean of_hasDebugAfterExecution(){
		return ib_debugExecution;
	}
}
