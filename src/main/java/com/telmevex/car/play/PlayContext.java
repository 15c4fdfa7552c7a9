package com.telmevex.car.play;

/** What a track is built from besides the player's car; a track needs nothing more yet. */
public class PlayContext {
}
