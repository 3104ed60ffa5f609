/*
 * Gives access to the Android View that a controller manages.
 */
package com.talnonor.archeo.folioview.controller;

import android.view.View;

public interface ViewController 
{
	public View getView();
}
