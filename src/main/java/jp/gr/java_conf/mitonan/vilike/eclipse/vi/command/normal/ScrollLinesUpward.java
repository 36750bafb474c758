/*
 * Gives AbstractScrollLines the upward rules: the top index drops by the lines, floored at 0, and
 * LinesUpward moves the caret when the count is positive.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import org.eclipse.swt.custom.StyledText;

/**
 * {count}Ctrl+U 半画面上へスクロールし、カーソルも同じ行数上へ移動します.
 */
public class ScrollLinesUpward extends AbstractScrollLines {

	@Override
	protected int calculateNewTopIndex(final int scrollLines, final StyledText st) {
		// Top 3 minus 15 lines gives max(0, -12) = 0.
		return Math.max(0, st.getTopIndex() - scrollLines);
	}

	@Override
	protected String getDelegateOtherCommandLogicId() {
		return "LinesUpward";
	}

	@Override
	protected boolean needOtherCommandExecution(final int scrollLines, final StyledText st) {
		return 0 < scrollLines;
	}

}
