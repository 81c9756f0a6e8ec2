/*
 * Holds three string identifiers read from a find-section response. A new empty instance has null
 * fields. clear() resets them to empty strings, so one instance can be reused from one parse to
 * the next.
 */
package com.velviria.common.network.data;

public class DataFindSection implements IData {



	public DataFindSection(String publisher_no, String media_no, String section_no) {
		setPublisher_no(publisher_no);
		setMedia_no(media_no);
		setSection_no(section_no);
	}

	public DataFindSection() {
	}

	@Override
	public String toString() {
		return "DataFindSection{" +
				"publisher_no='" + publisher_no + '\'' +
				", media_no='" + media_no + '\'' +
				", section_no='" + section_no + '\'' +
				'}';
	}

	/**
	 * Resets to empty strings rather than null, so toString after clear prints '' where a fresh
	 * instance prints 'null'.
	 */
	@Override
	public void clear()
	{
		setPublisher_no("");
		setMedia_no("");
		setSection_no("");

	}


	//***********************************
	// getter / setter
	//***********************************

	private String publisher_no;
	private String media_no;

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
		return section_no;
	}

	public void setSection_no(String section_no) {
		this.section_no = section_no;
	}

	private String section_no;




}
