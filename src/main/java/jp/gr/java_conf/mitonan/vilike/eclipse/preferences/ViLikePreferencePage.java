/*
 * Builds the ViLike preference page: one group holding a checkbox that turns status line display
 * on or off, and an indented text field listing the extensions excluded from it. Both widgets
 * start from the stored values, and the text field is enabled only while the checkbox is ticked.
 * OK writes both values to the plugin store and refreshes the current editor session's status
 * line. Restore Defaults only resets the widgets, so nothing is stored until OK.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.preferences;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.MessageUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * 環境設定画面ページ.<br/>
 */
public class ViLikePreferencePage extends PreferencePage implements
    IWorkbenchPreferencePage {

  /** エディタステータスラインの表示に関する設定キー. */
  public static final String IN_EDITOR_STATUS_LINE = "IN_EDITOR_STATUS_LINE";

  /** ステータスライン表記を抑制する拡張子リスト. */
  public static final String EXCLUDING_EXT = "EXCLUDING_EXT";

  /** ステータスラインにViLikeのステータスを表記するか否か. */
  private Button chkBoxInLine;

  /** ステータスライン表記を抑制する拡張子リスト. */
  private Text txtExtList;

  public ViLikePreferencePage() {
    super();

    // The page and the methods below all use the plugin's own store, so the values set here are
    // the ones ViLikePreferenceInitializer gave defaults for.
    setPreferenceStore(ViLikePlugin.getDefault().getPreferenceStore());
  }

  @Override
  public void init(final IWorkbench workbench) {
  }

  /**
   * 設定を反映する.<br/>
   */
  @Override
  public boolean performOk() {
    final IPreferenceStore preferenceStore = ViLikePlugin.getDefault()
        .getPreferenceStore();

    preferenceStore.setValue(IN_EDITOR_STATUS_LINE, this.chkBoxInLine
        .getSelection());

    // The extension text is saved even while its field is disabled, so unticking the checkbox
    // keeps the earlier list.
    preferenceStore.setValue(EXCLUDING_EXT, this.txtExtList.getText());

    final EclipseEditorSession session = ViContext.getInstance()
        .getCurrentEditorSession();

    // With no current editor session the refresh is skipped, but the values are still written.
    if (session != null) {
      session.updateStatusLine();
    }

    // Returning true lets the preference dialog accept and close.
    return true;
  }

  /**
   * デフォルト値に戻す.<br/>
   */
  @Override
  protected void performDefaults() {
    final IPreferenceStore preferenceStore = ViLikePlugin.getDefault()
        .getPreferenceStore();

    this.chkBoxInLine
        .setSelection(preferenceStore.getDefaultBoolean(IN_EDITOR_STATUS_LINE));

    this.txtExtList.setText(preferenceStore.getDefaultString(EXCLUDING_EXT));

    // The enabled state is recomputed here because setSelection does not fire the checkbox's
    // selection listener.
    controlGrayoutOfTextExtList();
  }

  @Override
  protected Control createContents(final Composite parent) {
    // composite
    final Composite composite = new Composite(parent, SWT.NONE);
    final GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    composite.setLayout(layout);

    addStatusLineGroup(composite);

    return composite;
  }

  private void addStatusLineGroup(final Composite parent) {

    // grouping.
    final Group statusLineGroup = new Group(parent, SWT.NONE);
    statusLineGroup.setText(MessageUtil.PREF_TEXT_STATUS_LINE_GROUP_0);
    final GridLayout layout = new GridLayout(1, false);
    statusLineGroup.setLayout(layout);

    // layout data.
    final GridData data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    // The group fills the page width and takes spare vertical space while staying aligned to the
    // top.
    data.horizontalAlignment = GridData.FILL;
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    statusLineGroup.setLayoutData(data);

    // current preference value.
    final IPreferenceStore preferenceStore = ViLikePlugin.getDefault()
        .getPreferenceStore();

    // checkBox.
    this.chkBoxInLine = new Button(statusLineGroup, SWT.CHECK);
    this.chkBoxInLine.setText(MessageUtil.PREF_TEXT_USE_STATUS_LINE_0);
    this.chkBoxInLine.addSelectionListener(new SelectionListener() {

      @Override
      public void widgetSelected(final SelectionEvent e) {
        controlGrayoutOfTextExtList();
      }

      @Override
      public void widgetDefaultSelected(final SelectionEvent e) {
      }
    });
    this.chkBoxInLine.setSelection(preferenceStore
        .getBoolean(IN_EDITOR_STATUS_LINE));

    // extension list label.
    final Label labelExtList = new Label(statusLineGroup, SWT.NONE);
    labelExtList.setText(MessageUtil.PREF_TEXT_EXCLUDE_EXT_0);
    final GridData gridDataExtListLabel = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    // An indent of 20 pixels places the label, and the field below it, visually under the
    // checkbox.
    gridDataExtListLabel.horizontalIndent = 20;
    labelExtList.setLayoutData(gridDataExtListLabel);

    // extension list.
    this.txtExtList = new Text(statusLineGroup, SWT.BORDER | SWT.V_SCROLL);

    // The text field must exist before controlGrayoutOfTextExtList runs, since that method
    // dereferences txtExtList; so the call comes after this assignment rather than after the
    // checkbox setup.
    this.txtExtList.setText(preferenceStore.getString(EXCLUDING_EXT));

    // grayout ExtList field.
    controlGrayoutOfTextExtList();

    final GridData gridDataExtList = new GridData(GridData.FILL_BOTH);
    gridDataExtList.grabExcessHorizontalSpace = true;
    gridDataExtList.grabExcessVerticalSpace = true;
    gridDataExtList.horizontalIndent = 20;
    // Minimum sizes of 50 by 70 pixels keep the field usable when the dialog is small.
    gridDataExtList.minimumHeight = 50;
    gridDataExtList.minimumWidth = 70;
    this.txtExtList.setLayoutData(gridDataExtList);

  }

  /**
   * 拡張子リストのグレーアウト制御を行う.<br/>
   */
  private void controlGrayoutOfTextExtList() {
    // For example, ticking the checkbox enables the extension list, and unticking it disables the
    // list while leaving its text unchanged.
    if (this.chkBoxInLine.getSelection()) {
      this.txtExtList.setEnabled(true);
    }
    else {
      this.txtExtList.setEnabled(false);
    }
  }

}
