/*
 * Switches vi-like handling to the newly selected multi-page editor page when it is a text editor,
 * and otherwise reports that no target editor exists; a null page falls into the second case.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.listener;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;

import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.ui.texteditor.ITextEditor;

public class ViLikePageChangeListener implements IPageChangedListener {

  @Override
  public void pageChanged(final PageChangedEvent event) {
    final Object selectedPage = event.getSelectedPage();
    if (selectedPage instanceof ITextEditor) {
      ViLikePlugin.getDefault().activateViLike((ITextEditor) selectedPage);
    }
    else {
      ViLikePlugin.getDefault().notExistsTargetEditor();
    }
  }

}
