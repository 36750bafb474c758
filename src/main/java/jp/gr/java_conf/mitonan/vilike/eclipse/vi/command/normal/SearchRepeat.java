package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * n repeats the last search amd finds the next instance in the same direction.
 * 
 */
public class SearchRepeat extends AbstractEclipseViCommandLogic {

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

    SearchCondition searchCondition = session.getSearchCondition();
    searchCondition.setInputNumber(parameter.getInputNumber());
    searchCondition.setReverseSearch(parameter.isReverseSearch());

    // Current position set as the start.
    StyledText styledText = session.getStyledText();
    // The direction comes from the stored condition, so n keeps the last search's direction. Only
    // the reverse flag comes from the new parameter.
    int widgetStartOffset = OffsetCalcUtil.nextStartOffset(session.getEditor(), styledText,
        searchCondition.isForwardSearch());
    int startOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), widgetStartOffset);
    IDocument realText = session.getDocument();
    // A start at or past the document end wraps to offset 0.
    if (realText.getLength() <= startOffset) {
      // Reached the end of document.
      startOffset = 0;
    } else if ('\n' == realText.get().charAt(startOffset) && searchCondition.isForwardSearch()) {
      // A forward search starting on a line feed skips it, so the search begins on the next line.
      startOffset++;
    }
    searchCondition.setStartOffset(startOffset);
    // This reuses the stored pattern instead of reading a new command line.
    searchCondition.setUseLastPattern(true);

    session.setSearchCondition(searchCondition);

    return true;
  }

}
