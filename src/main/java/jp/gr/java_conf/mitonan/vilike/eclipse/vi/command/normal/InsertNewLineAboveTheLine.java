/*
 * Opens an empty line above the caret's line, using the line delimiter found on the current line.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

public class InsertNewLineAboveTheLine extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {

        StyledText styledText = session.getStyledText();

        int offset = styledText.getCaretOffset();
        int lineIdx = styledText.getContent().getLineAtOffset(offset);
        String delimiter = getLineDelimiterAtCurrentLine(session);

        // Off the first line, the delimiter is inserted at the end of the line above. LINE_DOWN
        // and LINE_END then move the caret to the end of the line that follows it.
        if(0 < lineIdx){
            styledText.invokeAction(ST.LINE_UP);
            styledText.invokeAction(ST.LINE_END);
            styledText.insert(delimiter);
            styledText.invokeAction(ST.LINE_DOWN);
            styledText.invokeAction(ST.LINE_END);
        }else{
            // On the first line the delimiter is inserted at the line start.
            styledText.setCaretOffset(0);
            styledText.insert(delimiter);
        }

        return true;
    }

}
