/*
 * Moves the caret to the nearest match of the session's stored search condition and highlights it,
 * for the '#' and '*' commands. doExecute copies the command-line string into the shared
 * SearchCondition and clears the previous highlight. It then runs SearchLogic over the whole
 * document text and converts the matched model region to widget coordinates for StyledText. The
 * highlighted widget region is stored back on the condition so the next call can clear it.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.ViStyleRangeUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;
import jp.gr.java_conf.mitonan.vilike.vi.logic.SearchLogic;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * 現在のカーソル位置を先頭にして検索します（#,*）
 */
public class SearchNearest extends AbstractEclipseViCommandLogic {
    /**
     * One SearchLogic instance belongs to this command object and is reused by every call.
     */
    private SearchLogic logic = new SearchLogic();

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) {
        // The condition must already exist in the session, including the original offset used as
        // the fallback caret position; without it the command returns false.
        SearchCondition condition = session.getSearchCondition();
        if (condition == null) {
            return false;
        }
        condition.setCmdlineStr(parameter.getCmdlineStr());
        // Forces the pattern to be taken from the command-line string just set, not from the last
        // pattern.
        condition.setUseLastPattern(false);

        IDocument realText = session.getDocument();
        StyledText styledText = session.getStyledText();

        // 直前の検索結果をクリア
        ViStyleRangeUtil.resetStyleRange(styledText, condition.getLastNearestSearchResult());

        // The search works on model (document) offsets, while StyledText highlighting and caret
        // use widget offsets, hence the conversion.
        ViRegion modelRegion = logic.search(realText.get(), condition);
        ViRegion widgetRegion = OffsetCalcUtil.modelRegion2WidgetRegion(session.getEditor(), realText, modelRegion);
        if (widgetRegion != null) {
            ViStyleRangeUtil.setSearchNearestStyleRange(styledText, widgetRegion);
            // Remembering the widget region lets the next call's resetStyleRange remove this
            // highlight.
            condition.setLastNearestSearchResult(widgetRegion);
            session.setSearchCondition(condition);

            styledText.setCaretOffset(widgetRegion.getOffset());
        } else {
            // With no widget region the caret returns to the condition's original model offset,
            // converted to widget coordinates.
            styledText.setCaretOffset(OffsetCalcUtil
                    .modelOffset2WidgetOffset(session.getEditor(), realText, condition.getOrgOffset()));
        }

        return true;
    }
}
