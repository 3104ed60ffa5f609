package com.talnonor.archeo.auth;

/**
 * Named in ApplicationModule's injects list; the first commit gives it no use.
 */
public class AuthProgressDialogFactory {
}
