/*
 * Deletes up to count characters just before the caret, never reaching back past the start of the
 * caret's line. The text is stored in the shared register first. Offsets are in document model
 * coordinates, converted from the widget caret.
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

public class DeleteCharsBeforeTheCursor extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception{
        boolean result = false;

        int inputNumber = parameter.getInputNumber();

        StyledText styledText = session.getStyledText();
        int offset = styledText.getCaretOffset();
        int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), offset);

        IDocument realText = session.getDocument();

        // limit delete start offset to the head of current line
        IRegion lineRegion = realText.getLineInformationOfOffset(modelOffset);

        // Example: caret at 7 on a line starting at 5 with count 4 gives max(3, 5) = 5. Two
        // characters are deleted, and the previous line and its delimiter are not touched.
        int startOffset = Math.max(modelOffset - inputNumber, lineRegion.getOffset());

        String text = realText.get(startOffset, modelOffset - startOffset);

        // With the caret at the start of the line the text is empty: the register is left
        // untouched, nothing is deleted, and false is returned.
        if(0 < text.length())
        {
            // copy
            ViContext.getInstance()
                    .getRegister()
                    .put(text);

            // delete
            realText.replace(startOffset, text.length(), "");

            result = true;
        }

        return result;
    }
}
