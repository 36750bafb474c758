/*
 * Resolves a parsed substitution command into a concrete document region and the text it contains.
 * getParseResult checks the range part, then picks the region: '%' takes the whole document and
 * forces the "g" option. A pair of addresses is resolved by createRegionFrom and createRegionTo
 * and merged in either order, and no range means the caret's line. Each address kind (current
 * line, last line, line number, mark, search, previous search) becomes a whole-line region through
 * the createLineRegion helpers. All of these clamp the line with getAdjustedLineNumber. The
 * region, its start offset and its text are stored on the condition for Substitution to apply.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.parser;

import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.SubstitutionCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser.SubstitutionParser;
import jp.gr.java_conf.mitonan.vilike.vi.logic.SearchLogic;

import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * 置換コマンドを解析します。
 */
public class EclipseSubstitutionParser extends SubstitutionParser {
    private static final Log LOG = Log.getLog(EclipseSubstitutionParser.class);

    public SubstitutionCondition getParseResult(EclipseEditorSession session) {
        // A range part that fails to parse yields null, so Substitution does nothing.
        if (!parseRangePart()) {
            return null;
        }

        ViRegion regionFrom = null;
        ViRegion regionTo = null;
        // The base parser's condition already holds the expression, replacement and option; this
        // method adds region and text.
        SubstitutionCondition condition = getParseResult();

        IDocument realText = session.getDocument();
        StyledText styledText = session.getStyledText();
        if (hasRangeStr()) {
            if (isPercentMatch()) {
                regionFrom = new ViRegion(0, realText.getLength());
                // With '%', every match on every line is replaced, not only the first match of
                // each line.
                condition.setOption("g");
            } else {
                regionFrom = createRegionFrom(realText, styledText, session);
                regionTo = createRegionTo(realText, styledText, session);
            }
        } else {
            // Without a range, the caret's widget offset is turned into a model offset and then
            // into the whole caret line.
            regionFrom = createLineRegionFromStyledText(styledText.getCaretOffset(), realText, session.getEditor());
        }

        // A null first region (an unsupported address or a failed lookup) leaves the condition
        // without text, which Substitution treats as nothing to do.
        if (regionFrom != null) {
            ViRegion region = null;
            // The merged region runs from the earlier line's start to the end of the later line,
            // so reversed addresses cover the same text. Example: from (40,10) and to (20,5) give
            // (20, 40+10-20=30).
            if (regionTo != null) {
                if (regionFrom.getOffset() < regionTo.getOffset()) {
                    region = new ViRegion(regionFrom.getOffset(), regionTo.getOffset() + regionTo.getLength()
                            - regionFrom.getOffset());
                } else {
                    region = new ViRegion(regionTo.getOffset(), regionFrom.getOffset() + regionFrom.getLength()
                            - regionTo.getOffset());
                }
            } else {
                // A missing or unresolved second address leaves only the first address's line.
                region = regionFrom;
            }

            try {
                // If reading the text fails, the start offset is set but the text is not, so
                // Substitution skips the command.
                condition.setStartOffset(region.getOffset());
                condition.setText(realText.get(region.getOffset(), region.getLength()));
                condition.setRegion(region);
            } catch (BadLocationException ex) {
                LOG.error("IDocument access error occured.", ex);
            }
        }

        return condition;
    }

    private ViRegion createLineRegionFromStyledText(int widgetOffset, IDocument realText, ITextEditor editor) {
        return createLineRegionFromRealText(OffsetCalcUtil.widgetOffset2modelOffset(editor, widgetOffset), realText);
    }

    /**
     * Returns null when the offset lies outside the document.
     */
    private ViRegion createLineRegionFromRealText(int modelOffset, IDocument realText) {
        try {
            return createLineRegionFromRealTextLineNumber(realText.getLineOfOffset(modelOffset), realText);
        } catch (BadLocationException ex) {
            LOG.error("IDocument access error occured.", ex);
            return null;
        }
    }

    /**
     * IDocument.getLineLength counts the line delimiter, so the region covers the full line
     * including its line break. Returns null on a bad line.
     */
    private ViRegion createLineRegionFromRealTextLineNumber(int modelLineNumber, IDocument realText) {
        ViRegion region = null;
        try {
            int lineNumber = getAdjustedLineNumber(modelLineNumber, realText);
            int lineStartOffset = realText.getLineOffset(lineNumber);
            int lineLength = realText.getLineLength(lineNumber);
            region = new ViRegion(lineStartOffset, lineLength);
        } catch (BadLocationException ex) {
            LOG.error("IDocument access error occured.", ex);
        }

        return region;
    }

    private ViRegion createLineRegionFromMarker(String mark, IDocument realText, EclipseEditorSession session) {
        ViRegion region = null;

        IMarker marker = session.getMarker(mark);
        if (marker != null) {
            try {
                // The marker's line attribute is 1-based, hence the minus 1; a value that is not
                // all digits gives no region.
                String lineNumberStr = marker.getAttribute(IMarker.LINE_NUMBER).toString();
                if (NumberUtils.isDigits(lineNumberStr)) {
                    int lineNumber = NumberUtils.toInt(lineNumberStr) - 1;
                    region = createLineRegionFromRealTextLineNumber(lineNumber, realText);
                }
            } catch (CoreException ex) {
                LOG.error("IMarker access error occured.", ex);
            }
        }
        return region;
    }

    private ViRegion createLineRegionFromPattern(IDocument realText, StyledText styledText,
            EclipseEditorSession session, int patternCount, String delimiter, String patternStr) {
        SearchCondition param = session.getSearchCondition();

        // Writes into the session's shared SearchCondition, so the range search also becomes the
        // last search, and its compiled pattern is stored as the last search pattern.
        param.setInputNumber(patternCount);
        param.setCmdlineStr(delimiter + patternStr);
        // A '?' delimiter searches backward from the caret, a '/' forward.
        param.setForwardSearch(ViConstants.CHAR_SEARCH_BACKWARD != delimiter.charAt(0));
        param.setStartOffset(OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), styledText.getCaretOffset()));
        param.setOrgOffset(OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), styledText.getCaretOffset()));
        param.setUseLastPattern(false);
        SearchLogic searchLogic = new SearchLogic();
        ViRegion matchRegion = searchLogic.search(realText.get(), param);
        param.setLastSearchPattern(searchLogic.getPattern());

        if (matchRegion != null) {
            // The line containing the match becomes the region.
            return createLineRegionFromRealText(matchRegion.getOffset(), realText);
        }
        return null;
    }

    private ViRegion createRegionFrom(IDocument realText, StyledText styledText, EclipseEditorSession session) {
        ViRegion region = null;

        if (isDotMatch()) { // . カレントライン
            region = createLineRegionFromStyledText(styledText.getCaretOffset(), realText, session.getEditor());
        }

        else if (isDollarMatch()) { // $ 最終行
            // The document length is the last valid offset, so this maps to the last line.
            region = createLineRegionFromRealText(realText.getLength(), realText);
        }

        else if (isLineMatch()) { // 109 リテラル
            // The address is 1-based; for example "109" selects document line index 108.
            region = createLineRegionFromRealTextLineNumber(Integer.valueOf(getLineNumberStr()).intValue() - 1,
                    realText);
        }

        else if (isMarkMatch()) { // 'a マーク
            region = createLineRegionFromMarker(getMarkStr(), realText, session);
        }

        else if (isPatternMatch()) { // 検索
            int patternCount = getPatternCount();
            // A count below 1 is treated as 1.
            if (patternCount < 1) {
                patternCount = 1;
            }
            region = createLineRegionFromPattern(realText, styledText, session, patternCount,
                    getPatternDelimiter(), getPatternStr());
        }

        else if (isPreviousPatternMatch()) { // 直前の検索
            SearchCondition searchCondition = session.getSearchCondition();
            if (searchCondition != null) {
                String preSearchCmdlineStr = searchCondition.getCmdlineStr();
                if (preSearchCmdlineStr != null
                        && preSearchCmdlineStr.length() > 0) {
                    // The previous search's command string begins with its delimiter, which
                    // substring(1) drops; the delimiter comes from this address instead.
                    region = createLineRegionFromPattern(realText, styledText, session, 1,
                            getPreviousPatternDelimiter(), searchCondition.getCmdlineStr().substring(1));
                }
            }
        }

        else if (isPreviousSubstitutionPatternMatch()) { // \& 直前の置換に使用したパターン
            // Unsupported addresses only log a warning and yield null, which ends the substitution
            // without changes.
            LOG.warn("Sorry, Not supported yet.");
        }

        else if (isStarMatch()) { // * 最終のビジュアルモード
            LOG.warn("Sorry, Not supported yet.");
        }

        return region;
    }

    private ViRegion createRegionTo(IDocument realText, StyledText styledText, EclipseEditorSession session) {
        ViRegion region = null;
        // Without a comma there is no second address.
        if (!isCommaMatch()) {
            return region;
        }

        if (isDotMatchAfterComma()) { // . カレントライン
            region = createLineRegionFromStyledText(styledText.getCaretOffset(), realText, session.getEditor());
        }

        else if (isDollarMatchAfterComma()) { // $ 最終行
            region = createLineRegionFromRealText(realText.getLength(), realText);
        }

        else if (isLineMatchAfterComma()) { // 109 リテラル
            region = createLineRegionFromRealTextLineNumber(Integer.valueOf(getLineNumberStrAfterComma()).intValue() - 1,
                    realText);
        }

        else if (isMarkMatchAfterComma()) { // 'a マーク
            region = createLineRegionFromMarker(getMarkStrAfterComma(), realText, session);
        }

        else if (isPatternMatchAfterComma()) { // 検索
            // Unlike the first address, a count here is used only when one was given, otherwise 1.
            int patternCount = 1;
            if (hasPatternCountAfterComma()) {
                patternCount = getPatternCountAfterComma();
            }
            region = createLineRegionFromPattern(realText, styledText, session, patternCount,
                    getPatternDelimiterAfterComma(), getPatternStrAfterComma());
        }

        else if (isPreviousPatternMatchAfterComma()) { // 直前の検索
            SearchCondition searchCondition = session.getSearchCondition();
            if (searchCondition != null) {
                String preSearchCmdlineStr = searchCondition.getCmdlineStr();
                if (preSearchCmdlineStr != null
                        && preSearchCmdlineStr.length() > 0) {
                    region = createLineRegionFromPattern(realText, styledText, session, 1,
                            getPreviousPatternDelimiterAfterComma(), searchCondition.getCmdlineStr().substring(1));
                }
            }
        }

        else if (isPreviousSubstitutionPatternMatchAfterComma()) { // \& 直前の置換に使用したパターン
            LOG.warn("Sorry, Not supported yet.");
        }

        else if (isStarMatchAfterComma()) { // * 最終のビジュアルモード
            LOG.warn("Sorry, Not supported yet.");
        }

        return region;
    }

    private int getAdjustedLineNumber(int modelLineNumber, IDocument realText) {
        int lineNumber = modelLineNumber;
        if (hasOptionalNumber()) {
            lineNumber += getOptionalNumber();
        }

        if (lineNumber < 0) {
            lineNumber = 0;
        } else if (realText.getNumberOfLines() <= lineNumber) {
            // \nの後ろにカーソルがある場合にnumberOfLinesと一致しているっぽい->-1する
            lineNumber = realText.getNumberOfLines() - 1;
        }
        return lineNumber;
    }

}
