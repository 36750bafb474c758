package jp.gr.java_conf.mitonan.vilike.eclipse.vi;

import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * マーカー管理クラス
 * <p>
 * Eclipseのマーカー生成クラスを使用して、マーカー機能（飛び先）を提供する
 * 
 */
public class EclipseViMarkerManager
{
    /** LOG */
    private static Log LOG = Log.getLog(EclipseViMarkerManager.class);

    /** ITextEditor */
    private ITextEditor editor;

    /** マーカーテーブル */
    private Map<String, IMarker> markMap = new HashMap<String, IMarker>();

    /**
     * コンストラクタ
     * 
     * @param editor
     *        editor
     */
    public EclipseViMarkerManager(ITextEditor editor)
    {
        this.editor = editor;
    }

    /**
     * マーカーを取得
     * <p>
     * goto-markモードで使用
     * 
     * @param key
     *        マーカーキー
     * @return IMarker or null
     */
    public IMarker getMarker(String key)
    {
        // Without an editor no lookup is done and the result is null.
        if (editor == null)
        {
            return null;
        }

        return markMap.get(key);
    }

    /**
     * マーカーを取得
     * <p>
     * mark-modeで使用
     * 
     * @param key
     *        マーカーキー
     * @param initial
     *        マーカーがない場合生成するかどうかのフラグ
     * @return Marker
     */
    public IMarker getMarker(String key, boolean initial)
    {
        IMarker marker = getMarker(key);

        // A marker whose resource no longer exists is also recreated when initial is true. The new
        // marker is not put into the table; callers store it with putMarker.
        if ((marker == null || !marker.exists()) && initial)
        {
            marker = createInitialMarker(key);
        }

        return marker;
    }

    /**
     * マーカーをセット
     * 
     * @param key
     *        マーカーキー
     * @param marker
     *        マーカー
     */
    public void putMarker(String key, IMarker marker)
    {
        markMap.put(key, marker);
    }

    /**
     * マーカーテーブルをクリア
     */
    public void clear()
    {
        markMap.clear();
    }

    /**
     * マーカーを作成
     * <p>
     * マーカーを作成できるタイプのファイルであれば作成する
     * 
     * @param markKey
     *        markKey(マーカーのメッセージ欄に入る)
     * @return Marker or null
     */
    private IMarker createInitialMarker(String markKey)
    {
        IMarker marker = null;
        try
        {
            IFile resource = this.getResource();

            // Only file-backed editor inputs can carry a marker; any other input returns null.
            if (resource != null)
            {
                // マーカーの作成
                marker = resource.createMarker(IMarker.BOOKMARK);

                // マーカーに値を設定
                Map<String, Object> attributes = new HashMap<String, Object>();
                attributes.put(IMarker.MESSAGE, markKey);
                // A transient marker is not saved with the workspace, so marks last only for the
                // current session.
                attributes.put(IMarker.TRANSIENT, true);
                marker.setAttributes(attributes);
            }
        }
        catch (CoreException ex)
        {
            // If createMarker succeeded but setAttributes failed, the marker is still returned
            // without its attributes.
            LOG.error("marker create error.", ex);
        }

        return marker;
    }

    /**
     * ITextEditorから、現在開いているファイルのIFileを取得する
     * 
     * @return IFile
     */
    private IFile getResource()
    {
        IFile resource = null;

        IEditorInput editorInput = editor.getEditorInput();
        // A null input, or one that is not a workspace file, leaves the resource null.
        if (editorInput != null)
        {
            resource = editorInput.getAdapter(IFile.class);
        }

        return resource;
    }
}
