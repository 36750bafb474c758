/*
 * Template for shifting a range of lines left or right. The subclass supplies the direction and
 * the line range, which comes either from the count or from the span between the command's start
 * offset and the caret. doExecute clamps the end of the range to the last line, selects from the
 * first line's start to the end of the last line's content, runs the editor's shift operation on
 * that selection, and puts the caret at the first line's start.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.swt.custom.StyledText;

/**
 * 指定された行範囲を左右にシフトするコマンドロジック群の抽象クラスです.
 */
abstract public class AbstractShift extends AbstractEclipseViCommandLogic {

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) throws Exception {
		final StyledText st = session.getStyledText();
		final int maxLineCount = st.getLineCount() - 1;

		final int[] startEndLineIdx = getStartEndLineIdx(parameter, st);
		// Anything other than an array of at least two indexes makes the method return false
		// before the widget is changed.
		if (startEndLineIdx == null || startEndLineIdx.length < 2) {
			return false;
		}

		// Only the end is clamped: with 10 lines, a range of 8..12 becomes 8..9.
		if (maxLineCount < startEndLineIdx[1]) {
			startEndLineIdx[1] = maxLineCount;
		}

		final int startOffset = st.getOffsetAtLine(startEndLineIdx[0]);
		// The selection stops before the last line's delimiter, because getLine returns the line
		// text without it.
		final int endOffset = st.getOffsetAtLine(startEndLineIdx[1])
				+ st.getLine(startEndLineIdx[1]).length();

		st.setSelection(startOffset, endOffset);

		final ITextOperationTarget operation = session.getEditor()
				.getAdapter(ITextOperationTarget.class);
		final int operationTargetValue = (isShiftLeft() ? ITextOperationTarget.SHIFT_LEFT
				: ITextOperationTarget.SHIFT_RIGHT);

		// The shift is carried out by the editor's ITextOperationTarget on the current selection,
		// not by editing the text in this class.
		operation.doOperation(operationTargetValue);
		// Shifting changes text only after each line's start, so the saved offset still marks the
		// start of the first line.
		st.setCaretOffset(startOffset);

		return true;
	}

	/**
	 * シフトの方向(左か右か)を判定します.
	 * 
	 * @return 真ならばシフト左
	 */
	protected abstract boolean isShiftLeft();

	/**
	 * シフトの行範囲を取得します.
	 * 
	 * @param parameter
	 *            ViCommandParameter
	 * @param st
	 *            スタイルド・テキスト
	 * @return シフト対象行のインデックスの開始値と終了値
	 */
	protected abstract int[] getStartEndLineIdx(ViCommandParameter parameter,
			final StyledText st);

	/**
	 * シフトの行範囲を取得します.(行指定の場合)
	 * 
	 * @param parameter
	 *            ViCommandParameter
	 * @param st
	 *            スタイルド・テキスト
	 * @return シフト対象行のインデックスの開始値と終了値
	 */
	protected int[] getStartEndLineIdxByLines(ViCommandParameter parameter,
			final StyledText st) {
		final int[] startEndLineIdxs = new int[2];
		final int inputNumber = parameter.getInputNumber();
		final int offset = st.getCaretOffset();

		startEndLineIdxs[0] = st.getLineAtOffset(offset);
		startEndLineIdxs[1] = startEndLineIdxs[0] + inputNumber - 1;

		return startEndLineIdxs;
	}

	/**
	 * シフトの行範囲を取得します.(選択範囲指定の場合)
	 * 
	 * @param parameter
	 *            ViCommandParameter
	 * @param st
	 *            スタイルド・テキスト
	 * @return シフト対象行のインデックスの開始値と終了値
	 */
	protected int[] getStartEndLineIdxByRanges(ViCommandParameter parameter,
			final StyledText st) {

		final int[] startEndLineIdxs = new int[2];

		final int commandStartWidgetOffset = parameter.getStartWidgetOffset();
		final int currentOffset = st.getCaretOffset();

		int startOffset = commandStartWidgetOffset;
		int endOffset = currentOffset;
		// The two offsets are put in order, so the range works whether the caret moved forward or
		// backward from the command's start.
		if (currentOffset < commandStartWidgetOffset) {
			startOffset = currentOffset;
			endOffset = commandStartWidgetOffset;
		}

		startEndLineIdxs[0] = st.getLineAtOffset(startOffset);
		startEndLineIdxs[1] = st.getLineAtOffset(endOffset);

		return startEndLineIdxs;
	}

}
