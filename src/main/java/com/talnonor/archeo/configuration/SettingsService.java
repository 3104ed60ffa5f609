/*
 * Loads a properties file from the app's raw resources once, in the constructor, and answers every
 * lookup from that in-memory copy. getInteger and the content-viewer flag are built on getString,
 * so all three read the same keys.
 */
package com.talnonor.archeo.configuration;

import android.content.Context;

import com.talnonor.archeo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings, read once from the properties file shipped as res/raw/settings.properties. Keys are slash
 * paths such as "Endpoints/DirectEntitlement".
 */
@Singleton
public class SettingsService {

	// *****************************************************************************************************************
	// Fields
	// *****************************************************************************************************************
	private final Properties _settings = new Properties();

	// *****************************************************************************************************************
	// Constructor
	// *****************************************************************************************************************
	@Inject
	public SettingsService(Context context) {
		// A missing or unreadable file makes construction fail with IllegalStateException, so no
		// instance exists without loaded settings.
		InputStream in = context.getResources().openRawResource(R.raw.settings);
		try {
			try {
				_settings.load(in);
			} finally {
				// The inner finally closes the stream whether load succeeds or fails, and the
				// outer catch treats a failure to close like a failure to read.
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("The settings file cannot be read", e);
		}
	}

	// *****************************************************************************************************************
	// Public methods
	// *****************************************************************************************************************
	/**
	 * The setting's value, or null when the key is not set.
	 */
	public String getString(String key) {
		return _settings.getProperty(key);
	}

	/**
	 * The setting's value as a number, or 0 when the key is not set.
	 */
	public int getInteger(String key) {
		String value = getString(key);
		// Whitespace around the number is trimmed, so " 30 " gives 30. A value that is not a
		// number throws NumberFormatException instead of returning 0.
		return value == null ? 0 : Integer.parseInt(value.trim());
	}

	/**
	 * True when the app is the general content viewer, which signs in at the distribution service, rather than a
	 * publisher's own app, which signs in at the entitlement service.
	 */
	public boolean isAdobeContentViewer() {
		// Only the text "true", in any letter case, gives true; a missing key gives null, which
		// parseBoolean reads as false.
		return Boolean.parseBoolean(getString("Application/ContentViewer"));
	}
}
