package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

/**
 * <ctrl>f Scroll forward one screen.
 * 
 */
public class ScreensForward extends AbstractEclipseViCommandLogic {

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

    StyledText styledText = session.getStyledText();
    int inputNumber = parameter.getInputNumber();

    // There is one page-down action per count, so a count of 0 does nothing. Page size follows the
    // widget's visible area.
    for (int i = 0; i < inputNumber; i++) {
      styledText.invokeAction(ST.PAGE_DOWN);
    }

    return true;
  }
}
