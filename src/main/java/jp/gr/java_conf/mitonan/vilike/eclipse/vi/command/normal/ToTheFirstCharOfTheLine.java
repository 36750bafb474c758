/*
 * Moves the caret to the start of its line through StyledText's built-in LINE_START action; the
 * input count is ignored and the command always reports success.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.ST;

public class ToTheFirstCharOfTheLine extends AbstractEclipseViCommandLogic {
	@Override
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) {
		session.getStyledText().invokeAction(ST.LINE_START);
		return true;
	}
}
