package com.talnonor.archeo;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.talnonor.archeo.utils.DpsActivity;

/**
 * The launcher screen, and the screen the folio view's home button returns to.
 */
public class LibraryActivity extends DpsActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView label = new TextView(this);
		label.setText(R.string.app_name);
		label.setGravity(Gravity.CENTER);
		setContentView(label);
	}

	/**
	 * False: errors raised while this screen is in front are shown in the native alert dialog.
	 */
	public boolean shouldDisableNativeAlert() {
		return false;
	}
}
