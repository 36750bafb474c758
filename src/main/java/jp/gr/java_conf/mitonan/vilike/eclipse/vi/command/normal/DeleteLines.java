/*
 * Deletes count whole lines starting at the caret's line and puts them in the register. Line
 * indices come from the document after the widget caret is mapped to a model offset. When the
 * range reaches the last line, the end is clamped to it. If that last line has no delimiter of its
 * own, the preceding delimiter is deleted instead, and one is appended to the register copy so it
 * still holds whole lines.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

public class DeleteLines extends AbstractEclipseViCommandLogic{

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {

        // get target strings
        IDocument realText = session.getDocument();

        StyledText styledText = session.getStyledText();
        int lineCount = realText.getNumberOfLines();
        int inputNumber = parameter.getInputNumber();

        int offset = styledText.getCaretOffset();
        int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), offset);
        int lineIdx = realText.getLineOfOffset(modelOffset);

        int startOffset = realText.getLineOffset(lineIdx);
        int endLineIdx = lineIdx + inputNumber - 1;
        String endLineDelimiter = endLineIdx < lineCount ? realText.getLineDelimiter(endLineIdx) : null;

        // 最終行を含む場合
        if(lineCount - 1 <= endLineIdx){
            endLineIdx = lineCount - 1;
            endLineDelimiter = realText.getLineDelimiter(endLineIdx);
            if(0 < lineIdx){
                // 指定範囲が最終行を含む場合は先頭を改行の後ろに持ってくる
                if(0 < realText.getNumberOfLines()){
                    startOffset = realText.getLineOffset(lineIdx - 1) + realText.getLineLength(lineIdx - 1);
                }
            }
        }

        // getLineLength includes the line's delimiter, so the range ends after the last line's
        // delimiter when that line has one.
        int endOffset = realText.getLineOffset(endLineIdx) + realText.getLineLength(endLineIdx);
        // The register text is taken from startOffset as it stands here, before any adjustment
        // below, so the preceding delimiter is never part of it.
        String text = realText.get(startOffset, endOffset - startOffset);

        // 最終行を含む場合は改行を付ける
        StringBuilder value = new StringBuilder(text);
        // A null delimiter means the last line deleted has no line break. The widget's delimiter
        // is added to the copy. Off the first line, the start moves back to the end of the
        // previous line's text, so that line's delimiter is removed along with the range.
        if(endLineDelimiter == null){
            value.append(styledText.getLineDelimiter());
            if(0 < lineIdx){
                startOffset = realText.getLineOffset(lineIdx -1)
                         + realText.getLineInformation(lineIdx -1).getLength();
            }
        }

        // put register before delete.
        ViContext.getInstance()
                .getRegister()
                .put(value.toString());

        // delete
        realText.replace(startOffset, endOffset - startOffset, "");

        return true;
    }


}
