/*
 * Template for commands that move the caret sideways by a count and may continue past the current
 * line. doExecute is the same as in AbstractCharsToTheRL, so any difference in how far the caret
 * can go comes only from a subclass's move.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

/**
 * コマンドラインで入力された文字数に従い、カーソルX(左右(その先の行まで))方向への移動処理を実装するコマンドロジック群の抽象クラスです.
 */
abstract public class AbstractCharsToTheRLOver extends
		AbstractEclipseViCommandLogic {

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) {
		final StyledText st = session.getStyledText();
		final int inputNumber = parameter.getInputNumber();

		// The count is passed on unchanged. Handling a zero or oversized count, and keeping within
		// the text, is left to move, whose result becomes the caret offset without any check.
		final int newOffset = move(inputNumber, st);

		st.setCaretOffset(newOffset);
		return true;

	}

	/**
	 * カーソルを移動して、新しいオフセットを返却します.
	 * 
	 * @param inputNumber
	 *            カーソル移動数
	 * @param st
	 *            スタイルド・テキスト
	 * @return 移動後のオフセット
	 */
	protected abstract int move(final int inputNumber, final StyledText st);

}
