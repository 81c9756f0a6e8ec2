/*
 * Holds version, error_code, package_info, a section count, a raw json string and a
 * DataListSection whose sections each carry a DataListAD. It repeats DataNTCommon's two fields
 * rather than extending it. clear and toString reach into the nested list, so one toString call
 * prints the whole tree.
 */
package com.velviria.common.network.data;

import com.velviria.common.MzLog;

public class DataNTPkgAgList implements IData{

	
	private String version;
	private String error_code;
	private String package_info;
	/**
	 * Kept as text and never compared with the number of sections in listSection.
	 */
	private String section_count;
	private DataListSection listSection;
	
	private String json;

	
	
	public DataNTPkgAgList(String version, String error_code,
			String package_info, String section_count,
			DataListSection listSection) {
		this.setVersion(version);
		this.setError_code(error_code);
		this.setPackage_info(package_info);
		this.setSection_count(section_count);
		this.setListSection(listSection);
	}


	public DataNTPkgAgList() {
	}

	@Override
	public void clear() {
		setJson("");
		setVersion("");
		setError_code("");
		setPackage_info("");
		setSection_count("");
		// Empties and drops the section list's ArrayList but leaves the sections and this
		// reference in place. After this, adding through getListSection throws
		// NullPointerException.
		if(getListSection()!=null) getListSection().clear();
	}


	@Override
	public String toString() {
		
		if(MzLog.ISLOG){

			
			StringBuilder sb = new StringBuilder();

			sb.append("DataNTPkgAgList {\n");
			sb.append("version : " + version + "\n");
			sb.append("error_code : " + error_code + "\n");
			sb.append("package_info : " + package_info + "\n");
			sb.append("section_count : " + section_count + "\n");

			// Printing after clear still works, because the section list's toString checks its own
			// null list.
			if(listSection != null){
				sb.append("listSection : " + listSection.toString() + "\n");
			}

			sb.append("json : " + json + "\n");

			sb.append("}\n");

			return sb.toString();
		}else{
			return "";
		}

	}
	
	// ---------------------------------------------------- GET/SET
	
	

	public String getPackage_info() {
		return package_info;
	}


	public void setPackage_info(String package_info) {
		this.package_info = package_info;
	}


	public String getSection_count() {
		return section_count;
	}


	public void setSection_count(String section_count) {
		this.section_count = section_count;
	}


	public DataListSection getListSection() {
		return listSection;
	}


	public void setListSection(DataListSection listSection) {
		this.listSection = listSection;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public String getError_code() {
		return error_code;
	}


	public void setError_code(String error_code) {
		this.error_code = error_code;
	}


	public String getJson() {
		return json;
	}


	public void setJson(String json) {
		this.json = json;
	}

	
	

}
