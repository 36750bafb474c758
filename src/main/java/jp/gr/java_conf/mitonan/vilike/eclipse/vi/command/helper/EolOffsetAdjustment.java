/*
 * Moves the caret to the offset that OffsetCalcUtil.adjustEolOffsetAfterMove derives from the
 * widget's current state, so this end-of-line correction can run as a command of its own after
 * another command has moved the caret. The parameter is not read, and the method always reports
 * success.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.helper;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

/**
 * 行末のオフセットを調節するためのコマンドロジックです.
 */
public class EolOffsetAdjustment extends AbstractEclipseViCommandLogic {

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) {
		final StyledText st = session.getStyledText();
		final int newOffset = OffsetCalcUtil.adjustEolOffsetAfterMove(st);
		st.setCaretOffset(newOffset);
		return true;
	}

}
