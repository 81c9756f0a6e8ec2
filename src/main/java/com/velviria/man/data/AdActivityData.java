/*
 * Carries AdActivity's display settings across an intent as a Parcelable: popup width and height,
 * background color, click URL and click action type. writeToParcel and the Parcel constructor must
 * handle the five fields in the same order, two ints and then three strings, or values land in the
 * wrong fields. The defaults, 0 sizes and empty strings, are what AdActivity treats as "use the
 * screen size", "use AdData's color" and "no click URL".
 */
package com.velviria.man.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AdActivityData implements Parcelable{

	/**
	 * In popup mode, 0 or less makes AdActivity use the screen size for that dimension.
	 */
	private int w = 0;
	private int h = 0;
	private String backgroundColor = "";
	private String clickUrl = "";
	/**
	 * AdActivity compares this with "3" to decide whether to load a browser list before opening
	 * clickUrl.
	 */
	private String click_action_type = "";

	public AdActivityData() {

	}
	
	public AdActivityData(int w, int h, String bg, String clickUrl, String click_action_type) {
		this.w = w;
		this.h = h;
		this.backgroundColor = bg;
		this.clickUrl = clickUrl;
		this.click_action_type = click_action_type;
	}
	
	/**
	 * Reads the fields in the order writeToParcel wrote them. A string written as null comes back
	 * as null, not as the empty default.
	 */
	public AdActivityData(Parcel parcel) {

		this.w = parcel.readInt();
		this.h = parcel.readInt();
		this.backgroundColor = parcel.readString();
		this.clickUrl = parcel.readString();
		this.click_action_type = parcel.readString();
	}

	@Override
	public String 	toString() {

		StringBuilder adActivityData = new StringBuilder("adActivityData = {\n");
		adActivityData.append("   width : "+this.w+"\n");
		adActivityData.append("   height : "+this.h+"\n");
		adActivityData.append("   backgroundColor : "+this.backgroundColor+"\n");
		adActivityData.append("   clickUrl : "+this.clickUrl+"\n");
		adActivityData.append("   click_action_type : "+this.click_action_type+"\n");
		adActivityData.append("}\n");
				
		return adActivityData.toString();
	}

	
	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(this.w);
		dest.writeInt(this.h);
		dest.writeString(this.backgroundColor);
		dest.writeString(this.clickUrl);
		dest.writeString(this.click_action_type);

	}
	
	public static final Parcelable.Creator<AdActivityData> CREATOR 
        = new Parcelable.Creator<AdActivityData>() {
			
		public AdActivityData createFromParcel(Parcel source) {

			return new AdActivityData(source);
		}
		
		public AdActivityData[] newArray(int size) {

			return new AdActivityData[size];
		}
	};

	public int getW() {
		return w;
	}
	
	public void setW(int w) {
		this.w = w;
	}
	
	public int getH() {
		return h;
	}
	
	public void setH(int h) {
		this.h = h;
	}
	
	public String getBackgroundColor() {
		return backgroundColor;
	}
	
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setClick_action_type(String click_action_type) {
		this.click_action_type = click_action_type;
	}

	public String getClick_action_type() {
		return this.click_action_type;
	}
}
