package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * Copies count whole lines, starting at the caret's line, into the register, including their
 * delimiters.
 */
public class YankLines extends AbstractEclipseViCommandLogic {
	@Override
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) throws Exception {
		IDocument realText = session.getDocument();
		StyledText styledText = session.getStyledText();
		// ドキュメントの行数
		int lineCount = realText.getNumberOfLines();
		int inputNumber = parameter.getInputNumber();

		// カーソルのオフセット
		int widgetOffset = styledText.getCaretOffset();
		// カーソルのオフセットを元に実テキストのオフセット位置を取得
		int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(
				session.getEditor(), widgetOffset);
		int lineIdx = realText.getLineOfOffset(modelOffset);
		int startOffset = realText.getLineOffset(lineIdx);
		// Count 3 starting on line 5 gives end line 7.
		int endLineIdx = lineIdx + inputNumber - 1;

		// This also triggers when the range ends exactly on the last line. The previous line's end,
		// counted with its delimiter, is this line's start, so the copied text still begins there.
		if (lineCount - 1 <= endLineIdx) {
			//最終行を越えた場合 endLineを最終行に
			endLineIdx = lineCount - 1;
			//先頭行でなければ, startOffsetを1つ前の行のendOffsetにする
			//1つ前の行のendOffsetは lineOffset+lineLengthした値
			if (lineIdx > 0 && realText.getNumberOfLines() > 0) {
				startOffset = realText.getLineOffset(lineIdx - 1) + realText.getLineLength(lineIdx - 1);
			}
		}
		int endOffset = realText.getLineOffset(endLineIdx) + realText.getLineLength(endLineIdx);
		StringBuilder value = new StringBuilder(realText.get(startOffset, endOffset - startOffset));
		/*
		 * 最終行にラインデリミタがみつからない場合は真の行末までコピーしたい
		 * ドキュメントの範囲外選択はエラーになるので改行コードで対応する
		 */
		String delimiter = realText.getLineDelimiter(endLineIdx);
		// A last line without a delimiter gets the widget's delimiter appended, so the register
		// text ends with a line break without reading past the document.
		if (delimiter == null) {
			value.append(styledText.getLineDelimiter());
		}
		ViContext.getInstance().getRegister().put(value.toString());
		return true;
	}
}
