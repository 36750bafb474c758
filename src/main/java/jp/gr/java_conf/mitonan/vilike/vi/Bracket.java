/*
 * Finds the bracket that pairs with the one at an offset, for the % motion.
 */
package jp.gr.java_conf.mitonan.vilike.vi;

/**
 * 対応する括弧を探す（%）
 *
 */
public class Bracket {

	private static final String OPEN_BRACKETS = "([{";

	private static final String CLOSE_BRACKETS = ")]}";

	/**
	 * オフセットの位置（ない場合は同じ行のそれより後ろ）にある括弧に対応する括弧のオフセットを返す
	 *
	 * @param offset 開始オフセット
	 * @param text テキスト
	 * @return 対応する括弧のオフセット。括弧や対応する括弧がない場合はoffset
	 */
	public int findBracket(int offset, String text) {
		int start = offset;
		// Scans forward to the first bracket on the current line; a CR or LF reached first means
		// there is no bracket, and the offset is returned unchanged.
		while (start < text.length() && !isBracket(text.charAt(start))) {
			char ch = text.charAt(start);
			if (ch == ViConstants.LF || ch == ViConstants.CR) {
				return offset;
			}
			start++;
		}
		if (text.length() <= start) {
			return offset;
		}

		char bracket = text.charAt(start);
		int openIdx = OPEN_BRACKETS.indexOf(bracket);
		// An opening bracket searches forward for its closing pair, and a closing bracket searches
		// backward.
		boolean isForward = 0 <= openIdx;
		int kind = isForward ? openIdx : CLOSE_BRACKETS.indexOf(bracket);
		char pair = isForward ? CLOSE_BRACKETS.charAt(kind) : OPEN_BRACKETS.charAt(kind);
		int step = isForward ? 1 : -1;
		int depth = 0;
		// depth counts nested brackets of the same kind. For example, in "(a(b)c)" from offset 0,
		// index 2 raises depth to 1, index 4 lowers it to 0, and index 6 is returned.
		for (int i = start + step; 0 <= i && i < text.length(); i += step) {
			char ch = text.charAt(i);
			if (ch == bracket) {
				depth++;
			} else if (ch == pair) {
				if (depth == 0) {
					return i;
				}
				depth--;
			}
		}
		// No matching bracket before the end of the text, or before its start when searching
		// backward, leaves the offset unchanged.
		return offset;
	}

	private boolean isBracket(char ch) {
		return 0 <= OPEN_BRACKETS.indexOf(ch) || 0 <= CLOSE_BRACKETS.indexOf(ch);
	}
}
