/*
 * Checks how BuffComponent combines buffs on a car whose top speed starts at 1000 and whose speed
 * is set to 1000. Buffs of different types multiply the top speed, and each removes only its own
 * factor when update runs out its time; a buff of a type already held extends that one instead of
 * adding a second.
 */
package com.telmevex.car.play.buff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telmevex.car.play.buff.Buff.BuffType;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Entity;

import org.junit.Test;

/** Buffs as a car's BuffComponent holds them. */
public class BuffTest {
  private final CarPhysics physics = new CarPhysics();
  private final BuffComponent buffs = new BuffComponent();

  public BuffTest() {
    Entity car = Entity.create("car", null);
    physics.setParams(400, 1000, 1.5f);
    physics.speed = 1000;
    car.addComponent(physics);
    car.addComponent(buffs);
  }

  @Test
  public void eachBuffScalesTheTopSpeedWhileItLastsAndUndoesOnlyItsOwnPart() {
    // The hit halves the current speed at once: 1000 becomes 500.
    buffs.applyBuff(new HitBuff(1000));
    assertEquals(500, physics.speed, 0.01f);
    buffs.applyBuff(new WindBuff(3000, null));
    buffs.applyBuff(new DurationBuff(2000));
    // The factors follow from the numbers below: hit 0.5, wind 1.5, duration buff 0.6, so 1000 ×
    // 0.5 × 1.5 × 0.6 = 450; then 900 once the 1000 ms hit ends, 1500 once the 2000 ms duration
    // buff ends, and 1000 after the 3000 ms wind.
    assertEquals(450, physics.maxSpeed, 0.01f);
    buffs.update(1000);
    assertFalse(buffs.hasBuff(BuffType.HIT));
    assertEquals(900, physics.maxSpeed, 0.01f);
    buffs.update(1000);
    assertEquals(1500, physics.maxSpeed, 0.01f);
    buffs.update(1000);
    assertEquals(1000, physics.maxSpeed, 0.01f);
  }

  @Test
  public void theSameTypeAgainLastsLongerInsteadOfStacking() {
    buffs.applyBuff(new WindBuff(1000, null));
    buffs.applyBuff(new WindBuff(3000, null));
    // One 1.5 factor, not 1.5 × 1.5, shows that the second wind did not stack.
    assertEquals(1500, physics.maxSpeed, 0.01f);
    buffs.update(2000);
    // Still held after 2000 ms, longer than the first wind's 1000 ms.
    assertTrue(buffs.hasBuff(BuffType.SPEED));
    buffs.applyBuff(new ShieldBuff(1000, 0));
    buffs.applyBuff(new ShieldBuff(500, 1));
    // The shield found afterwards has a charge, though the first one was made with 0 as its second
    // argument.
    assertTrue(((ShieldBuff) buffs.findBuff(BuffType.DEFENSE)).hasCharge());
  }
}
