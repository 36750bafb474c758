/*
 * Moves the caret to the start of the Nth line counted up from the last visible line, N being the
 * input count. The bottom line is found from the widget height minus the horizontal bar and one
 * line height, and the target never goes above the top visible line.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

public class ToTheLineFromBottom extends AbstractEclipseViCommandLogic {
	@Override
	protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
		StyledText styledText = session.getStyledText();
		int inputNumber = parameter.getInputNumber();

		int topIdxLine = styledText.getTopIndex();
		int barHeight = styledText.getHorizontalBar().getSize().y;
		int lineHeight = styledText.getLineHeight();
		int size = styledText.getSize().y;
		// Example: height 400, bar height 20 and line height 16 probe y = 364 for the bottom
		// visible line.
		int bottomIdxLine = styledText.getLineIndex(size - barHeight - lineHeight);

		// 入力数字 - 1 行 上に移動
		int targetLineIdx = bottomIdxLine - (inputNumber - 1);

		if (targetLineIdx < topIdxLine) {
			// 一番上より移動しないように
			targetLineIdx = topIdxLine;
		}
		// widget上の行番号からオフセット取得
		int targetOffset = styledText.getOffsetAtLine(targetLineIdx);
		styledText.setCaretOffset(targetOffset);
		return true;
	}
}
