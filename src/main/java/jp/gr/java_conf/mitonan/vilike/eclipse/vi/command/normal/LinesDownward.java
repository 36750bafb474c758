package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.CaretLocation;

/**
 * "j" Move the cursor down "count" lines without changing the column.
 * 
 */
public class LinesDownward extends LinesUD {
  /**
   * Caret move method.
   * 
   * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal.LinesUD#move(int,
   *      CaretLocation, EclipseEditorSession)
   * @param inputNumber
   *          Input number.
   * @param location
   *          Target caret location.
   * @param session
   *          VI session.
   * @return Target widget offset.
   */
  @Override
  protected int move(int inputNumber, CaretLocation location, EclipseEditorSession session) {
    // The location argument is ignored. The session's base location is read again, which is the
    // same value LinesUD passes in.
    return OffsetCalcUtil.moveDown(inputNumber, session.getBaseLocation(), session.getStyledText());
  }

}
