package com.dratato.helpers;

/**
 * The view's size in world (Box2D) units. 24 x 40 keeps the window's 480:800 shape, and a ball
 * radius of 0.025 x viewHeight is 1 unit.
 */
public class Graphics {
    public static final float viewWidth = 24;
    public static final float viewHeight = 40;
}
