/*
 * Holds min and max bounds for age and height, birth province, city and Twon IDs as strings, and
 * an int FAcceptLY. Every int starts at 0 and every String at null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class UserMateBean implements Serializable {
	private static final long serialVersionUID = 3383096670961048425L;
	/**
	 * Min and max are stored separately and never compared, so FAgeMin may exceed FAgeMax unless a
	 * caller checks.
	 */
	public int FAgeMin;
	public int FAgeMax;
	public int FHeightMin;
	public int FHeightMax;
	public String FBornProvinceID;
	public String FBornCityID;
	public String FBornTwonID;
	public int FAcceptLY;
	public int getFAgeMin() {
		return FAgeMin;
	}
	/**
	 * Like every setter here, it assigns without a range check, so negative values are kept.
	 */
	public void setFAgeMin(int fAgeMin) {
		FAgeMin = fAgeMin;
	}
	public int getFAgeMax() {
		return FAgeMax;
	}
	public void setFAgeMax(int fAgeMax) {
		FAgeMax = fAgeMax;
	}
	public int getFHeightMin() {
		return FHeightMin;
	}
	public void setFHeightMin(int fHeightMin) {
		FHeightMin = fHeightMin;
	}
	public int getFHeightMax() {
		return FHeightMax;
	}
	public void setFHeightMax(int fHeightMax) {
		FHeightMax = fHeightMax;
	}
	public String getFBornProvinceID() {
		return FBornProvinceID;
	}
	public void setFBornProvinceID(String fBornProvinceID) {
		FBornProvinceID = fBornProvinceID;
	}
	public String getFBornCityID() {
		return FBornCityID;
	}
	public void setFBornCityID(String fBornCityID) {
		FBornCityID = fBornCityID;
	}
	public String getFBornTwonID() {
		return FBornTwonID;
	}
	public void setFBornTwonID(String fBornTwonID) {
		FBornTwonID = fBornTwonID;
	}
	public int getFAcceptLY() {
		return FAcceptLY;
	}
	public void setFAcceptLY(int fAcceptLY) {
		FAcceptLY = fAcceptLY;
	}

}
