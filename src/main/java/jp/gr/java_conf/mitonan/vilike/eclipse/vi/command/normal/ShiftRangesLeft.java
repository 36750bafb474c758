/*
 * Tells AbstractShift to shift left over the lines that the motion range covers, taken from
 * getStartEndLineIdxByRanges for the < operator.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

/**
 * &lt;{motion} 移動範囲の行を左にシフトします.
 */
public class ShiftRangesLeft extends AbstractShift {

	@Override
	protected boolean isShiftLeft() {
		return true;
	}

	@Override
	protected int[] getStartEndLineIdx(final ViCommandParameter parameter,
			final StyledText st) {
		return getStartEndLineIdxByRanges(parameter, st);
	}

}
