/*
 * Adds reading state from an Android Parcel to the reset contract.
 */
package com.velviria.common.network.data;

import android.os.Parcel;

public interface IParserData extends IData{
	public void readFromParcel(Parcel source);
}
