/*
 * Turns player clicks, projectile launches and entity interactions into custom-enchantment spells
 * and shop openings. A wand is any item whose persistent data holds a string under CE_DATA_WAND.
 * Right-clicking air with one cycles through the main-hand item's enchantments and remembers the
 * choice for that string; left-clicking air casts the remembered spell after class, area, mana and
 * cooldown checks. HAIL_STORM is split across two handlers: right-clicks in air feed a hold record
 * in DataHolder, and a projectile launch fires the storm once that record exceeds 3.
 * Right-clicking a living entity drives WIND_STRIKE and, in a separate handler, opens a shop whose
 * name and location match the entity.
 */
package me.garrinix.ce3.Handlers.Listeners.Enchant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.CoreLoader;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantWrapper;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Enum.Class.Classes;
import me.garrinix.ce3.Enum.Shops;
import me.garrinix.ce3.Enum.Skill;
import me.garrinix.ce3.Handlers.Listeners.Skill.SkillEffect;
import me.garrinix.ce3.Handlers.ParticleHandler;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.StringUtil;
import me.garrinix.ce3.Utility.ToolUtility;
import me.garrinix.ce3.Utility.WorldUtility;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Listener whose only state is the per-wand selection in the three maps below, keyed by the
 * CE_DATA_WAND string. Because the key is that string and not the player or item, all items
 * carrying the same string share one selection. The maps are plain in-memory fields of this
 * instance, so every selection starts over whenever a new instance is created.
 */
@SuppressWarnings("deprecation")
public class ActionEvent implements Listener {

    /**
     * Last seen enchantment list for each wand string, in the iteration order of
     * MainHandEnchantments().keySet() at that moment. The indices in selected_wand_slot point into
     * this list.
     */
    private final Map<String,List<CustomEnchantWrapper>> wand_enchants = new HashMap<>();
    /**
     * Enchantment chosen by the latest right-click for each wand string, read by the left-click
     * handler. It is written only right after the slot, from the cached list at that slot, so the
     * two agree whenever they are written.
     */
    private final Map<String,CustomEnchantWrapper> selected_wand_enchant = new HashMap<>();
    /**
     * Index into wand_enchants for each wand string. Each right-click with the wand advances it by
     * one, and it wraps to 0 at the list size.
     */
    private final Map<String,Integer> selected_wand_slot = new HashMap<>();
    /**
     * Formats mana costs in RequiredMana messages with grouped thousands and at most one decimal,
     * using the default locale. For example, 1234.56 prints as 1,234.6 and 12.0 prints as 12.
     */
    private final DecimalFormat format = new DecimalFormat("###,###,###.#");

    /**
     * Handles a main-hand right-click on a living entity. Entities on the deny list are blocked
     * outright; otherwise a held WIND_STRIKE item damages the target and pulls the player toward
     * it. An event cancelled by an earlier handler is skipped entirely.
     */
    @EventHandler
    private void onActionEvent(PlayerInteractAtEntityEvent event) {
        // Interact events arrive once per hand. Keeping only HAND stops the strike from running a
        // second time for the off hand.
        if (event.isCancelled() || event.getHand() != EquipmentSlot.HAND) return;
        if (!(event.getRightClicked() instanceof LivingEntity)) return;
        PlayerAdapter player = new PlayerAdapter(event.getPlayer());
        // The deny-list check comes before any mana is read, so a denied entity never costs the
        // player anything.
        if (DataHolder.getDenyEntity().contains(event.getRightClicked())) {
            event.setCancelled(true);
            return;
        }
        if (player.MainHandEnchantments().containsKey(CustomEnchantment.WIND_STRIKE)) {
            // The cost comes from the configured base, the enchantment level and the player
            // through Skill.getManaCost. Nothing happens unless current mana is at least that
            // much.
            double mana_cost = Skill.getManaCost(CEConfiguration.windStrikeManaCost, player.MainHandEnchantments().get(CustomEnchantment.WIND_STRIKE), player);
            if (player.getMana() >= mana_cost) {
                // Player targets take 4 + 2×level through addMagicDamage. For other living targets
                // the ×3 multiplies only the 2×level term, giving 4 + 6×level. At level 2 that is
                // 8 for a player and 16 otherwise.
                if (event.getRightClicked() instanceof Player pl) {
                    PlayerAdapter another_player = new PlayerAdapter(pl);
                    another_player.addMagicDamage(4+(2*player.MainHandEnchantments().get(CustomEnchantment.WIND_STRIKE)), player.getPlayer());
                }else{
                    ((LivingEntity) event.getRightClicked()).damage(4+(2*player.MainHandEnchantments().get(CustomEnchantment.WIND_STRIKE)) * 3, player.getPlayer());
                }
                ParticleHandler.WindStrike(player.getPlayer());
                player.getPlayer().getWorld().playSound(player.getPlayer().getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_1, 1, 1);
                // Mana is spent only after the damage and effects. No cooldown is recorded, so the
                // strike can repeat as often as mana allows.
                player.consumeMana(mana_cost);
                // Location.subtract changes target in place and returns it, so change is the
                // offset from the player to half a block above the target's position. Halving it
                // sets the pull; a target 6 blocks east gives 3 blocks per tick east.
                Location target = event.getRightClicked().getLocation().add(0,0.5,0);
                Location change = target.subtract(event.getPlayer().getLocation());
                player.getPlayer().setVelocity(change.toVector().multiply(0.5));
            }
        }
    }

    /**
     * A right-click in air serves two independent features, HAIL_STORM hold tracking and wand
     * spell cycling. Both can act on the same click.
     */
    @EventHandler
    private void castAspellEventRightClick(PlayerInteractEvent event) {
        if (!event.getAction().equals(Action.RIGHT_CLICK_AIR)) return;
        PlayerAdapter player = new PlayerAdapter(event.getPlayer());
        // A click counts toward the hail storm only when mana covers its cost. The cooldown map
        // holds a per-player expiry time in milliseconds, written by castASpellEventShoot.
        if (player.MainHandEnchantments().containsKey(CustomEnchantment.HAIL_STORM)) {
            if (player.getMana() >= Skill.getManaCost(CEConfiguration.hailStormManaCost, player.MainHandEnchantments().get(CustomEnchantment.HAIL_STORM), player)) {
                if (DataHolder.getHailStormCooldown().containsKey(player.getPlayer())) {
                    // While the expiry still lies ahead, the click is not recorded as a hold, and
                    // an action-bar countdown starts instead. Each such click starts its own
                    // countdown task.
                    if (DataHolder.getHailStormCooldown().get(player.getPlayer()) > System.currentTimeMillis()) {
                        new BukkitRunnable() {
                            // The task runs every tick and still sends on the tick it cancels. The
                            // counter goes from 0 to 41, so 42 messages are shown over about two
                            // seconds.
                            int counter = 0;
                            @Override
                            public void run() {
                                if(counter++ > 40) { cancel(); }
                                // The remaining milliseconds are truncated to whole seconds, so
                                // 2,900 ms left shows as 2.
                                player.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR,
                                        TextComponent.fromLegacyText(ChatColor.DARK_AQUA +
                                                StringUtil.fill_append(LanguageData.get("IsCooldown"),
                                                        LanguageData.get("HailStorm"),""
                                                        +(int)(DataHolder.getHailStormCooldown().get(player.getPlayer()) - System.currentTimeMillis())/1000)));
                            }
                        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 1);
                    }else {
                        // An expired entry counts the same as no entry at all: the click is
                        // recorded through recordHold, which the launch handler later reads via
                        // hasHoldValue and getHoldValue.
                        DataHolder.recordHold(player.getPlayer());
                    }
                }else{
                    DataHolder.recordHold(player.getPlayer());
                }
            }
        }
        // Wand detection needs an item with meta and a string under the plugin's CE_DATA_WAND key.
        // That string, not the item or the player, keys all selection state.
        if ( event.getItem() != null && event.getItem().getItemMeta() != null &&
            event.getItem().getItemMeta().getPersistentDataContainer().has
                (new NamespacedKey(PluginCore.getPlugin(PluginCore.class),"CE_DATA_WAND"), PersistentDataType.STRING)) {
            String wand_data = event.getItem().getItemMeta().getPersistentDataContainer().get
                    (new NamespacedKey(PluginCore.getPlugin(PluginCore.class),"CE_DATA_WAND"), PersistentDataType.STRING);
            // Snapshot of the main hand's enchantment keys. The equals comparison below is
            // order-sensitive, so a new iteration order alone also refreshes the cache.
            List<CustomEnchantWrapper> enchantments = new ArrayList<>(player.MainHandEnchantments().keySet());
            // A wand item with no enchantments returns here, leaving any earlier cache and
            // selection for its string unchanged.
            if (enchantments.isEmpty()) return;
            if (wand_enchants.containsKey(wand_data)) {
                // Any change in the wand's enchantments refreshes the cached list. A shorter
                // list may leave the stored slot out of range; the cycling below wraps it to 0.
                if (!wand_enchants.get(wand_data).equals(enchantments)) {
                    wand_enchants.put(wand_data,enchantments);
                }
            }else{
                wand_enchants.put(wand_data,enchantments);
            }
            // Cycle to the next enchantment stored on this wand
            if (selected_wand_slot.containsKey(wand_data)) {
                // With three cached enchantments, a stored slot of 2 becomes 3, reaches the size
                // and wraps to 0. The first click for an unseen wand string selects index 0.
                int slot = selected_wand_slot.get(wand_data) + 1 ;
                if(slot >= wand_enchants.get(wand_data).size()) slot = 0;
                selected_wand_slot.put(wand_data,slot);
            }else{
                selected_wand_slot.put(wand_data, 0);
            }
            // The slot is always in range here, because the list is non-empty and the index was
            // wrapped against that same cached list.
            selected_wand_enchant.put(wand_data,wand_enchants.get(wand_data).get(selected_wand_slot.get(wand_data)));
            // The title's main line is blank, so only the selected enchantment's name appears, as
            // the subtitle.
            player.sendTitle(" ",LanguageData.getEnchantmentName(selected_wand_enchant.get(wand_data),true),5,40,5);
        }
    }

    /**
     * Handles a left-click in air with a wand. It casts the spell remembered for the wand string,
     * but only if that enchantment is still on the main-hand item.
     */
    @EventHandler
    private void castAspellEventLeftClick(PlayerInteractEvent event) {
        if (!event.getAction().equals(Action.LEFT_CLICK_AIR)) return;
        PlayerAdapter player = new PlayerAdapter(event.getPlayer());
        if ( event.getItem() != null && event.getItem().getItemMeta() != null &&
            event.getItem().getItemMeta().getPersistentDataContainer().has
                (new NamespacedKey(PluginCore.getPlugin(PluginCore.class),"CE_DATA_WAND"), PersistentDataType.STRING)) {
            String wand_data = event.getItem().getItemMeta().getPersistentDataContainer().get
                    (new NamespacedKey(PluginCore.getPlugin(PluginCore.class),"CE_DATA_WAND"), PersistentDataType.STRING);
            // With no selection for this string, which happens until the first right-click since
            // the listener was created, the player is prompted through the SelectSpell title.
            if (selected_wand_enchant.containsKey(wand_data)) {
                // If the selected enchantment was removed from the item after it was chosen, the
                // click does nothing and sends no message.
                if (player.MainHandEnchantments().containsKey(selected_wand_enchant.get(wand_data))) {
                    int level = player.MainHandEnchantments().get(selected_wand_enchant.get(wand_data));
                    // Non-wizard classes may cast only FIREBALL, unless
                    // AllowUseAllEnchantDenyClass is enabled. The refusal cancels the event.
                    if (!player.getPlayerClass().equals(Classes.WIZARD)
                            && !selected_wand_enchant.get(wand_data).equals(CustomEnchantment.FIREBALL)
                            && !CEConfiguration.AllowUseAllEnchantDenyClass)
                    {
                        player.sendMessage (ChatColor.GRAY + StringUtil.fill_append(LanguageData.get("WarnIncompatibleClass"),
                            LanguageData.getEnchantmentName(selected_wand_enchant.get(wand_data),true)+ChatColor.GRAY,ChatColor.AQUA+LanguageData.get("WIZARD")+ChatColor.GRAY));
                        event.setCancelled(true);
                        return;
                    }
                    // Casting is refused where isAreaProtected reports protection or where the
                    // WorldGuard hook denies spawning at the player's location.
                    if (WorldUtility.isAreaProtected(player.getLocation()) || !CoreLoader.WorldGuard.canSpawn(player.getLocation(), event.getPlayer())) {
                        player.sendMessage(String.valueOf(ChatColor.RED) +ChatColor.BOLD+ LanguageData.get("InsideBoundaryWarn"));
                        event.setCancelled(true);
                        return;
                    }
                    // Unlike the two checks above, this refusal leaves the event uncancelled.
                    if (!WorldUtility.isAllowedToUse(player)) {
                        player.sendMessage(String.valueOf(ChatColor.RED) +ChatColor.BOLD+LanguageData.get("CustomEnchantNotAllowed"));
                        return;
                    }
                    // Every spell block below follows the same order: cost, mana check, cooldown
                    // check, spend mana, start the cooldown, run the effect, schedule the refresh
                    // notice. Because mana is checked first, a player short of mana sees
                    // RequiredMana even while on cooldown, and a cast blocked by cooldown spends
                    // no mana. The selection holds a single enchantment, so at most one block
                    // acts.
                    if (selected_wand_enchant.get(wand_data).equals(CustomEnchantment.SUPER_NOVA)) {
                        double mana_cost = Skill.getManaCost(CEConfiguration.superNovaManaCost, level, player);
                        if (player.getMana() >= mana_cost) {
                            // The remaining cooldown is printed as getCooldown returns it, with no
                            // formatting.
                            if (DataHolder.isOnCooldown(DataHolder.ENCHANT.SUPER_NOVA,player.getUUID())) {
                                player.sendMessage(ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("IsCooldown"),
                                    LanguageData.get("SuperNova"),""
                                    +DataHolder.getCooldown(DataHolder.ENCHANT.SUPER_NOVA,player.getUUID()))
                                );
                                return;
                            }
                            player.consumeMana(mana_cost);
                            // The value from ToolUtility.getCooldown is in seconds. The same value
                            // times 20 gives the notice delay in ticks, so 8 seconds becomes 160
                            // ticks.
                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.SUPER_NOVA, player.getUUID(), ToolUtility.getCooldown(player, CEConfiguration.superNovaCoolDown));
                            SkillEffect.superNova(player, level, WorldUtility.getCastingRange(player, 20));
                            // The delayed task only tells the player the spell is ready; it does
                            // not touch the cooldown stored in DataHolder.
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD+
                                        StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"),
                                            LanguageData.get("SuperNova")));
                                }
                            }.runTaskLater(PluginCore.getPlugin(PluginCore.class),20L * ToolUtility.getCooldown(player,CEConfiguration.superNovaCoolDown));
                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + StringUtil.fill_append(LanguageData.get("RequiredMana"),LanguageData.get("SuperNova"),format.format(mana_cost)));
                        }
                    }
                    if (selected_wand_enchant.get(wand_data).equals(CustomEnchantment.LIGHTNING)) {
                        // LIGHTNING takes its cost from lightSpiritManaCost but its cooldown from
                        // lightningCoolDown.
                        double mana_cost = Skill.getManaCost(CEConfiguration.lightSpiritManaCost, level, player);
                        if (player.getMana() >= mana_cost) {
                            if (DataHolder.isOnCooldown(DataHolder.ENCHANT.LIGHTNING,player.getUUID())) {
                                player.sendMessage(ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("IsCooldown"),
                                    LanguageData.get("Lightning"),""
                                        +DataHolder.getCooldown(DataHolder.ENCHANT.LIGHTNING,player.getUUID()))
                                );
                                return;
                            }
                            player.consumeMana(mana_cost);
                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.LIGHTNING, player.getUUID(), ToolUtility.getCooldown(player, CEConfiguration.lightningCoolDown));
                            SkillEffect.lightningSpell(player, level, WorldUtility.getCastingRange(player, 15));
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD +
                                        StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"),
                                            LanguageData.get("Lightning")));
                                }
                            }.runTaskLater(PluginCore.getPlugin(PluginCore.class),20L* ToolUtility.getCooldown(player,CEConfiguration.lightningCoolDown));
                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + StringUtil.fill_append(LanguageData.get("RequiredMana"),LanguageData.get("Lightning"),format.format(mana_cost)));
                        }
                    }
                    // HEALING, LEVITATE, NEBULA, STORM and MANA_BURN below repeat the SUPER_NOVA
                    // pattern. They differ only in their config keys, language keys, the
                    // SkillEffect method and the base value passed to getCastingRange.
                    if (selected_wand_enchant.get(wand_data).equals(CustomEnchantment.HEALING)) {
                        double mana_cost = Skill.getManaCost(CEConfiguration.healingManaCost, level, player);
                        if (player.getMana() >= mana_cost) {
                            if (DataHolder.isOnCooldown(DataHolder.ENCHANT.HEALING,player.getUUID())) {
                                player.sendMessage(ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("IsCooldown"),
                                    LanguageData.get("Healing"),""
                                        +DataHolder.getCooldown(DataHolder.ENCHANT.HEALING,player.getUUID()))
                                );
                                return;
                            }
                            player.consumeMana(mana_cost);
                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.HEALING, player.getUUID(), ToolUtility.getCooldown(player, CEConfiguration.healingCoolDown));
                            SkillEffect.healing(player, level, WorldUtility.getCastingRange(player, 10));
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD +
                                        StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"),
                                            LanguageData.get("Healing")));
                                }
                            }.runTaskLater(PluginCore.getPlugin(PluginCore.class),20L* ToolUtility.getCooldown(player,CEConfiguration.healingCoolDown));
                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + StringUtil.fill_append(LanguageData.get("RequiredMana"),LanguageData.get("Healing"),format.format(mana_cost)));
                        }
                    }
                    if (selected_wand_enchant.get(wand_data).equals(CustomEnchantment.LEVITATE)) {
                        double mana_cost = Skill.getManaCost(CEConfiguration.levitateManaCost, level, player);
                        if (player.getMana() >= mana_cost) {
                            if (DataHolder.isOnCooldown(DataHolder.ENCHANT.LEVITATE,player.getUUID())) {
                                player.sendMessage(ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("IsCooldown"),
                                    LanguageData.get("Levitate"),""
                                        +DataHolder.getCooldown(DataHolder.ENCHANT.LEVITATE,player.getUUID()))
                                );
                                return;
                            }
                            player.consumeMana(mana_cost);
                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.LEVITATE, player.getUUID(), ToolUtility.getCooldown(player, CEConfiguration.levitateCoolDown));
                            SkillEffect.levitate(player, level, WorldUtility.getCastingRange(player, 15));
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD +
                                        StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"),
                                            LanguageData.get("Levitate")));
                                }
                            }.runTaskLater(PluginCore.getPlugin(PluginCore.class),20L* ToolUtility.getCooldown(player,CEConfiguration.levitateCoolDown));
                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + StringUtil.fill_append(LanguageData.get("RequiredMana"),LanguageData.get("Levitate"),format.format(mana_cost)));
                        }
                    }
                    if (selected_wand_enchant.get(wand_data).equals(CustomEnchantment.NEBULA)) {
                        double mana_cost = Skill.getManaCost(CEConfiguration.nebulaManaCost, level, player);
                        if (player.getMana() >= mana_cost) {
                            if (DataHolder.isOnCooldown(DataHolder.ENCHANT.NEBULA,player.getUUID())) {
                                player.sendMessage(ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("IsCooldown"),
                                    LanguageData.get("Nebula"),""
                                        +DataHolder.getCooldown(DataHolder.ENCHANT.NEBULA,player.getUUID()))
                                );
                                return;
                            }
                            player.consumeMana(mana_cost);
                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.NEBULA, player.getUUID(), ToolUtility.getCooldown(player, CEConfiguration.nebulaCoolDown));
                            SkillEffect.nebula(player, level, WorldUtility.getCastingRange(player, 25));
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD +
                                        StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"),
                                            LanguageData.get("Nebula")));
                                }
                            }.runTaskLater(PluginCore.getPlugin(PluginCore.class),20L* ToolUtility.getCooldown(player,CEConfiguration.nebulaCoolDown));
                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + StringUtil.fill_append(LanguageData.get("RequiredMana"),LanguageData.get("Nebula"),format.format(mana_cost)));
                        }
                    }
                    if (selected_wand_enchant.get(wand_data).equals(CustomEnchantment.STORM)) {
                        double mana_cost = Skill.getManaCost(CEConfiguration.stormManaCost, level, player);
                        if (player.getMana() >= mana_cost) {
                            if (DataHolder.isOnCooldown(DataHolder.ENCHANT.STORM,player.getUUID())) {
                                player.sendMessage(ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("IsCooldown"),
                                    LanguageData.get("Storm"),""
                                        +DataHolder.getCooldown(DataHolder.ENCHANT.STORM,player.getUUID()))
                                );
                                return;
                            }
                            player.consumeMana(mana_cost);
                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.STORM, player.getUUID(), ToolUtility.getCooldown(player, CEConfiguration.stormCoolDown));
                            SkillEffect.stormSkill(player, level, WorldUtility.getCastingRange(player, 15));
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD +
                                        StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"),
                                            LanguageData.get("Storm")));
                                }
                            }.runTaskLater(PluginCore.getPlugin(PluginCore.class),20L* ToolUtility.getCooldown(player,CEConfiguration.stormCoolDown));
                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + StringUtil.fill_append(LanguageData.get("RequiredMana"),LanguageData.get("Storm"),format.format(mana_cost)));
                        }
                    }
                    if (selected_wand_enchant.get(wand_data).equals(CustomEnchantment.MANA_BURN)) {
                        double mana_cost = Skill.getManaCost(CEConfiguration.manaBurnManaCost, level, player);
                        if (player.getMana() >= mana_cost) {
                            if (DataHolder.isOnCooldown(DataHolder.ENCHANT.MANA_BURN,player.getUUID())) {
                                player.sendMessage(ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("IsCooldown"),
                                    LanguageData.get("ManaBurn"),""
                                        +DataHolder.getCooldown(DataHolder.ENCHANT.MANA_BURN,player.getUUID()))
                                );
                                return;
                            }
                            player.consumeMana(mana_cost);
                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.MANA_BURN, player.getUUID(), ToolUtility.getCooldown(player, CEConfiguration.manaBurnCoolDown));
                            SkillEffect.manaBurn(player, level, WorldUtility.getCastingRange(player, 10));
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD +
                                        StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"),
                                            LanguageData.get("ManaBurn")));
                                }
                            }.runTaskLater(PluginCore.getPlugin(PluginCore.class),20L* ToolUtility.getCooldown(player,CEConfiguration.manaBurnCoolDown));
                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + StringUtil.fill_append(LanguageData.get("RequiredMana"),LanguageData.get("ManaBurn"),format.format(mana_cost)));
                        }
                    }
                    // FIREBALL is the one spell every class may cast.
                    if (selected_wand_enchant.get(wand_data).equals(CustomEnchantment.FIREBALL)) {
                        double mana_cost = Skill.getManaCost(CEConfiguration.fireBallManaCost, level, player);
                        if (player.getMana() >= mana_cost) {
                            // A cooldown hit returns silently here. The cooldown uses a fixed base
                            // of 5.0 through getCooldown, no ready notice is scheduled, and the
                            // effect receives the Bukkit player rather than the adapter.
                            if (DataHolder.isOnCooldown(DataHolder.ENCHANT.FIREBALL,player.getUUID())) return;
                            player.consumeMana(mana_cost);
                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.FIREBALL, player.getUUID(), ToolUtility.getCooldown(player, 5.0));
                            SkillEffect.fireball(event.getPlayer());
                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + StringUtil.fill_append(LanguageData.get("RequiredMana"),LanguageData.get("FireBall"),format.format(mana_cost)));
                        }
                    }
                    if (selected_wand_enchant.get(wand_data).equals(CustomEnchantment.BLACK_HOLE)) {
                        double mana_cost = Skill.getManaCost(CEConfiguration.blackHoleManaCost, level, player);
                        if (player.getMana() >= mana_cost) {
                            if (DataHolder.isOnCooldown(DataHolder.ENCHANT.BLACK_HOLE,player.getUUID())) {
                                player.sendMessage(ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("IsCooldown"),
                                        LanguageData.get("BlackHole"),""
                                                +DataHolder.getCooldown(DataHolder.ENCHANT.BLACK_HOLE,player.getUUID()))
                                );
                                return;
                            }
                            player.consumeMana(mana_cost);
                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.BLACK_HOLE, player.getUUID(), ToolUtility.getCooldown(player, CEConfiguration.blackHoleCoolDown));
                            // BLACK_HOLE pulses instead of firing once: the task runs at once and
                            // then every 40 ticks.
                            new BukkitRunnable(){
                                int i = 1;
                                // The cast position is cloned once, so every pulse stays where the
                                // spell was cast even if the player moves. The casting range is
                                // recomputed on each pulse.
                                final Location finalLocation = player.getLocation().clone();
                                @Override
                                public void run() {
                                    SkillEffect.blackHole(player, level, WorldUtility.getCastingRange(player, 15), finalLocation);
                                    // i runs from 1 to 5 and the task cancels after the fifth run,
                                    // giving five pulses at ticks 0, 40, 80, 120 and 160.
                                    if((i++) >= 5 ) { cancel(); }
                                }
                            }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 0, 40);

                            // The ready notice runs on its own timer, separate from the pulses.
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD +
                                        StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"),
                                            LanguageData.get("BlackHole")));
                                }
                            }.runTaskLater(PluginCore.getPlugin(PluginCore.class),20L* ToolUtility.getCooldown(player,CEConfiguration.blackHoleCoolDown));
                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + StringUtil.fill_append(LanguageData.get("RequiredMana"),LanguageData.get("BlackHole"),format.format(mana_cost)));
                        }
                    }
                    if (selected_wand_enchant.get(wand_data).equals(CustomEnchantment.FALLING_STAR)) {
                        double mana_cost = Skill.getManaCost(CEConfiguration.fallingStarManaCost, level, player);
                        if (player.getMana() >= mana_cost) {
                            if (DataHolder.isOnCooldown(DataHolder.ENCHANT.FALLING_STAR,player.getUUID())) {
                                player.sendMessage(ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("IsCooldown"),
                                    LanguageData.get("FallingStar"),""
                                        +DataHolder.getCooldown(DataHolder.ENCHANT.FALLING_STAR,player.getUUID()))
                                );
                                return;
                            }
                            player.consumeMana(mana_cost);
                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.FALLING_STAR, player.getUUID(), ToolUtility.getCooldown(player, CEConfiguration.fallingStarCoolDown));
                            // FALLING_STAR reuses HailStorm with magma blocks, the flag set to
                            // false and the plain level. The hail storm cast passes level + 2, ICE
                            // and true. The range is truncated to an int.
                            SkillEffect.HailStorm(player.getPlayer(), player.MainHandEnchantments().get(CustomEnchantment.FALLING_STAR), Material.MAGMA_BLOCK, false, (int)WorldUtility.getCastingRange(player, 20));
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD +
                                        StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"),
                                            LanguageData.get("FallingStar")));
                                }
                            }.runTaskLater(PluginCore.getPlugin(PluginCore.class),20L* ToolUtility.getCooldown(player,CEConfiguration.fallingStarCoolDown));
                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + StringUtil.fill_append(LanguageData.get("RequiredMana"),LanguageData.get("FallingStar"),format.format(mana_cost)));
                        }
                    }
                }
            }else{
                player.sendTitle(" ", ChatColor.AQUA + LanguageData.get("SelectSpell"),0,40,20);
            }
        }
    }

    /**
     * Completes HAIL_STORM when a player with the enchantment on the main-hand item launches a
     * projectile. Only the hold record gates the cast here; this handler writes the cooldown map
     * but never reads it.
     */
    @EventHandler
    private void castASpellEventShoot(ProjectileLaunchEvent event) {
        // Projectiles without a shooter are ignored, and the next check also drops shooters that
        // are not players.
        if (event.getEntity().getShooter() == null) return;
        if (event.getEntity().getShooter() instanceof Player) {
            PlayerAdapter player =  new PlayerAdapter((Player)event.getEntity().getShooter());
            if (player.MainHandEnchantments().containsKey(CustomEnchantment.HAIL_STORM)) {
                double mana_cost = Skill.getManaCost(CEConfiguration.hailStormManaCost, player.MainHandEnchantments().get(CustomEnchantment.HAIL_STORM), player);
                if (player.getMana() >= mana_cost) {
                    // The storm fires only when the recorded hold value is greater than 3. A value
                    // of 3 or less is cleared through hold_reset instead. Without any record, the
                    // shot proceeds normally.
                    if (DataHolder.hasHoldValue(player.getPlayer())) {
                        if (DataHolder.getHoldValue(player.getPlayer()) > 3) {
                            // The expiry is now plus the cooldown seconds times 1000. A 30-second
                            // cooldown gives now + 30,000 ms, which the right-click handler
                            // compares with currentTimeMillis.
                            DataHolder.getHailStormCooldown().put(player.getPlayer(), System.currentTimeMillis() +
                                    ToolUtility.getCooldown(player, CEConfiguration.hailStormCooldown) * 1000L);
                            player.consumeMana(mana_cost);
                            SkillEffect.HailStorm(player.getPlayer(), player.MainHandEnchantments().get(CustomEnchantment.HAIL_STORM)+2, Material.ICE, true, (int)WorldUtility.getCastingRange(player, 25));
                            // Cancelling the launch removes the projectile, so the storm replaces
                            // the shot rather than accompanying it.
                            event.setCancelled(true);
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD +
                                        StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"),
                                            LanguageData.get("HailStorm")));
                                }
                            }.runTaskLater(PluginCore.getPlugin(PluginCore.class),20L* ToolUtility.getCooldown(player,CEConfiguration.hailStormCooldown));
                        }else{
                            // The record is reset while the launch itself goes ahead uncancelled.
                            DataHolder.hold_reset(player.getPlayer());
                        }
                    }
                }
            }
        }
    }

    /**
     * LOWEST priority runs this before other handlers of this event registered at higher
     * priorities, so its cancellation is visible to them.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    private void rightClickAtShop(PlayerInteractEntityEvent event) {
        if (!(event.getRightClicked() instanceof LivingEntity)) return;
        // A denied entity is cancelled but not returned from, so the shop lookup below still runs
        // and can open a shop for it.
        if (DataHolder.getDenyEntity().contains(event.getRightClicked())) {
            event.setCancelled(true);
        }
        Location location = event.getRightClicked().getLocation();
        for (SHOP shop : DataHolder.getShopList()) {
            // A match is by substring: any entity whose name contains the shop's name qualifies.
            // Shops are tried in list order, and the first one that passes the location test wins
            // because of the break.
            if (event.getRightClicked().getName().contains(shop.getName())) {
                // A shop with no location matches at any distance; otherwise the entity must be
                // in its world and within 1.5 blocks of it.
                if (shop.getLocation() == null || (location.getWorld().equals(shop.getLocation().getWorld()) && !(location.distance(shop.getLocation()) > 1.5))) {
                    // Shops.valueOf throws IllegalArgumentException when the stored type is not
                    // exactly the name of a Shops constant. That exception leaves the handler
                    // before the event is cancelled.
                    Shops TYPE = Shops.valueOf(shop.getType());
                    event.setCancelled(true);
                    // The interaction is cancelled before the shop opens, so the entity's own
                    // right-click behaviour does not run alongside it.
                    CE_Utility.openShop(TYPE,event.getPlayer(),shop);
                    break;
                }
            }
        }
    }
}
