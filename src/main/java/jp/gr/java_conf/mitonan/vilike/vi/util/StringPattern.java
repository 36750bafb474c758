/*
 * Returns the index of the first non-whitespace character of a string, or -1 when it has none.
 */
package jp.gr.java_conf.mitonan.vilike.vi.util;

/**
 * 文字列パターンのユーティリティ
 *
 */
public class StringPattern {

	/**
	 * 空白文字以外の最初の文字のインデックスを返す
	 * @param str 対象文字列
	 * @return インデックス。空白文字のみ（または空）の場合は-1
	 */
	public static int indexNotSpaceChar(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return i;
			}
		}
		return -1;
	}
}
