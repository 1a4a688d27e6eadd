/*
 * Bean holding a numeric id, a location string and a uids string, read and written through plain
 * getters and setters.
 */
package com.norrodor.vo;

public class LocationUid {
	/**
	 * A boxed Long, so the id stays null until setId is called.
	 */
	private Long id;
	private String loca_str;
	private String uids;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getLoca_str() {
		return loca_str;
	}
	public void setLoca_str(String loca_str) {
		this.loca_str = loca_str;
	}
	public String getUids() {
		return uids;
	}
	public void setUids(String uids) {
		this.uids = uids;
	}
	
}
