/*
 * Moves the caret to the start of the Nth line counted down from the top visible line, N being the
 * input count, and never past the widget's last line.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

public class ToTheLineFromTop extends AbstractEclipseViCommandLogic {
	@Override
	protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
		StyledText styledText = session.getStyledText();
		int inputNumber = parameter.getInputNumber();
		int topIdxLine = styledText.getTopIndex();

		// ファイルの最大行
		int maxLineIdx = styledText.getLineCount() - 1;

		// 入力数字 - 1 行 下に移動
		int targetLineIdx = topIdxLine + inputNumber - 1;

		if (maxLineIdx < targetLineIdx) {
			// 一番下より移動しないように
			targetLineIdx = maxLineIdx;
		}
		// widget上の行番号からオフセット取得
		int targetOffset = styledText.getOffsetAtLine(targetLineIdx);
		styledText.setCaretOffset(targetOffset);
		return true;
	}
}
