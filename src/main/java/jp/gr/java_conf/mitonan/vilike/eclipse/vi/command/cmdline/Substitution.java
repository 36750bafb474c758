/*
 * Applies a vi-style substitution to a range of the document. The parser registered as
 * "Substitution" resolves the range and its text into a SubstitutionCondition. The expression is
 * compiled as a multiline Java regex over that text, and the whole range is replaced with the
 * rewritten text. The caret then moves to the start of the last replacement, and the parser's
 * condition is removed once a complete condition has been processed.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.parser.EclipseSubstitutionParser;
import jp.gr.java_conf.mitonan.vilike.vi.command.SubstitutionCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

public class Substitution extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
        boolean result = false;

        // The parser is shared plugin state and must already hold the parsed command line when
        // this runs.
        EclipseSubstitutionParser parser = (EclipseSubstitutionParser) ViLikePlugin.getDefault()
                .getCommandLineParseDelegate().getParserById("Substitution");
        if (parser == null) {
            return result;
        }

        SubstitutionCondition condition = parser.getParseResult(session);
        // If any part is missing, nothing changes and false is returned, and the parser's
        // condition is left in place.
        if (condition != null && condition.getExpression() != null && condition.getText() != null
                && condition.getReplace() != null) {
            ViRegion region = condition.getRegion();
            String orgText = condition.getText();
            Pattern pattern = Pattern.compile(condition.getExpression(), Pattern.MULTILINE);
            Matcher matcher = pattern.matcher(orgText);
            // Without the option "g" only the first match of each line is replaced.
            boolean isGlobal = condition.getOption() != null && condition.getOption().contains("g");
            StringBuffer buffer = new StringBuffer();
            // -2 can never equal a lastIndexOf result, whose lowest value is -1 for the first
            // line, so the first match is always replaced.
            int lastLine = -2;
            int appendEnd = 0;
            int lastReplaceOffset = 0;
            while (matcher.find()) {
                // The position of the newline before the match identifies its line. Example: in
                // "a\naa" with pattern "a" the matches at 0, 2 and 3 give lines -1, 1 and 1, so
                // without "g" only those at 0 and 2 are replaced.
                int line = orgText.lastIndexOf('\n', matcher.start() - 1);
                if (isGlobal || line != lastLine) {
                    // Position of this replacement in the new text: the buffer so far plus the
                    // unappended gap since the last replaced match. Example: after "a" at 0
                    // becomes "X" (buffer length 1, appendEnd 1), a match at 2 gives 1+2-1=2.
                    lastReplaceOffset = buffer.length() + matcher.start() - appendEnd;
                    // The replacement goes through appendReplacement, so '$' and '\' in it act as
                    // group references and escapes.
                    matcher.appendReplacement(buffer, condition.getReplace());
                    appendEnd = matcher.end();
                    lastLine = line;
                }
            }
            matcher.appendTail(buffer);
            String replaced = buffer.toString();

            IDocument realText = session.getDocument();
            StyledText styledText = session.getStyledText();
            // An unchanged result leaves the document as it is and returns false.
            if (!orgText.equals(replaced)) {
                realText.replace(region.getOffset(), region.getLength(), replaced);

                // The caret lands on the start of the last replacement.
                int afterHintOffset = OffsetCalcUtil.modelOffset2WidgetOffset(session.getEditor(), realText,
                        region.getOffset() + lastReplaceOffset);

                styledText.setCaretOffset(afterHintOffset);

                result = true;
            }

            parser.removeCondition();
        }

        return result;
    }
}
