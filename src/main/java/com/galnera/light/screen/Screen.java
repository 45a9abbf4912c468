package com.galnera.light.screen;

/**
 * screen: a row of the screen table
 * 
 */
public class Screen {

	private long id;

	// background color
	private int bg;

	public Screen(long id, int bg) {
		this.id = id;
		this.bg = bg;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getBg() {
		return bg;
	}
}
