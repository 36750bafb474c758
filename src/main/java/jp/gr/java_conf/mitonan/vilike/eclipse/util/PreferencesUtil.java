/*
 * Switches the text editors' line number ruler on or off by writing the shared editors preference,
 * which affects every text editor that follows that setting.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditorPreferenceConstants;

/**
 * テキストエディタの設定のユーティリティ
 */
public class PreferencesUtil {

	/**
	 * テキストエディタの行番号を表示する
	 */
	public static void setLineNumberRuler() {
		// The value is written to the EditorsUI store, so it changes the global editor setting and
		// not a single editor.
		EditorsUI.getPreferenceStore()
				.setValue(AbstractDecoratedTextEditorPreferenceConstants.EDITOR_LINE_NUMBER_RULER, true);
	}

	/**
	 * テキストエディタの行番号を表示しない
	 */
	public static void unsetLineNumberRuler() {
		EditorsUI.getPreferenceStore()
				.setValue(AbstractDecoratedTextEditorPreferenceConstants.EDITOR_LINE_NUMBER_RULER, false);
	}
}
