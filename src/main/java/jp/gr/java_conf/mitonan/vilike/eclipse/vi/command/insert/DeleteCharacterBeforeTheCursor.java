/*
 * Deletes the character before the caret by having the StyledText widget run its own
 * DELETE_PREVIOUS action, the same action that Backspace triggers, and then reports success.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.insert;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

/**
 * カーソル前の文字を削除する処理です. <br>
 * 
 */
public class DeleteCharacterBeforeTheCursor extends AbstractEclipseViCommandLogic {

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) throws Exception {
		final StyledText st = session.getStyledText();
		// The count in the parameter is not read, so one call performs a single delete-previous
		// action, and the widget applies it directly rather than going through the IDocument.
		st.invokeAction(ST.DELETE_PREVIOUS);
		return true;
	}

}
