package com.ralritor.basis.events;

import com.ralritor.basis.inventory.Inventar;
import com.ralritor.basis.sys.Sys;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;

public class ue_inventory implements Listener
{

    /**
     * Only players in a match or in the waiting lobby get menu open events.
     */
    @EventHandler
    public void ue_openInventory4Inventar(InventoryOpenEvent e)
    {
        Player p = (Player)e.getPlayer();
        if(Sys.RUSHSERVICE.of_playerIsInMatch(p.getName()) || Sys.RUSHSERVICE.of_playerIsWaiting(p.getName()))
        {
            // Menus are looked up by view title, so any view with a matching title is handled as
            // that menu.
            Inventar inv = Sys.INVENTARSERVICE._CONTEXT.of_getInvByName(e.getView().getTitle());
            if(inv != null)
            {
                inv.ue_openInventoryEvent(e.getInventory(), p);
            }
        }
    }

    @EventHandler
    public void ue_clickInventory4Inventar(InventoryClickEvent e)
    {
        Player p = (Player)e.getView().getPlayer();

        // Clicks in the player's own inventory (compared by identity) never reach the menu
        // handlers; for waiting players outside setup mode they are cancelled, so lobby items stay
        // in place, and so are those of match players with a menu open, so nothing moves into it.
        if(e.getClickedInventory() != p.getInventory())
        {
            if(Sys.RUSHSERVICE.of_playerIsInMatch(p.getName()) || Sys.RUSHSERVICE.of_playerIsWaiting(p.getName()))
            {
                Inventar inv = Sys.INVENTARSERVICE._CONTEXT.of_getInvByName(e.getView().getTitle());
                if(inv != null)
                {
                    // Nur, wenn ein Item-Click ist, soll ein Ton abgespielt werden!
                    if(e.getCurrentItem() != null)
                    {
                        Sys.MESSAGESERVICE.of_playSound4PlayerBySoundKey(p, "Sounds.inventoryInteract");
                    }
                    inv.ue_itemClickEvent(e, e.getInventory(), p);
                }
            }
        }else
        {
            if(!Sys.RUSHSERVICE.of_playerIsInSetupMode(p))
            {
                if(Sys.RUSHSERVICE.of_playerIsWaiting(p.getName()) || (Sys.RUSHSERVICE.of_playerIsInMatch(p.getName()) && Sys.INVENTARSERVICE._CONTEXT.of_getInvByName(e.getView().getTitle()) != null))
                {
                    e.setCancelled(true);
                }
            }
        }
    }
}
