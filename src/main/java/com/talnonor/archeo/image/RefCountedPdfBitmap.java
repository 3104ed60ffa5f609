package com.talnonor.archeo.image;

/**
 * A PDF page bitmap shared by reference count (type only).
 */
public class RefCountedPdfBitmap {
}
