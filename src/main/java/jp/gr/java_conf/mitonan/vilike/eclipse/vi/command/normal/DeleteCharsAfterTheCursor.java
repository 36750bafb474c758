/*
 * Deletes up to count characters from the caret forward, stopping at the end of the caret's line.
 * The text is put in the shared register before it is removed. All offsets are in document model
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

public class DeleteCharsAfterTheCursor extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception{
        boolean result = false;

        int inputNumber = parameter.getInputNumber();

        StyledText styledText = session.getStyledText();
        int offset = styledText.getCaretOffset();
        int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), offset);

        IDocument realText = session.getDocument();

        // limit delete end offset to the end of current line
        IRegion lineRegion = realText.getLineInformationOfOffset(modelOffset);
        // Example: caret at model offset 10, line spanning 5 to 13, count 5 gives min(15, 13) =
        // 13, so three characters go. The region length excludes the line delimiter, so the
        // delimiter is never deleted.
        int endOffset = Math.min(modelOffset +inputNumber, lineRegion.getOffset() + lineRegion.getLength());

        String text = realText.get(modelOffset, endOffset - modelOffset);
        // With the caret at the end of the line the text is empty: the register is left untouched,
        // nothing is deleted, and false is returned.
        if(0 < text.length())
        {
            // copy
            ViContext.getInstance()
                    .getRegister()
                    .put(text);

            // delete
            realText.replace(modelOffset, text.length(), "");

            result = true;
        }

        return result;
    }
}
