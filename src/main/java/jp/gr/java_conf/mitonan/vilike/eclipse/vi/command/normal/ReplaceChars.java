/*
 * Overwrites count characters starting at the caret with one typed character, in a single document
 * replace that keeps the text's length. The run must fit inside the caret's line, not counting its
 * delimiter. Otherwise the method returns false and changes nothing. The caret is not moved.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * {number}r<char> Replaces (count) character(s) at the cursor with <char> (Single character).
 * 
 */
public class ReplaceChars extends AbstractEclipseViCommandLogic {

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
    IDocument realText = session.getDocument();
    StyledText styledText = session.getStyledText();

    int inputNumber = parameter.getInputNumber();

    int widgetOffset = styledText.getCaretOffset();
    int offset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), widgetOffset);

    int lineIdx = realText.getLineOfOffset(offset);
    int lineStartOffset = realText.getLineOffset(lineIdx);
    // The last line has no delimiter.
    String lineDelimiter = realText.getLineDelimiter(lineIdx);
    // Example: line "abc\n" starting at 10 has length 4 minus 1 = 3; a last line without a
    // delimiter keeps its full length.
    int lineLength = realText.getLineLength(lineIdx) - (lineDelimiter == null ? 0 : lineDelimiter.length());
    // Example: caret at 12 (on 'c'): a count of 2 gives 13 < 14, so it is rejected; a count of 1
    // gives 13 < 13, which is false, so it goes ahead.
    if (lineStartOffset + lineLength < offset + inputNumber) {
      return false;
    }

    char replaceChar = parameter.getSpecifiedChar();
    // Pads the one-character string with copies of itself up to the count, so 3 and 'x' give
    // "xxx".
    String replaceStr = StringUtils.leftPad(String.valueOf(replaceChar), inputNumber, replaceChar);
    realText.replace(offset, replaceStr.length(), replaceStr);

    return true;
  }
}
