/*
 * Moves the caret right to the Nth later occurrence of the specified character on the caret's
 * line, N being the input count. When fewer than N occurrences follow, the caret stays put and
 * false is returned.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

public class ToNthOccurrenceOfChar extends AbstractEclipseViCommandLogic {
	@Override
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) throws Exception {
		boolean result = false;
		int inputNumber = parameter.getInputNumber();
		char findChar = parameter.getSpecifiedChar();
		StyledText styledText = session.getStyledText();
		int offset = styledText.getCaretOffset();
		int lineIdx = styledText.getLineAtOffset(offset);
		int lineStartOffset = styledText.getOffsetAtLine(lineIdx);
		String line = styledText.getLine(lineIdx);

		int startIdx = offset - lineStartOffset;
		for (int i = 0; i < inputNumber; i++) {
			// Stepping past the previous hit before each search keeps it from matching again; in
			// "a,b,c" from column 0, a count of 2 finds columns 1 then 3.
			startIdx++;
			startIdx = line.indexOf(findChar, startIdx);
			if (startIdx < 0) {
				break;
			}
		}
		// 見つからないときはカーソルを移動させない
		if (startIdx > 0) {
			styledText.setCaretOffset(lineStartOffset + startIdx);
			result = true;
		}
		return result;
	}
}
