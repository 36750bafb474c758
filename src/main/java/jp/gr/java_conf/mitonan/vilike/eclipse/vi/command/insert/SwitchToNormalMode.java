/*
 * Leaves insert mode. The mode manager switches to normal mode, the session's base location is set
 * and its last completion cleared, blank-only lines typed during insertion are emptied, and the
 * caret steps one character left, as vi does when leaving insert mode.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.insert;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * Insertモードを終了するクラスです. <br>
 * 
 */
public class SwitchToNormalMode extends AbstractEclipseViCommandLogic {

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) throws BadLocationException {
		final StyledText styledText = session.getStyledText();
		session.getViModeManager().toNormalMode(styledText);
		session.setBaseLocation();
		session.setLastCompletion(null);

		IDocument realText = session.getDocument();

		// The lines visited run from the insert-mode start offset held by the mode manager, read
		// after the switch above, to the caret, which has not yet moved left.
		DocumentEditingUtil.deleteSpaceCharForInsertedText(realText, styledText,
				session);

		final int newOffset = OffsetCalcUtil.moveLeft(1, styledText);
		styledText.setCaretOffset(newOffset);

		if (!session.isEmptyKeyBuffer()) {
			session.terminateInserting();
		}
		return true;
	}
}
