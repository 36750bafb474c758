package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * {number}P Puts text before the cursor, one or {number} times.
 * 
 */
public class PutTextBefore extends AbstractPuttingTextBA {

  /**
   * Get start offset and replace text.
   * 
   * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal.AbstractPuttingTextBA#getStartOffsetAndReplaceText(IDocument,
   *      StyledText, int, String[])
   * @param realText
   *          Target real document.
   * @param styledText
   *          Target widget.
   * @param modelOffset
   *          Start offset(model).
   * @param textAry
   *          Input text and replace text.
   * @return Start offset(model).
   */
  @Override
  protected int getStartOffsetAndReplaceText(IDocument realText, StyledText styledText, int modelOffset, String[] textAry)
      throws BadLocationException {

    int modelStartOffset = modelOffset;
    int lineIdx = realText.getLineOfOffset(modelOffset);
    String realDelimiter = realText.getLineDelimiter(lineIdx);
    String styledDelimiter = styledText.getLineDelimiter();

    // Control line-breaks.
    if ((realDelimiter != null && textAry[0].endsWith(realDelimiter))
        || (realDelimiter == null && textAry[0].endsWith(styledDelimiter))) {
      // Line-wise text is inserted at the start of the current line, pushing that line down.
      // Otherwise insertion happens at the caret.
      modelStartOffset = realText.getLineOffset(lineIdx);
    }

    return modelStartOffset;
  }

  /**
   * Set caret offset.
   * 
   * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal.AbstractPuttingTextBA#setCaretOffset(ViCommandParameter,
   *      EclipseEditorSession, String)
   * @param parameter
   *          Vi command parameter.
   * @param session
   *          Vi session.
   * @param text
   *          Input text.
   */
  @Override
  protected void setCaretOffset(ViCommandParameter parameter, EclipseEditorSession session, String text) throws Exception {
    int inputNumber = parameter.getInputNumber();
    String realDelimiter = getLineDelimiterAtCurrentLine(session);
    StyledText styledText = session.getStyledText();
    String styledDelimiter = styledText.getLineDelimiter();

    // Control line-breaks.
    if (isLines(text, realDelimiter, styledDelimiter)) {
      // Move caret position.
      if (parameter.getStartWidgetOffset() == styledText.getCaretOffset()) {
        // If the insert did not shift the caret, it is first moved past all inserted text. That
        // way, moving up by the inserted line count lands on the first inserted line. For example,
        // 2 lines put 3 times gives a move up of 6.
        styledText.setCaretOffset(parameter.getStartWidgetOffset() + text.length() * inputNumber);
      }
      int offset = OffsetCalcUtil.moveUp(
          StringUtils.countMatches(text, realDelimiter) * inputNumber, session.getBaseLocation(), styledText);
      styledText.setCaretOffset(offset);
      delegateOtherCommandLogic(parameter, session, "ToTheFirstNSCharOfTheLine");
    } else {
      // Move caret position.
      styledText.setCaretOffset(styledText.getCaretOffset() + inputNumber * text.length() - 1);
    }
  }

}
