/*
 * Gives AbstractScrollLines the downward rules: the new top index is the current one plus the
 * lines, and LinesDownward moves the caret when the count is positive.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import org.eclipse.swt.custom.StyledText;

/**
 * {count}Ctrl+D 半画面下へスクロールし、カーソルも同じ行数下へ移動します.
 */
public class ScrollLinesDownward extends AbstractScrollLines {

	@Override
	protected int calculateNewTopIndex(final int scrollLines, final StyledText st) {
		// The sum is not capped here: top 10 plus 15 lines gives 25.
		return st.getTopIndex() + scrollLines;
	}

	@Override
	protected String getDelegateOtherCommandLogicId() {
		return "LinesDownward";
	}

	@Override
	protected boolean needOtherCommandExecution(final int scrollLines, final StyledText st) {
		return 0 < scrollLines;
	}

}
