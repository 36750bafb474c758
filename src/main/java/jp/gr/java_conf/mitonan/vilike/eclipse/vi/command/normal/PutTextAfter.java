package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * {number}p Puts text after the cursor, one or {number} times.
 * 
 */
public class PutTextAfter extends AbstractPuttingTextBA {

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

    // textAry[0] is the input text. textAry[1] is the replace text, which this method may shorten
    // in place.
    int modelStartOffset = modelOffset;
    int lineIdx = realText.getLineOfOffset(modelOffset);
    // This delimiter is null on the document's last line, which has none.
    String realDelimiter = realText.getLineDelimiter(lineIdx);
    String styledDelimiter = styledText.getLineDelimiter();

    // Control line-breaks.
    if (isLines(textAry[0], realDelimiter, styledDelimiter)) {
      int styledDelimiterIdx = textAry[0].lastIndexOf(styledDelimiter);
      // the end of document.
      if (realDelimiter == null && 0 < styledDelimiterIdx) {
        // On the last line, a widget delimiter is appended first so the put line starts on a new
        // line. The replace text then loses its own trailing delimiter so no blank line is left at
        // the end. Text that is only a delimiter (index 0) skips this step.
        styledText.append(styledDelimiter);
        // When input text is given at the end of document.
        textAry[1] = textAry[1].substring(0, styledDelimiterIdx);
      }
      // The line offset plus the full line length, including its delimiter, is the start of the
      // following line, so line-wise text goes below the current line.
      modelStartOffset = realText.getLineOffset(lineIdx) + realText.getLineLength(lineIdx);
    } else if (modelStartOffset < realText.getLength()) {
      // Character-wise text goes one past the caret. At the document end the offset is not
      // advanced, so it never exceeds the length.
      modelStartOffset++;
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

    StyledText styledText = session.getStyledText();

    // Control line-breaks.
    if (isLines(text, getLineDelimiterAtCurrentLine(session), styledText.getLineDelimiter())) {
      // For line-wise text, the caret moves to the first inserted line and then to its first
      // non-blank character.
      int offset = OffsetCalcUtil.moveDown(1, session.getBaseLocation(), styledText);
      styledText.setCaretOffset(offset);
      delegateOtherCommandLogic(parameter, session, "ToTheFirstNSCharOfTheLine");
    } else {
      // Move caret position.
      styledText.setCaretOffset(styledText.getCaretOffset() + parameter.getInputNumber() * text.length());
    }
  }
}
