/*
 * Handles the plugin's chat command for players: it checks the label and sender, then branches on
 * the first argument to open the skill or class UI, print plugin info, manage quests, shops and
 * allies, reload, or re-register the sender. Admin-only branches test customenchants.admin or
 * operator status inside their else-if conditions, so an unauthorised first argument falls through
 * to the InvalidArg message. Quest and shop creation write per-player session entries in
 * QuestHandler, keyed by the player's UUID string. Shops and quests are looked up and removed by
 * scanning the shared lists in DataHolder.
 */
package me.garrinix.ce3.Handlers.Command;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.CoreLoader;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.EntityData.EntityShop;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.EntityData.PlayerAlly;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Data.Quest.QuestHandler;
import me.garrinix.ce3.Data.Quest.QuestObject;
import me.garrinix.ce3.Enum.Class.Classes;
import me.garrinix.ce3.Enum.Shops;
import me.garrinix.ce3.Interfaces.Quest;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.UI.CraftingGUI.MainCraftingGUI;
import me.garrinix.ce3.UI.SkillTree;
import me.garrinix.ce3.UI.TutorialGUIDataHolder;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class CE_CommandExecutor implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // Only the labels CustomEnchants and ce are handled, and only from a player. Returning
        // false here makes Bukkit send the command's usage text; every path below returns true.
        if ((!label.equalsIgnoreCase("CustomEnchants") && !label.equalsIgnoreCase("ce")) || !(sender instanceof Player)) {
            return false;
        }

        Player player = (Player) sender;

        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("skills")) {
                // An unregistered player is registered, which opens the class picker; so does a
                // player with no class yet. Only a player with a class gets the skill tree.
                if (!CE_Utility.Registered(player)) {
                    CE_Utility.registerPlayer(player);
                } else if (new PlayerAdapter(player).getPlayerClass() == Classes.NONE) {
                    player.openInventory(SkillTree.classUI);
                } else {
                    DataHolder.saveAndOpenUI(player, SkillTree.getSkillTreeUI(player));
                }
                return true;

            } else if (args[0].equalsIgnoreCase("info")) {

                //displays information about the plugin
                player.sendMessage("" + ChatColor.GREEN + ChatColor.BOLD + " --- [ " + ChatColor.GOLD + ChatColor.BOLD + LanguageData.get("PLUGIN_INFO_1") + ChatColor.GREEN + ChatColor.BOLD + " ] --- ");
                // getAuthors() returns a list, so the authors are shown in list form, for example
                // [A, B].
                player.sendMessage(ChatColor.AQUA + LanguageData.get("PLUGIN_INFO_3") + " " + ChatColor.LIGHT_PURPLE + PluginCore.getPlugin(PluginCore.class).getDescription().getAuthors());
                player.sendMessage(ChatColor.AQUA + LanguageData.get("PLUGIN_INFO_2") + ChatColor.GOLD + " v" + PluginCore.getPlugin(PluginCore.class).getDescription().getVersion());
                player.sendMessage(" ");
                player.sendMessage(ChatColor.AQUA + StringUtil.append(LanguageData.get("PLUGIN_INFO_4"), 25, 2, '-') + " > " + CEConfiguration.xp_multiplier);
                player.sendMessage(ChatColor.AQUA + StringUtil.append(LanguageData.get("PLUGIN_INFO_5"), 25, 2, '-') + " > " + CEConfiguration.SkillPointMultiplier);
                player.sendMessage(ChatColor.AQUA + StringUtil.append(LanguageData.get("PLUGIN_INFO_6"), 25, 2, '-') + " > " + CEConfiguration.EnchantLimit);
                player.sendMessage("" + ChatColor.GREEN + ChatColor.BOLD + " --- [ " + ChatColor.GOLD + ChatColor.BOLD + LanguageData.get("PLUGIN_INFO_1") + ChatColor.GREEN + ChatColor.BOLD + " ] --- ");

                return true;

            }else if(args[0].equalsIgnoreCase("quest") && sender.hasPermission("customenchants.admin")){

                // This branch is reached only with customenchants.admin; without it "quest" falls
                // through to InvalidArg. An unknown subcommand, or "remove" with no ID, sends
                // nothing.
                if(args.length > 1){

                    if(args[1].equalsIgnoreCase("add")){

                        //Sets the player session to q1
                        QuestHandler.setSession(player.getUniqueId().toString(), "q1");
                        player.sendMessage("" + ChatColor.YELLOW + ChatColor.BOLD + StringUtil.fill_append(LanguageData.get("QUEST_CREATE_1"), "" + ChatColor.RED + ChatColor.BOLD + "cancel" + ChatColor.YELLOW + ChatColor.BOLD));

                    }else if(args[1].equalsIgnoreCase("remove")){

                        if(args.length > 2){

                            // Picks the quest whose ID equals the argument text. If nothing
                            // matches, nothing is removed or reported.
                            QuestObject to_remove = null;
                            for(QuestObject quest : DataHolder.getQuestList()){
                                if(String.valueOf(quest.getID()).equals(args[2])){
                                    to_remove = quest;
                                    break;
                                }
                            }

                            if(to_remove != null){
                                DataHolder.getQuestList().remove(to_remove);
                                player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("QUEST_REMOVE"), to_remove.toString()));
                            }

                            // Returns true whether or not an ID matched, so a wrong ID gives no
                            // feedback.
                            return true;
                        }

                    }else if(args[1].equalsIgnoreCase("list")) {

                        player.sendMessage(ChatColor.GOLD + "--- " + ChatColor.GREEN + LanguageData.get("QUEST_LIST") + ChatColor.GOLD + " ---");
                        // The quest list is printed using each quest's toString, in list order.
                        for(Quest quest : DataHolder.getQuestList()){
                            player.sendMessage(quest.toString());
                        }

                    }

                }else{

                    // With no subcommand, the admin's own active quest is shown: title, objective
                    // lore, objective info, how many times it repeats, then rewards.
                    if(QuestHandler.isOnQuest(player)){

                        Quest activeQuest = QuestHandler.getQuest(player);
                        player.sendMessage(""); //space
                        player.sendMessage("" + ChatColor.GOLD + ChatColor.BOLD + activeQuest.getTitle());
                        for(String data : activeQuest.getObjective().getLore()){
                            player.sendMessage(data);
                        }
                        player.sendMessage(activeQuest.getObjective().INFO());
                        player.sendMessage(ChatColor.GREEN + StringUtil.fill_append(LanguageData.get("QUEST_REPEAT"), "" + ChatColor.GOLD + ChatColor.BOLD + activeQuest.getObjective().getOccurrence() + ChatColor.GREEN));
                        player.sendMessage(activeQuest.getRewards().INFO());

                    }else{
                        player.sendMessage("" + ChatColor.AQUA + ChatColor.BOLD + LanguageData.get("NO_ACTIVE_QUEST"));
                    }

                }

                return true;


            } else if (args[0].equalsIgnoreCase("shop")) {

                if (args.length > 1) {

                    // Without customenchants.admin, "shop add" and "shop remove" do nothing and
                    // send no message. "shop add" with no type also sends nothing.
                    if (args[1].equalsIgnoreCase("add") && player.hasPermission("customenchants.admin")) {

                        if (args.length > 2) {

                            // Shops.valueOf needs the exact constant name, so "QUEST" works but
                            // "quest" throws. Any exception raised in this block, including one
                            // from SHOP or SummonShop, is reported as InvalidShopType.
                            try{
                                //creates the SHOP
                                Shops type = Shops.valueOf(args[2]);

                                if (args.length > 3) {
                                    // The shop name joins up to three words from args[3] to
                                    // args[5]; further words are dropped. For example "/ce shop
                                    // add QUEST Old Market Square Hall" names the shop "Old Market
                                    // Square".
                                    String name = args[3];
                                    String name_1 = null;
                                    String name_2 = null;
                                    if (args.length > 4) {
                                        name_1 = args[4];
                                    }
                                    if (args.length > 5) {
                                        name_2 = args[5];
                                    }
                                    // name_2 is set only when args.length > 5, which means name_1
                                    // is also set, so these two cases cover every combination.
                                    if (name_1 != null && name_2 != null) {
                                        name = name + " " + name_1 + " " + name_2;
                                    } else if (name_1 != null) {
                                        name = name + " " + name_1;
                                    }

                                    // The shop is added to the shared list before its entity is
                                    // summoned, and the entity type comes from the new SHOP
                                    // record.
                                    SHOP shop = new SHOP(name, player.getLocation(), type.name());
                                    DataHolder.getShopList().add(shop);
                                    new EntityShop().SummonShop(player.getLocation(), name, type, shop.getEntityType());
                                    // A QUEST shop also starts a binding step: the quest list is
                                    // shown and the session becomes "-qe-".
                                    if (!type.equals(Shops.QUEST)) {
                                        player.sendMessage(ChatColor.AQUA + LanguageData.get("ShopCreated"));
                                    }else{
                                        player.sendMessage(ChatColor.GOLD + "--- " + ChatColor.GREEN + LanguageData.get("QUEST_LIST") + ChatColor.GOLD + " ---");
                                        for(Quest quest : DataHolder.getQuestList()){
                                            player.sendMessage(quest.toString());
                                        }
                                        player.sendMessage("");
                                        player.sendMessage(ChatColor.GREEN + LanguageData.get("QUEST_CREATE_19"));
                                        player.sendMessage(ChatColor.GREEN + LanguageData.get("QUEST_CREATE_20"));
                                        QuestHandler.setSession(player.getUniqueId().toString(), "-qe-");
                                        // The key is the UUID string followed by "quest_entity",
                                        // so each player can hold only one pending shop to bind.
                                        QuestHandler.getSession_data().put(player.getUniqueId() + "quest_entity", shop); //set the entity to be bound to a quest
                                    }
                                } else {
                                    player.sendMessage(ChatColor.RED + LanguageData.get("EnterShopName"));
                                }

                            }catch(Exception e){
                                player.sendMessage(ChatColor.RED + LanguageData.get("InvalidShopType"));
                            }

                        }

                    } else if (args[1].equalsIgnoreCase("remove") && player.hasPermission("customenchants.admin")) {

                        // When CEConfiguration.pr is false, removal stops here and only sends a
                        // message.
                        if(!CEConfiguration.pr){
                            player.sendMessage(ChatColor.RED + LanguageData.get("PROMPT_BUY_PLUGIN_2"));
                            return true;
                        }

                        // The name is built from up to three words, args[2] to args[4]. The shop
                        // with exactly that name is removed.
                        if (args.length > 2) {
                            String name = args[2];
                            String name_1 = null;
                            String name_2 = null;
                            if (args.length > 3) {
                                name_1 = args[3];
                            }
                            if (args.length > 4) {
                                name_2 = args[4];
                            }
                            if (name_1 != null && name_2 != null) {
                                name = name + " " + name_1 + " " + name_2;
                            } else if (name_1 != null) {
                                name = name + " " + name_1;
                            }

                            SHOP shop = null;

                            // The name must match exactly, with the same case, and the first match
                            // in the list is used. If no shop matches, nothing is sent.
                            for (SHOP listed : DataHolder.getShopList()) {
                                if (listed.getName().equals(name)) {
                                    shop = listed;
                                    break;
                                }
                            }

                            if (shop != null) {
                                // removeShop returns the text that is sent back to the player.
                                player.sendMessage(ChatColor.RED + CE_Utility.removeShop(shop));
                            }

                        }

                    }

                } else {
                    //shows shop locations
                    StringUtil.ShowLocations(player);
                }
            } else if (args[0].equalsIgnoreCase("___reset___") && player.isOp()) {

                //remove current player from dataholder, then register him again
                if (CE_Utility.Registered(player)) {
                    // The existing record is taken out of the player list before registerPlayer
                    // runs, so the list no longer holds the old record. The skill tree is then
                    // opened for the new one. Operators only.
                    DataHolder.getPlayerList().remove(CE_Utility.getPlayer(player));
                }
                CE_Utility.registerPlayer(player);
                DataHolder.saveAndOpenUI(player, SkillTree.getSkillTreeUI(player));

            } else if (args[0].equalsIgnoreCase("___test___") && player.isOp()) {

                if (CE_Utility.Registered(player)) {
                    DataHolder.getPlayerList().remove(CE_Utility.getPlayer(player));
                }
                // Same as the reset branch, but registration goes through registerTestPlayer.
                CE_Utility.registerTestPlayer(player);
                DataHolder.saveAndOpenUI(player, SkillTree.getSkillTreeUI(player));

            } else if (args[0].equalsIgnoreCase("rank")) {

                //shows ranks
                StringUtil.showRank(player);

            } else if (args[0].equalsIgnoreCase("tutorial")) {

                //opens the tutorial hub
                TutorialGUIDataHolder.TryOpenInventory(player, MainCraftingGUI.class, true);

            } else if (args[0].equalsIgnoreCase("reload") && sender.hasPermission("customenchants.admin")) {

                // Without customenchants.admin, "reload" falls through to the InvalidArg message.
                CoreLoader.reload();
                player.sendMessage(ChatColor.GREEN + LanguageData.get("Reloaded"));

            } else if (args[0].equalsIgnoreCase("allies")) {

                if (args.length > 1) {

                    // The action is passed on as typed, so its case is kept, for example "Add".
                    // Any other second argument does nothing.
                    if (args[1].equalsIgnoreCase("add") || args[1].equalsIgnoreCase("remove")) {

                        String action = args[1];
                        if (args.length > 2) {

                            // Bukkit returns null here when no online player matches the name;
                            // addAlly receives the result either way.
                            Player ally = Bukkit.getServer().getPlayer(args[2]);

                            CE_Utility.addAlly(player, ally, action);

                        } else {

                            player.sendMessage(ChatColor.RED + LanguageData.get("SpecifyPlayer"));

                        }
                    }

                } else {

                    //shows all allies of a player
                    PlayerAlly playerAlly = CE_Utility.getPlayerAllies(player);
                    // A player with no ally record gets no output.
                    if(playerAlly != null){
                        StringUtil.showAllies(playerAlly);
                    }

                }

            } else {
                // Reached by unknown first arguments and by admin or operator arguments used
                // without permission.
                player.sendMessage(ChatColor.RED + LanguageData.get("InvalidArg"));
            }
        } else {
            //Send no valid argument message
            player.sendMessage(ChatColor.RED + LanguageData.get("SpecifyArg"));
        }

        // Returning true here stops Bukkit from adding its usage text after the messages already
        // sent.
        return true;
    }
}
