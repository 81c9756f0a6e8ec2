/*
 * Carries four verification strings and makes them Parcelable, so they can be passed between
 * Android components. Fields start as empty strings, and clear() returns them to that state. The
 * parcel constructor and writeToParcel must keep the same field order for a round trip to restore
 * each value correctly.
 */
package com.velviria.common.network.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DataVerification implements IData, Parcelable {

    private String apiFramework = "";
    private String vendorKey = "";
    private String vendorParams = "";
    private String vendorUrl = "";


    public DataVerification(String apiFramework, String vendorKey, String vendorParams, String vendorUrl) {
        setApiFramework(apiFramework);
        setVendorKey(vendorKey);
        setVendorParams(vendorParams);
        setVendorUrl(vendorUrl);
    }
    public DataVerification() {
    }

    @Override
    public void clear() {

        setApiFramework("");
        setVendorKey("");
        setVendorParams("");
        setVendorUrl("");
    }

    /**
     * Builds an indented block meant to sit inside a larger tab-indented dump: two tabs for the
     * header and closing brace, and three for each field line.
     */
    @Override
    public String toString() {
        StringBuilder def = new StringBuilder("\t\tverification {\n");
        def.append("\t\t\tapiFramework : " + getApiFramework() + "\n");
        def.append("\t\t\tvendorKey : " + getVendorKey() + "\n");
        def.append("\t\t\tvendorParams : " + getVendorParams() + "\n");
        def.append("\t\t\tvendorUrl : " + getVendorUrl() +"\n");
        def.append("\t\t}\n");
        return def.toString();
    }


    public String getApiFramework() {
        return apiFramework;
    }

    public void setApiFramework(String apiFramework) {
        this.apiFramework = apiFramework;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public String getVendorParams() {
        return vendorParams;
    }

    public void setVendorParams(String vendorParams) {
        this.vendorParams = vendorParams;
    }

    public String getVendorUrl() {
        return vendorUrl;
    }

    public void setVendorUrl(String vendorUrl) {
        this.vendorUrl = vendorUrl;
    }



    /**
     * Reads the strings in the exact order writeToParcel writes them. Adding or reordering a field
     * needs the same change in both places, or values land in the wrong fields.
     */
    protected DataVerification(Parcel in) {
        apiFramework = in.readString();
        vendorKey = in.readString();
        vendorParams = in.readString();
        vendorUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apiFramework);
        dest.writeString(vendorKey);
        dest.writeString(vendorParams);
        dest.writeString(vendorUrl);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field to rebuild instances
     * and typed arrays from a parcel.
     */
    public static final Creator<DataVerification> CREATOR = new Creator<DataVerification>() {
        @Override
        public DataVerification createFromParcel(Parcel in) {
            return new DataVerification(in);
        }

        @Override
        public DataVerification[] newArray(int size) {
            return new DataVerification[size];
        }
    };
}
