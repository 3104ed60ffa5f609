package com.talnonor.archeo.utils;

import android.app.Activity;

/**
 * Base class of the app's activities.
 */
public class DpsActivity extends Activity {
}
