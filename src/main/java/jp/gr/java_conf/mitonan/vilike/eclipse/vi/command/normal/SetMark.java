package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * m<char> Mark current line. The current line is given the label <char> (single characters
 * allowed,spaces ignored).
 */
public class SetMark extends AbstractEclipseViCommandLogic {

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
    boolean result = false;

    // Get start position.
    StyledText styledText = session.getStyledText();
    int widgetOffset = styledText.getCaretOffset();
    int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), widgetOffset);
    IDocument realText = session.getDocument();
    int lineNumber = realText.getLineOfOffset(modelOffset);

    // Get mark key.
    char markChar = parameter.getSpecifiedChar();
    // Any single character becomes the mark key, and this command does no filtering.
    String markKey = String.valueOf(markChar);

    IMarker marker = session.getMarker(markKey, true);
    // If no marker is returned, nothing is recorded and false is returned.
    if (marker != null) {
      // IMarker.LINE_NUMBER is 1-based while document lines are 0-based. For example, line index 9
      // is stored as 10.
      marker.setAttribute(IMarker.LINE_NUMBER, lineNumber + 1);
      session.putMarker(markKey, marker);
      result = true;
    }
    
    return result;
  }
}
