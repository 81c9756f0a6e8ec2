/*
 * Holds publisher_no, media_no, section_no, ad_count and a DataListAD of its ads. Instances sit
 * inside DataListSection and print their ad list within their own dump.
 */
package com.velviria.common.network.data;

import com.velviria.common.MzLog;

public class DataSection implements IData{
	private String publisher_no;
	private String media_no;
	private String section_no;
	/**
	 * A string that is not checked against the size of listAD.
	 */
	private String ad_count;
	private DataListAD listAD;



	// ---------------------------------------------------- IData Override
	@Override
	public void clear() {
		setPublisher_no("");
		setMedia_no("");
		setSection_no("");
		setAd_count("");
		// Clearing the ad list empties and drops its backing ArrayList. The listAD reference
		// stays, so later adds through getListAD throw NullPointerException.
		if(getListAD()!=null) getListAD().clear();
	}

	@Override
	public String toString() {
		if(MzLog.ISLOG){

			StringBuilder sb = new StringBuilder();

			sb.append("DataSection {\n");
			sb.append("publisher_no : " + publisher_no +"\n");
			sb.append("media_no : " + media_no +"\n");
			sb.append("section_no : " + section_no +"\n");
			sb.append("ad_count : " + ad_count +"\n");
			// Skipped when no ad list was set, as with the no-argument constructor. Otherwise the
			// nested dump of every ad follows.
			if(getListAD()!=null) sb.append("listAD : " + getListAD().toString() +"\n");

			sb.append("}\n");

			return sb.toString(); 

		}else{
			return "";
		}	


	}

	// ---------------------------------------------------------------------- 생성자
	public DataSection(String publisher_no, String media_no, String section_no, String ad_count, DataListAD listAD){
		this.setPublisher_no(publisher_no);
		this.setMedia_no(media_no);
		this.setSection_no(section_no);
		this.setAd_count(ad_count);
		// Takes the given list as is. A null listAD is allowed, and both clear and toString check
		// for it.
		this.setListAD(listAD);
	}

	public DataSection(){
	}

	// ---------------------------------------------------------------------- GET/SET
	public String getPublisher_no() {
		return publisher_no;
	}

	public void setPublisher_no(String publisher_no) {
		this.publisher_no = publisher_no;
	}

	public String getMedia_no() {
		return media_no;
	}

	public void setMedia_no(String media_no) {
		this.media_no = media_no;
	}

	public String getSection_no() {
		return this.section_no;
	}

	public void setSection_no(String section_no) {
		this.section_no = section_no;
	}

	public String getAd_count() {
		return ad_count;
	}

	public void setAd_count(String ad_count) {
		this.ad_count = ad_count;
	}

	public DataListAD getListAD() {
		return listAD;
	}

	public void setListAD(DataListAD listAD) {
		this.listAD = listAD;
	}






}
