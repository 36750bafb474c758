/*
 * Computes the backspace target by stepping left once per count, moving into the previous line at
 * a line start and stopping at the document start.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import org.eclipse.swt.custom.StyledText;

/**
 * {count}BackSpace 左へ移動します. 行頭からは前の行の最後の文字へ移動します.
 */
public class CharsToTheLeftOver extends AbstractCharsToTheRLOver {

	@Override
	protected int move(final int inputNumber, final StyledText st) {
		int offset = st.getCaretOffset();
		for (int i = 0; i < inputNumber; i++) {
			final int lineIdx = st.getLineAtOffset(offset);
			if (st.getOffsetAtLine(lineIdx) < offset) {
				offset--;
			} else if (0 < lineIdx) {
				// A previous line "abc" starting at 10 gives 12, its last character; an empty
				// previous line gives its start through max(0, ...).
				offset = st.getOffsetAtLine(lineIdx - 1)
						+ Math.max(0, st.getLine(lineIdx - 1).length() - 1);
			} else {
				break;
			}
		}
		return offset;
	}

}
