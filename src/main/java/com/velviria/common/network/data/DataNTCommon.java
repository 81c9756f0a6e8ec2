/*
 * Holds a version and error_code pair and can write it to or read it from an Android Parcel. The
 * parcel helpers are protected, so only subclasses or this package can call them.
 */
package com.velviria.common.network.data;

import android.os.Parcel;

import com.velviria.common.MzLog;

public class DataNTCommon {
	private String version; 
	private String error_code;

	public void clearResponse(){
		setVersion("");
		setError_code("");
	}
	
	/**
	 * Writes version, then error_code. commonReadFromParcel reads in that same order, so changing
	 * one method without the other swaps the two values.
	 */
	protected void commonWriteToParcel(Parcel out) {
		out.writeString(version);
		out.writeString(error_code);
	}

	protected void commonReadFromParcel(Parcel in) {
		setVersion(in.readString());
		setError_code(in.readString());
	}



	@Override
	public String toString() {
		
		// Prints only the two lines, with no header or braces, and an empty string while logging
		// is off.
		if(MzLog.ISLOG){
			StringBuilder sb = new StringBuilder();
			sb.append(" version : " + version + "\n");
			sb.append(" error_code : " + error_code + "\n");
			
			return sb.toString();
		}else{
			return "";
		}
	}
	

	// ---------------------------------------------------- 생성자
	public DataNTCommon(String version, String error_code) {
		this.setVersion(version);
		this.setError_code(error_code);
	}


	public DataNTCommon() {
		super();
	}
	
	// ---------------------------------------------------- GET/SET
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
	

}
