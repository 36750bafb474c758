/*
 * Gives AbstractWordsBF a backward word move through StyledText's WORD_PREVIOUS action, leaving
 * the caret wherever that action puts it.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

/**
 *
 * <pre>
 * 単純に移動のみとする。
 * </pre>
 *
 */
public class WordsBackward extends AbstractWordsBF {

	@Override
	protected void move(StyledText styledText) {
		styledText.invokeAction(ST.WORD_PREVIOUS);
	}

	@Override
	protected void adjustOffsetWithOperation(StyledText styledText, int startOffset) {
		//WORD_PREVIOUSは何もしない
	}
}
