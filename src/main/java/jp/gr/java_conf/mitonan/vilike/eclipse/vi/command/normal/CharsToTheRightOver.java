/*
 * Computes the space target by stepping right once per count, wrapping to the next line's start
 * after a line's last character and stopping on the last line.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import org.eclipse.swt.custom.StyledText;

/**
 * {count}Space 右へ移動します. 行の最後の文字からは次の行の行頭へ移動します.
 */
public class CharsToTheRightOver extends AbstractCharsToTheRLOver {

	@Override
	protected int move(final int inputNumber, final StyledText st) {
		int offset = st.getCaretOffset();
		for (int i = 0; i < inputNumber; i++) {
			final int lineIdx = st.getLineAtOffset(offset);
			final int lastCharOffset = st.getOffsetAtLine(lineIdx)
					+ Math.max(0, st.getLine(lineIdx).length() - 1);
			// Lines "ab" at 0 and "cd" at 3 (one-character delimiter), count 3 from 0: first 1,
			// then 3 (next line), then 4.
			if (offset < lastCharOffset) {
				offset++;
			} else if (lineIdx < st.getLineCount() - 1) {
				offset = st.getOffsetAtLine(lineIdx + 1);
			} else {
				break;
			}
		}
		return offset;
	}

}
