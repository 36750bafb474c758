/*
 * Supplies the h motion target, computed by OffsetCalcUtil.moveLeft from the count and the widget;
 * the rest of the motion lies in AbstractCharsToTheRL.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;

import org.eclipse.swt.custom.StyledText;

/**
 * {count}h 行頭を越えずに左へ移動します.
 */
public class CharsToTheLeft extends AbstractCharsToTheRL {

	@Override
	protected int move(final int inputNumber, final StyledText st) {
		return OffsetCalcUtil.moveLeft(inputNumber, st);
	}

}
