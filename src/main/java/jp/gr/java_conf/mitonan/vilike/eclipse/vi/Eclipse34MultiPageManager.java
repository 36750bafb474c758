package jp.gr.java_conf.mitonan.vilike.eclipse.vi;

import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * Eclipse3.4用マルチページマネージャ
 * 
 * マルチページにViLikeを適用しない
 * 
 */
public class Eclipse34MultiPageManager implements EclipseMultiPageManager
{
    /**
     * ページ変更時の処理なし
     * 
     * @param event
     *        PageChangedEvent
     * @param multiPart
     *        MultiPageEditorPart
     */
    public void pageChanged(PageChangedEvent event, MultiPageEditorPart multiPart)
    {
    }

    /**
     * MultiPageEditorPartを登録しない
     * 
     * @param multiPart
     *        MultiPageEditorPart
     */
    public void register(MultiPageEditorPart multiPart)
    {
    }

    /**
     * MultiPageEditorPartを削除しない
     * 
     * @param multiPart
     *        MultiPageEditorPart
     */
    public void remove(MultiPageEditorPart multiPart)
    {
    }
}
