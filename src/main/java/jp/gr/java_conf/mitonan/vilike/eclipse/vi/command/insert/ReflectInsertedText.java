/*
 * Applies the text gathered during insert mode to the editor and then returns to normal mode. The
 * text is split at line breaks. Plain pieces go straight into the IDocument at the caret's mapped
 * document offset, while each break is inserted through the widget using the current line's
 * delimiter and is followed by a move down. Afterwards the caret is corrected for the line end,
 * and normal mode is entered even when there is no text.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.insert;

import java.util.StringTokenizer;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

/**
 * 挿入したテキストを反映する処理です.
 * 
 */
public class ReflectInsertedText extends AbstractEclipseViCommandLogic {

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) throws Exception {

		final String insertedText = parameter.getInsertedText();
		final StyledText styledText = session.getStyledText();

		if (insertedText != null) {

			// With returnDelims set to true, CR and LF come back as separate one-character tokens,
			// so a "\r\n" pair is made one "\n" first, to call insertCRLF once.
			final StringTokenizer st = new StringTokenizer(insertedText.replace("\r\n", "\n"), "\r\n",
					true);
			boolean isLastProcDelimiter = false;

			while (st.hasMoreTokens()) {
				final String token = st.nextToken();

				// Break tokens are a lone CR or LF. For example, ab CRLF cd LF becomes the tokens
				// ab, break, cd and break, which leaves the flag set at the end.
				if ("\r\n".contains(token)) {
					insertCRLF(session);
					isLastProcDelimiter = true;
				} else {
					insertText(session, token);
					isLastProcDelimiter = false;
				}
			}

			// When the text ends with a break, the line the caret now sits on is emptied if it
			// holds only blanks.
			if (isLastProcDelimiter) {
				final IDocument realText = session.getDocument();
				DocumentEditingUtil.deleteSpaceCharForCurrentLine(realText,
						styledText, session.getEditor());
			}

			// 行末に制限する必要がある
			styledText.setCaretOffset(OffsetCalcUtil
					.adjustEolOffsetAfterMove(styledText));

		}

		session.getViModeManager().toNormalMode(styledText);
		return true;
	}

	/**
	 * 改行を挿入します.
	 * 
	 * @param session 編集中セッション
	 * @throws BadLocationException 位置に関する例外エラーが発生した場合
	 */
	private void insertCRLF(final EclipseEditorSession session)
			throws BadLocationException {

		final String delimiter = getLineDelimiterAtCurrentLine(session);
		final StyledText styledText = session.getStyledText();
		styledText.insert(delimiter);

		// LINE_DOWN moves the caret down one line, so the next piece is inserted on the following
		// line.
		styledText.invokeAction(ST.LINE_DOWN);
	}

	/**
	 * テキストを挿入します.
	 * 
	 * @param session 編集中セッション
	 * @param text
	 *            テキスト
	 * @throws BadLocationException 位置に関する例外エラーが発生した場合
	 */
	private void insertText(final EclipseEditorSession session,
			final String text) throws BadLocationException {

		final StyledText styledText = session.getStyledText();
		final IDocument realText = session.getDocument();
		final int widgetOffset = styledText.getCaretOffset();
		final int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session
				.getEditor(), widgetOffset);
		// Nothing is replaced, so the text is only inserted, and the widget caret then advances by
		// its length; the piece contains no line break because the tokenizer split those off.
		realText.replace(modelOffset, 0, text);
		styledText.setCaretOffset(styledText.getCaretOffset() + text.length());

	}

}
