/*
 * Holds the rush challenge state for the player named in the constructor: the sender and target
 * names and whether the request was confirmed. Only names are stored. The get...Player methods
 * resolve them through the player service on each call and return null when no Spieler is found.
 */
package com.ralritor.basis.objects;

import com.ralritor.basis.spieler.Spieler;
import com.ralritor.basis.sys.Sys;

import org.bukkit.entity.Player;

public class RushRequest {

	// Parameters
	String player;
	String requestSender;
	String requestedPlayer;
	boolean ib_confirmRequest;
	
	public RushRequest(String player){
		this.player = player;
	}
	
	/**
	 * Clears everything except the owner's name, so the same object can take a new request.
	 */
	public void of_destroy(){
		this.requestedPlayer = null;
		this.requestSender = null;
		this.ib_confirmRequest = false;
	}
	
	public void of_setRequestedPlayer(String requestedPlayer){
		this.requestedPlayer = requestedPlayer;
	}
	
	public void of_setRequestSender(String requestSender){
		this.requestSender = requestSender;
	}
	
	public void of_setConfirmRequest(boolean bool){
		this.ib_confirmRequest = bool;
	}
	
	public Player of_getRequestedPlayer(){
		Spieler ps = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(requestedPlayer);
		if(ps != null){
			return ps.of_getPlayer();
		}else{
			return null;
		}
	}

	public Player of_getRequestedSenderPlayer(){
		Spieler ps = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(requestSender);
		if(ps != null){
			return ps.of_getPlayer();
		}else{
			return null;
		}
	}
	
	public String of_getRequestedName(){
		return this.requestedPlayer;
	}
	
	public String of_getSenderName(){
		return this.requestSender;
	}
	
	/**
	 * Only the sender decides this; a requested player set on its own counts as no request.
	 */
	public boolean of_hasAnRequest(){
		if(requestSender != null){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean of_isConfirmedRequest(){
		return this.ib_confirmRequest;
	}
}
