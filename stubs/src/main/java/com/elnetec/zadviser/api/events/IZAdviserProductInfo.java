/*
 * Stand-in for the maker's zAdviser client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.zadviser.api.events;

public interface IZAdviserProductInfo
{
	String getProductCode();

	String getProductName();

	String getProductRelease();
}
