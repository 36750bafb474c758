/*
 * Searches the whole document text and moves the caret to the match. It shares the session's
 * SearchCondition with search-as-you-type and the repeat commands. It clears the nearest-result
 * highlight and takes a new pattern from the command line when one is given, otherwise it reuses
 * the stored state. The pattern is recorded only on success.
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
 * 検索を実行し、一致した位置へカーソルを移動します（/pattern、?pattern の Enter、n、N）
 */
public class Search extends AbstractEclipseViCommandLogic {
    /**
     * The same SearchLogic is queried with getPattern right after search to get the pattern just
     * used.
     */
    private SearchLogic logic = new SearchLogic();

    /**
     * コマンドライン文字列があればそれを検索パターンとし、なければ検索条件（前回のパターン）で検索します。
     */
    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) {
        SearchCondition condition = session.getSearchCondition();
        StyledText styledText = session.getStyledText();
        IDocument realText = session.getDocument();

        // 入力中の最寄り検索結果のマークをクリア
        ViStyleRangeUtil.resetStyleRange(styledText, condition.getLastNearestSearchResult());
        // The highlight is cleared before searching, so it is removed even when no match is found.
        condition.setLastNearestSearchResult(null);
        // A typed pattern replaces the stored command line and stops reuse of the last pattern; n
        // and N pass no command line and leave the condition as it is.
        if (parameter.getCmdlineStr() != null) {
            condition.setCmdlineStr(parameter.getCmdlineStr());
            condition.setUseLastPattern(false);
        }

        ViRegion modelRegion = logic.search(realText.get(), condition);
        // A pattern with no match does not replace the stored pattern that n repeats.
        if (modelRegion != null && !condition.isUseLastPattern()) {
            condition.setLastSearchPattern(logic.getPattern());
        }
        session.setSearchCondition(condition);

        // Without a match the caret returns to the original offset, but only for a typed pattern;
        // a failed n or N leaves the caret where it is.
        int modelOffset = (modelRegion == null) ? condition.getOrgOffset() : modelRegion.getOffset();
        if (modelRegion != null || parameter.getCmdlineStr() != null) {
            // Widget offsets can differ from document offsets, e.g. in folded text, so the match
            // is converted first.
            styledText.setCaretOffset(OffsetCalcUtil.modelOffset2WidgetOffset(session.getEditor(), realText,
                    modelOffset));
        }
        // Failure stops any following logic in the command's chain.
        return modelRegion != null;
    }
}
