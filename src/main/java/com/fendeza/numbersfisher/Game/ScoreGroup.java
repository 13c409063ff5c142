package com.fendeza.numbersfisher.Game;

import org.anddev.andengine.entity.Entity;

/**
 * Groups the digit sprites of a score popup, so they move and fade as one.
 */
public class ScoreGroup extends Entity {
}
