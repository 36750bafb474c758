/*
 * Adapts a vi sub-binding handler to Eclipse's command framework. Eclipse first asks isHandled,
 * which lets the wrapped handler judge the current editor session's key buffer. If that passes,
 * execute runs the handler against the same session without Eclipse key modifiers. For FEH
 * handlers, execute first hands over the command ID and the typed character. Because execute is
 * final, subclasses change behavior by overriding isHandled or doExecute.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.handler;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.FEHHandler;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.SubBindingViCommandHandler;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Event;

/**
 * {@link FEHHandler}アダプター.<br/>
 * FEHハンドラーは、Vi形式のキバインドを実現する為に用意したハンドラー。<br/>
 * このハンドラーが指定された場合、eclipse提供のキーモディファイアは利用されず、
 * 直接ViLikeが入力を制御する。<br/>
 * ハンドラインスタンスの{@link SubBindingViCommandHandler#isHandle(String)}と{@link SubBindingViCommandHandler#execute(EclipseEditorSession)}が呼ばれる。
 */
public class GenericHandlerAdapter extends AbstractHandler {

  /** ハンドラーID. */
  private final static String HANDLER_ID = "FEH";

  /** ログ. */
  protected static final Log LOG = Log.getLog(GenericHandlerAdapter.class);

  /** ViCommandId格納用キー. */
  protected final static String KEY_COMMAND_ID = "commandId";

  /** 実際に処理を実行する{@link SubBindingViCommandHandler}ドメインの実装. */
  protected SubBindingViCommandHandler realHandler;

  /**
   * The no-argument form looks up the handler registered under the FEH ID. A null result is
   * tolerated because isHandled and execute both check realHandler before using it.
   */
  public GenericHandlerAdapter() {
    this(ViLikePlugin.getDefault().getSubBindingManager()
        .getViCommandHandlerById(HANDLER_ID));
  }

  public GenericHandlerAdapter(final SubBindingViCommandHandler handler) {
    this.realHandler = handler;
  }

  /**
   * Eclipseハンドラーが呼ばれる前に、キーマネージャーが呼び出すメソッド.<br/>
   * FEHハンドラーを使用する場合は、ここでキーバッファの事前チェックを行い、OK/NGの結果をEclipseハンドラーへ渡す。<br/>
   * OKの場合、Eclipseは直接executeメソッドを呼び出す。（キーモディファイアは利用されない）NGの場合、処理されず、直ちにリターンされる。<br/>
   */
  @Override
  public boolean isHandled() {
    boolean isHandle = false;

    final EclipseEditorSession session = ViContext.getInstance()
        .getCurrentEditorSession();

    if (session != null) {
      final String pressedStr = session.getCurrentBuffer();

      // Without a session or a handler the answer stays false, so Eclipse treats the command as
      // not handled.
      if (this.realHandler != null) {
        isHandle = this.realHandler.isHandle(pressedStr);
      }
    }

    return isHandle;
  }

  @Override
  public final Object execute(final ExecutionEvent event)
      throws ExecutionException {

    Object result = null;

    if (this.realHandler == null) {
      return result;
    }

    if (this.realHandler instanceof FEHHandler) {
      final Event rawEvent = (Event) event.getTrigger();

      final FEHHandler forEclipse = (FEHHandler) this.realHandler;

      // for FEHHandler.
      forEclipse.setViCommandId(event.getCommand().getId());
      // The prefix is the single character of the triggering key event; for example, typing d
      // gives the string "d".
      forEclipse.setCommandPrefix(String.valueOf(rawEvent.character));

    }

    try {
      final EclipseEditorSession session = ViContext.getInstance()
          .getCurrentEditorSession();

      result = doExecute(session);

    }
    catch (final Exception ex) {
      // Any Exception from doExecute is logged and swallowed, so this method returns null on
      // failure instead of throwing ExecutionException.
      LOG.error("Command execution error occured.", ex);
    }

    return result;
  }

  protected Object doExecute(final EclipseEditorSession session)
      throws Exception {
    return this.realHandler.execute(session);
  }

}
