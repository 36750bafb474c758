/*
 * Highlights the nearest search match on a StyledText with a yellow background and clears that
 * highlight again. Both methods skip a null range or one outside the current text.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;

/**
 * StyledTextの検索結果の表示（マーク）のユーティリティ
 */
public class ViStyleRangeUtil {

	/**
	 * 最寄りの検索結果をマークする
	 */
	public static void setSearchNearestStyleRange(StyledText styledText, ViRegion widgetRegion) {
		if (isInText(styledText, widgetRegion)) {
			// Only the background is set, and the foreground stays null.
			StyleRange styleRange = new StyleRange(widgetRegion.getOffset(), widgetRegion.getLength(), null,
					styledText.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
			styledText.setStyleRange(styleRange);
		}
	}

	/**
	 * マークを消す
	 */
	public static void resetStyleRange(StyledText styledText, ViRegion widgetRegion) {
		if (isInText(styledText, widgetRegion)) {
			// Overwrites the range with a style that has no colors, which removes the highlight.
			styledText.setStyleRange(new StyleRange(widgetRegion.getOffset(), widgetRegion.getLength(), null, null));
		}
	}

	/**
	 * 範囲がテキストの中にあるか（編集で範囲がなくなっている場合がある）
	 */
	private static boolean isInText(StyledText styledText, ViRegion widgetRegion) {
		// For example, a range at 95 with length 10 is skipped when the text now has 100
		// characters.
		return widgetRegion != null && 0 <= widgetRegion.getOffset()
				&& widgetRegion.getOffset() + widgetRegion.getLength() <= styledText.getCharCount();
	}
}
