/*
 * Registers the default values for the two ViLike preferences, keyed by the constants of
 * ViLikePreferencePage, so that reads of unset keys and the page's Restore Defaults both see them.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.preferences;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * 環境設定初期化処理.<br/>
 */
public class ViLikePreferenceInitializer extends
    AbstractPreferenceInitializer {

  /** エディタステータスラインに表示するデフォルト値. */
  public static final boolean DEFAULT_VALUE_IN_EDITOR_STATUS_LINE = false;

  /** ステータスラインへ表示しない拡張子リストデフォルト値 */
  public static final String DEFAULT_VALUE_EXCLUDING_EXT = "";

  /**
   * コンストラクタ.<br/>
   */
  public ViLikePreferenceInitializer() {
    super();
  }

  @Override
  public void initializeDefaultPreferences() {
    final IPreferenceStore preferenceStore = ViLikePlugin.getDefault()
        .getPreferenceStore();

    // These defaults apply only while no explicit value is stored: status line display off, and an
    // empty exclusion list.
    preferenceStore.setDefault(ViLikePreferencePage.IN_EDITOR_STATUS_LINE,
        DEFAULT_VALUE_IN_EDITOR_STATUS_LINE);
    preferenceStore.setDefault(ViLikePreferencePage.EXCLUDING_EXT,
        DEFAULT_VALUE_EXCLUDING_EXT);
  }

}
