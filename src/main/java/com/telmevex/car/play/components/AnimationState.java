/*
 * States the car animation controller moves through, from the pre-start EINVALID onward.
 */
package com.telmevex.car.play.components;

public enum AnimationState {
    EINVALID,
    EIDLE,
    ESTART,
    ERIGHT,
    ELEFT,
    EWIN,
}
