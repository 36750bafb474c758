/*
 * Moves the caret to the bracket that matches the one at the caret. The widget caret is converted
 * to a document offset, and Bracket.findBracket searches the whole document text. The result is
 * converted back to a widget offset before the caret is set.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.Bracket;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

public class BracketFind extends AbstractEclipseViCommandLogic {

    /**
     * One Bracket instance belongs to each command object and is reused on every execution.
     */
    private Bracket bracket = new Bracket();

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) {
        boolean result = false;

        StyledText styledText = session.getStyledText();
        int widgetOffset = styledText.getCaretOffset();
        int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), widgetOffset);

        IDocument realText = session.getDocument();

        int newModelOffset = bracket.findBracket(modelOffset, realText.get());
        // An unchanged offset counts as no match: the caret is not moved and false is returned.
        if(modelOffset != newModelOffset)
        {
            int newWidgetOffset = OffsetCalcUtil.modelOffset2WidgetOffset(session.getEditor(), realText, newModelOffset);
            styledText.setCaretOffset(newWidgetOffset);
            result = true;
        }

        return result;
    }

}
