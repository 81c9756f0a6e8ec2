/*
 * Declares the single reset operation that every data holder here implements.
 */
package com.velviria.common.network.data;

public interface IData{
	public void clear();
}
