/*
 * Holds extended profile values for one user: an int FUserID, birth and living location IDs as
 * strings, and work, income, family and free-text fields. The empty constructor sets nothing, so
 * every int starts at 0 and every String at null. Each field is public and also has a getter and
 * setter that pass the value through without any check.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class UserExtBean implements Serializable {
	private static final long serialVersionUID = -827213061616426180L;
	public UserExtBean(){
	}

	/**
	 * Stored as an int, unlike the String location IDs below.
	 */
	public int FUserID;


	/**
	 * Note the lowercase l, unlike FLiveCityID and FLiveTwonID; the accessor names below repeat
	 * this spelling. Location IDs are strings, so they compare as text, not as numbers.
	 */
	public String FliveProvinceID;
	public String FBornProvinceID;
	public String FLiveCityID;
	public String FBornCityID;
	public String FLiveTwonID;
	public String FBornTwonID;

	// 工作年限

	public int FWorkYears;

	// 工作经历

	public String FJobList;

	// 个人说明

	public String FAboutMe;

	// 期待伴侣

	public String FExpectation;

	// 年收入

	public int FYearIncome;

	// 星座

	public String FConstellation;

	// 是否接受异地
	public int FDiffArea;

	// 婚姻情况
	public int FMarryStatus;

	// 有无小孩
	public int FHaveChild;

	/**
	 * An int with no unit or range enforced in this class.
	 */
	public int FHeight;

	public int getFUserID() {
		return FUserID;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so this bare
	 * assignment targets the field; renaming the parameter to match the field exactly would make
	 * it assign to itself and leave the field unchanged. The other setters follow the same
	 * pattern.
	 */
	public void setFUserID(int fUserID) {
		FUserID = fUserID;
	}

	public int getFHeight() {
		return FHeight;
	}

	public void setFHeight(int fHeight) {
		FHeight = fHeight;
	}

	public String getFliveProvinceID() {
		return FliveProvinceID;
	}

	public void setFliveProvinceID(String fliveProvinceID) {
		FliveProvinceID = fliveProvinceID;
	}

	public String getFBornProvinceID() {
		return FBornProvinceID;
	}

	public void setFBornProvinceID(String fBornProvinceID) {
		FBornProvinceID = fBornProvinceID;
	}

	public String getFLiveCityID() {
		return FLiveCityID;
	}

	public void setFLiveCityID(String fLiveCityID) {
		FLiveCityID = fLiveCityID;
	}

	public String getFBornCityID() {
		return FBornCityID;
	}

	public void setFBornCityID(String fBornCityID) {
		FBornCityID = fBornCityID;
	}

	public String getFLiveTwonID() {
		return FLiveTwonID;
	}

	public void setFLiveTwonID(String fLiveTwonID) {
		FLiveTwonID = fLiveTwonID;
	}

	public String getFBornTwonID() {
		return FBornTwonID;
	}

	public void setFBornTwonID(String fBornTwonID) {
		FBornTwonID = fBornTwonID;
	}

	public int getFWorkYears() {
		return FWorkYears;
	}

	public void setFWorkYears(int fWorkYears) {
		FWorkYears = fWorkYears;
	}

	public int getFYearIncome() {
		return FYearIncome;
	}

	public void setFYearIncome(int fYearIncome) {
		FYearIncome = fYearIncome;
	}

	public int getFDiffArea() {
		return FDiffArea;
	}

	public void setFDiffArea(int fDiffArea) {
		FDiffArea = fDiffArea;
	}

	public int getFMarryStatus() {
		return FMarryStatus;
	}

	public void setFMarryStatus(int fMarryStatus) {
		FMarryStatus = fMarryStatus;
	}

	public int getFHaveChild() {
		return FHaveChild;
	}

	public void setFHaveChild(int fHaveChild) {
		FHaveChild = fHaveChild;
	}

	public String getFJobList() {
		return FJobList;
	}

	public void setFJobList(String fJobList) {
		FJobList = fJobList;
	}

	public String getFAboutMe() {
		return FAboutMe;
	}

	public void setFAboutMe(String fAboutMe) {
		FAboutMe = fAboutMe;
	}

	public String getFExpectation() {
		return FExpectation;
	}

	public void setFExpectation(String fExpectation) {
		FExpectation = fExpectation;
	}

	public String getFConstellation() {
		return FConstellation;
	}

	public void setFConstellation(String fConstellation) {
		FConstellation = fConstellation;
	}

}
