/*
 * Tells AbstractShift to shift right over the lines that the motion range covers, taken from
 * getStartEndLineIdxByRanges for the > operator.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.swt.custom.StyledText;

/**
 * &gt;{motion} 移動範囲の行を右にシフトします.
 */
public class ShiftRangesRight extends AbstractShift {

	@Override
	protected boolean isShiftLeft() {
		return false;
	}

	@Override
	protected int[] getStartEndLineIdx(final ViCommandParameter parameter,
			final StyledText st) {
		return getStartEndLineIdxByRanges(parameter, st);
	}

}
