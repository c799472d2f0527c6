/*
 * Empty interface with no methods; it serves only as a type.
 */
package com.alnedex.hmreader.app.mine.view;

public interface MarkerCallback {
}
