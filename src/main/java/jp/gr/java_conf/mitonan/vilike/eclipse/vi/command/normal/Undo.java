/*
 * Undoes the last N changes through the session's undo manager, N being the input count. It
 * returns false, changing nothing, when the session has no undo manager.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IUndoManager;

public class Undo extends AbstractEclipseViCommandLogic {
	@Override
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) throws Exception {
		IUndoManager undo = session.getUndoManager();
		if (undo == null) {
			return false;
		}
		for (int i = 0; i < parameter.getInputNumber(); i++) {
			undo.undo();
		}
		return true;
	}
}
