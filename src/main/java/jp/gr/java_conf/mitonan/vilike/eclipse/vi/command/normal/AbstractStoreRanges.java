/*
 * Collects the text between the command's start offset and the caret, stores it in the register
 * and passes the deletion on to the subclass's doDelete. The range is taken line by line when the
 * command reports isMotion2Command, and character by character otherwise. Widget offsets are
 * mapped to document offsets before any document call, and doDelete receives the adjusted document
 * start of the stored text.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.EclipseViCommand;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.custom.StyledText;

/**
 * 行削除・文字削除コマンドの共通処理を提供するコマンドロジックの抽象クラスです.
 * 
 */
abstract public class AbstractStoreRanges extends
		AbstractEclipseViCommandLogic {

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) throws Exception {

		final int commandStartWidgetOffset = parameter.getStartWidgetOffset();
		final StyledText st = session.getStyledText();

		final int currentOffset = st.getCaretOffset();
		boolean isLines = false;
		// A backward character range leaves out the character at the start offset: where widget
		// and document offsets match, start 7 with caret 3 takes 3..6, while start 3 with caret 7
		// takes 3..7 after the increment below.
		int endOffsetAdjust = 1;

		final EclipseViCommand command = getEclipseViCommand(parameter
				.getCommandId());
		if (command != null && command.isMotion2Command()) {
			isLines = true;
			endOffsetAdjust = 0;
		}

		int startOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(),
				((commandStartWidgetOffset <= currentOffset) ? commandStartWidgetOffset
						: currentOffset));

		int endOffset = startOffset;
		// With no movement the range starts as a single offset, and the steps below decide how
		// much of it to take.
		if (commandStartWidgetOffset != currentOffset) {
			endOffset = OffsetCalcUtil.widgetOffset2modelOffset(
					session.getEditor(),
					((commandStartWidgetOffset <= currentOffset) ? currentOffset
							: commandStartWidgetOffset - endOffsetAdjust));
		}

		final IDocument realText = session.getDocument();
		if (isLines) {
			final int lineCount = realText.getNumberOfLines();
			final int startLineIdx = realText.getLineOfOffset(startOffset);
			int endLineIdx = realText.getLineOfOffset(endOffset);
			startOffset = realText.getLineOffset(startLineIdx);

			// 最終行を含む場合は前の行の改行から対象とする
			if (lineCount - 1 <= endLineIdx) {
				endLineIdx = lineCount - 1;
				if (startLineIdx > 0) {
					startOffset = realText.getLineOffset(startLineIdx - 1)
							+ realText.getLineInformation(startLineIdx - 1).getLength();
				}
			}
			// getLineLength includes the line's delimiter, so lines other than the last are taken
			// together with their break.
			endOffset = realText.getLineOffset(endLineIdx)
					+ realText.getLineLength(endLineIdx);

		} else if (commandStartWidgetOffset != currentOffset || !isLineEnd(realText, endOffset)) {
			// This makes the character-wise range inclusive of the character at the end offset.
			// A motion that stays at a line end (an empty line) takes in no line break.
			endOffset++;
		}

		final String text = realText.get(startOffset, endOffset - startOffset);
		ViContext.getInstance().getRegister().put(text);
		// The register is filled before doDelete runs, so it holds the text even if the deletion
		// then fails.
		return doDelete(parameter, session, startOffset, isLines);
	}

	/**
	 * True when the offset sits at the end of the line's content, just before its delimiter; on an
	 * empty line this is also the line's start.
	 */
	private static boolean isLineEnd(IDocument document, int offset) throws BadLocationException {
		IRegion line = document.getLineInformationOfOffset(offset);
		return offset == line.getOffset() + line.getLength();
	}

	/**
	 * テキストを削除します.
	 * 
	 * @param parameter
	 *            ViCommandParameter
	 * @param session
	 *            編集中セッション
	 * @param startOffset
	 *            開始オフセット
	 * @param isLines
	 *            行削除判定
	 * @return 成功した場合は真
	 * @throws Exception
	 *             例外エラーが発生した場合
	 */
	abstract protected boolean doDelete(ViCommandParameter parameter,
			EclipseEditorSession session,
			int startOffset,
			boolean isLines) throws Exception;

}
