/*
 * Moves the caret to a line end chosen by the input count. OffsetCalcUtil.moveLineEnd computes the
 * offset, and the command always reports success.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

public class ToTheEndOfLine extends AbstractEclipseViCommandLogic {
	@Override
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) {
		int inputNumber = parameter.getInputNumber();
		StyledText styledText = session.getStyledText();
		// The count is passed on unchanged, and moveLineEnd decides which line it selects.
		int resultOffset = OffsetCalcUtil.moveLineEnd(inputNumber, styledText);
		styledText.setCaretOffset(resultOffset);
		return true;
	}
}
