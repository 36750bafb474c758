/*
 * Switches Vi-style editing on and off for text editors and keeps one EclipseEditorSession per
 * editor while it is on. The bundle lifecycle methods set the shared singleton and the
 * command-line and sub-binding helpers. Early startup turns the plugin on when the ViLike scheme
 * is the active key scheme. enableViLike hooks a part listener into every page and activates the
 * active editors. activateViLike creates or reuses a session, attaches the shared mouse and key
 * listeners to the editor's widget, and makes that session current in ViContext. disableViLike and
 * deactivateViLike undo this by detaching the listeners and clearing the current session.
 */
package jp.gr.java_conf.mitonan.vilike;

import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.mitonan.vilike.eclipse.handler.InputLineManager;
import jp.gr.java_conf.mitonan.vilike.eclipse.listener.ViLikeMouseListener;
import jp.gr.java_conf.mitonan.vilike.eclipse.listener.ViLikePartListener;
import jp.gr.java_conf.mitonan.vilike.eclipse.listener.ViLikePropertyChangeListener;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.Eclipse35MultiPageManager;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseMultiPageManager;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.SubBindingManager;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.CommandLineParseDelegate;

import org.eclipse.jface.text.ITextViewerExtension;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.keys.IBindingService;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.part.MultiPageEditorSite;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.texteditor.ITextEditor;
import org.osgi.framework.BundleContext;

/**
 * ViLikeプラグイン.<br/>
 * キー構成（スキーム）にViLikeが選択されている間、テキストエディタごとに{@link EclipseEditorSession}を保持し、
 * Viのモードで編集できるようにする。<br/>
 */
public class ViLikePlugin extends AbstractUIPlugin implements IStartup {

  /** プラグインID. */
  public static final String PLUGIN_ID = "jp.gr.java_conf.mitonan.vilike";

  /** ViLikeのキー構成（スキーム）ID. */
  public static final String SCHEME_ID = "jp.gr.java_conf.mitonan.vilike.scheme";

  /** 起動中のプラグイン. */
  private static ViLikePlugin plugin;

  /**
   * Created in start, so it is null before the bundle starts.
   */
  private SubBindingManager subBindingManager;

  /**
   * Created in start, like subBindingManager.
   */
  private CommandLineParseDelegate commandLineParseDelegate;

  /**
   * Added to the workbench preference store in start and removed in stop, so it lives exactly as
   * long as the bundle.
   */
  private final ViLikePropertyChangeListener propertyChangeListener = new ViLikePropertyChangeListener();

  /**
   * One instance is registered on every page by enableViLike and removed from each page by
   * disableViLike.
   */
  private final ViLikePartListener partListener = new ViLikePartListener();

  /**
   * One listener instance is shared by all session widgets and added only when a session is first
   * created.
   */
  private final ViLikeMouseListener mouseListener = new ViLikeMouseListener();

  /**
   * A single key listener serves every editor and filters events down to the current session's
   * widget.
   */
  private final InputLineManager inputLineManager = new InputLineManager();

  /**
   * Receives multi-page editors instead of handling them here; activateViLike and deactivateViLike
   * route MultiPageEditorPart instances to it.
   */
  private final EclipseMultiPageManager multiPageManager = new Eclipse35MultiPageManager();

  /** エディタごとのセッション. */
  private final Map<ITextEditor, EclipseEditorSession> sessions = new HashMap<ITextEditor, EclipseEditorSession>();

  /** ViLikeが有効か. */
  private boolean isEnabled;

  /**
   * The singleton and the helpers are set only after super.start succeeds, so getDefault is
   * non-null only while the bundle is running.
   */
  @Override
  public void start(final BundleContext context) throws Exception {
    super.start(context);
    plugin = this;
    commandLineParseDelegate = new CommandLineParseDelegate();
    subBindingManager = new SubBindingManager();
    PlatformUI.getPreferenceStore().addPropertyChangeListener(propertyChangeListener);
  }

  /**
   * The listener is removed before the singleton is cleared and the bundle is stopped, which is
   * the reverse of the order in start.
   */
  @Override
  public void stop(final BundleContext context) throws Exception {
    PlatformUI.getPreferenceStore().removePropertyChangeListener(propertyChangeListener);
    plugin = null;
    super.stop(context);
  }

  public static ViLikePlugin getDefault() {
    return plugin;
  }

  /**
   * 起動時、ViLikeのスキームが選択されていれば有効にする.
   */
  @Override
  public void earlyStartup() {
    // earlyStartup runs off the UI thread, so the scheme check and enabling are posted to the
    // display thread, where workbench and widget calls are allowed.
    PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
      final IBindingService bindingService = PlatformUI.getWorkbench().getService(IBindingService.class);
      if (SCHEME_ID.equals(bindingService.getActiveScheme().getId())) {
        getDefault().enableViLike();
      }
    });
  }

  public SubBindingManager getSubBindingManager() {
    return subBindingManager;
  }

  public CommandLineParseDelegate getCommandLineParseDelegate() {
    return commandLineParseDelegate;
  }

  /**
   * ViLikeを有効にする. 開いているページにパートリスナーを登録し、アクティブなエディタをノーマルモードにする.
   */
  public void enableViLike() {
    // Guard so that repeated calls do not register the part listener on a page twice.
    if (isEnabled) {
      return;
    }
    isEnabled = true;
    for (final IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
      for (final IWorkbenchPage page : window.getPages()) {
        page.addPartListener(partListener);
        if (page.getActiveEditor() != null) {
          activateViLike(page.getActiveEditor());
        }
      }
    }
  }

  /**
   * ViLikeを無効にする. すべてのセッションを破棄する.
   */
  public void disableViLike() {
    if (!isEnabled) {
      return;
    }
    isEnabled = false;
    for (final IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
      for (final IWorkbenchPage page : window.getPages()) {
        page.removePartListener(partListener);
      }
    }
    // Keys are copied to an array first because deactivateViLike removes entries from sessions,
    // and removing while iterating keySet directly would fail.
    for (final ITextEditor editor : sessions.keySet().toArray(new ITextEditor[0])) {
      deactivateViLike(editor);
    }
  }

  /**
   * パートをViLikeの対象にする. マルチページエディタはマルチページマネージャに委ねる.
   */
  public void activateViLike(final IWorkbenchPart part) {
    // Multi-page editors are registered only while enabled, and a text editor hosted in a
    // multi-page site is redirected to its container. Any other part clears the current session,
    // so keys from non-editor views are ignored.
    if (part instanceof MultiPageEditorPart) {
      if (isEnabled) {
        multiPageManager.register((MultiPageEditorPart) part);
      }
    }
    else if (part instanceof ITextEditor && part.getSite() instanceof MultiPageEditorSite) {
      // マルチページエディタのページ
      activateViLike(((MultiPageEditorSite) part.getSite()).getMultiPageEditor());
    }
    else if (part instanceof ITextEditor) {
      activateViLike((ITextEditor) part, null);
    }
    else {
      notExistsTargetEditor();
    }
  }

  /**
   * テキストエディタをViLikeの対象にし、現在のセッションとする.
   *
   * @param editor テキストエディタ
   * @param multiPart テキストエディタを含むマルチページエディタ（ない場合null）
   */
  public void activateViLike(final ITextEditor editor, final MultiPageEditorPart multiPart) {
    // While disabled, part activations create no sessions.
    if (!isEnabled) {
      return;
    }
    // Only editors whose control is a StyledText can be handled, because the listeners and the
    // offset utilities work on that widget.
    final Object control = editor.getAdapter(Control.class);
    if (!(control instanceof StyledText)) {
      notExistsTargetEditor();
      return;
    }
    final StyledText styledText = (StyledText) control;
    // Listeners are attached only when a session is first created, so activating the same editor
    // again does not add duplicate listeners.
    EclipseEditorSession session = sessions.get(editor);
    if (session == null) {
      session = new EclipseEditorSession(editor, multiPart);
      sessions.put(editor, session);
      styledText.addMouseListener(mouseListener);
      // Prepending puts inputLineManager ahead of the viewer's other verify key listeners, so it
      // can cancel a key before they see it. The plain widget listener is used only when the
      // viewer lacks that extension.
      if (session.getViewer() instanceof ITextViewerExtension) {
        ((ITextViewerExtension) session.getViewer()).prependVerifyKeyListener(inputLineManager);
      }
      else {
        styledText.addVerifyKeyListener(inputLineManager);
      }
    }
    else {
      // A session that already exists is reused, and its mode manager is handed the widget again
      // when the user switches back to this editor.
      session.getViModeManager().reviseOnSwitchEditor(styledText);
    }
    // From this point InputLineManager handles keys only from this session's widget.
    ViContext.getInstance().setCurrentEditorSession(session);
    session.updateStatusLine();
    session.setStatusLineMessage();
  }

  /**
   * パートをViLikeの対象から外す.
   */
  public void deactivateViLike(final IWorkbenchPart part) {
    // Multi-page editors have no session of their own and are handed back to the manager.
    if (part instanceof MultiPageEditorPart) {
      multiPageManager.remove((MultiPageEditorPart) part);
      return;
    }
    // Parts that were never activated give null here, so deactivating one is a no-op and a
    // repeated call is harmless.
    final EclipseEditorSession session = sessions.remove(part);
    if (session == null) {
      return;
    }
    final IWorkbenchPage page = part.getSite().getPage();
    final IWorkbenchPart activePart = page.getActivePart();
    // The session is told which part is active now, as its string form, or null when no part is
    // active.
    session.remove(activePart == null ? null : activePart.toString());
    final Object control = session.getEditor().getAdapter(Control.class);
    // The widget may already be disposed when the editor is closing, so listeners are removed only
    // from a live StyledText.
    if (control instanceof StyledText && !((StyledText) control).isDisposed()) {
      ((StyledText) control).removeMouseListener(mouseListener);
      if (session.getViewer() instanceof ITextViewerExtension) {
        ((ITextViewerExtension) session.getViewer()).removeVerifyKeyListener(inputLineManager);
      }
      else {
        ((StyledText) control).removeVerifyKeyListener(inputLineManager);
      }
    }
    // The current session is cleared only if it is the one being removed, so another editor's
    // current session is not lost.
    if (ViContext.getInstance().getCurrentEditorSession() == session) {
      ViContext.getInstance().setCurrentEditorSession(null);
    }
  }

  /**
   * ViLikeの対象となるエディタがアクティブでないことを設定する.
   */
  public void notExistsTargetEditor() {
    // With no current session, InputLineManager returns early for every key.
    ViContext.getInstance().setCurrentEditorSession(null);
  }

}
