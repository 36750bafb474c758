/*
 * Range-store subclass that removes a range starting at startOffset, using the register text's
 * length as the range length. After a linewise delete it hands off to the
 * ToTheFirstNSCharOfTheLine logic, which sets the caret.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;

public class DeleteRanges extends AbstractStoreRanges {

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
        // The characters removed are counted from the register text, not computed from the
        // document.
        realText.replace(startOffset, text.length(), "");

        if (isLines) {
            result = delegateOtherCommandLogic(parameter, session, "ToTheFirstNSCharOfTheLine");
        }
        // A character-wise delete returns true once replace succeeds. A linewise delete returns
        // whatever the delegated logic reports.
        return result;
    }

}
