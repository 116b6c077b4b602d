/*
 * Turns player clicks and projectile launches into spell casts, and opens NPC shops. Wind strike
 * fires when a player right-clicks a living entity while holding it. Hail storm is charged by
 * right-clicking air and released when the player launches a projectile; DataHolder carries the
 * hold value and the expiry time between those two handlers. Wands use two handlers that share
 * this listener's three maps, keyed by the wand's CE_DATA_WAND tag: right-clicking air cycles the
 * selected enchantment, and left-clicking air casts it after checking class, mana and cooldown.
 * Right-clicking a villager that stands at a stored shop's location and carries its name opens
 * that shop.
 */
package me.garrinix.ce3.Handlers.Listeners.Enchant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.garrinix.ce3.Config.CEConfiguration;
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
import me.garrinix.ce3.Utility.ToolUtility;
import me.garrinix.ce3.Utility.WorldUtility;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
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

import static me.garrinix.ce3.Utility.StringUtil.fill_append;
import static org.bukkit.plugin.java.JavaPlugin.getPlugin;

// A second version of ActionEvent, kept beside it; nothing registers or calls it.
public class ActionEventVariant implements Listener {

    /**
     * Custom enchantments last seen on each wand, keyed by the wand's CE_DATA_WAND string. Wands
     * carrying the same string share one entry, and this class only ever puts entries into the
     * map, never removes them.
     */
    private final Map<String, List<CustomEnchantWrapper>> wand_enchants = new HashMap<>();
    /**
     * The enchantment that the wand's next left-click casts. Only the right-click handler sets it,
     * so a wand that was never cycled has no entry here and left-clicking it shows the SelectSpell
     * prompt.
     */
    private final Map<String, CustomEnchantWrapper> selected_wand_enchant = new HashMap<>();
    /**
     * Index into the wand's list in wand_enchants from which selected_wand_enchant was taken. It
     * is kept so the next right-click can advance it.
     */
    private final Map<String, Integer> selected_wand_slot = new HashMap<>();
    /**
     * Formats mana costs in messages with thousands grouping and at most one decimal: 14.4 prints
     * as "14.4" and 1234.56 as "1,234.6".
     */
    private final DecimalFormat format = new DecimalFormat("###,###,###.#");

    /**
     * Wind strike: a main-hand right-click on a living entity, paid for in mana, hurts the entity
     * and pulls the caster toward it. No cooldown is read, so only mana limits how often it fires.
     */
    @EventHandler
    private void onActionEvent(PlayerInteractAtEntityEvent event){
        // An interaction already cancelled by another handler, or the off-hand's event, casts
        // nothing.
        if(event.isCancelled() || event.getHand() != EquipmentSlot.HAND){
            return;
        }

        // Only living entities can take the damage below; a click on any other entity ends here
        // without being cancelled.
        if(event.getRightClicked() instanceof LivingEntity){
            PlayerAdapter player = new PlayerAdapter(event.getPlayer());

            // An entity on DataHolder's deny list has the click cancelled and takes no wind
            // strike, even if the held item carries WIND_STRIKE.
            if(DataHolder.getDenyEntity().contains(event.getRightClicked())){
                event.setCancelled(true);
                return;
            }

            if(player.MainHandEnchantments().containsKey(CustomEnchantment.WIND_STRIKE)){

                // The level of WIND_STRIKE on the main-hand item sets the cost; at level 1 the
                // cost equals the configured base exactly.
                double mana_cost = Skill.getManaCost(CEConfiguration.windStrikeManaCost ,
                        player.MainHandEnchantments().get(CustomEnchantment.WIND_STRIKE) , player);

                // With too little mana nothing happens: no damage, no effect and no message.
                if(player.getMana() >= mana_cost){
                    if(event.getRightClicked() instanceof Player){
                        PlayerAdapter another_player = new PlayerAdapter((Player) event.getRightClicked());
                        // Damage grows with level differently by target. A player takes 4 +
                        // 2×level as magic damage, and any other living entity takes 4 + 6×level
                        // through damage(). At level 2 that is 8 against 16.
                        another_player.addMagicDamage(4 + (2 * player.MainHandEnchantments().get(
                                CustomEnchantment.WIND_STRIKE
                        )) , player.getPlayer());
                    }else{
                        ((LivingEntity) event.getRightClicked()).damage( 4 + ((2 * player.MainHandEnchantments().get(
                                CustomEnchantment.WIND_STRIKE
                        )) * 3) , player.getPlayer());
                    }

                    ParticleHandler.WindStrike(player.getPlayer());

                    player.getPlayer().getWorld().playSound(
                            player.getPlayer().getLocation() ,
                            Sound.ITEM_TRIDENT_RIPTIDE_1 ,
                            1F ,
                            1F
                    );
                    // Mana is taken after the damage and effects, on the only path where the cost
                    // has already been checked.
                    player.consumeMana(mana_cost);

                    // The pull aims half a block above the target's feet. subtract changes the
                    // same Location that add returned, so target and change are one object holding
                    // the offset from the player to that point.
                    Location target = event.getRightClicked().getLocation().add(0,0.5,0);
                    Location change = target.subtract(event.getPlayer().getLocation());

                    // Halving the offset sets the launch speed. A target 4 blocks east at equal
                    // height gives a velocity of 2 east and 0.25 up.
                    player.getPlayer().setVelocity(change.toVector().multiply(0.5));
                }
            }
        }
    }

    /**
     * Right-clicking air does two separate jobs: it charges hail storm, and on a tagged wand it
     * moves the selection to the next custom enchantment.
     */
    @EventHandler
    private void castAspellEventRightClick(PlayerInteractEvent event){
        // Only clicks into air count; a right-click on a block neither charges hail storm nor
        // cycles a wand.
        if(!event.getAction().equals(Action.RIGHT_CLICK_AIR)){ return; }

        PlayerAdapter player = new PlayerAdapter(event.getPlayer());
        
        // Hail storm is checked before the item checks below, so it is charged whatever the main
        // hand holds, including a wand that is being cycled by the same click.
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.HAIL_STORM)){

            // Without enough mana for the level's cost, no hold is recorded for this click.
            if (player.getMana() >= Skill.getManaCost(CEConfiguration.hailStormManaCost,
                    player.MainHandEnchantments().get(CustomEnchantment.HAIL_STORM), player)) {


                // The map holds an expiry in epoch milliseconds, written by castASpellEventShoot.
                // A missing or past expiry means hail storm is ready.
                if (DataHolder.getHailStormCooldown().containsKey(player.getPlayer())) {
                    if (DataHolder.getHailStormCooldown().get(player.getPlayer()) > System.currentTimeMillis()) {

                        // While hail storm is on cooldown, the remaining time is pushed to the
                        // action bar once per tick. counter runs from 0 to 41 before cancel()
                        // stops the task, giving 42 messages over about two seconds. Each
                        // right-click during the cooldown starts another such task.
                        new BukkitRunnable() {
                            int counter = 0;

                            public void run() {
                                if (counter++ > 40) {
                                    cancel();
                                }
                                // The seconds shown come from integer division of the remaining
                                // milliseconds, so 4700 ms shows as 4 and the final second shows
                                // as 0.
                                player.getPlayer().spigot().sendMessage(
                                        ChatMessageType.ACTION_BAR,
                                        TextComponent.fromLegacyText(
                                                ChatColor.DARK_AQUA +
                                                        fill_append(LanguageData.get("IsCooldown"),
                                                                LanguageData.get("HailStorm"),
                                                                "" + (int) (DataHolder.getHailStormCooldown().get(player.getPlayer()) - System.currentTimeMillis()) / 1000)));
                            }
                        }.runTaskTimer(getPlugin(PluginCore.class), 1L, 1L);
                    } else {
                        // recordHold writes the hold value that castASpellEventShoot reads with
                        // getHoldValue, and that handler needs the value above 3 before it casts.
                        DataHolder.recordHold(player.getPlayer());
                    }

                } else {
                    DataHolder.recordHold(player.getPlayer());
                }
            }
        }
        
        // Everything below concerns wands, so an empty hand or an item without meta stops here,
        // after the hail storm part has run.
        if(event.getItem() == null){ return; }
        if(event.getItem().getItemMeta() == null){ return; }

        // A wand is any item whose persistent data holds a CE_DATA_WAND string. That string, not
        // the item itself, keys all three maps.
        if(event.getItem().getItemMeta().getPersistentDataContainer().has(
                new NamespacedKey(getPlugin(PluginCore.class) , "CE_DATA_WAND") , PersistentDataType.STRING)){

            String wand_data = event.getItem().getItemMeta().getPersistentDataContainer().get(
                    new NamespacedKey(getPlugin(PluginCore.class) , "CE_DATA_WAND"), PersistentDataType.STRING);

            // The wand's current custom enchantments are rebuilt on every click, so the cached
            // list follows enchantments added or removed since the last click.
            List<CustomEnchantWrapper> enchantments = new ArrayList<>();
            for(CustomEnchantWrapper enchantment : player.MainHandEnchantments().keySet()){
                // MainHandEnchantments holds only the custom enchantments, so a plain one on the
                // wand is left out.
                enchantments.add(enchantment);
            }

            // A wand with no custom enchantments leaves the maps untouched, so any earlier
            // selection for its tag stays in place for left-clicks.
            if(enchantments.size() > 0){

                if(wand_enchants.containsKey(wand_data)){
                    // The cached list is replaced whenever the wand's enchantments differ from
                    // it.
                    if(!wand_enchants.get(wand_data).equals(enchantments)){
                        wand_enchants.put(wand_data , enchantments);
                    }
                }else{
                    wand_enchants.put(wand_data, enchantments);
                }

                if(selected_wand_slot.containsKey(wand_data)){
                    // Advances one slot and wraps at the end of the list: with 3 enchantments,
                    // slot 2 becomes 0. The bound uses the list just stored, so a slot left past
                    // the end of a shrunk list also restarts at 0.
                    int slot = selected_wand_slot.get(wand_data) + 1;

                    if(slot >= wand_enchants.get(wand_data).size()){
                        // reset
                        slot = 0;
                    }

                    selected_wand_slot.put(wand_data , slot);

                }else{
                    // A wand seen for the first time starts at its first enchantment.
                    selected_wand_slot.put(wand_data , 0);
                }

                // The selection is read again from the current list, so it names an enchantment
                // the wand held at this click.
                selected_wand_enchant.put(wand_data , wand_enchants.get(wand_data).get(selected_wand_slot.get(wand_data)));

                // Title timings are in ticks: 5 to fade in, 40 to stay and 5 to fade out. The
                // title is a single space, so only the subtitle with the enchantment's name shows.
                player.sendTitle(" " , LanguageData.getEnchantmentName(selected_wand_enchant.get(wand_data) , true) , 5 , 40,5);
            }
        }
    }

    /**
     * Left-clicking air with a tagged wand casts the enchantment chosen by right-clicks. The
     * spells share one order of steps: class check, mana check, cooldown check, then mana is
     * spent, the cooldown is recorded, the effect runs and a refresh message is scheduled.
     * Fireball gives no cooldown message and schedules no refresh message.
     */
    @EventHandler
    private void castAspellEventLeftClick(PlayerInteractEvent event){
        // Only clicks into air cast; hitting a block with the wand does not.
        if(!event.getAction().equals(Action.LEFT_CLICK_AIR)){ return; }
        PlayerAdapter player = new PlayerAdapter(event.getPlayer());

        if(event.getItem() == null){ return; }
        if(event.getItem().getItemMeta() == null){ return; }

        if(event.getItem().getItemMeta().getPersistentDataContainer().has(
                new NamespacedKey(getPlugin(PluginCore.class) , "CE_DATA_WAND") , PersistentDataType.STRING)){

            String wand_data = event.getItem().getItemMeta().getPersistentDataContainer().get(
                    new NamespacedKey(getPlugin(PluginCore.class) , "CE_DATA_WAND"), PersistentDataType.STRING);

            // No entry means the wand was never cycled, which falls through to the SelectSpell
            // prompt at the end.
            if(selected_wand_enchant.containsKey(wand_data)){

                // If the wand no longer carries the selected enchantment, the click does nothing.
                // The next right-click rebuilds the list and the selection.
                if(player.MainHandEnchantments().containsKey(selected_wand_enchant.get(wand_data))) {

                    // The level on the wand scales each spell's mana cost through
                    // Skill.getManaCost and is also passed to most spell effects.
                    int level = player.MainHandEnchantments().get(selected_wand_enchant.get(wand_data));

                    // Only WIZARD may cast wand spells other than FIREBALL. Other classes get a
                    // warning, and the click is cancelled before any mana or cooldown is touched.
                    if(!player.getPlayerClass().equals(Classes.WIZARD)) {
                        if (selected_wand_enchant.get(wand_data).equals(CustomEnchantment.FIREBALL)) {
                            // fireball can be cast by any class
                        } else {
                            player.sendMessage(
                                    ChatColor.GRAY +
                                            fill_append(
                                                    LanguageData.get("WarnIncompatibleClass"),
                                                    LanguageData.getEnchantmentName(selected_wand_enchant.get(wand_data), true) + ChatColor.GRAY,
                                                    ChatColor.AQUA + LanguageData.get("WIZARD") + ChatColor.GRAY
                                            )
                            );
                            event.setCancelled(true);
                            return;
                        }
                    }

                    // The spell branches below are separate if statements, not an else chain.
                    // Because the selection holds one enchantment, at most one of them matches.
                    if(selected_wand_enchant.get(wand_data).equals(CustomEnchantment.SUPER_NOVA)){
                        // Mana is checked before the cooldown, so a player short on mana sees
                        // RequiredMana even while the spell is cooling down.
                        double mana_cost = Skill.getManaCost(CEConfiguration.superNovaManaCost , level , player);

                        if(player.getMana() >= mana_cost){
                            // A cooldown hit returns before consumeMana, so a blocked cast costs
                            // no mana.
                            if(DataHolder.isOnCooldown(DataHolder.ENCHANT.SUPER_NOVA, player.getUUID())){
                                player.sendMessage(ChatColor.AQUA + fill_append(LanguageData.get("IsCooldown") , LanguageData.get("SuperNova") ,
                                        ""+DataHolder.getCooldown(DataHolder.ENCHANT.SUPER_NOVA,player.getUUID())));

                                return;
                            }

                            player.consumeMana(mana_cost);

                            // The cooldown is recorded before the effect runs.
                            // ToolUtility.getCooldown takes the player and the configured value,
                            // and the same call also sets the delay of the refresh message below.
                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.SUPER_NOVA,player.getUUID(),
                                    ToolUtility.getCooldown(player ,CEConfiguration.superNovaCoolDown));

                            // The last argument is the casting range from WorldUtility, with 20 as
                            // its base. The other spells pass 15, 10 or 25.
                            SkillEffect.superNova(player , level , WorldUtility.getCastingRange(player , 20));

                            // The refresh notice waits 20 ticks per cooldown unit, which treats
                            // the cooldown as seconds: a cooldown of 8 gives a delay of 160 ticks.
                            new BukkitRunnable(){
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD + fill_append(LanguageData.get("CoolDownRefreshed"), LanguageData.get("SuperNova")));
                                }
                            }.runTaskLater(
                                    getPlugin(PluginCore.class ) ,
                                    20L * ToolUtility.getCooldown(player ,CEConfiguration.superNovaCoolDown)
                            );

                        }else{
                            // RequiredMana shows the full cost, formatted by format, not the
                            // amount the player is missing.
                            player.sendMessage(ChatColor.DARK_AQUA + fill_append(
                                    LanguageData.get("RequiredMana"),
                                    LanguageData.get("SuperNova") ,
                                    format.format(mana_cost)
                            ));
                        }

                    } if(selected_wand_enchant.get(wand_data).equals(CustomEnchantment.LIGHTNING)){

                        // Lightning's cost base is the lightSpiritManaCost setting and its
                        // cooldown is lightningCoolDown. Its steps match super nova's, with a base
                        // range of 15.
                        double mana_cost = Skill.getManaCost(CEConfiguration.lightSpiritManaCost , level , player);

                        if(player.getMana() >= mana_cost){
                            if(DataHolder.isOnCooldown(DataHolder.ENCHANT.LIGHTNING, player.getUUID())){
                                player.sendMessage(ChatColor.AQUA + fill_append(LanguageData.get("IsCooldown") , LanguageData.get("Lightning") ,
                                        ""+DataHolder.getCooldown(DataHolder.ENCHANT.LIGHTNING,player.getUUID())));

                                return;
                            }

                            player.consumeMana(mana_cost);

                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.LIGHTNING,player.getUUID(),
                                    ToolUtility.getCooldown(player ,CEConfiguration.lightningCoolDown));

                            SkillEffect.lightningSpell(player , level , WorldUtility.getCastingRange(player , 15));

                            new BukkitRunnable(){
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD + fill_append(LanguageData.get("CoolDownRefreshed"), LanguageData.get("Lightning")));
                                }
                            }.runTaskLater(
                                    getPlugin(PluginCore.class ) ,
                                    20L * ToolUtility.getCooldown(player ,CEConfiguration.lightningCoolDown)
                            );

                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + fill_append(
                                    LanguageData.get("RequiredMana"),
                                    LanguageData.get("Lightning") ,
                                    format.format(mana_cost)
                            ));
                        }

                    } if(selected_wand_enchant.get(wand_data).equals(CustomEnchantment.HEALING)){

                        // Healing repeats the same steps with a base casting range of 10.
                        double mana_cost = Skill.getManaCost(CEConfiguration.healingManaCost , level , player);

                        if(player.getMana() >= mana_cost){
                            if(DataHolder.isOnCooldown(DataHolder.ENCHANT.HEALING, player.getUUID())){
                                player.sendMessage(ChatColor.AQUA + fill_append(LanguageData.get("IsCooldown") , LanguageData.get("Healing") ,
                                        ""+DataHolder.getCooldown(DataHolder.ENCHANT.HEALING,player.getUUID())));

                                return;
                            }

                            player.consumeMana(mana_cost);


                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.HEALING,player.getUUID(),
                                    ToolUtility.getCooldown(player ,CEConfiguration.healingCoolDown));

                            SkillEffect.healing(player , level , WorldUtility.getCastingRange(player , 10));

                            new BukkitRunnable(){
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD + fill_append(LanguageData.get("CoolDownRefreshed"), LanguageData.get("Healing")));
                                }
                            }.runTaskLater(
                                    getPlugin(PluginCore.class ) ,
                                    20L * ToolUtility.getCooldown(player ,CEConfiguration.healingCoolDown)
                            );

                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + fill_append(
                                    LanguageData.get("RequiredMana"),
                                    LanguageData.get("Healing") ,
                                    format.format(mana_cost)
                            ));
                        }

                    } if(selected_wand_enchant.get(wand_data).equals(CustomEnchantment.LEVITATE)){

                        // Levitate repeats the same steps with a base casting range of 15.
                        double mana_cost = Skill.getManaCost(CEConfiguration.levitateManaCost , level , player);

                        if(player.getMana() >= mana_cost){
                            if(DataHolder.isOnCooldown(DataHolder.ENCHANT.LEVITATE, player.getUUID())){
                                player.sendMessage(ChatColor.AQUA + fill_append(LanguageData.get("IsCooldown") , LanguageData.get("Levitate") ,
                                        ""+DataHolder.getCooldown(DataHolder.ENCHANT.LEVITATE,player.getUUID())));

                                return;
                            }

                            player.consumeMana(mana_cost);

                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.LEVITATE,player.getUUID(),
                                    ToolUtility.getCooldown(player ,CEConfiguration.levitateCoolDown));

                            SkillEffect.levitate(player , level , WorldUtility.getCastingRange(player , 15));

                            new BukkitRunnable(){
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD + fill_append(LanguageData.get("CoolDownRefreshed"), LanguageData.get("Levitate")));
                                }
                            }.runTaskLater(
                                    getPlugin(PluginCore.class ) ,
                                    20L * ToolUtility.getCooldown(player ,CEConfiguration.levitateCoolDown)
                            );

                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + fill_append(
                                    LanguageData.get("RequiredMana"),
                                    LanguageData.get("Levitate") ,
                                    format.format(mana_cost)
                            ));
                        }

                    } if(selected_wand_enchant.get(wand_data).equals(CustomEnchantment.NEBULA)){

                        // Nebula has the widest base casting range of these spells, 25.
                        double mana_cost = Skill.getManaCost(CEConfiguration.nebulaManaCost , level , player);

                        if(player.getMana() >= mana_cost){
                            if(DataHolder.isOnCooldown(DataHolder.ENCHANT.NEBULA, player.getUUID())){
                                player.sendMessage(ChatColor.AQUA + fill_append(LanguageData.get("IsCooldown") , LanguageData.get("Nebula") ,
                                        ""+DataHolder.getCooldown(DataHolder.ENCHANT.NEBULA,player.getUUID())));

                                return;
                            }

                            player.consumeMana(mana_cost);

                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.NEBULA,player.getUUID(),
                                    ToolUtility.getCooldown(player ,CEConfiguration.nebulaCoolDown));

                            SkillEffect.nebula(player , level , WorldUtility.getCastingRange(player , 25));

                            new BukkitRunnable(){
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD + fill_append(LanguageData.get("CoolDownRefreshed"), LanguageData.get("Nebula")));
                                }
                            }.runTaskLater(
                                    getPlugin(PluginCore.class ) ,
                                    20L * ToolUtility.getCooldown(player ,CEConfiguration.nebulaCoolDown)
                            );

                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + fill_append(
                                    LanguageData.get("RequiredMana"),
                                    LanguageData.get("Nebula") ,
                                    format.format(mana_cost)
                            ));
                        }

                    } if(selected_wand_enchant.get(wand_data).equals(CustomEnchantment.STORM)){

                        // Storm repeats the same steps with a base casting range of 15.
                        double mana_cost = Skill.getManaCost(CEConfiguration.stormManaCost , level , player);

                        if(player.getMana() >= mana_cost){
                            if(DataHolder.isOnCooldown(DataHolder.ENCHANT.STORM, player.getUUID())){
                                player.sendMessage(ChatColor.AQUA + fill_append(LanguageData.get("IsCooldown") , LanguageData.get("Storm") ,
                                        ""+DataHolder.getCooldown(DataHolder.ENCHANT.STORM,player.getUUID())));

                                return;
                            }

                            player.consumeMana(mana_cost);

                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.STORM,player.getUUID(),
                                    ToolUtility.getCooldown(player ,CEConfiguration.stormCoolDown));

                            SkillEffect.stormSkill(player , level , WorldUtility.getCastingRange(player , 15));

                            new BukkitRunnable(){
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD + fill_append(LanguageData.get("CoolDownRefreshed"), LanguageData.get("Storm")));
                                }
                            }.runTaskLater(
                                    getPlugin(PluginCore.class ) ,
                                    20L * ToolUtility.getCooldown(player ,CEConfiguration.stormCoolDown)
                            );

                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + fill_append(
                                    LanguageData.get("RequiredMana"),
                                    LanguageData.get("Storm") ,
                                    format.format(mana_cost)
                            ));
                        }

                    }if(selected_wand_enchant.get(wand_data).equals(CustomEnchantment.MANA_BURN)){

                        // Mana burn repeats the same steps with a base casting range of 10.
                        double mana_cost = Skill.getManaCost(CEConfiguration.manaBurnManaCost , level , player);

                        if(player.getMana() >= mana_cost){
                            if(DataHolder.isOnCooldown(DataHolder.ENCHANT.MANA_BURN, player.getUUID())){
                                player.sendMessage(ChatColor.AQUA + fill_append(LanguageData.get("IsCooldown") , LanguageData.get("ManaBurn") ,
                                        ""+DataHolder.getCooldown(DataHolder.ENCHANT.MANA_BURN,player.getUUID())));

                                return;
                            }

                            player.consumeMana(mana_cost);

                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.MANA_BURN,player.getUUID(),
                                    ToolUtility.getCooldown(player ,CEConfiguration.manaBurnCoolDown));

                            SkillEffect.manaBurn(player , level , WorldUtility.getCastingRange(player , 10));

                            new BukkitRunnable(){
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD + fill_append(LanguageData.get("CoolDownRefreshed"), LanguageData.get("ManaBurn")));
                                }
                            }.runTaskLater(
                                    getPlugin(PluginCore.class ) ,
                                    20L * ToolUtility.getCooldown(player ,CEConfiguration.manaBurnCoolDown)
                            );

                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + fill_append(
                                    LanguageData.get("RequiredMana"),
                                    LanguageData.get("ManaBurn") ,
                                    format.format(mana_cost)
                            ));
                        }

                    } if(selected_wand_enchant.get(wand_data).equals(CustomEnchantment.FIREBALL)){
                        // Fireball, open to every class, uses a fixed cooldown base of 1.0 instead
                        // of a configured one.
                        double mana_cost = Skill.getManaCost(CEConfiguration.fireBallManaCost , level , player);
                        if(player.getMana() >= mana_cost){

                            // While fireball is on cooldown the click is ignored silently, with no
                            // message and no mana spent.
                            if(DataHolder.isOnCooldown(DataHolder.ENCHANT.FIREBALL, player.getUUID())){
                                return;
                            }

                            player.consumeMana(mana_cost);

                            DataHolder.addOnCoolDown(DataHolder.ENCHANT.FIREBALL,player.getUUID(),
                                    ToolUtility.getCooldown(player ,1.0));

                            // SkillEffect.fireball takes the Bukkit player and no level, so only
                            // fireball's cost varies with the enchantment level here.
                            SkillEffect.fireball(event.getPlayer());
                        }else{
                            player.sendMessage(ChatColor.DARK_AQUA + fill_append(
                                    LanguageData.get("RequiredMana"),
                                    LanguageData.get("FireBall") ,
                                    format.format(mana_cost)
                            ));
                        }
                    }
                }
            }else{
                // Shown when the wand's tag has no selection yet. Title timings are 0 ticks to
                // fade in, 40 to stay and 20 to fade out.
                player.sendTitle(" "  , ChatColor.AQUA + LanguageData.get("SelectSpell") , 0 , 40 , 20);
            }

        }
    }

    /**
     * Hail storm is released when a player holding it launches a projectile, once the right-click
     * handler has recorded enough holds.
     */
    @EventHandler
    private void castASpellEventShoot(ProjectileLaunchEvent event){

        // Shooters that are not players pass this null check but fail the Player check below.
        if(event.getEntity().getShooter() == null){ return; }

        if(event.getEntity().getShooter() instanceof Player){

            PlayerAdapter player = new PlayerAdapter((Player) event.getEntity().getShooter());

            // The level of hail storm on the main-hand item sets both the mana cost and the
            // strength passed to SkillEffect.HailStorm.
            if(player.MainHandEnchantments().containsKey(CustomEnchantment.HAIL_STORM)){

                double mana_cost = Skill.getManaCost(CEConfiguration.hailStormManaCost ,
                        player.MainHandEnchantments().get(CustomEnchantment.HAIL_STORM) , player);

                if(player.getMana() >= mana_cost) {
                    // The hail storm expiry map is not read here. During the cooldown, the
                    // right-click handler makes no recordHold calls.
                    if (DataHolder.hasHoldValue(player.getPlayer())) {
                        // A hold value of 3 or less calls hold_reset and casts nothing, and the
                        // projectile is launched as normal.
                        if (DataHolder.getHoldValue(player.getPlayer()) > 3) {

                            // The expiry is stored in epoch milliseconds, seconds × 1000 ahead: a
                            // cooldown of 10 expires 10,000 ms from now, and the right-click
                            // handler compares it with currentTimeMillis.
                            DataHolder.getHailStormCooldown().put(
                                    player.getPlayer() ,
                                    System.currentTimeMillis() + (ToolUtility.getCooldown(player ,CEConfiguration.hailStormCooldown) * 1000L)
                            );

                            player.consumeMana(mana_cost);

                            SkillEffect.HailStorm(player.getPlayer() , player.MainHandEnchantments().get(CustomEnchantment.HAIL_STORM), org.bukkit.Material.ICE, true, 20);

                            // Cancelling the launch stops the projectile, so the spell takes its
                            // place.
                            event.setCancelled(true);

                            // The refresh notice uses the same cooldown value as the stored
                            // expiry, converted at 20 ticks per second.
                            new BukkitRunnable(){
                                @Override
                                public void run() {
                                    player.sendMessage(ChatColor.GOLD + fill_append(LanguageData.get("CoolDownRefreshed"), LanguageData.get("HailStorm")));

                                }
                            }.runTaskLater(
                                    getPlugin(PluginCore.class ) ,
                                    20L * ToolUtility.getCooldown(player ,CEConfiguration.hailStormCooldown)
                            );

                        } else {
                            DataHolder.hold_reset(player.getPlayer());
                        }
                    }
                }
            }
        }
    }

    /**
     * LOWEST priority makes this handler run before handlers at higher priorities, so a shop click
     * is already cancelled when they see it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    private void rightClickAtShop(PlayerInteractEntityEvent event){
        // Only villagers act as shop NPCs here.
        if(!(event.getRightClicked() instanceof Villager)){ return; }
        // A denied villager has its click cancelled, but the handler does not return, so the
        // villager can still open a shop below.
        if(DataHolder.getDenyEntity().contains(event.getRightClicked())){
            event.setCancelled(true);
        }

        org.bukkit.Location location = event.getRightClicked().getLocation();
        // Shops are matched by position and name, not by entity: same world, within 1.5 blocks,
        // and a name containing the shop's name. The first match in list order wins.
        for(SHOP shop : DataHolder.getShopList()){
            // The world check must come first, because Location.distance throws
            // IllegalArgumentException for locations in different worlds.
            if(location.getWorld() == shop.getLocation().getWorld()){
                if(location.distance(shop.getLocation()) <= 1.5){
                    // contains makes this a substring test, so a shop named Bob also matches an
                    // entity named Bobby.
                    if(event.getRightClicked().getName().contains(shop.getName())){
                        // The stored type must name a Shops constant; otherwise valueOf throws
                        // IllegalArgumentException and no shop opens.
                        Shops TYPE = Shops.valueOf(shop.getType());
                        // Cancelling keeps the villager's own trading screen from opening as well
                        // as the shop.
                        event.setCancelled(true);

                        CE_Utility.openShop(TYPE , event.getPlayer() , shop);
                        break;
                    }
                }
            }
        }
    }
}
