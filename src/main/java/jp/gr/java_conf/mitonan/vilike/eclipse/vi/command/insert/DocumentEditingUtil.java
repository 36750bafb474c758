/*
 * Static helpers that clear the blank characters from lines made up only of blanks, either on the
 * caret's line or on every line touched since insert mode began. Both entry points work out widget
 * line indexes and pass them to one private worker. The worker checks the line text in the
 * StyledText, maps the line start to a document offset through OffsetCalcUtil, and removes the
 * blanks from the IDocument while leaving the line break in place.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.insert;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.util.StringPattern;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * ドキュメントを編集するためのユーティリティクラスです.
 */
public class DocumentEditingUtil {

	/**
	 * カレント行の空白文字を削除します.
	 * 
	 * @param realText 元のドキュメント
	 * @param styledText スタイルド・テキスト
	 * @param editor エディタ
	 * @throws BadLocationException 位置に関する例外エラーが発生した場合
	 */
	static void deleteSpaceCharForCurrentLine(final IDocument realText,
			final StyledText styledText,
			final ITextEditor editor) throws BadLocationException {

		final int offset = styledText.getCaretOffset();
		deleteSpaceCharAtLine(editor, realText, styledText, styledText
				.getLineAtOffset(offset));
	}

	/**
	 * 挿入されたテキストの空白文字を削除します.
	 * 
	 * @param realText 元のドキュメント
	 * @param styledText スタイルド・テキスト
	 * @param session 編集中セッション
	 * @throws BadLocationException 位置に関する例外エラーが発生した場合
	 */
	static void deleteSpaceCharForInsertedText(final IDocument realText,
			final StyledText styledText,
			final EclipseEditorSession session)
			throws BadLocationException {

		final int endOffset = styledText.getCaretOffset();
		// The insert-mode start offset held by the mode manager may be negative, in which case the
		// start of the text is used.
		int startOffset = session.getViModeManager().getStartOffsetOfInsertMode();
		if (startOffset < 0) {
			startOffset = 0;
		}

		final int startLineIdx = styledText.getLineAtOffset(startOffset);
		final int endLineIdx = styledText.getLineAtOffset(endOffset);

		// Removing blanks keeps each line's break, so the line count and the end index computed
		// above stay valid throughout the loop.
		for (int lineIdx = startLineIdx; lineIdx <= endLineIdx; lineIdx++) {
			deleteSpaceCharAtLine(session.getEditor(), realText, styledText,
					lineIdx);
		}

	}

	/**
	 * 空白文字だけの行から空白文字を削除します.
	 * 
	 * @param editor
	 *            エディタ
	 * @param realText
	 *            削除対象のドキュメント
	 * @param styledText スタイルド・テキスト
	 * @param lineIdx
	 *            対象の行のインデックス（ウィジェット基準）
	 * @throws BadLocationException 位置に関する例外エラーが発生した場合
	 */
	private static void deleteSpaceCharAtLine(final ITextEditor editor,
			final IDocument realText,
			final StyledText styledText,
			final int lineIdx) throws BadLocationException {

		final String lineStr = styledText.getLine(lineIdx);

		// A non-negative index means the line holds some non-blank character, so the line is left
		// unchanged.
		if (StringPattern.indexNotSpaceChar(lineStr) >= 0) {
			return;
		}
		final int widgetLineStartOffset = styledText.getOffsetAtLine(lineIdx);
		final int modelStartOffset = OffsetCalcUtil.widgetOffset2modelOffset(editor,
				widgetLineStartOffset);
		// getLine returns the text without its delimiter, so this length covers only the blanks
		// and the line break is kept.
		realText.replace(modelStartOffset, lineStr.length(), "");

	}

}
