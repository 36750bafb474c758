package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;

import org.eclipse.swt.custom.StyledText;

public class WordsForward extends AbstractWordsBF {

	private static final int KIND_LINE_BREAK = 0;

	private static final int KIND_SPACE = 1;

	private static final int KIND_WORD = 2;

	private static final int KIND_SYMBOL = 3;

	/**
	 * 文字の種類（単語、記号、空白）が変わる位置へ移動する。改行は1つずつ進む。
	 * ST.WORD_NEXTは環境によって単語の末尾で止まるため使わない。
	 */
	@Override
	protected void move(StyledText styledText) {
		String content = styledText.getText();
		int offset = styledText.getCaretOffset();
		int kind = charKind(content, offset++);
		if (kind != KIND_LINE_BREAK) {
			while (offset < content.length() && charKind(content, offset) == kind) {
				offset++;
			}
		} else if (offset < content.length() && content.charAt(offset - 1) == '\r'
				&& content.charAt(offset) == '\n') {
			offset++;
		}
		styledText.setCaretOffset(Math.min(offset, content.length()));
	}

	private static int charKind(String content, int offset) {
		if (content.length() <= offset) {
			return KIND_LINE_BREAK;
		}
		char ch = content.charAt(offset);
		if (ch == '\r' || ch == '\n') {
			return KIND_LINE_BREAK;
		} else if (Character.isWhitespace(ch)) {
			return KIND_SPACE;
		} else if (Character.isLetterOrDigit(ch) || ch == '_') {
			return KIND_WORD;
		}
		return KIND_SYMBOL;
	}

	/**
	 * The move stops past trailing whitespace, so this steps back onto the last non-space char,
	 * across the line break when the next word is on the next line, but never before the start.
	 * Example: "foo bar" from 0 gives 4, and the caret ends at 2; "foo\n  bar" gives 6, and the
	 * caret ends at 2 too. Blanks from the start are taken up to the next word on the start's line:
	 * "  bar" from 0 ends at 1; an empty line ends at the start.
	 */
	@Override
	protected void adjustOffsetWithOperation(StyledText styledText, int startOffset) {
		// 移動後、空白の間は１文字ずつ前に戻る
		int offset = styledText.getCaretOffset();
		String content = styledText.getText();
		// 1つ前のoffsetの文字が空白かどうかをみる
		int end = --offset;
		while (startOffset < offset && Character.isWhitespace(content.charAt(offset))) {
			offset--;
		}
		if (!Character.isWhitespace(content.charAt(offset))) {
			end = offset;
		} else {
			int lastCharOffset = OffsetCalcUtil.getLastCharOffset(styledText.getLineAtOffset(startOffset), styledText);
			end = Math.min(end, Math.max(startOffset, lastCharOffset));
		}
		styledText.setCaretOffset(end);
	}
}
