package com.galnera.light.skin;

/**
 * skin: a row of the skin table
 * 
 */
public class Skin {

	private long id;

	// background color
	private int bg;

	public Skin(long id, int bg) {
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
