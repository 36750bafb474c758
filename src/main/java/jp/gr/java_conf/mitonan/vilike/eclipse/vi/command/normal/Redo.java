package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.text.undo.DocumentUndoManagerRegistry;
import org.eclipse.text.undo.IDocumentUndoManager;

/**
 * Redoes {nr} undone changes.
 * 
 */
public class Redo extends AbstractEclipseViCommandLogic {

  /**
   * Execute the command.
   * 
   * @param parameter
   *          ViCommand parameter.
   * @param session
   *          VI session.
   * @return Execution result.
   * @throws Exception
   *           Expected exception.
   */
  @Override
  protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
    IDocument realText = session.getDocument();

    IDocumentUndoManager undo = DocumentUndoManagerRegistry.getDocumentUndoManager(realText);
    // There is one redo per count, and a count of 0 redoes nothing. The result is true whether or
    // not anything was redone.
    for (int i = 0; i < parameter.getInputNumber(); i++) {
      undo.redo();
    }

    return true;
  }
}
