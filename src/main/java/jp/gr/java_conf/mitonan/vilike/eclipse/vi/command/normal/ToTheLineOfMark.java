/*
 * Jumps to the start of the line recorded in the marker stored under the specified character. The
 * marker's 1-based LINE_NUMBER attribute becomes a document line offset. OffsetCalcUtil then maps
 * that to a widget offset for the caret. It returns false when no marker exists or the attribute
 * is not a digit string of at least 1.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

public class ToTheLineOfMark extends AbstractEclipseViCommandLogic {
	@Override
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) throws Exception {
		boolean result = false;
		char specifiedChar = parameter.getSpecifiedChar();
		IMarker marker = session.getMarker(String.valueOf(specifiedChar));
		if (marker == null) {
			return result;
		}
		String lineNumberStr = marker.getAttribute(IMarker.LINE_NUMBER).toString();
		if (NumberUtils.isDigits(lineNumberStr)) {
			// Example: attribute "5" becomes document line index 4; "0" becomes -1 and is rejected
			// below.
			int lineNumber = NumberUtils.toInt(lineNumberStr) - 1;
			// 0行目まで
			if (lineNumber >= 0) {
				IDocument realText = session.getDocument();
				StyledText styledText = session.getStyledText();
				// マークされた行頭offset取得
				int modelLineOffset = realText.getLineOffset(lineNumber);
				// マークされた行頭offsetからWidgetOffset取得
				int widgetLineOffset = OffsetCalcUtil.modelOffset2WidgetOffset(session.getEditor(),
						realText, modelLineOffset);
				// オフセットセット
				styledText.setCaretOffset(widgetLineOffset);
				result = true;
			}
		}
		return result;
	}
}
