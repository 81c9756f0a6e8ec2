/*
 * Holds one ad group's package rules: a target and a filter, each with a single value and a
 * caret-separated list, plus the and_yn flag. Setting either list string also splits it into an
 * array, so readers can call getPkgTargetList or getPkgFilterList without parsing. Instances come
 * from the full constructor or start empty and are filled through setters. clear empties them
 * again.
 */
package com.velviria.common.network.data;

import com.velviria.common.MzLog;

public class DataAD implements IData{
	private String  ad_group_no;
	private String 	pkg_target;
	private String 	pkg_target_list;
	private String 	pkg_filter;
	private String 	pkg_filter_list;

	// 패키지 목록 구분자 ('^')
	private String gubun = "\\^";
	/**
	 * Split forms of the two caret-separated strings. They change through their own setters or
	 * through a non-empty call to the matching string setter.
	 */
	private String[] pkgTargetList;
	private String[] pkgFilterList;
	/**
	 * Starts true. The no-argument constructor leaves it that way, and clear puts it back.
	 */
	private boolean and_yn = true;

	// ---------------------------------------------------- IData Override
	@Override
	public void clear() {
		// Empty strings pass through the list setters, which skip splitting on empty input.
		setAd_group_no("");
		setPkg_target("");
		setPkg_target_list("");
		setPkg_filter("");
		setPkg_filter_list("");
		setAnd_yn(true);
	}



	@Override
	public String toString() {

		// The dump is built only while MzLog.ISLOG is set. Otherwise callers get an empty string.
		if(MzLog.ISLOG){
			StringBuilder sb = new StringBuilder();

			sb.append("DataAD{\n");
			sb.append("ad_group_no : " + ad_group_no + "\n");
			sb.append("pkg_target : " + pkg_target + "\n");
			sb.append("pkg_target_list : " + pkg_target_list + "\n");
			sb.append("pkg_filter : " + pkg_filter + "\n");
			sb.append("pkg_filter_list : " + pkg_filter_list + "\n");
			sb.append("and_yn : " + and_yn + "\n");
			sb.append("}\n");

			return sb.toString();
		}else{
			return "";
		}
	}


	// ---------------------------------------------------- 생성자
	public DataAD(String  ad_group_no, String 	pkg_target, String 	pkg_target_list, String 	pkg_filter, String 	pkg_filter_list, boolean and_yn){
		// Goes through the setters so both list strings are split into arrays straight away.
		this.setAd_group_no(ad_group_no);
		this.setPkg_target(pkg_target);
		this.setPkg_target_list(pkg_target_list);
		this.setPkg_filter(pkg_filter);
		this.setPkg_filter_list(pkg_filter_list);
		this.setAnd_yn(and_yn);
	}

	public DataAD(){}

	// ---------------------------------------------------- GET/SET
	public String getAd_group_no() {
		return ad_group_no;
	}

	public void setAd_group_no(String ad_group_no) {
		this.ad_group_no = ad_group_no;
	}

	public String getPkg_target() {
		return pkg_target;
	}

	public void setPkg_target(String pkg_target) {
		this.pkg_target = pkg_target;
	}

	public String getPkg_target_list() {
		return pkg_target_list;
	}

	public void setPkg_target_list(String pkg_target_list) {
		this.pkg_target_list = pkg_target_list;
		// The caret is escaped because String.split takes a regex and a bare ^ is an anchor. For
		// example, "a.b^c.d" gives ["a.b", "c.d"], and trailing empty pieces are dropped, so
		// "a^b^" gives two entries. Null or empty input leaves pkgTargetList as it was.
		if(pkg_target_list!=null && !"".equals(pkg_target_list)){
			setPkgTargetList(pkg_target_list.split(gubun));
		}
	}

	public String getPkg_filter() {
		return pkg_filter;
	}

	public void setPkg_filter(String pkg_filter) {
		this.pkg_filter = pkg_filter;
	}

	public String getPkg_filter_list() {
		return pkg_filter_list;
	}

	public void setPkg_filter_list(String pkg_filter_list) {
		this.pkg_filter_list = pkg_filter_list;
		// Same split as the target list, feeding pkgFilterList.
		if(pkg_filter_list!=null && !"".equals(pkg_filter_list)){
			setPkgFilterList(pkg_filter_list.split(gubun));
		}
	}


	public String[] getPkgTargetList() {
		return pkgTargetList;
	}

	/**
	 * Stores the array directly without touching pkg_target_list, so the two can differ.
	 */
	public void setPkgTargetList(String[] pkgTargetList) {
		this.pkgTargetList = pkgTargetList;
	}

	public String[] getPkgFilterList() {
		return pkgFilterList;
	}

	public void setPkgFilterList(String[] pkgFilterList) {
		this.pkgFilterList = pkgFilterList;
	}

	public boolean isAnd_yn() {
		return and_yn;
	}

	public void setAnd_yn(boolean and_yn) {
		this.and_yn = and_yn;
	}
}
