/*
 * Applies two boot enchantments driven by player input. Double Jump launches a sneaking, airborne
 * player upward for a mana cost, sets a short cooldown and adds brief slow falling. Blink
 * teleports a sneaking player onto a right-clicked block, with a cooldown that shrinks as the
 * level rises. Cooldowns for both live in DataHolder, keyed by enchantment and player UUID.
 */
package me.garrinix.ce3.Handlers.Listeners.Enchant;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Handlers.ParticleHandler;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MovementEvent implements Listener {

    @EventHandler
    private void onMovement(PlayerMoveEvent event) {
        //double jump
        PlayerAdapter player = new PlayerAdapter(event.getPlayer());
        if (player.getEnchants(event.getPlayer().getInventory().getBoots()).containsKey(CustomEnchantment.DOUBLE_JUMP)) {
            // && binds tighter than ||, so the jump fires while rising, or while falling with air
            // directly below.
            if (event.getPlayer().getVelocity().getY() > 0 || event.getPlayer().getVelocity().getY() < 0 && CE_Utility.getBlockBelow(event.getPlayer()).getType().equals(Material.AIR)) {
                // Mana is checked before sneaking and cooldown, and it is spent only when the jump
                // actually happens.
                if (player.getMana() < CEConfiguration.doubleJumpManaCost) {
                    return;
                }
                if (player.getPlayer().isSneaking()) {
                    if (DataHolder.isOnCooldown(DataHolder.ENCHANT.DOUBLE_JUMP, player.getUUID())) {
                        return;
                    }
                    // The target is 4 blocks up and three times the horizontal velocity ahead. Its
                    // offset from the current position, scaled by 0.2, becomes the new velocity.
                    // Example: horizontal velocity (0.1, 0) gives offset (0.3, 4, 0) and velocity
                    // (0.06, 0.8, 0).
                    Location target = player.getLocation().add(event.getPlayer().getVelocity().getX() * 3, 4, event.getPlayer().getVelocity().getZ() * 3);
                    Location current = player.getLocation();
                    Location change = target.subtract(current);
                    player.getPlayer().setVelocity(change.toVector().multiply(0.2));
                    DataHolder.addOnCoolDown(DataHolder.ENCHANT.DOUBLE_JUMP, player.getUUID(), 5);
                    ParticleHandler.doubleJumpEffect(player.getPlayer());
                    player.consumeMana(CEConfiguration.doubleJumpManaCost);
                    // Slow falling lasts 30 ticks, 1.5 seconds, with ambient, particles and icon
                    // all off.
                    player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 30, 0, false, false, false));
                }
            }
        }
    }
    @EventHandler
    private void blink(PlayerInteractEvent event) {
        // Only right-clicks on a block can trigger Blink; clicks in the air are ignored.
        if(!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;

        PlayerAdapter player = new PlayerAdapter(event.getPlayer());
        if(player.getEnchants(player.getPlayer().getInventory().getBoots()).containsKey(CustomEnchantment.BLINK)) {
            if(player.getPlayer().isSneaking() && !DataHolder.isOnCooldown(DataHolder.ENCHANT.BLINK,player.getUUID())) {
                if(event.getClickedBlock() != null) {
                    // A block's location is its corner, so the player lands at that corner one
                    // block up, not centered on the block.
                    Location clicked = event.getClickedBlock().getLocation().clone().add(0.0,1.0,0.0); // block position + 1 on Y axis
                    clicked.setPitch(player.getLocation().getPitch());
                    clicked.setYaw(player.getLocation().getYaw()); // synchronize rotation before teleporting
                    player.getPlayer().getWorld().spawnParticle(Particle.REVERSE_PORTAL,player.getLocation().add(0.0,1.0,0.0),10);// old location effect
                    player.getPlayer().getWorld().playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT,1.0f,1.0f);
                    // plays teleport sound
                    player.getPlayer().teleport(clicked);
                    player.getPlayer().getWorld().spawnParticle(Particle.REVERSE_PORTAL,player.getLocation().add(0.0,1.0,0.0),10); // teleport effect

                    // The cooldown is 10 minus the Blink level; for example, level 3 gives 7.
                    DataHolder.addOnCoolDown(DataHolder.ENCHANT.BLINK,player.getUUID(),(10- player.getEnchants(player.getPlayer().getInventory().getBoots()).get(CustomEnchantment.BLINK)));
                }
            }
        }
    }

}
