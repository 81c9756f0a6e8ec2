/*
 * Same list wrapper as DataListAD, but for DataSection entries. toString walks each section, and
 * each section prints its own ad list.
 */
package com.velviria.common.network.data;

import com.velviria.common.MzLog;

import java.util.ArrayList;

public class DataListSection implements IDataList{
	
	private ArrayList<DataSection> list = new ArrayList<DataSection>();

	@Override
	public void clear() {
		// Only the ArrayList is emptied and released. The sections themselves are not cleared, so
		// their ad lists stay intact.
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
		list.add((DataSection)data);
		return size();
	}

	@Override
	public IData remove(int index) {
		return list.remove(index);
	}

	@Override
	public boolean remove(IData data) {
		// Matches by equals, which DataSection does not override, so only that same instance is
		// removed.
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
			
			sb.append("DataListSection {\n");
			
			if(list != null){
				for(int i = 0; i < size(); ++i){
					DataSection data = (DataSection)get(i);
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
