/*
 * Template for scrolling the view by half screens. It computes a line count from the visible lines
 * and the count, lets the subclass turn that into a new top line, and scrolls. It can then hand
 * the command on to another command logic that the subclass chooses.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;

/**
 * コマンドラインで入力された回数に従い、半画面単位でViewを移動するコマンドロジックの抽象クラスです.
 * 
 */
abstract public class AbstractScrollLines extends
		AbstractEclipseViCommandLogic {

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) throws Exception {

		boolean result = true;

		final StyledText st = session.getStyledText();

		final int scrollLines = calculateScrollLines(parameter, st);
		final int newTopIdx = calculateNewTopIndex(scrollLines, st);

		st.setTopIndex(newTopIdx);
		// The count is overwritten with the scrolled line count, so a delegated command receives a
		// number of lines rather than a number of half screens.
		parameter.setInputNumber(scrollLines);

		if (needOtherCommandExecution(scrollLines, st)) {
			// When the command is delegated, the result is the other command's result; otherwise
			// the result is always true.
			result = delegateOtherCommandLogic(parameter, session,
					getDelegateOtherCommandLogicId());
		}

		return result;
	}

	/**
	 * 新しいトップ・インデックスを計算して返却します.
	 * 
	 * @param scrollLines
	 *            スクロール数
	 * @param st
	 *            スタイルド・テキスト
	 * @return 新しいトップ・インデックス
	 */
	protected abstract int calculateNewTopIndex(int scrollLines, StyledText st);

	/**
	 * 他のコマンドの実行要求があった場合に他のコマンドロジックのIDを返却します.
	 * 
	 * @return 他のコマンドロジックのID
	 */
	abstract protected String getDelegateOtherCommandLogicId();

	/**
	 * 他のコマンドとの連携要否を判定します.
	 * 
	 * @param scrollLines
	 *            スクロール数
	 * @param st
	 *            スタイルド・テキスト
	 * @return 他のコマンドとの連携要否
	 */
	abstract protected boolean needOtherCommandExecution(int scrollLines,
			StyledText st);

	/**
	 * スクロール数を計算して返却します.
	 * 
	 * @param parameter
	 *            ViCommandParameter
	 * @param st
	 *            スタイルド・テキスト
	 * @return スクロール数
	 */
	protected int calculateScrollLines(final ViCommandParameter parameter,
			final StyledText st) {

		final int topIdx = st.getTopIndex();
		final Rectangle clientArea = st.getClientArea();
		final int bottomIdx = st.getLineIndex(clientArea.y + clientArea.height);
		// The division happens before the multiplication: top 10 and bottom 51 give 41 / 2 = 20
		// lines, and a count of 2 makes that 40.
		return (bottomIdx - topIdx) / 2 * parameter.getInputNumber();

	}

}
