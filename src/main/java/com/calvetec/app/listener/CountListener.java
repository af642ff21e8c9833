/*
 * Callback interface with one method that receives an integer count.
 */
package com.calvetec.app.listener;

public interface CountListener {

	public void onCount(int count);
}
