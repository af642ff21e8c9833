/*
 * Callback interface with one method that receives an integer index.
 */
package com.calvetec.app.listener;

public interface IndexListener {

	public void onIndex(int index);
}
