/*
 * Moves the caret to the start of the line whose 1-based number is the count. Without such a
 * count, it jumps to the start or end of the text, chosen by command id. Line starts are read from
 * the document and converted to widget offsets before the caret is set.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

public class GoToLine extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) {
        boolean result = false;

        IDocument realText = session.getDocument();
        StyledText styledText = session.getStyledText();
        int inputNumber = parameter.getInputNumber();

        int lineCount = realText.getNumberOfLines();

        // The count is 1-based; a count past the last line falls through to the command-id branch.
        if(0 < inputNumber && inputNumber <= lineCount){
            try {

                // Example: count 1 gives line index 0 and offset 0. A count equal to lineCount
                // goes to the start of the last line.
                int modelOffset = realText.getLineOffset(inputNumber - 1);

                int widgetOffset = OffsetCalcUtil.modelOffset2WidgetOffset(session.getEditor(), realText, modelOffset);
                styledText.setCaretOffset(widgetOffset);
                result = true;
            } catch (BadLocationException e) {
                LOG.error("realText.getLineOffset()", e);
            }
        }else{
            // Zero and negative counts also reach this branch. Only the gg and m2g ids move the
            // caret; any other id returns false.
            String commandId = parameter.getCommandId();
            if(ViConstants.COMMAND_ID_GG.equals(commandId)){
                // gg
                styledText.invokeAction(ST.TEXT_START);
                result = true;
            }else if(ViConstants.COMMAND_ID_M2G.equals(commandId)){
                // m2+g
                styledText.invokeAction(ST.TEXT_END);
                result = true;
            }
        }
        return result;
    }

}
