/*
 * Holds Vi state shared by all editors as a single instance: the current editor session, the last
 * undoable command, the shared search condition and a one-slot register for deleted or yanked
 * text. The plugin sets the current session on activation and clears it on deactivation, and the
 * key listener reads it on every key.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi;

import jp.gr.java_conf.mitonan.vilike.vi.ViModeManager;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition.ShareSearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

/**
 * エディタをまたいで共有するViの状態（シングルトン）
 *
 */
public class ViContext {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final ViContext INSTANCE = new ViContext();

    /** 現在のエディタセッション */
    private EclipseEditorSession currentEditorSession;

    /** 最後に実行したアンドゥ可能なコマンド */
    private ViCommandParameter lastUndoableCommand;

    /** 共有する検索条件 */
    private ShareSearchCondition shareSearchCondition = new ShareSearchCondition();

    /** レジスタ */
    private Register register = new Register();

    /**
     * 削除・ヤンクしたテキストを保持するレジスタ
     */
    public static class Register {

        /**
         * Starts empty rather than null, and each put replaces the whole content.
         */
        private String text = "";

        public void put(String text) {
            this.text = text;
        }

        public String get() {
            return text;
        }
    }

    /**
     * Private so the single instance is the only one.
     */
    private ViContext() {
    }

    public static ViContext getInstance() {
        return INSTANCE;
    }

    public EclipseEditorSession getCurrentEditorSession() {
        return currentEditorSession;
    }

    public void setCurrentEditorSession(EclipseEditorSession currentEditorSession) {
        this.currentEditorSession = currentEditorSession;
    }

    /**
     * @return 現在のエディタセッションのモード管理。セッションがない場合はnull
     */
    public ViModeManager getCurrentViModeManager() {
        // With no current session, callers get null instead of an exception.
        if (currentEditorSession == null) {
            return null;
        }
        return currentEditorSession.getViModeManager();
    }

    public ViCommandParameter getLastUndoableCommand() {
        return lastUndoableCommand;
    }

    public void setLastUndoableCommand(ViCommandParameter lastUndoableCommand) {
        this.lastUndoableCommand = lastUndoableCommand;
    }

    public ShareSearchCondition getShareSearchCondition() {
        return shareSearchCondition;
    }

    public void setShareSearchCondition(ShareSearchCondition shareSearchCondition) {
        this.shareSearchCondition = shareSearchCondition;
    }

    public Register getRegister() {
        return register;
    }
}
