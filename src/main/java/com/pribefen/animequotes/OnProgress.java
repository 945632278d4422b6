/*
 * Lets a fragment show and hide its host activity's progress indicator.
 */
package com.pribefen.animequotes;

public interface OnProgress {
	public void show();
	public void hide();
}
