package com.ralritor.basis.utils;

import com.ralritor.basis.ancestor.Objekt;
import com.ralritor.basis.sys.Sys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Wraps one YAML file and its loaded configuration. Reads and writes go to the in-memory config
 * only; nothing reaches the disk until of_save is called.
 */
public class Datei extends Objekt{
	
	
	
    private File file;
    private YamlConfiguration cfg;
    // true disables the rewrite of a set(xxx) key
    private boolean ib_autoCreateMode;
    // true writes every of_set at once to the disk
    private boolean ib_autoSave;
	
    public Datei() {
    	
    }
    
	public Datei(final String absolutePath) {
		this.of_autoRegister2DefaultManager();
		String absolutePath2 = absolutePath.replace("\\", "//");
		
    	// Any path containing ".yml" keeps its name, so "a.yml.bak" gets no suffix, while
    	// "plots/world1" becomes "plots/world1.yml".
    	if(!absolutePath2.contains(".yml")) {
    		absolutePath2 += ".yml";
    	}
    	
        this.file = new File(absolutePath2);
        // A missing or unreadable file gives an empty configuration instead of an exception.
        this.cfg = YamlConfiguration.loadConfiguration(this.file);
	}

	/**
	 * Same as the path constructor, but registering with the default manager is optional.
	 */
	public Datei(final String absolutePath, final boolean autoRegister2Manager) {
		if(autoRegister2Manager)this.of_autoRegister2DefaultManager();
		String absolutePath2 = absolutePath.replace("\\", "//");
		
    	if(!absolutePath2.contains(".yml")) {
    		absolutePath2 += ".yml";
    	}
    	
        this.file = new File(absolutePath2);
        this.cfg = YamlConfiguration.loadConfiguration(this.file);
	}

	public Datei(final File file) {
		this.of_autoRegister2DefaultManager();
        this.file = file;
        this.cfg = YamlConfiguration.loadConfiguration(file);
	}
	
	
    public String of_getSetString(final String configKey, final String defaultValue){
    	String tmpValue = null;
    	
    	// The default is written only when the key is missing, and it persists only after of_save.
    	if(this.cfg.isSet(configKey)) {
    		tmpValue = this.cfg.getString(configKey);
    		if(tmpValue == null) {
    			tmpValue = defaultValue;
    		}
    	}else{
    		this.cfg.set(configKey, defaultValue);
    		tmpValue = defaultValue;
    	}
    	return tmpValue;
    }
    
    public int of_getSetInt(final String configKey, final int defaultValue){
    	int tmpValue = -1;
    	
    	if(this.cfg.isSet(configKey)) {
    		// A parse result of -1 counts as unusable, so a stored -1 can never be read back and
    		// always yields the default.
    		tmpValue = Sys.of_getString2Int(this.cfg.getString(configKey)); 
    		if(tmpValue == -1) {
    			tmpValue = defaultValue;
    		}
    	}else{
    		this.cfg.set(configKey, defaultValue);
    		tmpValue = defaultValue;
    	}
    	return tmpValue;
    }
    
    public boolean of_getSetBoolean(final String configKey, final boolean defaultBool){
    	boolean tmpValue = false;
    	
    	if(this.cfg.isSet(configKey)) {
    		// A stored value that is not a boolean reads as false; the default is not used.
    		tmpValue = this.cfg.getBoolean(configKey);
    	}else{
    		this.cfg.set(configKey, defaultBool);
    		tmpValue = defaultBool;
    	}
    	return tmpValue;
    }
    
    public String[] of_getSetStringArray(final String configKey, final ArrayList<String> arrayList) {
    	String[] tmp = null;
    	
    	if(this.cfg.isSet(configKey)) {
    		tmp = this.of_getStringArrayByKey(configKey);
    	}else{
    		this.cfg.set(configKey, arrayList);
    	}
    	
    	// Returns the defaults both when the key was just written and when the stored list is
    	// empty. In the empty case the defaults are not written.
    	if(tmp == null) {
    		
    		return arrayList.toArray(new String[0]);
    		
    	}else {
    		
    		return tmp;
    		
    	}
    }

    public String[] of_getSetStringArray(final String configKey, final String[] array) {
    	final ArrayList<String> tmpList = new ArrayList<>();
    	// A null or empty array returns null and writes nothing.
    	if(array == null || array.length <= 0)return null;
    	for(int i=0;i<array.length;i++)tmpList.add(array[i]);
    	
    	return this.of_getSetStringArray(configKey, tmpList);
    }
	
	
    public void of_set(final String configKey, final Object object){
        if (this.cfg != null) {
        	
        	if(object == null) {
        		this.of_sendErrorMessage(null, "of_set(String configKey, Object object);", "The config-section-path is not valid! " + configKey);
        		return;
        	}
        	
        	// Auto-create mode only fills missing keys, so values already in the file are not
        	// overwritten.
        	if(this.of_isAutoCreateModeEnabled()) {
        		if(!this.cfg.isSet(configKey))this.cfg.set(configKey, object);
        	}else {
        		this.cfg.set(configKey, object);
        	}
        	if(this.ib_autoSave)this.of_save();
            
        }
    }
    
    /**
     * Saves the given item to the database
     * @param configKey : The section in the database (e.g. "section.Key1")
     * @param item : The item which should got saved.
     * @return 1 : on success, -1 : On error
     */
    public int of_setItemStack(final String configKey, final ItemStack item) {
    	if(this.cfg != null) {
    		
    		// In auto-create mode an existing entry is kept unchanged and still counts as success.
    		if(this.of_isAutoCreateModeEnabled()) {
    			if(this.cfg.isSet(configKey)) {
    				return 1;
    			}
    		}
    		Sys.of_debug("Override following section and ignore it, cause line above is autoCreateMode! You can ignore this message, system is still working :) Key=" + configKey);
    		
    		// Layout under the key: .typ, .amount, then .name, .lore and .enchantments when meta
    		// exists. Without meta only type and amount are saved. An older item under the key
    		// is removed first, so none of its parts stay.
    		this.cfg.set(configKey, null);
    		this.cfg.set(configKey + ".typ", item.getType().toString());
    		this.cfg.set(configKey + ".amount", item.getAmount());
    		final ItemMeta meta = item.getItemMeta();
    		if(meta == null) {return 1;}
    		// Section signs become '&' so the file stays editable; of_getItemStackByKey reverses
    		// this on load.
    		this.cfg.set(configKey + ".name", meta.getDisplayName().replace("§", "&"));
    		final List<String> lore = meta.getLore();
    		final ArrayList<String> editedLore = new ArrayList<>();
    		if(lore != null) {
    			for(int i=0;i<lore.size();i++) {
    				editedLore.add(lore.get(i).replace("§", "&"));
    			}
    			this.cfg.set(configKey + ".lore", editedLore);
    		}
    		// Verzauberungen
    		final Map<Enchantment, Integer> enchantments = item.getEnchantments();
    		if(enchantments != null && enchantments.size() > 0) {
    			final ArrayList<String> enchantmentData = new ArrayList<>();
    			
    			for(final Enchantment enchant : enchantments.keySet()) {
    				final int enchantValue = enchantments.get(enchant);
    				// Stored as "NAME;level", e.g. "NAME;3". of_getItemStackByKey splits on ';'
    				// and looks the name up with Enchantment.getByName.
    				final String enchantment = enchant.getName() + ";" + enchantValue;
    				enchantmentData.add(enchantment);
    			}
    			if(enchantmentData.size() > 0) {
    				this.cfg.set(configKey + ".enchantments", enchantmentData);
    			}
    		}
    		
    		return 1;
    	}
    	return -1;
    }
    
    /**
     * Saves an array of items to the database (e.g. for saving the player inventory)
     * @param configKey : The section in the database (e.g. "section.Key1")
     * @param items : The items which should got saved.
     * @return 1 : on success, -1 : on error
     */
    public int of_setItemStackAsArray(final String configKey, final ItemStack[] items) {
    	if(this.cfg != null) {
    		
    		if(items != null && items.length > 0) {
    			
    			for(int i=0;i<items.length;i++) {
    				
    				
    				final ItemStack item = items[i];
    				if(item != null) {
    					
    					// Save the items one by one
    					final int rc = this.of_setItemStack(configKey + "." + i, item);
    					if(rc != 1) {
    						Sys.of_debug("of_setItemStackAsArray(); Error caused by item in inv: " + i);
    						// Stops at the first failure; slots before it are already written.
    						return -1;
    					}
    					
    				}else if(!this.of_isAutoCreateModeEnabled()) {
    					// An empty slot drops the item saved there before
    					this.cfg.set(configKey + "." + i, null);
    				}
    				
    			}
    			
    			return 1;
    			
    		}else {
    			
    			// Nothing to save
    			return 1;
    			
    		}
    		
    	}else {
    		
    		return -1;
    		
    	}
    }
    
    /**
     * Speichert eine gegebene Location
     * @param configKey
     * @param loc
     */
    public int of_setLocation(final String configKey, final Location loc) {
    	if(this.cfg != null) {
    		// Key names here must match the ones of_getLocationByKey reads (Welt, X, Y, Z, Pitch,
    		// Yaw).
    		this.cfg.set(configKey+".Welt", loc.getWorld().getName());
    		this.cfg.set(configKey+".X", loc.getX());
    		this.cfg.set(configKey+".Y", loc.getY());
    		this.cfg.set(configKey+".Z", loc.getZ());
    		this.cfg.set(configKey + ".Pitch", loc.getPitch());
    		this.cfg.set(configKey+".Yaw", loc.getYaw());
    		return 1;
    	}
    	return -1;
    }
    
    
    
	@Override
	public void of_unload() {
		if(this.file != null) {
			// length() is also 0 for a missing file, so this deletes only empty or nonexistent
			// files; a missing file simply fails to delete.
			if(this.file.length() == 0) {
				this.file.delete();
			}
		}	
	}
	
    
	@Override
    public int of_save(String invoker){
    	try {
    		this.cfg.save(this.file);
    		return 1;
    	}catch(Exception e) {
    		if(invoker == null || invoker.isEmpty())invoker = "of_save();";
    		
    		this.of_sendErrorMessage(e, invoker, "Error while saving the file!");
    		return -1;
    	}
    }
    
    
    /**
     * Delete the datei recursive
     * @param f
     */
    public void of_deleteRecursive(File f) {
		
    	// list() returns null for a plain file, which ends the recursion. Children are deleted
    	// first because File.delete fails on a non-empty directory.
    	String files[] = f.list();
        if (files != null) {
            for (String temp : files) {
                of_deleteRecursive(new File(f.getPath(), temp));
            }
        }

        f.delete();
		
	}
    
    
    /**
     * Löscht diese Datei
     */
    public void of_delete() {
    	if(this.file != null) {
    		this.file.delete();
    	}
    }
    
    
    @Override
    public void of_sendDebugDetailInformation() {
    	final boolean containsFile = this.file != null;
    	System.out.println("File: " + containsFile);
    	if(containsFile) {
    		System.out.println("FileName: " + this.file.getName());
    		System.out.println("FilePath: " + this.file.getAbsolutePath());
    	}
    	final boolean containsCfg = this.cfg != null;
    	
    	System.out.println("Cfg: " + containsCfg);
    	System.out.println("AutoCreateMode: " + this.of_isAutoCreateModeEnabled());
    }
    
    
    public void of_setFile(final File file) {
    	this.file = file;
    }
    
    public void of_setConfig(final YamlConfiguration cfg) {
    	this.cfg = cfg;
    }
    
    public void of_setAutoSave(final boolean bool) {
    	this.ib_autoSave = bool;
    }
    
    public void of_setAutoCreateMode(final boolean bool) {
    	this.ib_autoCreateMode = bool;
    }
    
    public void of_removeKeySection(final String key) {
    	// Stores an empty string instead of removing the key, so isSet stays true and
    	// of_getSetString returns "" rather than its default.
    	this.cfg.set(key, "");
    }
    
    
    /**
     * Gets the itemstack by the given configsection in the yml file
     * @param configKey : The section in the database (e.g. "section.Key1")
     * @return The itemstack, or null if it could not be loaded
     */
    public ItemStack of_getItemStackByKey(final String configKey) {
    	if(this.cfg != null) {
    		// Acts as an existence check for the key before the sub-keys are read.
    		if(this.cfg.getString(configKey) != null) {
    			final Material material = Material.getMaterial(this.cfg.getString(configKey+".typ"));
        		if(material == null)					return null;
        		// Menge holen
        		int amount = this.cfg.getInt(configKey+".amount");
        		// A missing amount reads as 0 and becomes 1.
        		if(amount <= 0)amount = 1;
        		// Item kreieren
        		final ItemStack item = new ItemStack(material, amount);
        		final ItemMeta meta = item.getItemMeta();
        		// An item saved without meta has only type and amount.
        		if(meta == null) return item;
        		// These hide flags are added on every load, whatever was saved.
        		meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE);
        		meta.addItemFlags(ItemFlag.HIDE_DESTROYS, ItemFlag.HIDE_PLACED_ON);
        		meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        		if(this.cfg.getString(configKey+".name") != null) meta.setDisplayName(this.cfg.getString(configKey+".name").replace("&", "§"));
        		if(this.cfg.getString(configKey + ".lore") != null) {
        			ArrayList<String> lore = (ArrayList<String>) this.cfg.getStringList(configKey+".lore");
        			if(lore != null) {
        				lore = Sys.of_getReplacedArrayList(lore, "&", "§");
        				meta.setLore(lore);
        			}
        		}
        		if(this.cfg.getString(configKey + ".enchantments") != null) {
        			final ArrayList<String> enchantmentData = (ArrayList<String>) this.cfg.getStringList(configKey+".enchantments");
        			if(enchantmentData != null && enchantmentData.size() > 0) {
        			
        				for(final String enchantmentInfo : enchantmentData) {
        					final String[] enchantmentAttributes = enchantmentInfo.split(";");
        					
        					// Entries without exactly one ';', with a level of 0 or less, or with
        					// an unknown name are skipped silently.
        					if(enchantmentAttributes != null && enchantmentAttributes.length == 2) {
        						final String enchantment = enchantmentAttributes[0];
        						final int enchantmentLvl = Sys.of_getString2Int(enchantmentAttributes[1]);
        						if(enchantmentLvl > 0) {
        							final Enchantment enchant = Enchantment.getByName(enchantment.toUpperCase());
        							if(enchant != null) {
        								// Passing true lets levels above the normal maximum load
        								// unchanged.
        								meta.addEnchant(enchant, enchantmentLvl, true);
        							}
        						}
        					}
        				}
        				
        			}
        		}
        		item.setItemMeta(meta);
        		return item;
    		}
    	}
    	return null;
    }
    
    
    
    /**
     * Gets an array of items from the database (loads inventory back)
     * @param configKey : The section in the database (e.g. "section.Key1")
     * @param arraySize : The maximum array-size of the item stack array
     * @return The item stack array
     */
    public ItemStack[] of_getItemStackByKeyAsArray(final String configKey, final int arraySize) {
    	if(this.cfg != null) {
    		
    		// Slots with no stored item stay null. Stored indices at or above arraySize are never
    		// read.
    		final ItemStack[] items = new ItemStack[arraySize];
    		
    		for(int i=0;i<items.length;i++) {
    			
    			final ItemStack item = this.of_getItemStackByKey(configKey + "." + i);
    			if(item != null) {
    				
    				items[i] = item;
    				
    			}
    			
    		}
    		
    		
    		return items;
    	}
    	return null;
    }
    
    @SuppressWarnings("unchecked")
	public ItemStack[] of_getItemStacks2ArrayByKey(final String configKey) {
    	
    	ItemStack[] invContent = null;
    	
		try {
			// Works only when the key holds a list of ItemStacks. Any other shape, or a missing
			// key, returns null.
			invContent = ((List<ItemStack>)this.cfg.get(configKey)).toArray(new ItemStack[0]);
		}catch(Exception e) {}
		
		return invContent;
    	
    }
    
    /**
     * Gets a defined location from the yml file
     * @param configKey
     * @return Die gewünsche Location bei Erfolg
     */
    public Location of_getLocationByKey(final String configKey) {
    	Location loc = null;
    	
    	if(this.cfg != null) {
    		final String worldName = this.cfg.getString(configKey+".Welt");
    		if(worldName != null) {
    			// Returns null when the world named in the file is not loaded.
    			final World world = Bukkit.getWorld(worldName);
    			if(world != null) {
    				
    				try {
    					final double x = this.cfg.getDouble(configKey+".X");
    					final double y = this.cfg.getDouble(configKey+".Y");
    					final double z = this.cfg.getDouble(configKey+".Z");
    					final double pitch = this.cfg.getDouble(configKey + ".Pitch");
    					final double yaw = this.cfg.getDouble(configKey+".Yaw");
    					
    					// Location takes yaw before pitch, so the two stored values are passed in
    					// swapped order.
    					loc = new Location(world, x, y, z, (float) yaw, (float) pitch);
    				}catch(Exception e) {
    					this.of_sendErrorMessage(e, "of_getLocationByKey();", "Error while getting the location by following key: " + configKey);
    				}
    				
    			}
    		}
    	}
		
    	return loc;
    }
    
    
    public String[] of_getStringArrayByKey(final String configKey) {
    	
    	if(cfg != null) {
    		try {
    			final List<String> values = this.cfg.getStringList(configKey);
    			// An empty or missing list returns null, not an empty array.
    			if(values == null || values.isEmpty())return null;
    			
    			return values.toArray(new String[0]);
    		}catch(Exception e) {}
    	}
    	return null;
    }
    
    
    /**
     * Gets the sections of a key in the yml file
     * @param configKey
     * @return value
     */
    public String[] of_getKeySectionsByKey(final String configKey) {
    	String[] keys = null;
    	
    	if(this.cfg != null) {
    		try {
    			// Only the direct child keys are listed. A missing section throws inside the try
    			// and yields null.
    			keys = this.cfg.getConfigurationSection(configKey).getKeys(false).toArray(new String[0]);
    		}catch(Exception e) {
    			
    		}
    	}
    	return keys;
    }
    
    /**
     * Gets a plain string by the given key (yml key section)
     * @param configKey
     * @return
     */
    public String of_getStringByKey(final String configKey) {
    	String value = null;
    	if(this.cfg != null) {
    		try {
    			value = this.cfg.getString(configKey);
    		}catch(Exception e) {}
    	}
    	return value;
    }
    
    
	/**
     * Gets the next key in the file (works as auto increase of index; but in nested) (autoinc)<br>
     * Also this function saves the file.
     * @return The last/next key in the file
     */
    public int of_getNextKey() {
    	// getInt returns 0 for a missing key, so the -1 check below matters only when cfg is null.
    	// Example: KeyCount 4 becomes 5, is saved, and 5 is returned; an empty file gives 1.
    	int key = this.of_getIntByKey("KeyCount");
    	
    	if(key == -1)						key = 0;
    	key++;
    	this.of_set("KeyCount", key);
    	this.of_save();
    	return key;
    }
    
    /**
     * Gets an int by the given key (yml key section)
     * @param configKey
     * @return
     */
    public int of_getIntByKey(final String configKey) {
    	int value = -1;
    	if(this.cfg != null) {
    		try {
    			// A missing key reads as 0 here; -1 means only that there is no config.
    			value = this.cfg.getInt(configKey);
    		}catch(Exception e) {}
    	}
    	return value;
    }
    
    /**
     * Gets a long by the given key (yml key section)
     * @param configKey
     * @return
     */
    public long of_getLongByKey(final String configKey) {
    	long value = -1;
    	if(this.cfg != null) {
    		try {
    			value = this.cfg.getLong(configKey);
    		}catch(Exception e) {}
    	}
    	return value;
    }
    
    /**
     * Gets a double by the given key (yml key section)
     * @param configKey
     * @return
     */
    public double of_getDoubleByKey(final String configKey) {
    	double value = -1;
    	if(this.cfg != null) {
    		try {
    			value = this.cfg.getDouble(configKey);
    		}catch(Exception e) {}
    	}
    	return value;
    }
    
    /**
     * Gets a boolean by the given key (yml key section)
     * @param configKey
     * @return
     */
    public boolean of_getBooleanByKey(final String configKey) {
    	boolean value = false;
    	if(this.cfg != null) {
    		try {
    			value = this.cfg.getBoolean(configKey);
    		}catch(Exception e) {}
    	}
    	return value;
    }
	
	/**
     * Gets the file if there is one otherwise its null
     * @return Returns the File (can be null if there wasn't any save file registered
     */
    public File of_getFile(){
        return this.file;
    }
    
    /**
     * Returns all files in the current directory
     * @return
     */
    public File[] of_getFiles() {
    	// Returns null unless the file is a directory.
    	return this.file.listFiles();
    }
    
    
    /**
     * Gets the Yaml File.
     * @return IF the yaml file wasn't linked with a valid file-object, it will return null otherwise it returns the configuration
     */
    public YamlConfiguration of_getConfig(){
    	return this.cfg;
    }
    
    /**
     * Checks if the file exists
     * @return true if it was found otherwise false
     */
    public boolean of_fileExists() {
    	if(this.file != null) {
    		
    		// A zero-length file is deleted and reported as absent, so this check has a side
    		// effect on the disk.
    		if(this.file.length() == 0) {
    			this.file.delete();
    			return false;
    		}
    		
    		return this.file.exists();
    	}
    	
    	return false;
    }
    
    
    
    public boolean of_isAutoCreateModeEnabled() {
    	return this.ib_autoCreateMode;
    }
	
}
