/*
 * A unit that stands for a piece of equipment on the field: getSlotIndex is the equipment slot it
 * is worn in, -1 while nobody wears it (then a hero accepts it, see PlayerInventory.accepts).
 */
package app.battle;

public interface EquipmentUnit {
    int getSlotIndex();
}
