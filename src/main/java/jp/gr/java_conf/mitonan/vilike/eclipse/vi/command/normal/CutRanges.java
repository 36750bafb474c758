/*
 * Range delete that differs from its parent only after a linewise delete: it hands off to
 * InsertNewLineBelowTheLine instead of moving to the first non-space character.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;

public class CutRanges extends DeleteRanges {

    @Override
    protected boolean doDelete(ViCommandParameter parameter, EclipseEditorSession session, final int startOffset, final boolean isLines)
            throws Exception {
        boolean result = true;

        // copy
        String text = ViContext.getInstance()
                .getRegister()
                .get();

        // delete
        IDocument realText = session.getDocument();
        // The number of characters removed equals the length of the register text, so that text
        // has to describe the range starting at startOffset.
        realText.replace(startOffset, text.length(), "");

        if (isLines) {
            // The delegated logic's return value becomes this command's result.
            result = delegateOtherCommandLogic(parameter, session, "InsertNewLineBelowTheLine");
        }
        return result;
    }

}
