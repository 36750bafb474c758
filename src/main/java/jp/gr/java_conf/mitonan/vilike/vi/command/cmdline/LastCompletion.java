/*
 * Remembers the last command-line completion: the line as typed, split once at construction into a
 * command, the spaces after it and the rest as an argument, plus the index of the last match.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 最後に実行された補完の状態を保持するためのクラス。
 */
public class LastCompletion {

	/** 直前に実行された補完を実行したときのコマンドライン値。 */
	private CmdlineValue cmdlineValue;
	/** 直前の一致index。 */
	private int matchIdx = -1;
	
	/**
	 * @param cmdlineValue コマンドライン値
	 */
	public LastCompletion(final String cmdlineValue) {
		this.cmdlineValue = new CmdlineValue(cmdlineValue);
	}

	/**
	 * The index is -1 until a match has been recorded.
	 */
	public int getMatchIdx() {
		return matchIdx;
	}

	public void setMatchIdx(int matchIdx) {
		this.matchIdx = matchIdx;
	}

	public String getArgStr() {
		return this.cmdlineValue.argStr;
	}

	public String getCmdStr() {
		return this.cmdlineValue.cmdStr;
	}

	public String getSpaceStr() {
		return this.cmdlineValue.spaceStr;
	}

	/**
	 * コマンドライン値をコマンド、スペース、引数に分けて保持するクラス。
	 */
	private static class CmdlineValue {
		/**
		 * For ":edit /tmp/vili" the groups are ":edit", " " and "/tmp/vili"; for ":edit" alone the
		 * space group is null and the argument is empty.
		 */
		private static final String PATTERN_STR = "([^ ]+)([ ]+)*(.*)$";
		private static Pattern PATTERN = Pattern.compile(PATTERN_STR);

		/** コマンドライン値。 */
		private String cmdlineValue;
		/** コマンド文字列。 */
		private String cmdStr; // e.g. :edit
		/** スペース文字列。 */
		private String spaceStr; // e.g. " "
		/** 引数文字列。 */
		private String argStr; // e.g. /tmp/vili

		/**
		 * @param cmdlineValue コマンドライン値
		 */
		CmdlineValue(final String cmdlineValue) {
			this.cmdlineValue = cmdlineValue;
			init();
		}

		private void init() {
			Matcher match = PATTERN.matcher(cmdlineValue);
			// A line that is empty or starts with a space does not match, leaving all three parts
			// null.
			if (match.matches()) {
				int groupCount = match.groupCount();
				if (0 < groupCount) {
					this.cmdStr = match.group(1);
				}
				if (1 < groupCount) {
					this.spaceStr = match.group(2);
				}
				if (2 < groupCount) {
					this.argStr = match.group(3);
				}
			}
		}
	}

}
