/*
 * Empty marker interface with no methods, used only as a type tag.
 */
package com.alnedex.hmreader.common.media;

public interface AudioServiceMarker {}
