/*
 * Opens a new line in insert mode by picking either the below or the above logic and delegating to
 * it by id. Off the first line it may move the caret down before delegating to the below logic. On
 * the first line it delegates to the above logic without moving the caret.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.ViModeManager;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

public class InsertNewLine extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {

        StyledText styledText = session.getStyledText();

        ViModeManager viModeManager = session.getViModeManager();
        // Insert mode is entered before any caret movement or delegation.
        viModeManager.toInsertMode(styledText);

        int offset = styledText.getCaretOffset();
        int lineIdx = styledText.getContent().getLineAtOffset(offset);

        String logicId = null;
        if(0 < lineIdx){
            logicId = "InsertNewLineBelowTheLine";
            int lineCount = styledText.getLineCount();
            if(lineIdx < lineCount -1){
                // not last line
                styledText.invokeAction(ST.LINE_DOWN);
            }else{
                // On the last line the caret moves down only when that line is empty.
                String line = styledText.getContent().getLine(lineIdx);
                if(line.length() <= 0){
                    styledText.invokeAction(ST.LINE_DOWN);
                }
            }

        }else{
            logicId = "InsertNewLineAboveTheLine";
        }

        // The delegated logic's result is returned as this command's result.
        return delegateOtherCommandLogic(parameter, session, logicId);
    }

}
