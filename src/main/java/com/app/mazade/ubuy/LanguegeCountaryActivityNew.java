/*
 * Holds the table of locale codes that the language screens index by the saved user language
 * index.
 */
package com.app.mazade.ubuy;

public abstract class LanguegeCountaryActivityNew {

	/**
	 * Entries such as "es-rMX" use Android's resource-qualifier form, a language plus a region.
	 */
	public static String languageCodes[] = { "en", "ar", "tr", "es", "fr", "ru", "ms", "cs", "da", "nl", "de", "id", "ga", "it", "jp", "no", "pt", "pl", "zh", "fi", "is", "ko",
			"fa", "sv", "th", "uk", "vi", "sn", "el", "km", "mg", "ne", "ro", "si", "sk", "sq", "tr", "uz", "az", "bg", "bs", "ca", "es-rMX", "et", "fa", "fr-rCA", "ha", "hr",
			"hu", "ku", "lt", "lv", "mk", "pt-rBR", "sl", "sr", "sr-rRS", "tg", "xh", "yo", "zh-rHK", "zh-rTW" };

}
