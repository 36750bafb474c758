/*
 * Holds the vi state kept per open editor: the viewer, status line, mode manager, marker manager,
 * pressed-key buffer, search condition, base caret location and last command-line completion. The
 * constructor builds the marker manager, viewer, status line and mode manager from the editor in
 * that order, then connects the undo manager, which needs the viewer. The last undoable command
 * and the shared part of the search condition live in the ViContext singleton, so all sessions see
 * the same values. Keys are collected by setCurrentChar, and terminateInserting hands the typed
 * text to the last undoable command. remove clears buffers and marks and disposes the status line.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.EditorUtil;
import jp.gr.java_conf.mitonan.vilike.vi.CaretLocation;
import jp.gr.java_conf.mitonan.vilike.vi.PressedKeyBuffer;
import jp.gr.java_conf.mitonan.vilike.vi.ViModeManager;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.LastCompletion;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITextViewerExtension6;
import org.eclipse.jface.text.IUndoManager;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * 編集中ファイルごとに保持するクラス
 *
 */
public class EclipseEditorSession {

    /** MultiPageEditorPart */
    protected MultiPageEditorPart multiPart;

    /** ITextEditor */
    protected ITextEditor editor;

    /** ITextViewer */
    protected ITextViewer viewer;

    /** ViLikeStatusLine */
    protected ViLikeStatusLine statusLine;

    /** EclipseViModeManager */
    protected ViModeManager viModeManager;

    /** SearchCondition */
    protected SearchCondition searchCondition = new SearchCondition(1, null);

    /** 入力されたキー群 */
    protected PressedKeyBuffer pressedKey = new PressedKeyBuffer();

    /** 今回入力されたキー */
    protected char currentChar;

    /** 移動の基準となる座標 */
    protected CaretLocation baseLocation;

    /** Markerの管理クラス */
    protected EclipseViMarkerManager markerManager;

    /** コマンドラインの最終補完 */
    protected LastCompletion lastCompletion;

    /**
     * コンストラクタ
     *
     * @param editor
     *            エディタ
     * @param multiPart
     *            MultiPageEditorPart
     */
    public EclipseEditorSession(ITextEditor editor, MultiPageEditorPart multiPart) {
        this.editor = editor;
        this.multiPart = multiPart;

        markerManager = new EclipseViMarkerManager(editor);
        // The viewer is taken from the editor before connectUndoManager runs at the end of the
        // constructor, because that method reads it.
        this.viewer = EditorUtil.getSourceViewer(editor);
        this.statusLine = new ViLikeStatusLine(editor);

        // Creating EclipseViModeManager switches the editor into normal mode at once: normal
        // context, block caret and smart insert turned off.
        setViModeManager(new EclipseViModeManager(editor));
        
        connectUndoManager();
    }

    /**
     * @return マルチページエディタの場合true
     */
    public boolean isMultiPage() {

        if (this.multiPart != null) {
            return true;
        }

        return false;
    }

    /**
     * @return MultiPageEditorPart
     */
    public MultiPageEditorPart getMultiPageEditorPart() {
        return this.multiPart;
    }

    /**
     * @return ITextEditor
     */
    public ITextEditor getEditor() {
        return this.editor;
    }

    /**
     * @param editor
     *            セットする editor
     */
    public void setEditor(ITextEditor editor) {
        this.editor = editor;
    }

    /**
     * @return IUndoManager
     */
    public IUndoManager getUndoManager() {
        // Only viewers implementing ITextViewerExtension6 expose an undo manager. Any other
        // viewer, or no viewer, gives null.
        if (viewer != null && viewer instanceof ITextViewerExtension6) {
            return ((ITextViewerExtension6) viewer).getUndoManager();
        }

        return null;
    }

    /**
     * @return ITextViewer
     */
    public ITextViewer getViewer() {
        return this.viewer;
    }

    /**
     * @return IDocument
     */
    public IDocument getDocument() {
        IDocumentProvider provider = null;

        // The provider is assigned inside the condition. A null editor or provider returns null,
        // otherwise the document belongs to the editor's current input.
        if (editor == null || (provider = editor.getDocumentProvider()) == null) {
            return null;
        }

        return provider.getDocument(editor.getEditorInput());
    }

    /**
     * @return StyledText
     */
    public StyledText getStyledText() {
        // The editor's Control adapter is cast to StyledText. setBaseLocation and the caret
        // methods depend on this cast.
        return (StyledText) editor.getAdapter(Control.class);
    }

    /**
     * @return ViModeManager
     */
    public ViModeManager getViModeManager() {
        return this.viModeManager;
    }

    /**
     * @param viModeManager
     *            セットする viModeManager
     */
    public void setViModeManager(ViModeManager viModeManager) {
        this.viModeManager = viModeManager;
    }

    public ViCommandParameter getLastUndoableCommand() {
        // Not per editor: the value comes from the ViContext singleton, so a command recorded in
        // one editor is seen by every session.
        return ViContext.getInstance().getLastUndoableCommand();
    }

    public boolean hasLastUndoableCommand() {

        if (getLastUndoableCommand() != null) {
            return true;
        }

        return false;
    }

    /**
     *
     * @param lastUndoableCommand
     */
    public void setLastUndoableCommand(ViCommandParameter lastUndoableCommand) {
        ViContext.getInstance().setLastUndoableCommand(lastUndoableCommand);
    }

    /**
     * @return String
     */
    public String getCurrentBuffer() {
        return pressedKey.getCurrentBuffer();
    }

    /**
     *
     * @param content
     */
    public void setCurrentBuffer(String content) {
        pressedKey.setBuffer(content);
    }

    /**
     * 変数をクリアする
     */
    public void clear() {
        // Only the key buffer and the last nearest search result are reset. The search condition
        // itself and the marks stay.
        clearKeyBuffer();

        if (searchCondition != null) {
            this.searchCondition.setLastNearestSearchResult(null);
        }
    }

    /**
     * pressedKeyBufferをクリアする
     */
    public void clearKeyBuffer() {
        pressedKey.clearBuffer();
    }

    /**
     * コマンドバッファの最後の1文字を削除
     */
    public void deleteLastCharOfKeyBuffer() {
        pressedKey.deleteLastChar();
    }

    /**
     * @return pressedKeyBuffer.isEmpty()
     */
    public boolean isEmptyKeyBuffer() {
        return pressedKey.isEmpty();
    }

    /**
     * @return currentChar
     */
    public char getCurrentChar() {
        return currentChar;
    }

    /**
     * @param currentChar
     *            セットする currentChar
     */
    public void setCurrentChar(char currentChar) {
        this.currentChar = currentChar;

        // Besides being stored, the character is appended to the pressed-key buffer.
        // getCurrentBuffer therefore returns every key typed since the last clear, and the status
        // line shows the same.
        pressedKey.appendBuffer(currentChar);
    }

    /**
     * insertModeの終了処理
     *
     * @return boolean
     * @see EclipseEditorSession
     */
    public boolean terminateInserting() {
        boolean isInputed = false;

        // アンドゥ可能なコマンドがある状態で入力されていた場合
        ViCommandParameter lastUndoableCommand = ViContext.getInstance().getLastUndoableCommand();
        // Text is handed over only when there is a last undoable command and something was typed.
        // The buffer is cleared in every case, so true means the typed text went into that
        // command.
        if (lastUndoableCommand != null && !this.isEmptyKeyBuffer()) {
            lastUndoableCommand.setInsertedText(this.getCurrentBuffer());
            isInputed = true;
        }

        // バッファクリア
        clearKeyBuffer();

        return isInputed;
    }

    /**
     * エディタごとのデータ削除
     *
     * @param currentActiveEditorKey
     *            アクティブエディタ同値文字列
     */
    public void remove(String currentActiveEditorKey) {
        this.clear();
        markerManager.clear();

        // The editor's toString value is compared with the active-editor key. Only the active
        // editor is switched to insert mode, which gives it a bar caret and restores smart insert
        // if it was turned off.
        if (currentActiveEditorKey != null && editor != null && currentActiveEditorKey.equals(editor.toString())) {
            viModeManager.toInsertMode(editor.getAdapter(Control.class));
        }
        // The status line is disposed only after the buffer and markers are cleared. The undo
        // manager is the viewer's own (connecting it again did nothing), so it stays connected for
        // the editor's own undo.
        statusLine.dispose();
    }

    /**
     * 現在のステータスラインを更新する
     *
     * @see ViLikeStatusLine#isInEditorStatusLine(ITextEditor)
     * @see ViLikeStatusLine
     */
    public void updateStatusLine() {
        // The status line control exists only while it belongs in this editor's status area, and
        // is disposed otherwise.
        if (statusLine.isInEditorStatusLine(editor)) {
            statusLine.createControl();
        } else {
            statusLine.dispose();
        }
    }

    /**
     * ステータスライン表示メッセージセット
     */
    public void setStatusLineMessage() {
        // With no argument, the pending key buffer is what appears on the status line.
        setStatusLineMessage(getCurrentBuffer());
    }

    /**
     * ステータスライン表示メッセージセット
     *
     * @param message
     *            メッセージ
     */
    public void setStatusLineMessage(String message) {
        // These setters do nothing when there is no status line.
        if (statusLine != null) {
            statusLine.setMessage(message);
        }
    }

    /**
     * ステータスラインエラーメッセージセット
     *
     * @param message
     *            エラーメッセージ
     */
    public void setStatusLineErrorMessage(String message) {
        if (statusLine != null) {
            statusLine.setErrorMessage(message);
        }
    }

    /**
     * @return SearchCondition
     */
    public SearchCondition getSearchCondition() {
        ViContext context = ViContext.getInstance();

        // The shared part is refreshed from ViContext on every read, so a search made in another
        // editor carries over. The rest of the condition stays per session.
        searchCondition.setShareCondition(context.getShareSearchCondition());
        return searchCondition;
    }

    /**
     * @param searchCondition
     */
    public void setSearchCondition(SearchCondition searchCondition) {
        this.searchCondition = searchCondition;

        ViContext context = ViContext.getInstance();
        // The shared part is pushed back to ViContext for the other sessions. The argument must
        // not be null.
        context.setShareSearchCondition(searchCondition.getShareCondition());
    }

    /**
     * @return baseLocation
     */
    public CaretLocation getBaseLocation() {
        return baseLocation;
    }

    /**
     * @param baseLocation
     *            セットする baseLocation
     * @see EclipseEditorSession#baseLocation
     */
    public void setBaseLocation(CaretLocation baseLocation) {
        this.baseLocation = baseLocation;
    }

    /**
     * @see EclipseEditorSession#baseLocation
     */
    public void setBaseLocation() {
        setBaseLocation(false);
    }

    /**
     * @param isEol
     * @see EclipseEditorSession#baseLocation
     */
    public void setBaseLocation(boolean isEol) {
        // StyledTextのキャレット位置から現在座標を取得
        StyledText styledText = this.getStyledText();
        // getLocationAtOffset gives pixel coordinates relative to the widget, so the base location
        // is in pixels, not in line and column.
        int currentOffset = styledText.getCaretOffset();
        Point currentPoint = styledText.getLocationAtOffset(currentOffset);

        // The no-argument overload passes false for isEol.
        setBaseLocation(currentPoint.x, currentPoint.y, isEol);
    }

    /**
     * @param x
     * @param y
     * @param isEol
     */
    public void setBaseLocation(int x, int y, boolean isEol) {
        setBaseLocation(new CaretLocation(x, y, isEol));
    }

    /**
     *
     * @param key
     * @param marker
     */
    public void putMarker(String key, IMarker marker) {
        // Marks are kept per session and dropped by remove through markerManager.clear.
        markerManager.putMarker(key, marker);
    }

    /**
     *
     * @param key
     */
    public IMarker getMarker(String key) {
        return markerManager.getMarker(key);
    }

    /**
     *
     * @param key
     * @param initial
     */
    public IMarker getMarker(String key, boolean initial) {
        // When initial is true, a missing or deleted mark is replaced by a new transient bookmark
        // marker on the editor's file. For input that is not a workspace file the result is null.
        return markerManager.getMarker(key, initial);
    }

    public EclipseViMarkerManager getMarkerManager() {
        return markerManager;
    }

    /**
     * UndoManager登録
     */
    private void connectUndoManager() {
        // Without a viewer or its undo manager nothing is connected.
        if (this.viewer == null) {
            return;
        }

        IUndoManager undoManager = getUndoManager();
        if (undoManager != null) {
            undoManager.connect(this.viewer);
        }
    }

    
    public LastCompletion getLastCompletion()
    {
        // Stays null until setLastCompletion is called.
        return lastCompletion;
    }

    /**
     * @param lastCompletion
     */
    public void setLastCompletion(LastCompletion lastCompletion)
    {
        this.lastCompletion = lastCompletion;
    }
}
