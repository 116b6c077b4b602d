/*
 * Spawns a stationary shopkeeper mob at a location and marks it as a shop. The entity gets
 * persistent data holding a shop id and the shop type name, plus a coloured custom name. For most
 * shop types it also gets a held item whose material and custom model data depend on the type.
 */
package me.garrinix.ce3.Data.EntityData;

import java.util.Random;

import me.garrinix.ce3.Enum.Shops;
import me.garrinix.ce3.Utility.DataUtility;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class EntityShop {
    /**
     * @param entityType must be a living entity - this is the character who will manage the shop
     * spawn the entity
     * set the custom data shop id and shop type
     * set its name
     * give it the shop's display item
     * */
    public LivingEntity SummonShop(@NotNull Location location, String name, Shops shopType, EntityType entityType){
        assert location.getWorld() != null;
        // The cast throws ClassCastException if entityType does not spawn a living entity; the
        // assert above only runs with assertions enabled.
        LivingEntity livingEntity = (LivingEntity) location.getWorld().spawnEntity(location,entityType);
        // With AI disabled the mob stays where it spawns, though it can still pick items up.
        livingEntity.setAI(false);
        livingEntity.setSilent(true);
        livingEntity.setCanPickupItems(true);
        // Every type except DUMMY is made invulnerable, so a DUMMY shopkeeper can still take
        // damage.
        if(!shopType.equals(Shops.DUMMY)) livingEntity.setInvulnerable(true);
        // The id is the name followed directly by a random number from 0 to 9998; for example,
        // name Smith and roll 42 give CustomEnchantment_3_Shop#Smith42. Two shops with the same
        // name can draw the same id.
        DataUtility.SetPersistentData(livingEntity,"CE_SHOP","CustomEnchantment_3_Shop#" + name + new Random().nextInt(9999));
        // The type is stored by enum name, so reading it back depends on the Shops constant names.
        DataUtility.SetPersistentData(livingEntity,"CE_SHOP_TYPE",shopType.name());
        livingEntity.setCustomName(String.valueOf(ChatColor.YELLOW) + ChatColor.BOLD + "--[" + ChatColor.AQUA + ChatColor.BOLD + name + ChatColor.YELLOW + ChatColor.BOLD + "]--");

        // The enchanted book is the default held item; BOW, ARMOR, MAGIC, SWORD, TOOL, TRIDENT,
        // DISENCHANT and ANIMAL_ARMOR reuse it and change only its model data.
        ItemStack item = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta meta = item.getItemMeta();

        // If the book has no meta or the entity has no equipment, nothing is equipped; the same
        // happens for any shop type no branch names.
        if(meta != null && livingEntity.getEquipment() != null ){
            if(shopType.equals(Shops.RACO_SHOP)){
                // The emerald, gold nugget and shield branches swap in a new stack and must fetch
                // that stack's own meta before setting model data.
                item = new ItemStack(Material.EMERALD);
                meta = item.getItemMeta();
                assert meta != null;
                meta.setCustomModelData(2);
                item.setItemMeta(meta);
                livingEntity.getEquipment().setItemInMainHand(item);
            }if(shopType.equals(Shops.RACO_EXCHANGE)){
                item = new ItemStack(Material.GOLD_NUGGET);
                meta = item.getItemMeta();
                assert meta != null;
                meta.setCustomModelData(3);
                item.setItemMeta(meta);
                livingEntity.getEquipment().setItemInMainHand(item);
            }else if(shopType.equals(Shops.BOW)){
                meta.setCustomModelData(102);
                item.setItemMeta(meta);
                livingEntity.getEquipment().setItemInMainHand(item);
            }else if(shopType.equals(Shops.ARMOR)){
                meta.setCustomModelData(101);
                item.setItemMeta(meta);
                livingEntity.getEquipment().setItemInMainHand(item);
            }else if(shopType.equals(Shops.SHIELD)){
                item = new ItemStack(Material.SHIELD);
                meta = item.getItemMeta();
                assert meta != null;
                meta.setCustomModelData(5);
                item.setItemMeta(meta);
                livingEntity.getEquipment().setItemInMainHand(item);
            }else if(shopType.equals(Shops.MAGIC)){
                meta.setCustomModelData(103);
                item.setItemMeta(meta);
                livingEntity.getEquipment().setItemInMainHand(item);
            }else if(shopType.equals(Shops.SWORD)){
                meta.setCustomModelData(106);
                item.setItemMeta(meta);
                livingEntity.getEquipment().setItemInMainHand(item);
            }else if(shopType.equals(Shops.TOOL)){
                meta.setCustomModelData(107);
                item.setItemMeta(meta);
                livingEntity.getEquipment().setItemInMainHand(item);
            }else if(shopType.equals(Shops.TRIDENT)){
                meta.setCustomModelData(108);
                item.setItemMeta(meta);
                livingEntity.getEquipment().setItemInMainHand(item);
            }else if(shopType.equals(Shops.DISENCHANT)){
                meta.setCustomModelData(100);
                item.setItemMeta(meta);
                livingEntity.getEquipment().setItemInMainHand(item);
            }else if(shopType.equals(Shops.ANIMAL_ARMOR)){
                // DISENCHANT and ANIMAL_ARMOR both use model data 100, so their shopkeepers hold
                // identical books.
                meta.setCustomModelData(100);
                item.setItemMeta(meta);
                livingEntity.getEquipment().setItemInMainHand(item);
            }
        }

        return livingEntity;
    }
}
