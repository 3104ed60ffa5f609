/*
 * STAND-IN: a service of the outside viewer SDK, which can't be had here. Only the names that ApplicationModule's
 * injects list uses exist.
 */
package com.adobe.dps.sdk;

public class ViewerSdkService {
	public static class SdkBinder {
	}
}
