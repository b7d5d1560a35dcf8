/*
 * Holds four values about a version update, needup, version_code, version_url and upgrade_tips,
 * read and written through plain getters and setters whose names keep the fields' underscores.
 */
package com.vellezo.fanfan.domain.updateversion;

public class VersionBean {
    private int needup;
    private int version_code;
    private String version_url;
    private String upgrade_tips;
    
	public int getNeedup() {
		return needup;
	}
	public void setNeedup(int needup) {
		this.needup = needup;
	}
	public int getVersion_code() {
		return version_code;
	}
	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}
	public String getVersion_url() {
		return version_url;
	}
	public void setVersion_url(String version_url) {
		this.version_url = version_url;
	}
	public String getUpgrade_tips() {
		return upgrade_tips;
	}
	public void setUpgrade_tips(String upgrade_tips) {
		this.upgrade_tips = upgrade_tips;
	}
    
    

}
