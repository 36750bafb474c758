/*
 * Template for putting the register's text a given number of times near the caret. doExecute maps
 * the caret to a document offset, then lets the subclass choose the insertion offset and, through
 * the two-element array, the text to insert. It inserts that text count times at that one offset
 * and lets the subclass place the caret. A BadLocationException is logged and turns into a false
 * result, while other exceptions propagate.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * コマンドラインで入力された回数に従い、レジスタのテキストをプットするコマンドロジックの抽象クラスです.
 */
abstract public class AbstractPuttingTextBA extends
		AbstractEclipseViCommandLogic {

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) throws Exception {
		boolean result = false;

		final StyledText st = session.getStyledText();
		final int widgetOffset = st.getCaretOffset();
		final int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session
				.getEditor(), widgetOffset);

		try {
			String text = ViContext.getInstance().getRegister().get();
			// Both slots start out as the register text; a subclass may replace slot 1, and only
			// slot 1 is inserted.
			String[] textAry = { text, text };

			final IDocument realText = session.getDocument();
			final int modelStartOffset = getStartOffsetAndReplaceText(
					realText, st, modelOffset, textAry);

			final int inputNumber = parameter.getInputNumber();

			// Each insertion lands at the same offset ahead of the earlier ones, so text x with
			// count 3 gives xxx; a count of 0 inserts nothing but still moves the caret and
			// reports success.
			for (int i = 0; i < inputNumber; i++) {
				realText.replace(modelStartOffset, 0, textAry[1]);
			}

			// The caret step receives the register text, not slot 1, which the subclass may have
			// changed.
			setCaretOffset(parameter, session, text);

			result = true;

		} catch (BadLocationException ignore) {
			LOG.warn("Error occured on IDocument#replace()", ignore);
		}

		return result;

	}

	/**
	 * テキストの開始オフセットを取得します.<br>
	 * 
	 * 引数は通常テキストと改行入りテキストの2つのテキストを提供します.<br>
	 * テキスト行単位処理か文字単位処理かでどのテキストを処理対象とするかを変えてください。<BR>
	 * <li>インデックス0:通常テキスト</li>
	 * <li>インデックス1:通常テキスト+改行（通常テキストと同値でもよい）</li>
	 * 
	 * <BR>
	 * <br>
	 * 挿入すべきテキストが本メソッドを使って設定されます.
	 * 
	 * 
	 * @param realDocument オリジナルドキュメント
	 * @param styledText スタイルド・テキスト
	 * @param currentModelOffset
	 *            現在のオフセット
	 * @param textAry
	 *            テキストを格納した配列
	 * @return テキスト挿入の開始オフセット
	 * @throws BadLocationException 位置に関する例外エラーが発生した場合
	 */
	protected abstract int getStartOffsetAndReplaceText(
			IDocument realDocument,
			StyledText styledText,
			int currentModelOffset,
			String[] textAry) throws BadLocationException;

	/**
	 * カーソルの位置を設定します.<br>
	 * 
	 * @param parameter
	 *            ViCommandParameter
	 * @param session
	 *            編集中セッション
	 * @param text
	 *            設定すべきテキスト
	 * @throws Exception
	 *             例外エラーが発生した場合
	 */
	abstract protected void setCaretOffset(ViCommandParameter parameter,
			EclipseEditorSession session,
			String text) throws Exception;

	/**
	 * テキストの末尾が改行か否かを判定します.
	 * 
	 * @param text
	 *            テキスト
	 * @param realDelimiter
	 *            元ドキュメントの改行文字
	 * @param styledDelimiter
	 *            現在のスタイルドテキストの改行文字
	 * @return テキストの末尾が改行の場合は真
	 */
	protected boolean isLines(String text,
			String realDelimiter,
			String styledDelimiter) {
		// A non-null document delimiter decides on its own; the styled delimiter is checked only
		// when the document delimiter is null, and null text never counts as lines.
		if (realDelimiter != null) {
			if (text != null && text.endsWith(realDelimiter)) {
				return true;
			} else {
				return false;
			}
		} else {
			if (text != null && text.endsWith(styledDelimiter)) {
				return true;
			} else {
				return false;
			}
		}
	}

}
