/*
 * Enters insert mode at the current caret position through the session's mode manager, without
 * moving the caret, and always reports success.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.ViModeManager;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

public class InsertingText extends AbstractEclipseViCommandLogic{

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) {
        ViModeManager viModeManager = session.getViModeManager();
        viModeManager.toInsertMode(session.getStyledText());

        return true;
    }
}
