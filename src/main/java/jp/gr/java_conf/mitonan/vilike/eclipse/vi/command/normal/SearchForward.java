package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

/**
 * /<pattern> Searches forward for lines containing <pattern>. Searches to the end of the file for a
 * <pattern> match then wraps around to the start of the file and continues the search until it
 * refindsthe cursor or first match.
 * 
 */
public class SearchForward extends AbstractEclipseViCommandLogic {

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

    // This only enters command-line mode and fills the search condition. No text is searched here.
    StyledText styledText = session.getStyledText();

    // Activate command-line mode.
    session.getViModeManager().toCommandLineMode(styledText);
    // Clear input buffer.
    session.clearKeyBuffer();
    // Set start character.
    session.setCurrentChar(ViConstants.CHAR_SEARCH_FORWARD);

    // Set search conditions.
    SearchCondition searchCondition = session.getSearchCondition();
    // The count and the current command-line buffer are stored for the search that runs on this
    // condition.
    searchCondition.setInputNumber(parameter.getInputNumber());
    searchCondition.setCmdlineStr(session.getCurrentBuffer());
    searchCondition.setForwardSearch(true);

    // Current position set as the starts.
    searchCondition.setStartOffset(OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(),
        styledText.getCaretOffset()));
    // Start and original offsets are both the caret. Unlike the backward search, the start is not
    // moved one back, so a forward match may begin right at the caret.
    searchCondition.setOrgOffset(OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(),
        styledText.getCaretOffset()));
    searchCondition.setReverseSearch(parameter.isReverseSearch());

    session.setSearchCondition(searchCondition);

    return true;
  }
}
