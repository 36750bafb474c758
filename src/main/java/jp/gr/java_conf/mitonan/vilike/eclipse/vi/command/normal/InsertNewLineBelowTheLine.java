/*
 * Opens a line below the caret's line: the caret jumps to the end of the line and the current
 * line's delimiter is inserted there. The line index before and after the insert is compared. When
 * the caret has not changed lines, it is moved down explicitly, so in both cases it ends on the
 * line below.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

public class InsertNewLineBelowTheLine extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {

        String delimiter =  getLineDelimiterAtCurrentLine(session);

        StyledText styledText = session.getStyledText();
        int preOffset = styledText.getCaretOffset();
        // The line is recorded before the edit so a change of line can be detected afterwards.
        int preLineNumber = styledText.getLineAtOffset(preOffset);
        styledText.invokeAction(ST.LINE_END);
        styledText.insert(delimiter);

        int aftOffset = styledText.getCaretOffset();
        int aftLineNumber = styledText.getLineAtOffset(aftOffset);
        if(preLineNumber == aftLineNumber)
        {
            // 最終行に改行を付け加えたときには キャレットは変わらない
            styledText.invokeAction(ST.LINE_DOWN);
        }

        return true;
    }

}
