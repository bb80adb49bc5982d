/*
 * Box2D collision categories, one bit each, and masks that list which categories a fixture may
 * touch; init fills the shared scenery filter and has to run before a GameWorld is built.
 */
package com.dratato;

import com.badlogic.gdx.physics.box2d.Filter;

public class Masks {
	
	public static final short CATEGORY_PLAYER_ACTIVE = 0x0001;
	public static final short CATEGORY_PLAYER_INACTIVE = 0x0002;
	public static final short CATEGORY_MONSTER = 0x0004;
	public static final short CATEGORY_SCENERY = 0x0008;
	public static final short CATEGORY_WALL = 0x0010;
	public static final short CATEGORY_GROUND = 0x0020;
	public static final short CATEGORY_CEILING = 0x0040;

	/** note - this is how you do 'or' in java bits!! **/
	public static final short MASK_WALL = CATEGORY_PLAYER_ACTIVE | CATEGORY_MONSTER;
	public static final short MASK_SCENERY_ONLY = CATEGORY_SCENERY;
	/**
	 * Every category except inactive players: 0x0001|0x0004|0x0008|0x0010|0x0020|0x0040 = 0x007D.
	 */
	public static final short MASK_MONSTER = CATEGORY_PLAYER_ACTIVE | CATEGORY_MONSTER | CATEGORY_SCENERY | CATEGORY_GROUND | CATEGORY_WALL | CATEGORY_CEILING;
	public static final short MASK_PLAYER_ACTIVE = CATEGORY_MONSTER | CATEGORY_WALL | CATEGORY_CEILING;
	/**
	 * A mask of 0 lets the fixture touch nothing.
	 */
	public static final short MASK_PLAYER_INACTIVE = 0;
	public static final short MASK_PLAYER_WAITING = CATEGORY_GROUND;
	/**
	 * As a short, -1 has all sixteen bits set, so this mask accepts every category.
	 */
	public static final short MASK_SCENERY = -1;
	
	public static final Filter sceneryFilter = new Filter();
	
	public static void init(){
		sceneryFilter.categoryBits = CATEGORY_SCENERY;
		sceneryFilter.maskBits = MASK_SCENERY;
		
	}
	
}
