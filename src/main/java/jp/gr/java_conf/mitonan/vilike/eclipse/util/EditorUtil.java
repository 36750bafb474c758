/*
 * Reaches editor internals through the adapter mechanism: the source viewer and the vertical
 * ruler. Each method returns null or does nothing when the adapter has the wrong type.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * エディタのユーティリティ
 */
public class EditorUtil {

	/**
	 * @return エディタのソースビューア。取得できない場合はnull
	 */
	public static ITextViewer getSourceViewer(ITextEditor editor) {
		// The text operation target adapter is the source viewer for standard text editors, and
		// any other result gives null.
		Object target = editor.getAdapter(ITextOperationTarget.class);
		if (target instanceof ITextViewer) {
			return (ITextViewer) target;
		}
		return null;
	}

	/**
	 * 垂直ルーラーを再描画する
	 */
	public static void updateVerticalRuler(ITextEditor editor) {
		Object ruler = editor.getAdapter(IVerticalRulerInfo.class);
		if (ruler instanceof IVerticalRuler) {
			((IVerticalRuler) ruler).update();
		}
	}
}
