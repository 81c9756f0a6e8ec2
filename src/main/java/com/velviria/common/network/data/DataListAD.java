/*
 * Wraps an ArrayList of DataAD behind IDataList, casting on add and handing entries back as IData.
 * DataSection keeps one as its ad list.
 */
package com.velviria.common.network.data;

import com.velviria.common.MzLog;

import java.util.ArrayList;

public class DataListAD implements IDataList{
	
	private ArrayList<DataAD> list = new ArrayList<DataAD>();

	@Override
	public void clear() {
		// Also drops the backing list, so afterwards size, add, remove and get throw
		// NullPointerException. Only toString checks for null.
		if(list != null){
			list.clear();
			list = null;
		}
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public int add(IData data) {
		// A non-DataAD argument throws ClassCastException. The result is the new size, e.g. 3
		// after adding to two entries.
		list.add((DataAD)data);
		return size();
	}

	@Override
	public IData remove(int index) {
		return list.remove(index);
	}

	@Override
	public boolean remove(IData data) {
		return list.remove(data);
	}

	@Override
	public IData get(int index) {
		return list.get(index);
	}

	
	// ---------------------------------------------------------------------- Override
	@Override
	public String toString() {
		
		if(MzLog.ISLOG){
			StringBuilder sb = new StringBuilder();
			
			sb.append("DataListAD {\n");
			
			if(list != null){
				for(int i = 0; i < size(); ++i){
					DataAD data = (DataAD)get(i);
					sb.append(data.toString());
				}
			}
			sb.append("}\n");
			
			return sb.toString();
		}else{
			return "";
		}
	}
	

}
