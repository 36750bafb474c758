/*
 * Saves the current editor, as vi's write command does. In a multi-page editor the enclosing
 * multi-page part is saved rather than the embedded text editor. The result is true once doSave
 * returns.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.ISaveablePart;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * カレントエディタの「保存」を実行します。
 */
public class WriteTheFile extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) {
        ISaveablePart saveablePart = null;
        ITextEditor editor = session.getEditor();
        if (session.isMultiPage()) {
            saveablePart = session.getMultiPageEditorPart();
        } else {
            saveablePart = editor;
        }

        // The progress monitor comes from the text editor's status line, even when the multi-page
        // part is the one being saved.
        IProgressMonitor monitor = editor.getEditorSite().getActionBars().getStatusLineManager().getProgressMonitor();
        saveablePart.doSave(monitor);

        return true;
    }
}
