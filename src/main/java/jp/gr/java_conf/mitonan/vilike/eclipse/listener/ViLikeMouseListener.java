/*
 * Resets vi key state when the mouse is pressed in the current editor, because a click moves the
 * cursor outside vi's control. Double-click and release are ignored.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.listener;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.vi.ViModeManager;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * マウスリスナー.<br/>
 */
public class ViLikeMouseListener implements MouseListener {

  @Override
  public void mouseDoubleClick(final MouseEvent e) {
  }

  @Override
  public void mouseDown(final MouseEvent e) {
    final ViModeManager viModeManager = ViContext.getInstance()
        .getCurrentViModeManager();
    // No mode manager means no active vi editor, so nothing is reset.
    if (viModeManager == null) {
      return;
    }

    final EclipseEditorSession session = ViContext.getInstance()
        .getCurrentEditorSession();

    if (viModeManager.getCurrentViMode().isNormalMode()) {
      // マウスによってカーソル位置を変更した場合、ベースロケーションは無効にする.
      session.setBaseLocation(e.x, e.y, false);
    }

    // A pending key sequence is dropped in every mode except command-line mode, where the typed
    // line is kept.
    if (!viModeManager.getCurrentViMode().isCommandLineMode()) {
      session.clearKeyBuffer();
    }
  }

  @Override
  public void mouseUp(final MouseEvent e) {
  }

}
