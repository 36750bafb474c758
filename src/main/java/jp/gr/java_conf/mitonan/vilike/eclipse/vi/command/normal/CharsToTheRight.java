/*
 * Computes the l target: the caret plus the count, capped at the last character of the current
 * line.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import org.eclipse.swt.custom.StyledText;

/**
 * {count}l 行の最後の文字を越えずに右へ移動します.
 */
public class CharsToTheRight extends AbstractCharsToTheRL {

	@Override
	protected int move(final int inputNumber, final StyledText st) {
		final int offset = st.getCaretOffset();
		final int lineIdx = st.getLineAtOffset(offset);
		final int lastCharOffset = st.getOffsetAtLine(lineIdx)
				+ Math.max(0, st.getLine(lineIdx).length() - 1);
		// Line "abcd" at 0, caret 1, count 5: min(6, 3) = 3. max(offset, ...) keeps a caret beyond
		// the last character from moving left.
		return Math.min(offset + inputNumber, Math.max(offset, lastCharOffset));
	}

}
