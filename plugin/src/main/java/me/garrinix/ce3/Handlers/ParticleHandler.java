/*
 * Static helpers that draw particle and sound effects around players, living entities and
 * locations. Some also act on the world: deathRay damages what it passes and steers the
 * projectile, LightSpiritEffect launches the attacker, and implant deals magic damage when its
 * ring closes. The animated effects run as BukkitRunnable timers on the plugin from
 * PluginCore.getPlugin, one or two ticks apart, and end when a counter or radius passes its bound.
 * The static particle_chance thins both per-particle spawn rolls and calculateAmount counts.
 * Blood, mana and nugget drops are marked item stacks kept in particle_item, and the two event
 * handlers here cancel their pickup and remove them 50 ticks after they spawn.
 */
package me.garrinix.ce3.Handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.VersionDependentUtility;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

public class ParticleHandler implements Listener {

    /**
     * Every blood, mana and nugget drop is recorded here, and both listeners below match ground
     * items against this list by ItemStack equality. An entry is taken out when its item is removed.
     */
    private static final List<ItemStack>particle_item = new ArrayList<>();
    /**
     * Each optional particle is spawned only when Math.random() <= particle_chance, and
     * calculateAmount multiplies counts by it. So 1 draws everything, 0.5 about half, and 0 draws
     * no roll-based particles.
     */
    public static double particle_chance = 1;

    /**
     * Plays a loud, high-pitched rocket blast and puts 15 spark particles one block above the
     * player's feet.
     */
    public static void enchantEffect(Player player){
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_FIREWORK_ROCKET_BLAST, 2f, 2f);
        player.getWorld().spawnParticle(VersionDependentUtility.GetParticleFireworkSpark(), player.getLocation().add(0, 1, 0), 15);
    }

    /**
     * Always spawns 5 dust particles of the given type and color at size 2 just above the entity.
     * The showParticle flag gates only the redstone drop, not these particles.
     */
    public static void showBlood(LivingEntity entity, Color color, boolean showParticle, Particle particle){

        Particle.DustOptions dustOptions = new Particle.DustOptions(color, 2);

        entity.getWorld().spawnParticle(particle, entity.getLocation().add(0, 0.2, 0), 5, dustOptions);
        // This lets the entity pick up items. Its pickup of a tracked drop is still cancelled by
        // onPickup.
        entity.setCanPickupItems(true);


        // Math.random() is in [0, 1), so the drop happens on about one call in five, and never
        // when showParticle is false.
        if (Math.random() <= .20 && showParticle) {

            ItemStack blood = new ItemStack(Material.REDSTONE);
            ItemMeta meta = blood.getItemMeta();

            assert meta != null;
            // The random name (0-9999) and random stored integer (0-199999) make this stack's meta
            // almost surely unequal to any other redstone, so ItemStack equality in particle_item
            // picks out this drop.
            meta.setDisplayName("blood " + new Random().nextInt(10000));

            meta.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "Blood"), PersistentDataType.INTEGER, new Random().nextInt(200000));
            blood.setItemMeta(meta);

            particle_item.add(blood);
            // The same stack object was added to the list first, so when the spawn event for this
            // drop is handled, its item stack already has an equal entry.
            entity.getWorld().dropItem(entity.getLocation(), blood);
        }

    }

    public static void showGoldNugget(LivingEntity entity){
        Particle.DustOptions dustOptions = new Particle.DustOptions(Color.YELLOW, 2);

        entity.getWorld().spawnParticle(VersionDependentUtility.GetParticleRedStone(), entity.getLocation().add(0, 0.2, 0), 5, dustOptions);
        entity.setCanPickupItems(true);

        // Ten independent 20% rolls give between 0 and 10 nuggets, about 2 on average, each one a
        // separately marked and tracked stack.
        for(int i = 0; i < 10; i++) {

            if (Math.random() <= .20) {

                ItemStack gold_nugget = new ItemStack(Material.GOLD_NUGGET);
                ItemMeta meta = gold_nugget.getItemMeta();

                assert meta != null;
                meta.setDisplayName("Nugget " + new Random().nextInt(10000));

                meta.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "Nugget"), PersistentDataType.INTEGER, new Random().nextInt(200000));
                gold_nugget.setItemMeta(meta);
                particle_item.add(gold_nugget);

                entity.getWorld().dropItem(entity.getLocation(), gold_nugget);
            }
        }



    }

    /**
     * Same pattern as showBlood with aqua dust and a lapis lazuli drop. It reuses the "blood"
     * display name and the "Blood" data key.
     */
    public static void showManaDrain(LivingEntity entity){

        Particle.DustOptions dustOptions = new Particle.DustOptions(Color.AQUA, 2);

        entity.getWorld().spawnParticle(VersionDependentUtility.GetParticleRedStone(), entity.getLocation().add(0, 0.2, 0), 5, dustOptions);
        entity.setCanPickupItems(true);

        if (Math.random() <= .20) {
            ItemStack blood = new ItemStack(Material.LAPIS_LAZULI);
            ItemMeta meta = blood.getItemMeta();

            assert meta != null;
            meta.setDisplayName("blood " + new Random().nextInt(10000));

            meta.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "Blood"), PersistentDataType.INTEGER, new Random().nextInt(200000));
            blood.setItemMeta(meta);

            particle_item.add(blood);
            entity.getWorld().dropItem(entity.getLocation(), blood);
        }

    }

    /**
     * Draws a vertical column of black dust from the entity's feet. The y loop steps 0.2 while
     * below Y + 2, giving about ten particles, one per step.
     */
    public static void soulEaterEffect(LivingEntity entity){

        Location location = entity.getLocation().clone();
        assert location.getWorld() != null;
        Particle.DustOptions dustOptions = new Particle.DustOptions(Color.BLACK, 2);

        double Y = location.getY();
        for(double y = Y; y < Y + 2; y += .2){
            location.setY(y);
            location.getWorld().spawnParticle(VersionDependentUtility.GetParticleRedStone(), location, 1, dustOptions);
        }

    }

    /**
     * Walks the caller's location forward 50 steps of 0.4 blocks (20 blocks) along its facing, so
     * that Location object ends up moved and is later also changed by subtract. At each step it
     * may draw one dust particle and it damages living entities near that point.
     */
    public static void deathRay(@NotNull Location location, Projectile projectile, int level){
        Particle.DustOptions dustOptions = new Particle.DustOptions(Color.AQUA, 1);

        assert location.getWorld() != null;
        for(int i = 0; i < 50; i++){

            // getDirection is derived from the location's yaw and pitch, which the add leaves
            // unchanged, so every step moves along the same line.
            location.add(location.getDirection().multiply(0.4));
            if(Math.random() <= particle_chance){
                location.getWorld().spawnParticle(VersionDependentUtility.GetParticleRedStone(), location, 1, dustOptions);
            }

            // The 1x1x1 search box is wider than the 0.4 step, so one entity can be found by two
            // or three consecutive steps, and each find calls damage again.
            for(Entity entity : location.getWorld().getNearbyEntities(location, 0.5, 0.5, 0.5)){

                // The shooter is skipped, and the projectile is passed as the damage source.
                // Damage is 5 + 5 × level, for example 15 per hit at level 2.
                if(entity instanceof LivingEntity && !entity.equals(projectile.getShooter())){
                    ((LivingEntity) entity).damage(5 + (level * 5), projectile);
                }
            }
        }

        // The projectile is aimed at the ray's end point. change is the vector from just ahead of
        // the projectile to that point, scaled by 0.35. For example, an end point 19.9 blocks away
        // along the facing gives a speed of about 6.97.
        Location from = projectile.getLocation().add(projectile.getLocation().getDirection().multiply(0.1));
        Location change = location.subtract(from);
        projectile.getLocation().add(projectile.getLocation().getDirection().multiply(0.2));
        projectile.setVelocity(change.toVector().multiply(0.35));

    }

    /**
     * Shows cloud and smoke bursts and a visual-only lightning strike at the entity, then draws a
     * rising double spiral of sparks. It then flings the attacker away and upward and gives the
     * entity a short night vision effect.
     */
    public static void LightSpiritEffect(LivingEntity entity, LivingEntity attacker){

        Location area = entity.getLocation().clone();
        assert area.getWorld() != null;
        area.getWorld().spawnParticle(Particle.CLOUD, entity.getLocation(), calculateAmount(5));
        area.getWorld().spawnParticle(VersionDependentUtility.GetParticleSmokeLarge(), entity.getLocation(), calculateAmount(5));
        area.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, entity.getLocation(), calculateAmount(12));
        area.getWorld().strikeLightningEffect(entity.getLocation());

        Location entity_location = entity.getLocation().clone();
        double x = entity_location.getX();
        double z = entity_location.getZ();
        entity_location.setY(entity_location.getY() + .5);
        double radius = 1;
        double X,Z,_X, _Z;
        double i_y = 0;

        // Each degree places two sparks on opposite sides of a radius-1 circle, 720 attempts in
        // all. The height step i_y grows by 0.00002 each pass, so the total rise is 0.00002 ×
        // (0+1+…+359) ≈ 1.29 blocks, turning the circle into a spiral.
        for(int angle = 0; angle < 360; angle++){

            // Converts the degree counter to radians for Math.cos and Math.sin.
            double cosOffset = (radius * Math.cos(angle * Math.PI / 180));
            X = x + cosOffset;
            double sinOffset = (radius * Math.sin(angle * Math.PI / 180));
            Z = z + sinOffset;

            _X = x - cosOffset;
            _Z = z - sinOffset;

            entity_location.setY(entity_location.getY() + i_y);
            i_y = i_y + 0.00002;

            entity_location.setX(X);
            entity_location.setZ(Z);
            if(Math.random() <= particle_chance) area.getWorld().spawnParticle(VersionDependentUtility.GetParticleFireworkSpark(), entity_location, 1);
            entity_location.setX(_X);
            entity_location.setZ(_Z);
            if(Math.random() <= particle_chance) area.getWorld().spawnParticle(VersionDependentUtility.GetParticleFireworkSpark(), entity_location, 1);

        }

        // A fresh entity location is taken so the spiral's moved X, Y and Z are not used as the
        // push origin.
        entity_location = entity.getLocation();
        Location attacker_location = attacker.getLocation().add(0, 2, 0);
        // The vector points from the entity to a point 2 blocks above the attacker, so the
        // attacker is pushed away and up. For example, an attacker 3 blocks east at the same
        // height gets velocity (0.9, 0.6, 0).
        Location change = attacker_location.subtract(entity_location);
        attacker.setVelocity(change.toVector().multiply(0.3));

        // 20 ticks of night vision at amplifier 0, with ambient and particles both off.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 20, 0, false, false));

    }

    /**
     * Starts at once and runs every tick. Because i is pre-incremented, dust spawns on runs 1 to
     * 15 and the task cancels itself on run 16.
     */
    public static void WindStrike(LivingEntity entity){

        Particle.DustOptions dustOptions = new Particle.DustOptions(Color.WHITE, 2);

        new BukkitRunnable(){

            int i = 0;
            public void run(){
                if(++i > 15) {
                    cancel();
                    return;
                }

                // The entity's location is read on each run, so the puff follows it as it moves.
                entity.getWorld().spawnParticle(VersionDependentUtility.GetParticleRedStone(), entity.getLocation().add(0, 1, 0), calculateAmount(3), dustOptions);
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 0, 1);
    }

    /**
     * A tracked stack that appears in the world is removed from it, and from the list, 50 ticks
     * (2.5 seconds) later.
     */
    @EventHandler
    private void itemOnGround(EntitySpawnEvent event){

        // Bukkit's ItemSpawnEvent is a subclass of EntitySpawnEvent, so dropped item entities
        // reach this handler. contains relies on ItemStack equality, including the random name and
        // stored integer.
        if(event.getEntity() instanceof Item item && particle_item.contains(item.getItemStack())) {

            new BukkitRunnable(){
                public void run(){
                    // List removal is by equality and removes the first equal entry. The stack is
                    // read at removal time, not at spawn time.
                    particle_item.remove(item.getItemStack());
                    item.remove();
                }
            }.runTaskLater(PluginCore.getPlugin(PluginCore.class), 50);
        }
    }

    @EventHandler
    private void onPickup(EntityPickupItemEvent event){
        // Any entity's attempt to pick up a tracked stack is cancelled, so the item stays on the
        // ground. Each cancelled attempt schedules its own removal 50 ticks later. The list entry
        // itself is cleared only by itemOnGround's task.
        if(particle_item.contains(event.getItem().getItemStack())) {
            event.setCancelled(true);
            new BukkitRunnable(){
                public void run(){
                    event.getItem().remove();
                }
            }.runTaskLater(PluginCore.getPlugin(PluginCore.class), 50);
        }
    }

    /**
     * Shows heart and totem bursts spread about one block around loc, with a loud, high totem
     * sound, then the same rising spark spiral as LightSpiritEffect. Each spark needs a 30% roll
     * and a particle_chance roll, so about 216 of 720 appear at chance 1. The caller's loc is
     * changed and ends at the last spiral point.
     */
    public static void RegainEffect(Location loc){

        assert loc.getWorld() != null;

        loc.getWorld().spawnParticle(Particle.HEART, loc, 5, 1, 1, 1);
        loc.getWorld().spawnParticle(VersionDependentUtility.GetParticleTotem(), loc, 120, 1, 1, 1);
        loc.getWorld().playSound(loc, Sound.ITEM_TOTEM_USE, 3, 3);

        double x = loc.getX();
        double z = loc.getZ();
        loc.setY(loc.getY() + .5);
        double radius = 1;
        double X,Z,_X, _Z;
        double i_y = 0;

        for(int angle = 0; angle < 360; angle++){

            double cosOffset = (radius * Math.cos(angle * Math.PI / 180));
            X = x + cosOffset;
            double sinOffset = (radius * Math.sin(angle * Math.PI / 180));
            Z = z + sinOffset;

            _X = x - cosOffset;
            _Z = z - sinOffset;

            loc.setY(loc.getY() + i_y);
            i_y = i_y + 0.00002;

            loc.setX(X);
            loc.setZ(Z);
            if(Math.random() <= .3 && Math.random() <= particle_chance) loc.getWorld().spawnParticle(VersionDependentUtility.GetParticleFireworkSpark(), loc, 1);
            loc.setX(_X);
            loc.setZ(_Z);
            if(Math.random() <= .3 && Math.random() <= particle_chance) loc.getWorld().spawnParticle(VersionDependentUtility.GetParticleFireworkSpark(), loc, 1);

        }

    }

    /**
     * Draws only the thinned rising spiral, with no burst or sound. The caller's loc is changed in
     * place: raised by 0.5 plus about 1.29 from the rise, and left at the spiral's last X and Z.
     */
    public static void StellaParticle(@NotNull Location loc){

        assert loc.getWorld() != null;

        double x = loc.getX();
        double z = loc.getZ();
        loc.setY(loc.getY() + .5);
        double radius = 1;
        double X,Z,_X, _Z;
        double i_y = 0;

        for(int angle = 0; angle < 360; angle++){

            double cosOffset = (radius * Math.cos(angle * Math.PI / 180));
            X = x + cosOffset;
            double sinOffset = (radius * Math.sin(angle * Math.PI / 180));
            Z = z + sinOffset;

            _X = x - cosOffset;
            _Z = z - sinOffset;

            loc.setY(loc.getY() + i_y);
            i_y = i_y + 0.00002;

            loc.setX(X);
            loc.setZ(Z);
            if(Math.random() <= .3 && Math.random() <= particle_chance) loc.getWorld().spawnParticle(VersionDependentUtility.GetParticleFireworkSpark(), loc, 1);
            loc.setX(_X);
            loc.setZ(_Z);
            if(Math.random() <= .3 && Math.random() <= particle_chance) loc.getWorld().spawnParticle(VersionDependentUtility.GetParticleFireworkSpark(), loc, 1);
        }

    }

    /**
     * Shows a two-particle burst of large white dust and a riptide sound, then a one-tick trail
     * starting after one tick.
     */
    public static void doubleJumpEffect(Player player){

        Particle.DustOptions dustOptions = new Particle.DustOptions(Color.WHITE, 5);

        player.getWorld().spawnParticle(VersionDependentUtility.GetParticleRedStone(), player.getLocation(), 2, dustOptions);
        player.getWorld().playSound(player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_3, 1, 1);

        new BukkitRunnable(){
            final Particle.DustOptions trailOptions = new Particle.DustOptions(Color.WHITE, 1);
            int i = 0;

            public void run(){
                // The counter is post-incremented, so the trail spawns for i = 0 to 19 (20
                // particles) and the task cancels itself on the 21st run.
                if(i++ == 20){
                    cancel();
                    return;
                }

                // The player's position is read on each run, so the trail follows the player.
                player.getWorld().spawnParticle(VersionDependentUtility.GetParticleRedStone(), player.getLocation(), 1, trailOptions);
            }

        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 1);
    }

    /**
     * Despite the name, each run draws 100 random points on a sphere shell 0.2 above the centre,
     * and the shell grows by 0.1 every 2 ticks. The check comes after drawing, so the last shell
     * drawn is larger than finalRadius. For example, with initialRadius 0 and finalRadius 1, ten
     * additions of 0.1 give 0.9999999999999999, so an 11th shell of about 1.1 is drawn before the
     * task stops.
     */
    public static void circleEffect(Color color, int size, Location location, double initialRadius, double finalRadius, boolean lightning){

        Particle.DustOptions dustOptions = new Particle.DustOptions(color, size);

        assert location.getWorld() != null;
        if(lightning) location.getWorld().strikeLightningEffect(location);

        double x = location.getX();
        double y = location.getY() + .2;
        double z = location.getZ();

        new BukkitRunnable(){

            double radius = initialRadius;
            double X,Y,Z;
            // area is a clone, so the caller's location is never moved by the task.
            final Location area = location.clone();

            public void run(){

                radius += 0.1;

                for (int i = 0; i < 100; i++)
                {
                    double theta = Math.random() * 2 * Math.PI; // Random angle between 0 and 2pi
                    double phi = Math.random() * Math.PI;       // Random angle between 0 and pi
                    X = x + radius * Math.sin(phi) * Math.cos(theta);
                    Y = y + radius * Math.cos(phi);
                    Z = z + radius * Math.sin(phi) * Math.sin(theta);

                    area.setX(X);
                    area.setY(Y);
                    area.setZ(Z);

                    if(Math.random() <= particle_chance) Objects.requireNonNull(area.getWorld()).spawnParticle(VersionDependentUtility.GetParticleRedStone(), area, 1, dustOptions);
                }

                if(radius > finalRadius) cancel();
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 2);
    }

    /**
     * Draws a flat ring that grows by 0.5 every 2 ticks. For example, initialRadius 0 and
     * finalRadius 5 give 11 rings from 0.5 to 5.5, since 5.0 is not greater than 5.
     */
    public static void superNova(Color color, int size, Location location, double initialRadius, double finalRadius, boolean lightning){

        Particle.DustOptions dustOptions = new Particle.DustOptions(color, size);

        assert location.getWorld() != null;
        if(lightning) location.getWorld().strikeLightningEffect(location);

        double x = location.getX();
        double z = location.getZ();
        // The caller's location is raised 0.2 before it is cloned into area, so the rings sit at
        // that height and the caller's object keeps the change.
        location.setY(location.getY() + .2);

        new BukkitRunnable(){

            double X,Z,_X,_Z;
            double radius = initialRadius;
            final Location area = location.clone();

            public void run(){

                radius += 0.5;

                // 120 angles in steps of 3 degrees, each with its opposite point. Since 180 is a
                // multiple of 3, every ring position is tried twice, each try at 20% ×
                // particle_chance.
                for(int angle = 0; angle < 360; angle += 3){
                    X = x + (radius * Math.cos(angle * Math.PI / 180));
                    Z = z + (radius * Math.sin(angle * Math.PI / 180));

                    _X = x - (radius * Math.cos(angle * Math.PI / 180));
                    _Z = z - (radius * Math.sin(angle * Math.PI / 180));

                    area.setX(X);
                    area.setZ(Z);
                    if(Math.random() <= .2 && Math.random() <= particle_chance) Objects.requireNonNull(area.getWorld()).spawnParticle(VersionDependentUtility.GetParticleRedStone(), area, 1, dustOptions);
                    area.setX(_X);
                    area.setZ(_Z);
                    if(Math.random() <= .2 && Math.random() <= particle_chance) Objects.requireNonNull(area.getWorld()).spawnParticle(VersionDependentUtility.GetParticleRedStone(), area, 1, dustOptions);
                }

                if(radius > finalRadius) cancel();
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 2);
    }

    /**
     * Without reverse, draws a ring that grows by 0.2, with lightning at the start. With reverse,
     * the ring shrinks from finalRadius toward initialRadius, with lightning at the end. Both
     * raise the caller's location by 0.2 and redraw every 2 ticks.
     */
    public static void nebulaParticles(Color color, int size, Location location, double initialRadius, double finalRadius, boolean lightning, boolean reverse){

        Particle.DustOptions dustOptions = new Particle.DustOptions(color, size);

        assert location.getWorld() != null;
        double x = location.getX();
        double z = location.getZ();
        location.setY(location.getY() + 0.2);
        if(!reverse) {
            if (lightning) location.getWorld().strikeLightningEffect(location);
            new BukkitRunnable() {

                double X, Z, _X, _Z;
                double radius = initialRadius;
                final Location area = location.clone();

                public void run() {

                    radius += 0.2;

                    // 45 angles at 8-degree steps plus their opposites, 90 tries per ring. Since
                    // 180 is not a multiple of 8, the opposite points fall between the listed
                    // angles.
                    for (int angle = 0; angle < 360; angle += 8) {
                        X = x + (radius * Math.cos(angle * Math.PI / 180));
                        Z = z + (radius * Math.sin(angle * Math.PI / 180));

                        _X = x - (radius * Math.cos(angle * Math.PI / 180));
                        _Z = z - (radius * Math.sin(angle * Math.PI / 180));

                        area.setX(X);
                        area.setZ(Z);
                        if (Math.random() <= .3 && Math.random() <= particle_chance) Objects.requireNonNull(area.getWorld()).spawnParticle(VersionDependentUtility.GetParticleRedStone(), area, 1, dustOptions);
                        area.setX(_X);
                        area.setZ(_Z);
                        if (Math.random() <= .3 && Math.random() <= particle_chance) Objects.requireNonNull(area.getWorld()).spawnParticle(VersionDependentUtility.GetParticleRedStone(), area, 1, dustOptions);
                    }

                    if (radius > finalRadius) cancel();
                }
            }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 2);
        }
        else {
            new BukkitRunnable(){

                double X,Z,_X, _Z;
                // The collapsing ring starts from the outer radius, and the first ring drawn is
                // already 0.2 inside it.
                double radius = finalRadius;
                final Location area = location.clone();

                public void run(){

                    radius -= 0.2;

                    // Every degree is used here, 720 tries per ring, so the collapsing ring is
                    // much denser than the growing one.
                    for(int angle = 0; angle < 360; angle += 1){
                        X = x + (radius * Math.cos(angle * Math.PI / 180));
                        Z = z + (radius * Math.sin(angle * Math.PI / 180));

                        _X = x - (radius * Math.cos(angle * Math.PI / 180));
                        _Z = z - (radius * Math.sin(angle * Math.PI / 180));

                        area.setX(X);
                        area.setZ(Z);
                        if(Math.random() <= .3 && Math.random() <= particle_chance) Objects.requireNonNull(area.getWorld()).spawnParticle(VersionDependentUtility.GetParticleRedStone(), area, 1, dustOptions);
                        area.setX(_X);
                        area.setZ(_Z);
                        if(Math.random() <= .3 && Math.random() <= particle_chance) Objects.requireNonNull(area.getWorld()).spawnParticle(VersionDependentUtility.GetParticleRedStone(), area, 1, dustOptions);
                    }

                    // Lightning is struck after the last ring is drawn, at the raised location, so
                    // it marks the collapse.
                    if(radius <= initialRadius) {
                        cancel();
                        if(lightning) location.getWorld().strikeLightningEffect(location);
                    }
                }
            }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 2);
        }
    }

    /**
     * Shrinks a dust ring from finalRadius toward initialRadius every 2 ticks around the given
     * location. When the ring closes, it deals magic damage to the defender credited to the
     * attacker, with sound and portal particles.
     */
    public static void implant(Color color, int size, Location location, double initialRadius, double finalRadius, PlayerAdapter defender, PlayerAdapter attacker){

        assert location.getWorld() != null;
        double x = location.getX();
        double z = location.getZ();
        Particle.DustOptions dustOptions = new Particle.DustOptions(color, size);

        new BukkitRunnable(){

            double X,Z,_X, _Z;
            double radius = finalRadius;
            // This is the caller's Location itself, not a clone, so its X and Z are overwritten
            // with each ring point. The centre stays fixed because x and z were read before the
            // task started.
            final Location area = location;

            public void run(){

                // The death check runs first on every tick, so a defender who dies mid-animation
                // takes no damage, and no sound or particles are shown.
                if(defender.getPlayer().isDead()) {
                    cancel();
                    return;
                }

                radius -= 0.2;

                for(int angle = 0; angle < 360; angle += 1){
                    X = x + (radius * Math.cos(angle * Math.PI / 180));
                    Z = z + (radius * Math.sin(angle * Math.PI / 180));

                    _X = x - (radius * Math.cos(angle * Math.PI / 180));
                    _Z = z - (radius * Math.sin(angle * Math.PI / 180));

                    area.setX(X);
                    area.setZ(Z);
                    if(Math.random() <= .2 && Math.random() <= particle_chance) Objects.requireNonNull(area.getWorld()).spawnParticle(VersionDependentUtility.GetParticleRedStone(), area, 1, dustOptions);
                    area.setX(_X);
                    area.setZ(_Z);
                    if(Math.random() <= .2 && Math.random() <= particle_chance) Objects.requireNonNull(area.getWorld()).spawnParticle(VersionDependentUtility.GetParticleRedStone(), area, 1, dustOptions);
                }

                if(radius <= initialRadius) {
                    cancel();
                    // Damage is the configured magic wand damage plus 3.5, applied once because
                    // the task is cancelled in the same step.
                    defender.addMagicDamage(CEConfiguration.MagicWandDamage + 3.5, attacker.getPlayer());
                    defender.getPlayer().getWorld().playSound(defender.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1, 1);
                    defender.getPlayer().getWorld().spawnParticle(Particle.REVERSE_PORTAL, defender.getLocation(), calculateAmount(10));
                }
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 2);

    }

    /**
     * Scales a particle count by particle_chance and truncates toward zero. For example, 12 at
     * chance 0.3 is 3.6, which becomes 3, and any chance below 1/amount gives 0.
     */
    private static int calculateAmount(int amount){

        return (int)(amount * particle_chance);
    }
}
