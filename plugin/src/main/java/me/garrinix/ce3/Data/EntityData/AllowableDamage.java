/*
 * Mutable holder for the parts of one damage amount (physical, magical, critical and magic
 * penetration) plus the entity it comes from; getTotalDamage adds the four parts.
 */
package me.garrinix.ce3.Data.EntityData;

import org.bukkit.entity.LivingEntity;

public class AllowableDamage {

    private double physical_damage;
    private double magical_damage;
    private double critical_damage;
    private double magic_penetration;
    /**
     * Neither constructor sets this, so it stays null until setSource is called.
     */
    private LivingEntity source;

    /**
     * Values go through the setters, which store them as given with no range checks.
     */
    public AllowableDamage(double physical_damage, double magical_damage, double critical_damage, double magic_penetration){
        setPhysical_damage(physical_damage);
        setMagical_damage(magical_damage);
        setCritical_damage(critical_damage);
        setMagic_penetration(magic_penetration);
    }

    /**
     * All four parts start at zero, so getTotalDamage returns 0 until setters fill them.
     */
    public AllowableDamage(){
        this(0,0,0,0);
    }

    public double getPhysical_damage() {
        return physical_damage;
    }

    public void setPhysical_damage(double physical_damage) {
        this.physical_damage = physical_damage;
    }

    public double getMagical_damage() {
        return magical_damage;
    }

    public void setMagical_damage(double magical_damage) {
        this.magical_damage = magical_damage;
    }

    public double getCritical_damage() {
        return critical_damage;
    }

    public void setCritical_damage(double critical_damage) {
        this.critical_damage = critical_damage;
    }

    public double getMagic_penetration() {
        return magic_penetration;
    }

    public void setMagic_penetration(double magic_penetration) {
        this.magic_penetration = magic_penetration;
    }

    public LivingEntity getSource() {
        return source;
    }

    public void setSource(LivingEntity source) {
        this.source = source;
    }

    /**
     * Plain sum with no weighting or clamping: 5 physical, 3 magical, 2 critical and 1 penetration
     * give 11, and negative parts lower the total.
     */
    public double getTotalDamage(){
        return physical_damage + magical_damage + critical_damage + magic_penetration;
    }

    @Override
    public String toString() {
        return "AllowableDamage{" +
                "physical_damage=" + physical_damage +
                ", magical_damage=" + magical_damage +
                ", critical_damage=" + critical_damage +
                ", magic_penetration=" + magic_penetration +
                ", source=" + source +
                '}';
    }
}
