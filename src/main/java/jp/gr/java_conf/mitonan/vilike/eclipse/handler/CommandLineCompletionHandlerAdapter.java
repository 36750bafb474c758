/*
 * Binds the sub-binding handler registered under the completion ID to an Eclipse command handler,
 * and inherits all key-buffer checking and execution from GenericHandlerAdapter unchanged.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.handler;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;

/**
 * {@link CommandLineCompletionHandler}アダプター.<br/>
 * コマンドラインのキーバインドは、自前（{@link InputLineManager}）で制御している為、
 * このクラスを使用する。<br/>
 */
public class CommandLineCompletionHandlerAdapter extends GenericHandlerAdapter {

    private final static String HANDLER_ID = "FEHCommandLineCompletion";

    public CommandLineCompletionHandlerAdapter() {
        super(ViLikePlugin.getDefault().getSubBindingManager()
                .getViCommandHandlerById(HANDLER_ID));
    }

}
