package com.galnera.light.soft;

import java.io.Serializable;
import java.util.List;

// Update info, filled by Gson from the update JSON, passed to UpdateActivity as an extra
public class Soft implements Serializable {
	private static final long serialVersionUID = 1L;

	private int versionCode;
	private String versionName;
	private String size;
	private String url;
	private List<SoftNote> notes;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public List<SoftNote> getNotes() {
		return notes;
	}
}
