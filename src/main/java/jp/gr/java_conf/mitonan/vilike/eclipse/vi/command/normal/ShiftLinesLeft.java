/*
 * Tells AbstractShift to shift left over the lines counted from the caret by
 * getStartEndLineIdxByLines, as << with a count does.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

/**
 * {count}&lt;&lt; 回数分の行を左にシフトします.
 */
public class ShiftLinesLeft extends AbstractShift {

	@Override
	protected boolean isShiftLeft() {
		return true;
	}

	@Override
	protected int[] getStartEndLineIdx(final ViCommandParameter parameter,
			final StyledText st) {
		return getStartEndLineIdxByLines(parameter, st);
	}

}
