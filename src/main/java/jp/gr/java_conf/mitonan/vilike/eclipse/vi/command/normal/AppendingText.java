/*
 * Append command: switches to insert mode, then moves the caret one column right unless that would
 * step past a line break. The widget caret is mapped to a document model offset to read the
 * character under it. The widget's own line text decides whether to step.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

public class AppendingText extends AbstractEclipseViCommandLogic{

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws BadLocationException {

        StyledText styledText = session.getStyledText();

        session.getViModeManager().toInsertMode(styledText);

        int offset = styledText.getCaretOffset();

        int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), offset);
        IDocument realText = session.getDocument();
        int charCount = realText.getLength();

        // if EOF do nothing
        if (modelOffset < charCount) {
            // return if carriage return is on the cursor
            char currentPosChar = realText.getChar(modelOffset);
            if ('\r' == currentPosChar || '\n' == currentPosChar) {
                return true;
            }

            // The line is looked up with the widget offset, not the model offset, because
            // StyledText indexes its own content.
            int lineIndex = styledText.getLineAtOffset(offset);
            String lineStr = styledText.getContent().getLine(lineIndex);
            // An empty widget line gets no step, which keeps the caret on that line.
            if(0 < lineStr.length()){
                styledText.invokeAction(ST.COLUMN_NEXT);
            }

        }

        return true;
    }
}
