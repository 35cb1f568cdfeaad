/*
 * A holder for one server answer, filled by UpdateManager.getOnlineVersion from the JSON keys of
 * the same names and never changed afterwards. Every field is a String, versionCode included, so
 * any numeric comparison is left to the caller.
 */
package com.fenvatia.cc.smart.eye.update;

/**
 * The newest version that the update server offers: its code, name, what is new, and where the
 * package is.
 */
public class VersionEntity {
	private String versionCode;
	private String versionName;
	private String content;
	private String url;

	public VersionEntity(String versionCode, String versionName, String content, String url) {
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.content = content;
		this.url = url;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
