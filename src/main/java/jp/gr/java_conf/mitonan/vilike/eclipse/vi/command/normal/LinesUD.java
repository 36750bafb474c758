package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.EditorUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.CaretLocation;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

/**
 * {nr}j or {nr}k Move the cursor down or up {nr} lines without changing the column.
 * 
 */
public abstract class LinesUD extends AbstractEclipseViCommandLogic {

  /**
   * Execute the command.
   * 
   * @param parameter
   *          ViCommand parameter.
   * @param session
   *          VI session.
   * @return Execution result.
   */
  @Override
  protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) {

    // Get parameter.
    int inputNumber = parameter.getInputNumber();

    StyledText styledText = session.getStyledText();

    // move returns a widget offset, so it goes straight to the StyledText without model
    // conversion. The count is passed on unchanged.
    int resultOffset = move(inputNumber, session.getBaseLocation(), session);

    // Set caret position.
    styledText.setCaretOffset(resultOffset);

    // Update the vertical ruler.
    EditorUtil.updateVerticalRuler(session.getEditor());

    // This always reports success, even when the caret could not move.
    return true;
  }

  /**
   * Caret move method.
   * 
   * @param inputNumber
   *          Input number.
   * @param location
   *          Start caret location.
   * @param session
   *          VI session.
   * @return Target widget offset.
   */
  protected abstract int move(int inputNumber, CaretLocation location, EclipseEditorSession session);
}
