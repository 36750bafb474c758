package jp.gr.java_conf.mitonan.vilike.eclipse.vi;

import jp.gr.java_conf.mitonan.vilike.vi.ViMode;
import jp.gr.java_conf.mitonan.vilike.vi.ViModeManager;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Caret;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.ITextEditorExtension3;

/**
 * Eclipse用のviモード管理クラス
 *
 */
public class EclipseViModeManager implements ViModeManager {
    
    /** contextベース */
    public static final String CONTEXT_ID_BASE = "jp.gr.java_conf.mitonan.vilike.context";

    /** contextノーマル */
    public static final String CONTEXT_ID_NORMAL = "jp.gr.java_conf.mitonan.vilike.mode.normal";

    /** contextインサート */
    public static final String CONTEXT_ID_INSERT = "jp.gr.java_conf.mitonan.vilike.mode.insert";

    /** contextcommandline */
    public static final String CONTEXT_ID_COMMANDLINE = "jp.gr.java_conf.mitonan.vilike.mode.commandline";
    
    /** contextvisual */
    public static final String CONTEXT_ID_VISUAL = "jp.gr.java_conf.mitonan.vilike.mode.visual";

    /** activation */
    private static IContextActivation CONTEXT_ACTIVATION;

    /** ViMode */
    private ViMode viMode;
    
    /** editor */
    private ITextEditor editor;
    
    /** スマートインサートからインサートモードに切り替えた場合のフラグ */
    private boolean isChangeInsertMode = false;
    
    /** インサートモードにした時のカーソル位置 */
    private int startOffsetOfInsertMode;

    /**
     * コンストラクタ
     * 
     * @param editor
     */
    public EclipseViModeManager(ITextEditor editor)
    {
        this.editor = editor;
        
        // 初期状態はノーマルモード
        this.toNormalMode(editor.getAdapter(Control.class));
        // The mode and the normal context are set here as well, because toNormalMode does nothing
        // when the control is not a Canvas.
        viMode = ViMode.NORMAL;
        changeActivation(CONTEXT_ID_NORMAL);
    }

    /* (非 Javadoc)
     * @see jp.gr.java_conf.mitonan.vilike.vi.ViModeManager#toCommandLineMode(java.lang.Object)
     */
    public void toCommandLineMode(Object canvas)
    {
        // Command-line mode turns smart insert off and changes the context, but leaves the caret
        // shape unchanged.
        viMode = ViMode.COMMANDLINE;
        
        // Eclipse標準のスマートインサートの場合、一時的にOFFにする
        this.changeSmartInsert();
        
        this.changeActivation(CONTEXT_ID_COMMANDLINE);
    }

    /* (非 Javadoc)
     * @see jp.gr.java_conf.mitonan.vilike.vi.ViModeManager#toInsertMode(java.lang.Object)
     */
    public void toInsertMode(Object canvas)
    {
        // A non-Canvas argument leaves the mode, context and caret unchanged.
        if(canvas instanceof Canvas) {
            toInsertMode((Canvas)canvas);
        }
    }
    
    /* (非 Javadoc)
     * @see jp.gr.java_conf.mitonan.vilike.vi.ViModeManager#toNormalMode(java.lang.Object)
     */
    public void toNormalMode(Object canvas)
    {
        if(canvas instanceof Canvas) {
            toNormalMode((Canvas)canvas);
        }
    }
    
    /* (非 Javadoc)
     * @see jp.gr.java_conf.mitonan.vilike.vi.ViModeManager#toVisualMode(java.lang.Object)
     */
    public void toVisualMode(Object canvas)
    {
        // Visual mode changes only the context; smart insert and caret are left as they were.
        viMode = ViMode.VISUAL;
        
        // 設定されているコンテキスト切替え
        this.changeActivation(CONTEXT_ID_VISUAL);
    }

    /* (非 Javadoc)
     * @see jp.gr.java_conf.mitonan.vilike.vi.ViModeManager#getCurrentViMode()
     */
    public ViMode getCurrentViMode()
    {
        return viMode;
    }

    /* (非 Javadoc)
     * @see jp.gr.java_conf.mitonan.vilike.vi.ViModeManager#reviseOnSwitchEditor(java.lang.Object)
     */
    public void reviseOnSwitchEditor(Object object)
    {
        if(!(object instanceof Canvas)) {
            return;
        }

        // Re-applying the current mode restores the shared context and this editor's caret after
        // switching editors.
        Canvas canvas = (Canvas)object;

        // コンテキスト切り替えなど
        if(this.getCurrentViMode().isNormalMode()) {
            this.toNormalMode(canvas);
        }
        else if(this.getCurrentViMode().isInsertMode()) {
            this.toInsertMode(canvas);
        }
        else if(this.getCurrentViMode().isCommandLineMode()) {
            this.toCommandLineMode(canvas);
        }
        else if(this.getCurrentViMode().isVisualMode()) {
            this.toVisualMode(canvas);
        }
    }

    /* (非 Javadoc)
     * @see jp.gr.java_conf.mitonan.vilike.vi.ViModeManager#getStartOffsetOfInsertMode()
     */
    public int getStartOffsetOfInsertMode()
    {
        return startOffsetOfInsertMode;
    }
    
    /**
     * コンテキスト切替え
     * 
     * @param contextId
     *        コンテキストID
     */
    private void changeActivation(String contextId)
    {
        // The editor's own service: its activations hold only while the editor is the active part,
        // not in dialogs over it.
        IContextService contextService = editor.getSite().getService(IContextService.class);
        // The activation is static and shared by all editors, so only one vi mode context is ever
        // active. The previous one is deactivated first, through the service that made it, so
        // contexts do not pile up.
        if (CONTEXT_ACTIVATION != null)
        {
            CONTEXT_ACTIVATION.getContextService().deactivateContext(CONTEXT_ACTIVATION);
        }

        CONTEXT_ACTIVATION = contextService.activateContext(contextId);
    }
    

    /**
     * インサートモードへ変更
     * 
     * @param canvas
     */
    private void toInsertMode(Canvas canvas)
    {
        viMode = ViMode.INSERT;
        
        // 設定されているコンテキスト切替え
        this.changeActivation(CONTEXT_ID_INSERT);
        
        // 一時的にOFFにしたスマートインサートを元に戻す
        this.revertSmartInsert();
        
        // カーソルをインサート用に変更
        this.toInsertModeCaret(canvas);
        
        // インサートモードにした時の位置を保持
        if(canvas instanceof StyledText) {
            StyledText styledText = (StyledText)canvas;
            // The insert start offset is updated only for a StyledText; otherwise the earlier
            // value is kept.
            startOffsetOfInsertMode = styledText.getCaretOffset();
        }
    }

    /**
     * ノーマルモードへ変更
     * 
     * @param canvas
     */
    private void toNormalMode(Canvas canvas)
    {
        viMode = ViMode.NORMAL;
        
        // 設定されているコンテキスト切替え
        this.changeActivation(CONTEXT_ID_NORMAL);
        
        // Eclipse標準のスマートインサートの場合、一時的にOFFにする
        this.changeSmartInsert();
        
        // カーソルをノーマルモード用に変更
        this.toNormalModeCaret(canvas);
    }

    /**
     * 一時的にOFFにしたEclipse純正のスマートインサートモードを元に戻す
     * <p>
     * isChangeInsertModeがtrueの場合のみスマートインサートに戻し、フラグをfalseにする
     */
    private void revertSmartInsert()
    {
        if(editor instanceof ITextEditorExtension3)
        {
            ITextEditorExtension3 editor3 = (ITextEditorExtension3)editor;
            // Smart insert is restored only if this manager turned it off, so a plain insert mode
            // the user chose is kept.
            if(isChangeInsertMode)
            {
                editor3.setInsertMode(ITextEditorExtension3.SMART_INSERT);
                
                isChangeInsertMode = false;
            }
        }
    }

    /**
     * Eclipse純正のスマートインサートモードの場合、一時的にインサートモードに切り替える
     * <p>
     * 切り替えた場合、isChangeInsertModeフラグをtrueにする
     */
    private void changeSmartInsert()
    {
        if(editor instanceof ITextEditorExtension3)
        {
            ITextEditorExtension3 editor3 = (ITextEditorExtension3)editor;
            // The flag is set only on an actual switch. A repeat call while already in INSERT
            // leaves it set, so one revert restores smart insert.
            if(ITextEditorExtension3.SMART_INSERT.equals(editor3.getInsertMode()))
            {
                editor3.setInsertMode(ITextEditorExtension3.INSERT);
                
                isChangeInsertMode = true;
            }
        }
    }
    
    /* (非 Javadoc)
     * @see jp.gr.java_conf.mitonan.vilike.vi.ViModeManager#toInsertModeCaret(java.lang.Object)
     */
    public void toInsertModeCaret(Object object)
    {
        if(object instanceof Canvas) {
            toInsertModeCaret((Canvas)object);
        }
    }
    
    /* (非 Javadoc)
     * @see jp.gr.java_conf.mitonan.vilike.vi.ViModeManager#toNormalModeCaret(java.lang.Object)
     */
    public void toNormalModeCaret(Object object)
    {
        if(object instanceof Canvas) {
            toNormalModeCaret((Canvas)object);
        }
    }
    
    /**
     * インサートモード時のカーソル
     * <p>
     * 棒
     * 
     * @param canvas
     * 
     */
    private void toInsertModeCaret(Canvas canvas)
    {
        Caret caret = canvas.getCaret();
        // A bar caret: width 1 pixel, with the current height kept.
        caret.setSize(1, caret.getSize().y);
        caret.setImage(null);
    }

    /**
     * ノーマルモード時のカーソル
     * <p>
     * 平均文字幅のブロック
     * 
     * @param canvas
     * 
     */
    private void toNormalModeCaret(Canvas canvas)
    {
        Caret caret = canvas.getCaret();
        // The GC is created only to read font metrics and must be disposed below to free its
        // native resource.
        GC gc = new GC(canvas);
        FontMetrics fm = gc.getFontMetrics();
        
        // The block width is the font's average character width. For example, an average of 7
        // pixels gives a 7-pixel-wide block at the current caret height, which can differ from the
        // width of the glyph under it.
        caret.setSize(fm.getAverageCharWidth(), caret.getSize().y);
        caret.setImage(null);
        gc.dispose();
    }
}
