package com.galnera.light.soft;

import java.io.Serializable;
import java.util.List;

// The note lines for one language ("zh") or language-country ("zh-CN")
public class SoftNote implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private List<String> notes;

	public String getName() {
		return name;
	}

	public List<String> getNotes() {
		return notes;
	}
}
