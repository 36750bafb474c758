/*
 * Joins the caret's line with the lines after it into one line, using a single document replace.
 * The caret's widget offset is turned into a model offset, and the range of lines is cut off at
 * the document's last line. Each following line loses its leading whitespace and gets one space in
 * front of it before it is appended. The caret then goes to where the last joined line's text
 * begins.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.util.StringPattern;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.custom.StyledText;

/**
 * {nr}J Joins {nr} lines;defauls to 2.
 * 
 */
public class JoinLines extends AbstractEclipseViCommandLogic {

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
    boolean result = false;

    /* Parameter check. */
    int inputNumber = parameter.getInputNumber();

    // A count below 2 becomes 2, so "J" and "1J" both join the current line with just the next
    // one.
    int joinNum = inputNumber;
    if (joinNum < 2) {
      joinNum = 2;
    }

    try {
      IDocument realText = session.getDocument();
      StyledText styledText = session.getStyledText();

      // Get position.
      int widgetOffset = styledText.getCaretOffset();
      int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), widgetOffset);
      int currentLineIdx = realText.getLineOfOffset(modelOffset);
      int currentLineOffset = realText.getLineOffset(currentLineIdx);

      // Add the first line.
      IRegion currentLineRegion = realText.getLineInformation(currentLineIdx);
      String currentLine = realText.get(currentLineRegion.getOffset(), currentLineRegion.getLength());
      // Calc the end offset of target lines.
      int lineCount = realText.getNumberOfLines();
      // Example: caret on index 8 of a 10-line document with count 5 gives 12, which is cut to 9;
      // on the last line the end equals the start, the loop never runs and the line is replaced by
      // itself.
      int endLineIdx = currentLineIdx + joinNum - 1;
      if ((lineCount - 1) < endLineIdx) {
        endLineIdx = lineCount - 1;
      }
      IRegion endLineRegion = realText.getLineInformation(endLineIdx);
      // The end excludes the end line's delimiter, so the line break after the joined block stays
      // in place.
      int endOffset = endLineRegion.getOffset() + endLineRegion.getLength();
      // Add other lines.
      StringBuilder joinedLine = new StringBuilder(endOffset - currentLineOffset);
      joinedLine.append(currentLine);
      // Stays 0 when nothing is joined, which leaves the caret at the start of the line.
      int caretRelativeOffset = 0;
      for (int i = currentLineIdx + 1; i <= endLineIdx; i++) {
        // Taken before appending, so after the loop it marks where the last line's space (or its
        // empty contribution) begins.
        caretRelativeOffset = joinedLine.length();
        IRegion joinRegion = realText.getLineInformation(i);
        String line = realText.get(joinRegion.getOffset(), joinRegion.getLength());
        int nsCharIdx = StringPattern.indexNotSpaceChar(line);
        // A negative index skips the line entirely, with no space added.
        if (0 <= nsCharIdx) {
          joinedLine.append(' ');
          joinedLine.append(line.substring(nsCharIdx, line.length()));
        }
      }

      // The line breaks between the joined lines are dropped because the whole span is
      // overwritten.
      realText.replace(currentLineOffset, endOffset - currentLineOffset, joinedLine.toString());
      styledText.setCaretOffset(OffsetCalcUtil.modelOffset2WidgetOffset(session.getEditor(), realText,
          currentLineOffset + caretRelativeOffset));
      result = true;

    } catch (BadLocationException ex) {
      // The error is only logged, and the result stays false.
      LOG.error("BadLocationException is occured.", ex);
    }

    return result;
  }
}
