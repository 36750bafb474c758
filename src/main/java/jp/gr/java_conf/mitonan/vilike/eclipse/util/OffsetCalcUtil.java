/*
 * Converts offsets between the model and the widget, and computes caret targets for Vi movement on
 * a StyledText. The conversions use the source viewer's projection mapping when there is one,
 * otherwise the visible region's start, otherwise no shift. The movement helpers clamp to line and
 * document bounds and use pixel x positions to keep the column.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import jp.gr.java_conf.mitonan.vilike.vi.CaretLocation;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITextViewerExtension5;
import org.eclipse.jface.text.Region;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * オフセット計算のユーティリティ
 * <p>
 * ウィジェット（StyledText）のオフセットとモデル（IDocument）のオフセットは、折りたたみなどで異なる。
 * </p>
 */
public class OffsetCalcUtil {

	/**
	 * ウィジェットのオフセットをモデルのオフセットに変換する
	 */
	public static int widgetOffset2modelOffset(ITextEditor editor, int widgetOffset) {
		ITextViewer viewer = EditorUtil.getSourceViewer(editor);
		// A projection-aware viewer maps across folded regions directly.
		if (viewer instanceof ITextViewerExtension5) {
			return ((ITextViewerExtension5) viewer).widgetOffset2ModelOffset(widgetOffset);
		}
		if (viewer != null) {
			// Without projection support, the widget shows only the visible region, so the
			// region's start offset is added; for example, widget offset 5 with a region starting
			// at 100 gives 105.
			return widgetOffset + viewer.getVisibleRegion().getOffset();
		}
		// Without a viewer, the two offsets are treated as equal.
		return widgetOffset;
	}

	/**
	 * モデルのオフセットをウィジェットのオフセットに変換する
	 */
	public static int modelOffset2WidgetOffset(ITextEditor editor, IDocument realText, int modelOffset) {
		ITextViewer viewer = EditorUtil.getSourceViewer(editor);
		if (viewer instanceof ITextViewerExtension5) {
			return ((ITextViewerExtension5) viewer).modelOffset2WidgetOffset(modelOffset);
		}
		if (viewer != null) {
			// The inverse of the shift in widgetOffset2modelOffset.
			return modelOffset - viewer.getVisibleRegion().getOffset();
		}
		return modelOffset;
	}

	/**
	 * モデルの範囲をウィジェットの範囲に変換する
	 *
	 * @return 範囲がnull、または表示されていない場合はnull
	 */
	public static ViRegion modelRegion2WidgetRegion(ITextEditor editor, IDocument realText, ViRegion modelRegion) {
		if (modelRegion == null) {
			return null;
		}
		ITextViewer viewer = EditorUtil.getSourceViewer(editor);
		if (viewer instanceof ITextViewerExtension5) {
			IRegion region = ((ITextViewerExtension5) viewer)
					.modelRange2WidgetRange(new Region(modelRegion.getOffset(), modelRegion.getLength()));
			// The mapping gives null when the range is folded away or not visible, and that null
			// is passed on to the caller.
			return region == null ? null : new ViRegion(region.getOffset(), region.getLength());
		}
		// Without projection support the length is unchanged and only the start offset is shifted.
		return new ViRegion(modelOffset2WidgetOffset(editor, realText, modelRegion.getOffset()),
				modelRegion.getLength());
	}

	/**
	 * 行頭を越えずに左へ移動したオフセットを返す
	 */
	public static int moveLeft(int inputNumber, StyledText st) {
		int offset = st.getCaretOffset();
		int lineStart = st.getOffsetAtLine(st.getLineAtOffset(offset));
		// Example: caret 12 on a line starting at 10 with count 5 gives max(10, 7) = 10.
		return Math.max(lineStart, offset - inputNumber);
	}

	/**
	 * 基準位置の桁を保って上へ移動したオフセットを返す
	 */
	public static int moveUp(int inputNumber, CaretLocation location, StyledText st) {
		int lineIdx = Math.max(0, st.getLineAtOffset(st.getCaretOffset()) - inputNumber);
		return getOffsetAtLocation(lineIdx, location, st);
	}

	/**
	 * 基準位置の桁を保って下へ移動したオフセットを返す
	 */
	public static int moveDown(int inputNumber, CaretLocation location, StyledText st) {
		// Clamped to the last line.
		int lineIdx = Math.min(st.getLineCount() - 1, st.getLineAtOffset(st.getCaretOffset()) + inputNumber);
		return getOffsetAtLocation(lineIdx, location, st);
	}

	/**
	 * (回数 - 1)行下の行の最後の文字のオフセットを返す
	 */
	public static int moveLineEnd(int inputNumber, StyledText st) {
		int lineIdx = Math.min(st.getLineCount() - 1,
				st.getLineAtOffset(st.getCaretOffset()) + Math.max(inputNumber, 1) - 1);
		return getLastCharOffset(lineIdx, st);
	}

	/**
	 * 行末（最後の文字の後ろ）にあるカーソルを最後の文字に戻したオフセットを返す
	 */
	public static int adjustEolOffsetAfterMove(StyledText st) {
		int offset = st.getCaretOffset();
		// A caret after the last character is pulled back onto it, and a caret inside the line
		// stays where it is.
		return Math.min(offset, getLastCharOffset(st.getLineAtOffset(offset), st));
	}

	/**
	 * 検索を繰り返す際の開始オフセット（ウィジェット）を返す。前方検索ではカーソルの次の文字から。
	 */
	public static int nextStartOffset(ITextEditor editor, StyledText st, boolean isForward) {
		int offset = st.getCaretOffset();
		// At the end of the text the offset is not advanced, so it stays within the character
		// count.
		if (isForward && offset < st.getCharCount()) {
			offset++;
		}
		return offset;
	}

	/**
	 * 行の最後の文字のオフセット。空行では行頭。
	 */
	public static int getLastCharOffset(int lineIdx, StyledText st) {
		// getLine excludes the delimiter, so the line "abc" starting at 20 gives 22, and an empty
		// line gives its own start.
		return st.getOffsetAtLine(lineIdx) + Math.max(0, st.getLine(lineIdx).length() - 1);
	}

	/**
	 * 行の中で基準位置の桁にある文字のオフセット。行が短い場合や行末基準の場合は最後の文字。
	 */
	private static int getOffsetAtLocation(int lineIdx, CaretLocation location, StyledText st) {
		int lastCharOffset = getLastCharOffset(lineIdx, st);
		int x;
		// Without a stored location, the column is the caret's current pixel x.
		if (location == null) {
			x = st.getLocationAtOffset(st.getCaretOffset()).x;
		} else if (location.isEol()) {
			return lastCharOffset;
		} else {
			x = location.getX();
		}
		// 画面外の行でも求まるよう、行頭から文字の位置をたどる
		int offset = st.getOffsetAtLine(lineIdx);
		// Steps forward while the next character starts at or left of x. For example, with x 25
		// and characters at 0, 8, 16, 24 and 32, it stops on the character at 24, and it never
		// passes the last character.
		while (offset < lastCharOffset && st.getLocationAtOffset(offset + 1).x <= x) {
			offset++;
		}
		return offset;
	}
}
