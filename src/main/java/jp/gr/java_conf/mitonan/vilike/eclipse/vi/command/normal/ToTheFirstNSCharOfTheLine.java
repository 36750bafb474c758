/*
 * Moves the caret to the first character StringPattern.indexNotSpaceChar finds on the caret's
 * line. A line of only blanks puts the caret on its last character, and an empty line leaves the
 * caret in place and returns false.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.util.StringPattern;

import org.eclipse.swt.custom.StyledText;

public class ToTheFirstNSCharOfTheLine extends AbstractEclipseViCommandLogic {
	@Override
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) {
		boolean result = false;
		StyledText styledText = session.getStyledText();
		int offset = styledText.getCaretOffset();
		int lineIdx = styledText.getLineAtOffset(offset);
		int lineOffset = styledText.getOffsetAtLine(lineIdx);
		int resultOffset = offset;
		String line = styledText.getContent().getLine(lineIdx);
		int idx = StringPattern.indexNotSpaceChar(line);
		if (idx >= 0) {
			// Example: "  foo" starting at offset 10 gives idx 2, so the caret goes to 12.
			resultOffset = lineOffset + idx;
			result = true;
		} else if (line.length() > 0) {
			// 行が空白のみならば行末へ
			resultOffset = lineOffset + line.length() - 1;
			result = true;
		}
		// When nothing was found, resultOffset still equals the current caret offset, so this call
		// leaves the caret where it was.
		styledText.setCaretOffset(resultOffset);
		return result;
	}
}
