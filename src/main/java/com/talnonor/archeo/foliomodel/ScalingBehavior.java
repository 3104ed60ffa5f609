package com.talnonor.archeo.foliomodel;

/**
 * How a PDF page is scaled into its bitmap; requests leave it null (no behaviour is defined yet).
 */
public enum ScalingBehavior {
}
