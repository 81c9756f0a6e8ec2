/*
 * Extends the reset contract with indexed add, remove and get operations for data lists.
 */
package com.velviria.common.network.data;

public interface IDataList extends IData{
	public int size();
	public int add(IData data);
	public IData remove(int index);
	public boolean remove(IData data);
	public IData get(int index);
}
