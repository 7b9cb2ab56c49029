/*
 * Appends the default locale's language as a query parameter.
 */
package com.zalbevex.androidlib.util;

import java.util.Locale;

/**
 * Builds the address of a help page in the user's language.
 */
public class UrlBuilder {

	/**
	 * Adds the language as the hl parameter: "http://h/help" gives "http://h/help?hl=en".
	 */
	public static String build(String baseUrl) {
		String separator = baseUrl.indexOf('?') == -1 ? "?" : "&";
		return baseUrl + separator + "hl=" + Locale.getDefault().getLanguage();
	}
}
