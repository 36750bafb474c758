package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

public class WordsForward extends AbstractWordsBF {

	@Override
	protected void move(StyledText styledText) {
		styledText.invokeAction(ST.WORD_NEXT);
	}

	/**
	 * WORD_NEXT stops past trailing whitespace, so this steps back onto the last non-space char.
	 * Example: "foo bar" from 0 gives 4, and the caret ends at 2. It never steps into the previous
	 * line.
	 */
	@Override
	protected void adjustOffsetWithOperation(StyledText styledText) {
		// 移動後、空白の間は１文字ずつ前に戻る
		int offset = styledText.getCaretOffset();
		String content = styledText.getText();
		// 1つ前のoffsetの文字が空白かどうかをみる
		int lineIdx = styledText.getContent().getLineAtOffset(--offset);
		while (Character.isWhitespace(content.charAt(offset))) {
			// 前の行に入る場合は止まる
			int preLineIdx = styledText.getContent().getLineAtOffset(offset - 1);
			if (lineIdx != preLineIdx) {
				break;
			}
			offset--;
		}
		styledText.setCaretOffset(offset);
	}
}
