/*
 * Handles keys before the editor widget sees them, for the current session only. In any mode
 * except command-line mode, Esc is cancelled and run as a Vi command through the shared FEH
 * handler. Insert mode records typed printable characters in the session and lets them through. In
 * command-line mode, keys are kept out of the document and go to the session's key buffer instead.
 * A search buffer triggers incremental search after each edit, and Esc or emptying the buffer
 * cancels the search and returns to normal mode.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.handler;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.ViStyleRangeUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.CommandLineExecHandler;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.FEHHandler;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.SubBindingViCommandHandler;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.ViMode;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;

import org.eclipse.jface.text.ITextOperationTargetExtension;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

/**
 * エディタへのキー入力を監視するリスナー.<br/>
 * インサートモードでは入力された文字をキーバッファにも追加する。<br/>
 * Escはキーバインドより先にエディタに渡されるため、ノーマルモード、インサートモードのEscのコマンドもここで実行する。<br/>
 * コマンドラインモードでは入力された文字をドキュメントではなくキーバッファに入力し、
 * ステータスラインに表示する。Esc で取り消し、BackSpace（Delete、Ctrl+H）で1文字削除する。<br/>
 */
public class InputLineManager implements VerifyKeyListener {

  @Override
  public void verifyKey(final VerifyEvent event) {
    final EclipseEditorSession session = ViContext.getInstance().getCurrentEditorSession();
    // One listener instance is attached to every session's widget, so events from widgets other
    // than the current session's are left untouched.
    if (session == null || session.getStyledText() != event.widget) {
      return;
    }

    final ViMode mode = session.getViModeManager().getCurrentViMode();
    if (event.keyCode == ViConstants.KEYCODE_ESC && !mode.isCommandLineMode()) {
      // Escはキーバインドより先にエディタに渡されるため、ここでEscのコマンドを実行する
      event.doit = false;
      final FEHHandler handler = (FEHHandler) ViLikePlugin.getDefault().getSubBindingManager()
          .getViCommandHandlerById("FEH");
      // Selects the command by mode; in insert mode the id is the prefix followed by i_esc,
      // otherwise the prefix followed by esc.
      handler.setViCommandId(ViConstants.PREFIX_COMMAND_ID + (mode.isInsertMode() ? "i_esc" : "esc"));
      handler.setCommandPrefix(String.valueOf(event.character));
      execute(handler, session);
      return;
    }
    // Only space and above, CR and tab are recorded, and doit stays true so the character still
    // reaches the document.
    if (mode.isInsertMode()) {
      if (event.character >= ViConstants.CHAR_SPACE || event.character == ViConstants.CR
          || event.character == '\t') {
        session.setCurrentChar(event.character);
      }
      return;
    }
    if (!mode.isCommandLineMode()) {
      return;
    }

    // コマンドラインの入力はドキュメントに反映しない
    event.doit = false;
    // Computed before the buffer is edited, so after a backspace that empties the buffer the
    // search is still cancelled.
    final boolean isSearch = isSearch(session.getCurrentBuffer());
    // Ctrl+H is treated like Backspace and Delete.
    final boolean isCtrlH = event.keyCode == ViConstants.KEYCODE_H
        && (event.stateMask & ViConstants.KEYCODE_STATEMASK_CTRL) != 0;
    if (event.keyCode == ViConstants.KEYCODE_ESC) {
      cancelSearch(session, isSearch);
      toNormalMode(session);
    }
    else if (event.keyCode == ViConstants.KEYCODE_BACKSPACE || event.keyCode == ViConstants.KEYCODE_DEL || isCtrlH) {
      session.deleteLastCharOfKeyBuffer();
      // For example, deleting the only character of "/" leaves the buffer empty and ends
      // command-line mode.
      if (session.isEmptyKeyBuffer()) {
        cancelSearch(session, isSearch);
        toNormalMode(session);
      }
      else {
        typed(session);
      }
    }
    else if (event.character >= ViConstants.CHAR_SPACE && (event.stateMask & ViConstants.KEYCODE_STATEMASK_CTRL) == 0) {
      session.setCurrentChar(event.character);
      typed(session);
    }
  }

  /**
   * コマンドラインが変わった後の処理. 検索の入力中は最寄りの一致へ移動する。
   */
  private void typed(final EclipseEditorSession session) {
    // Any stored completion is discarded because the command line changed.
    session.setLastCompletion(null);
    session.setStatusLineMessage();
    if (isSearch(session.getCurrentBuffer())) {
      final CommandLineExecHandler handler = (CommandLineExecHandler) ViLikePlugin.getDefault()
          .getSubBindingManager().getViCommandHandlerById("CommandLineExec");
      // Marks the input as not finished, so the command-line handler runs for the partial pattern
      // while the user is still typing.
      handler.setInputCompleted(false);
      execute(handler, session);
    }
  }

  /**
   * Exceptions are logged and not rethrown, so a failing command does not break the key listener
   * chain.
   */
  private void execute(final SubBindingViCommandHandler handler, final EclipseEditorSession session) {
    try {
      handler.execute(session);
    }
    catch (final Exception ex) {
      GenericHandlerAdapter.LOG.error("Command execution error occured.", ex);
    }
  }

  /**
   * 検索の入力を取り消した場合、マークを消してカーソルを元の位置に戻す.
   */
  private void cancelSearch(final EclipseEditorSession session, final boolean isSearch) {
    if (!isSearch) {
      return;
    }
    final SearchCondition condition = session.getSearchCondition();
    final StyledText styledText = session.getStyledText();
    // Removes the highlight of the last nearest match and moves the caret back to the search's
    // original model offset, converted to a widget offset.
    ViStyleRangeUtil.resetStyleRange(styledText, condition.getLastNearestSearchResult());
    condition.setLastNearestSearchResult(null);
    styledText.setCaretOffset(OffsetCalcUtil.modelOffset2WidgetOffset(session.getEditor(),
        session.getDocument(), condition.getOrgOffset()));
  }

  /**
   * An empty buffer returns false instead of reaching charAt.
   */
  private static boolean isSearch(final String buf) {
    return !buf.isEmpty()
        && (buf.charAt(0) == ViConstants.CHAR_SEARCH_FORWARD || buf.charAt(0) == ViConstants.CHAR_SEARCH_BACKWARD);
  }

  /**
   * コマンドラインモードを終えてノーマルモードに戻す.
   */
  public static void toNormalMode(final EclipseEditorSession session) {
    // The buffer and the completion are cleared before the mode changes, so the status line
    // refreshed at the end shows an empty command line.
    session.clearKeyBuffer();
    session.setLastCompletion(null);
    session.getViModeManager().toNormalMode(session.getStyledText());
    // コマンドラインモードで無効にしたテキスト操作を戻す
    if (session.getViewer() instanceof ITextOperationTargetExtension) {
      ((ITextOperationTargetExtension) session.getViewer()).enableOperation(
          ISourceViewer.CONTENTASSIST_PROPOSALS, true);
    }
    session.setStatusLineMessage();
  }

}
