/*
 * Word-motion base class that repeats a subclass-supplied caret move for a count of stops. After
 * each move, the caret offset is checked against the widget text. A non-whitespace character
 * counts as one stop, and so does an empty line. Whitespace inside a non-empty line is stepped
 * over without counting. Once every count is used, adjustOffsetWithOperation lets the subclass
 * correct the caret when operator commands are chained.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

public abstract class AbstractWordsBF extends AbstractEclipseViCommandLogic {
    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) {
        int count = parameter.getInputNumber();

        StyledText styledText = session.getStyledText();
        // The text is read once before the loop, so each caret offset is compared with the content
        // as it was when the command started.
        String content = styledText.getText();

        int offset = 0;
        while (count > 0) {
            move(styledText);
            offset = styledText.getCaretOffset();
            // Running off the end of the text returns false, even if some counts were already
            // used, and the chained-operator adjustment is skipped.
            if(content.length() <= offset)
            {
                return false;
            }
            char posChar = content.charAt(offset);
            if(!Character.isWhitespace(posChar))
            {
                --count;
                continue;
            }

            int lineIndex = styledText.getContent().getLineAtOffset(offset);
            String line = styledText.getContent().getLine(lineIndex);
            // Example: with count 2 and a blank line ahead, landing on the blank line uses one
            // count. Landing on a space in a non-empty line just moves again.
            if(0 < line.length())
            {
                continue;
            }
            --count;
        }

        {
            String[] chainCmdIds =parameter.getChainCommandIds();
            if(null != chainCmdIds && 0 < chainCmdIds.length){
                    adjustOffsetWithOperation(styledText, parameter.getStartWidgetOffset());
            }
        }

        return true;
    }

    protected abstract void move(StyledText styledText);

    protected abstract void adjustOffsetWithOperation(StyledText styledText, int startOffset);

}
