/*
 * Adds and removes custom enchantment wrappers in the shared CustomEnchantment.ENCHANTMENTS_LIST;
 * register skips a wrapper the list already contains, while registerEnchantment adds it without
 * checking.
 */
package me.garrinix.ce3.Data.Enchantments;

public class EnchantsRegistry {
    public static void register(CustomEnchantWrapper enchantment){
        if(!CustomEnchantment.ENCHANTMENTS_LIST.contains(enchantment)){
            registerEnchantment(enchantment);
        }
    }
    public static void registerEnchantment(CustomEnchantWrapper enchantment){
        CustomEnchantment.ENCHANTMENTS_LIST.add(enchantment);
    }
    public static void unRegister(CustomEnchantWrapper enchantment){
        CustomEnchantment.ENCHANTMENTS_LIST.remove(enchantment);
    }
}
