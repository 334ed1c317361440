/*
 * Parses hexadecimal text to a long, so "ff" gives 255, and non-hex text throws
 * NumberFormatException.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Utilitaires hexadécimaux.
 */
public final class HexUtils {

	public static long parseHex(String s) {
		return Long.parseLong(s, 16);
	}
}
