/*
 * Checks how equipped entries fill an ItemBag, and that the static mapping between slot index and
 * item type round-trips over five slots.
 */
package com.telmevex.car.play.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ItemBagTest {
  @Test
  public void equippedEntriesFillTheBagAndUnknownTypesAreSkipped() {
    ItemBag bag = new ItemBag(new ItemBag.ItemEntry[] {
        new ItemBag.ItemEntry(3, 2, true), new ItemBag.ItemEntry(9, 7, true)});
    assertEquals(2, bag.getAmount(3));
    assertTrue(bag.isItemActive(3));
    // Type 9 is skipped, while type 5, which was never listed, still counts as active.
    assertFalse(bag.isItemActive(9));
    assertTrue(bag.isItemActive(5));
    bag.addAmount(3, 1);
    assertEquals(3, bag.getAmount(3));
  }

  @Test
  public void slotIndexAndItemTypeMapBothWays() {
    for (int index = 0; index < 5; index++) {
      assertEquals(index, ItemBag.typeToIndex(ItemBag.indexToType(index)));
    }
    assertEquals(4, ItemBag.indexToType(2));
  }
}
