/*
 * Shows ViLike's pending keys, command line and errors for one editor. When the preference allows
 * it and the file's extension is not excluded, createControl adds a dedicated field to the
 * editor's status line and setMessage writes there. Otherwise messages go to the status line's
 * message area. Every method does nothing when the editor has no site.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.preferences.ViLikePreferencePage;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.StatusLineContributionItem;

/**
 * ViLikeのステータス（入力中のキー、コマンドライン、エラー）を表示するステータスライン
 * <p>
 * 設定でエディタのステータスラインに表示する場合（除外する拡張子のファイルを除く）は専用の欄に、
 * そうでない場合はステータスラインのメッセージ欄に表示する。エラーはエラーの色で表示する。
 * </p>
 */
public class ViLikeStatusLine {

    /** ステータスラインの欄のID */
    private static final String ITEM_ID = "jp.gr.java_conf.mitonan.vilike.statusline";

    /** 欄の幅（文字数） */
    private static final int ITEM_WIDTH = 30;

    private ITextEditor editor;

    /** エディタのステータスラインの欄（表示していない場合はnull） */
    private StatusLineContributionItem item;

    public ViLikeStatusLine(ITextEditor editor) {
        this.editor = editor;
    }

    /**
     * @return エディタのステータスラインに表示する設定で、エディタのファイルの拡張子が除外されていない場合true
     */
    public boolean isInEditorStatusLine(ITextEditor editor) {
        IPreferenceStore store = ViLikePlugin.getDefault().getPreferenceStore();
        // When the preference is off, everything goes to the message area.
        if (!store.getBoolean(ViLikePreferencePage.IN_EDITOR_STATUS_LINE)) {
            return false;
        }
        String name = editor.getEditorInput().getName();
        int dotIdx = name.lastIndexOf('.');
        // A file with no dot has the empty extension.
        String ext = dotIdx < 0 ? "" : name.substring(dotIdx + 1);
        // For example, "*.txt, .md" splits into "*.txt" and ".md", the leading "*." or "." is
        // stripped, and each is compared without case, so README.TXT is excluded.
        for (String excluded : store.getString(ViLikePreferencePage.EXCLUDING_EXT).split("[\\s,;]+")) {
            // The empty check keeps a blank entry, such as one from a leading separator, from
            // matching files without an extension.
            if (excluded.replaceFirst("^\\*?\\.", "").equalsIgnoreCase(ext) && !excluded.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * エディタのステータスラインに欄を追加する
     */
    public void createControl() {
        IStatusLineManager manager = getStatusLineManager();
        // Nothing is done when this field is already present in the manager. Otherwise any field
        // with the same ID is removed first, so at most one exists.
        if (manager == null || (item != null && manager.find(ITEM_ID) == item)) {
            return;
        }
        dispose();
        item = new StatusLineContributionItem(ITEM_ID, true, ITEM_WIDTH);
        manager.add(item);
        manager.update(true);
    }

    /**
     * エディタのステータスラインから欄を取り除く（同じ種類のエディタはステータスラインを共有するため、
     * 他のエディタが追加した欄も取り除く）
     */
    public void dispose() {
        IStatusLineManager manager = getStatusLineManager();
        // Cleared first, so setMessage falls back to the message area even when no manager is
        // found.
        item = null;
        IContributionItem current = manager == null ? null : manager.find(ITEM_ID);
        if (current == null) {
            return;
        }
        manager.remove(current);
        current.dispose();
        manager.update(true);
    }

    public void setMessage(String message) {
        IStatusLineManager manager = getStatusLineManager();
        if (manager == null) {
            return;
        }
        // The error is cleared first so that it does not hide the new message.
        manager.setErrorMessage(null);
        if (item != null) {
            item.setText(message);
        } else {
            manager.setMessage(message);
        }
    }

    public void setErrorMessage(String message) {
        IStatusLineManager manager = getStatusLineManager();
        if (manager != null) {
            manager.setErrorMessage(message);
        }
    }

    private IStatusLineManager getStatusLineManager() {
        // An editor that is not yet initialised or has been closed has no site.
        if (editor.getEditorSite() == null) {
            return null;
        }
        return editor.getEditorSite().getActionBars().getStatusLineManager();
    }
}
