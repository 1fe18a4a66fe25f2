/*
 * Keeps a registry of Objekt instances in one map, keyed either by an integer id the manager picks
 * or by any key the caller supplies. Entries enter through the two add methods and are found by
 * key or by scanning every value for a matching target id. Removal calls the entry's save and then
 * its unload before the entry leaves the map. The getter hands out the map itself, so changes made
 * through it show up in the lookups and in the count.
 */
package com.ralritor.basis.ancestor;

import com.ralritor.basis.sys.Sys;

import java.util.HashMap;
import java.util.Iterator;

public class ObjektManager extends Objekt {
	
	// +===========================================================================================================================================
	// | INSTANCE VARIABLE              
	// +===========================================================================================================================================
	private HashMap<Object, Objekt> objekts;
	
	// +===========================================================================================================================================
	// | CONSTRUCTOR          
	// +===========================================================================================================================================
	public ObjektManager() {
		super();
		
		objekts = new HashMap<Object, Objekt>(); 
			
	}
	
	// +===========================================================================================================================================
	// | DEBUG                
	// +===========================================================================================================================================
	@Override
	public void of_sendDebugDetailInformation(){
		Sys.of_sendMessage("Objekt-Instances: " + of_getObjektInstanzCount());
	}
	
	// +===========================================================================================================================================
	// | ADDER / REMOVER
	// +===========================================================================================================================================
	public int of_addObjekt2Manager(Objekt objekt){
		// Starts at size+1 and steps past every taken id, e.g. keys 1, 3 and 4 give size 3, so
		// 4 is taken and 5 is used.
		int objektId = objekts.size()+1;
		
		while (objekts.containsKey(objektId))
			objektId++;
		
		objekts.put(objektId, objekt);
		
		// The returned id is the key to pass later to of_getObjektByAny or
		// of_removeObjektFromManager.
		return objektId;
	}
	
	public void of_addObjekt2Manager(Object anyKey, Objekt objekt){
		// If the key is already present, the old entry stays and the new objekt is dropped without
		// any sign to the caller.
		if (!objekts.containsKey(anyKey))
			objekts.put(anyKey, objekt);
	}
	
	public void of_removeObjektFromManager(Object anyKey){
		Objekt objekt;
		
		// An unknown key does nothing, so removing the same key twice has no further effect.
		if (objekts.containsKey(anyKey)){
			objekt = objekts.get(anyKey);
			
			// Save runs before unload, and the entry is removed only after both return, so an
			// exception from either leaves it in the map.
			objekt.of_save();
			objekt.of_unload();
			
			objekts.remove(anyKey);
		}
	}
	
	// +===========================================================================================================================================
	// | GETTER / SETTER          
	// +===========================================================================================================================================
	public HashMap<Object, Objekt> of_getHashMap(){
		return objekts;
	}
	
	public Objekt of_getObjektByAny(Object object){
		return objekts.get(object);
	}
	
	public Objekt of_getObjektByTargetId(int targetId){	
		if (objekts != null){
			Iterator<Objekt> iterator = objekts.values().iterator();
			Objekt objekt;
			
			// Linear scan over all entries whatever their key type; if several share the target
			// id, which one is returned depends on HashMap iteration order, and null means none
			// matched.
			while (iterator.hasNext()){
				objekt = iterator.next();
				
				if (objekt.of_getTargetId() == targetId){
					return objekt;
				}
			}
			
			return null;
		}
		
		return null;
	}

	public int of_getObjektInstanzCount(){
		// Counts entries under integer ids and under custom keys alike.
		return objekts.size();
	}
}
