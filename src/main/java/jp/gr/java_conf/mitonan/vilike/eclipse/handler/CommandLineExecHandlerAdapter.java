/*
 * Wraps the command-line execution handler for Eclipse and marks its input as completed before
 * both the handled check and the execution, so the wrapped handler sees finished input at each
 * step. It otherwise behaves like GenericHandlerAdapter.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.handler;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.CommandLineExecHandler;

/**
 * {@link CommandLineExecHandler}アダプター.<br/>
 * コマンドラインのキーバインドは、自前（{@link InputLineManager}）で制御している為、
 * このクラスを使用する。<br/>
 */
public class CommandLineExecHandlerAdapter extends GenericHandlerAdapter {

    /** ハンドラーID. */
    private final static String HANDLER_ID = "CommandLineExec";

    public CommandLineExecHandlerAdapter() {
        super(ViLikePlugin.getDefault().getSubBindingManager()
                .getViCommandHandlerById(HANDLER_ID));
    }

    @Override
    public boolean isHandled() {
        // 入力完了フラグを立てる.
        setInputCompleted();
        return super.isHandled();
    }

    @Override
    protected Object doExecute(EclipseEditorSession session) throws Exception {
        // 入力完了フラグを立てる.
        setInputCompleted();
        return super.doExecute(session);
    }

    /**
     * 入力完了フラグをセットする.<br/>
     */
    protected void setInputCompleted() {
        // The cast applies only to a CommandLineExecHandler; any other handler, or none, makes
        // this a no-op.
        if (super.realHandler != null
                && super.realHandler instanceof CommandLineExecHandler) {
            ((CommandLineExecHandler) super.realHandler)
                    .setInputCompleted(true);
        }
    }

}
