package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

/**
 * ?<pattern><CR> Searches backward for lines containing <pattern>. Searches to the start of the file
 * for a <pattern> match then wraps around to the end of the file and continues the search until it
 * refindsthe cursor or first match.
 * 
 */
public class SearchBackward extends AbstractEclipseViCommandLogic {

  /**
   * This only enters command-line mode and fills the search condition. No text is searched here.
   */
  @Override
  protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) {

    StyledText styledText = session.getStyledText();

    // Activate command-line mode.
    session.getViModeManager().toCommandLineMode(styledText);
    // Clear input buffer.
    session.clearKeyBuffer();
    // Set start character.
    session.setCurrentChar(ViConstants.CHAR_SEARCH_BACKWARD);

    // Set search conditions.
    SearchCondition searchCondition = session.getSearchCondition();
    searchCondition.setInputNumber(parameter.getInputNumber());
    searchCondition.setCmdlineStr(session.getCurrentBuffer());
    searchCondition.setForwardSearch(false);

    // Current position set as the start.
    searchCondition.setStartOffset(OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(),
        styledText.getCaretOffset() - 1));
    // The start is one before the caret so a match at the caret itself is not found first. The
    // original offset keeps the caret position as the point where a wrapped search stops.
    searchCondition.setOrgOffset(OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(),
        styledText.getCaretOffset()));
    searchCondition.setReverseSearch(parameter.isReverseSearch());

    // The session's condition object is updated in place and then stored back.
    session.setSearchCondition(searchCondition);

    return true;
  }

}
