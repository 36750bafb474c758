package jp.gr.java_conf.mitonan.vilike.eclipse.vi;

import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * マルチエディタマネージャIF
 * 
 */
public interface EclipseMultiPageManager
{
    /**
     * ページ変更時の処理
     * 
     * @param event
     *        PageChangedEvent
     * @param multiPart
     *        MultiPageEditorPart
     */
    public void pageChanged(PageChangedEvent event, MultiPageEditorPart multiPart);

    /**
     * MultiPageEditorPartマルチページ変更リスナー登録
     * 
     * @param multiPart
     *        MultiPageEditorPart
     */
    public void register(MultiPageEditorPart multiPart);

    /**
     * MultiPageEditorPartマルチページ変更リスナー削除
     * 
     * @param multiPart
     *        MultiPageEditorPart
     */
    public void remove(MultiPageEditorPart multiPart);
}
