/*
 * PlayLogic.query returns this method's answer for the ids it was registered under.
 */
package com.telmevex.car.play;

/** Answers the query ids it is registered for with PlayLogic.registerQuery. */
public interface Queryable {
	Object onQuery(int id, Object[] args);
}
