/*
 * Deletes from the caret to the end of its line, running on to the end of the line count minus one
 * below, and copies the text into the register. The range stops at the end of the destination
 * line's content, so that line's delimiter stays. Afterwards the caret steps back one column
 * unless it started at the line head.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.custom.StyledText;

public class DeleteToTheLineEnd extends AbstractEclipseViCommandLogic{

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
        boolean result = false;

        IDocument realText = session.getDocument();
        StyledText styledText = session.getStyledText();

        int inputNumber = parameter.getInputNumber();
        int offset = styledText.getCaretOffset();
        int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), offset);
        int maxLineCount = realText.getNumberOfLines();
        int currentLineIdx = realText.getLineOfOffset(modelOffset);
        int currentLineModelOffset = realText.getLineOffset(currentLineIdx);

        int dstLineIdx = currentLineIdx + inputNumber - 1;
        if(maxLineCount - 1 < dstLineIdx){
            dstLineIdx = maxLineCount - 1;
        }

        IRegion dstLineRegion = realText.getLineInformation(dstLineIdx);
        int dstOffset = dstLineRegion.getOffset() + dstLineRegion.getLength();
        String text = realText.get(modelOffset, dstOffset - modelOffset);

        // copy
        ViContext.getInstance()
        .getRegister()
        .put(text);

        // With nothing to delete, the caret stays where it is and false is returned.
        if(0 < (dstOffset - modelOffset)){
            realText.replace(modelOffset, text.length(), "");

            // Stepping left puts the caret on the character just before the deleted range. A caret
            // that started at the line head stays there. The widget offset is adjusted directly,
            // not mapped again from the model.
            if (currentLineModelOffset < modelOffset){
                offset -= 1;
            }
            styledText.setCaretOffset(offset);

            result = true;
        }

        return result;
    }

}
