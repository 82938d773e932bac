/*
 * Holds an integer rectangle by its two corners; both constructors end in setBlock, so the four
 * public fields are all the state.
 */
package com.calsatec;

/**
 * A rectangle between corners (x, y) and (x2, y2), the base of the drawn keys.
 */
public class Block {

	public int x, y, x2, y2;

	public Block(int newX, int newY, int newX2, int newY2) {
		setBlock(newX, newY, newX2, newY2);
	}

	/**
	 * Places the block by its corner and size; t is not used.
	 */
	public Block(int newX, int newY, int width, int height, int t) {
		// For example (10, 20, 50, 30, 0) gives x2 = 60 and y2 = 50.
		setBlock(newX, newY, newX + width, newY + height);
	}

	public void setBlock(int newX, int newY, int newX2, int newY2) {
		x = newX;
		y = newY;
		x2 = newX2;
		y2 = newY2;
	}
}
