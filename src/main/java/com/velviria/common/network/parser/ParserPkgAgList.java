/*
 * Turns a JSON response into a DataNTPkgAgList. A "pkginfo" root holds sections, and each section
 * holds ads with package target and filter fields. The result object is reused and cleared on each
 * parse. getResult returns it even after a failed parse.
 */
package com.velviria.common.network.parser;

import android.content.Context;

import com.velviria.common.MzLog;
import com.velviria.common.network.data.DataAD;
import com.velviria.common.network.data.DataListAD;
import com.velviria.common.network.data.DataListSection;
import com.velviria.common.network.data.DataNTPkgAgList;
import com.velviria.common.network.data.DataSection;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserPkgAgList extends ParserNTCommonResponse {

	private DataNTPkgAgList data;
	
	@Override
	public boolean doParser(Context context, InputStream is) throws Exception {
		String jsonToString = convertStreamToString(is);
		return stringToJsonParser(jsonToString);
	}

	@Override
	public Object getResult() {
		return data;
	}

	public boolean stringToJsonParser(String jsonToString) throws Exception {

		if (data == null) {
			data = new DataNTPkgAgList();
		} else {
			data.clear();
		}

		JSONObject jsonObject = new JSONObject(jsonToString);

		JSONObject rootObject = getObject(jsonObject, "pkginfo");
		// Stored before the root check, so the raw text survives even when the parse returns
		// false.
		data.setPackage_info(jsonToString);
		// A missing or JSON-null pkginfo skips all section work and returns false.
		if (rootObject != null && !"".equals(rootObject)) {

			data.setVersion(getString(rootObject, "version"));
			data.setError_code(getString(rootObject, "error_code"));
			data.setSection_count(getString(rootObject, "section_count"));

			JSONArray sectionList = getJSONArray(rootObject, "section");

			// A section list is always set on data. It stays empty when "section" is absent, null,
			// or [].
			DataListSection listSection = new DataListSection();

			if (sectionList != null) {
				int listSectionLen = sectionList.length();
				if (listSectionLen > 0) {
					

					DataSection section = null;


					for (int i = 0; i < listSectionLen; i++) {
						section = new DataSection();
						
						if (section != null) {
							// Each element must be an object. Otherwise getJSONObject throws
							// JSONException and the whole parse aborts.
							JSONObject sectionObj = getObject(sectionList, i);
							section.setPublisher_no(getString(sectionObj, "publisher_no"));
							section.setMedia_no(getString(sectionObj, "media_no"));
							section.setSection_no(getString(sectionObj, "section_no"));
							section.setAd_count(getString(sectionObj, "ad_count"));

							JSONArray adList = getJSONArray(sectionObj, "ad");

							// Each section gets its own ad list, which is empty when "ad" is
							// missing or null.
							DataListAD listAD = new DataListAD();

							if (adList != null) {
								int adListLen = adList.length();
								if (adListLen > 0) {
									DataAD dataAD = null;

									for (int adIndex = 0; adIndex < adListLen; adIndex++) {

										JSONObject adObj = getObject(adList,adIndex);

										if (adObj != null) {
											dataAD = new DataAD();
											dataAD.setAd_group_no(getString(adObj, "ad_group_no"));
											dataAD.setPkg_target(getString(adObj, "pkg_target"));
											dataAD.setPkg_target_list(getString(adObj, "pkg_target_list"));
											dataAD.setPkg_filter(getString(adObj, "pkg_filter"));
											dataAD.setPkg_filter_list(getString(adObj, "pkg_filter_list"));
											// A missing or null and_yn reads as -1 and becomes
											// true. Otherwise only 1 is true, so 0 or 2 give
											// false.
											int isAndValue = getInt(adObj, "and_yn");
											if(isAndValue == -1){
												dataAD.setAnd_yn(true);
											}else{
												dataAD.setAnd_yn(isAndValue == 1);
											}

											
											listAD.add(dataAD);
										}
									}
								}
							}

							section.setListAD(listAD);

						}
						
						
						// Sections are appended in array order, one per element, including those
						// with no ads.
						listSection.add(section);
					}

				}
			}

			data.setListSection(listSection);

			data.setJson(jsonToString);
			
			MzLog.d(data.toString());
			return true;
		} else {
			// On failure data holds only the cleared state plus package_info.
			MzLog.d(data.toString());
			return false;
		}
	}

}
