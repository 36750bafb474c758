/*
 * Tracks multi-page editors. For each one it keeps a single page-change listener and the set of
 * text-editor pages on which vi behaviour has been activated. register creates the set, activates
 * the selected page if it is a text editor and attaches a listener once. pageChanged activates
 * newly selected text pages and adds them to the set. remove detaches the listener and deactivates
 * every page in the set. Pages that are not text editors make the plugin call
 * notExistsTargetEditor instead. If pageChanged runs before register, the page is activated but
 * not recorded.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.listener.ViLikePageChangeListener;

import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Eclipse3.5用マルチページマネージャ
 * 
 */
public class Eclipse35MultiPageManager implements EclipseMultiPageManager
{
    /** マルチページ変更リスナー */
    private Map<MultiPageEditorPart, ViLikePageChangeListener> listenerTable = new HashMap<MultiPageEditorPart, ViLikePageChangeListener>();

    /** アクティブなエディタ管理 */
    private Map<MultiPageEditorPart, Set<ITextEditor>> activeTable = new HashMap<MultiPageEditorPart, Set<ITextEditor>>();

    /**
     * ページ変更時の処理
     * 
     * @param event
     *        PageChangedEvent
     * @param multiPart
     *        MultiPageEditorPart
     */
    public void pageChanged(PageChangedEvent event, MultiPageEditorPart multiPart)
    {
        Object selectedPage = event.getSelectedPage();
        if (registerTextEditor(multiPart, selectedPage))
        {
            Set<ITextEditor> editorList = activeTable.get(multiPart);
            // The set is missing when register never ran for this editor or remove already ran.
            // The page is then activated but not recorded, so a later remove does not deactivate
            // it.
            if (editorList != null)
            {
                editorList.add((ITextEditor) selectedPage);
            }
        }
    }

    /**
     * MultiPageEditorPartマルチページ変更リスナー登録
     * 
     * @param multiPart
     *        MultiPageEditorPart
     */
    public void register(MultiPageEditorPart multiPart)
    {
        if (multiPart == null)
        {
            return;
        }

        // The set is created before the selected page is activated so that page is recorded.
        // Repeated register calls reuse the same set.
        Set<ITextEditor> editorList = activeTable.get(multiPart);
        if (editorList == null)
        {
            editorList = new HashSet<ITextEditor>();
            activeTable.put(multiPart, editorList);
        }

        Object selectedPage = multiPart.getSelectedPage();
        if (registerTextEditor(multiPart, selectedPage))
        {
            editorList.add((ITextEditor) selectedPage);
        }

        // The containsKey check keeps exactly one listener per multi-page editor, so registering
        // twice does not attach a second listener.
        if (!listenerTable.containsKey(multiPart))
        {
            ViLikePageChangeListener listener = new ViLikePageChangeListener();
            multiPart.addPageChangedListener(listener);
            listenerTable.put(multiPart, listener);
        }
    }

    /**
     * MultiPageEditorPartマルチページ変更リスナー削除
     * 
     * @param multiPart
     *        MultiPageEditorPart
     */
    public void remove(MultiPageEditorPart multiPart)
    {
        if (multiPart == null)
        {
            return;
        }

        // Taking the listener out of the table first means a second remove finds nothing and
        // detaches nothing.
        ViLikePageChangeListener listener = listenerTable.remove(multiPart);
        if (listener != null)
        {
            multiPart.removePageChangedListener(listener);
            listener = null;
        }

        // Every page recorded in the set is deactivated. Because it is a HashSet, a page selected
        // many times is deactivated once.
        Set<ITextEditor> editorList = activeTable.remove(multiPart);
        if (editorList != null)
        {
            for (ITextEditor editor : editorList)
            {
                ViLikePlugin.getDefault().deactivateViLike(editor);
            }
        }
    }

    /**
     * Object型の選択ページがTextEditorの場合、EditorManagerにViLikeTextEditor生成を委譲する
     * 
     * @param multiPart
     *        MultiPageEditorPart
     * @param selectedPage
     *        選択ページのオブジェクト
     * @return 選択ページがTextEditorの場合true
     */
    private boolean registerTextEditor(MultiPageEditorPart multiPart, Object selectedPage)
    {
        boolean result = false;

        // Called for every selected page. A page that is not a text editor reports that there is
        // no target editor and yields false, so callers do not cast or record it.
        if (selectedPage instanceof ITextEditor)
        {
            ViLikePlugin.getDefault().activateViLike((ITextEditor) selectedPage, multiPart);
            result = true;
        }
        else
        {
            ViLikePlugin.getDefault().notExistsTargetEditor();
        }

        return result;
    }
}
