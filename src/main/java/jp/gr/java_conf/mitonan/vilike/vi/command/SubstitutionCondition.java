/*
 * Holds the parts of one substitution command: the pattern, the replacement and the options as
 * strings, and the target range as a region, its text and its start offset. Every field starts at
 * null or 0 until its setter is called.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command;

import jp.gr.java_conf.mitonan.vilike.vi.util.ToString;

/**
 * 置換コマンド（:[range]s/pattern/replace/[option]）の条件
 *
 */
public class SubstitutionCondition {

	/** 置換対象の正規表現 */
	private String expression;

	/** 置換文字列 */
	private String replace;

	/** オプション（g など） */
	private String option;

	/** 置換対象範囲のテキスト */
	private String text;

	/** 置換対象範囲 */
	private ViRegion region;

	/** 置換対象範囲の開始オフセット */
	private int startOffset;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getReplace() {
		return replace;
	}

	public void setReplace(String replace) {
		this.replace = replace;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ViRegion getRegion() {
		return region;
	}

	public void setRegion(ViRegion region) {
		this.region = region;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}

	@Override
	public String toString() {
		// Builds its text through the shared ToString helper.
		return ToString.toString(this);
	}
}
