/*
 * STAND-IN: part of the outside PDF renderer library, which can't be had here. Only the name that
 * ApplicationModule's staticInjections list uses exists; it renders nothing.
 */
package com.adobe.reader;

public class ARApp {
}
