/*
 * Describes one vi search. Per-search state (origin and start offsets, last nearest and last full
 * results) sits on this object. Direction, case sensitivity, last pattern, the reuse-last-pattern
 * flag, count and command-line text live in a ShareSearchCondition. Passing one
 * ShareSearchCondition to several SearchCondition objects through setShareCondition lets each see
 * the others' changes to those settings. The effective direction combines the forward and reverse
 * flags, so a reverse request flips the base direction.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command;

import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.util.ToString;

/**
 * Viコマンドの検索条件を保持する
 *
 */
public class SearchCondition {

	/**
	 * 検索前の起点となるオフセット
	 */
	private int		orgOffset;

	/**
	 * 検索を開始するオフセット
	 */
	private int		startOffset;

	/**
	 * 最後に実行した最寄りの検索結果
	 */
	private ViRegion lastNearestSearchResult;

	/**
	 * 最後に実行した全検索結果
	 */
	private ViRegion[] lastAllSearchResults;

	/**
	 * Never null after construction; it becomes null only if setShareCondition(null) is called.
	 */
	private ShareSearchCondition shareCondition;

	public static class ShareSearchCondition {

		private CommandLineInfo commandLineInfo;

		private boolean			isForwardSearch;

		private boolean			isReverseSearch;

		private boolean			isCaseSensitive;

		private Pattern			lastSearchPattern;

		private boolean			useLastPattern;

		/**
		 * Defaults: forward, not reversed, case-insensitive, no pattern reuse, and a
		 * CommandLineInfo with count 1 and null text.
		 */
		public ShareSearchCondition() {
			setForwardSearch(true);
			setReverseSearch(false);
			setCaseSensitive(false);
			setUseLastPattern(false);
			commandLineInfo = new CommandLineInfo(1, null);
		}

		public CommandLineInfo getCommandLineInfo() {
			return commandLineInfo;
		}
		public void setCommandLineInfo(CommandLineInfo commandLineInfo) {
			this.commandLineInfo = commandLineInfo;
		}
		/**
		 * <戻り値><br>
		 * true：前方向検索<br>
		 * false：後方向検索
		 */
		public boolean isForwardSearch() {
			return isForwardSearch;
		}

		public void setForwardSearch(boolean isForwardSearch) {
			this.isForwardSearch = isForwardSearch;
		}

		public boolean isReverseSearch() {
			return isReverseSearch;
		}

		public void setReverseSearch(boolean isReverseSearch) {
			this.isReverseSearch = isReverseSearch;
		}

		public boolean isCaseSensitive() {
			return isCaseSensitive;
		}

		public void setCaseSensitive(boolean isCaseSensitive) {
			this.isCaseSensitive = isCaseSensitive;
		}

		public Pattern getLastSearchPattern() {
			return lastSearchPattern;
		}

		public void setLastSearchPattern(Pattern lastSearchPattern) {
			this.lastSearchPattern = lastSearchPattern;
		}

		public void setInputNumber(int inputNumber) {
			// The null guards here matter only after setCommandLineInfo(null); a missing info then
			// reads as count 1 and null text.
			if (commandLineInfo != null) {
				commandLineInfo.setInputNumber(inputNumber);
			}
		}

		public int getInputNumber() {

			int inputNumber = 1;

			if (commandLineInfo != null) {
				inputNumber = commandLineInfo.getInputNumber();
			}

			return inputNumber;
		}

		public String getCmdlineStr() {

			String cmdlineStr = null;

			if (commandLineInfo != null) {
				cmdlineStr = commandLineInfo.getCmdlineStr();
			}

			return cmdlineStr;
		}

		public void setCmdlineStr(String cmdlineStr) {
			if (commandLineInfo != null) {
				commandLineInfo.setCmdlineStr(cmdlineStr);
			}
		}

		public boolean isUseLastPattern() {
			return useLastPattern;
		}

		public void setUseLastPattern(boolean useLastPattern) {
			this.useLastPattern = useLastPattern;
		}
	}

	public SearchCondition(int inputNumber, String cmdlineStr) {

		// Always true here, because the field has no initializer. Each new SearchCondition gets
		// its own ShareSearchCondition and shares nothing until setShareCondition replaces it.
		if (shareCondition == null) {
			shareCondition = new ShareSearchCondition();
		}

		shareCondition.setInputNumber(inputNumber);
		shareCondition.setCmdlineStr(cmdlineStr);
	}

	public int getOrgOffset() {
		return orgOffset;
	}
	public void setOrgOffset(int orgOffset) {
		this.orgOffset = orgOffset;
	}
	public int getStartOffset() {
		return startOffset;
	}

	public void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}

	public boolean isCaseSensitive() {
		return shareCondition.isCaseSensitive();
	}

	public void setCaseSensitive(boolean isCaseSensitive) {
		shareCondition.setCaseSensitive(isCaseSensitive);
	}
	/**
	 * <戻り値><br>
	 * true：前方向検索<br>
	 * false：後方向検索
	 */
	public boolean isForwardSearch() {
		// XOR of the two flags: forward true with reverse false gives true, forward true with
		// reverse true gives false, and forward false with reverse true gives true.
		return (shareCondition.isForwardSearch() ^ shareCondition.isReverseSearch());
	}
	/**
	 * 逆方向指定を考慮しない検索方向の属性値を返す
	 * @return {@link ShareSearchCondition#isForwardSearch()}の値
	 */
	public boolean getIsForwardSearchAttr() {
		// Raw base direction, before any reverse flag is applied.
		return shareCondition.isForwardSearch();
	}

	public void setForwardSearch(boolean isForwardSearch) {
		shareCondition.setForwardSearch(isForwardSearch);
	}

	@Override
	public String toString() {
		return ToString.toString(this);
	}

	public ViRegion getLastNearestSearchResult() {
		return lastNearestSearchResult;
	}

	public void setLastNearestSearchResult(ViRegion lastNearestSearchResult) {
		this.lastNearestSearchResult = lastNearestSearchResult;
	}

	public boolean isReverseSearch() {
		return shareCondition.isReverseSearch();
	}

	public void setReverseSearch(boolean isReverseSearch) {
		shareCondition.setReverseSearch(isReverseSearch);
	}

	public ViRegion[] getLastAllSearchResults() {
		return lastAllSearchResults;
	}

	public void setLastAllSearchResults(ViRegion[] lastAllSearchResults) {
		// Stores the caller's array reference as is, so later changes to that array show through
		// this object.
		this.lastAllSearchResults = lastAllSearchResults;
	}

	public Pattern getLastSearchPattern() {
		return shareCondition.getLastSearchPattern();
	}

	public void setLastSearchPattern(Pattern lastSearchPattern) {
		shareCondition.setLastSearchPattern(lastSearchPattern);
	}

	/**
	 * 前回の検索パターンをクリアする
	 */
	public void resetLastSearchPattern() {
		// The pattern lives in the shared part, so every SearchCondition sharing it loses the last
		// pattern too.
		setLastSearchPattern(null);
	}

	public void setInputNumber(int inputNumber) {
		// This setter and the five other count, text and pattern-reuse accessors tolerate a null
		// share condition, reading as count 1, null text and false. The direction, case and
		// pattern accessors need it non-null.
		if (shareCondition != null) {
			shareCondition.setInputNumber(inputNumber);
		}
	}

	public int getInputNumber() {

		int inputNumber = 1;

		if (shareCondition != null) {
			inputNumber = shareCondition.getInputNumber();
		}

		return inputNumber;
	}

	public String getCmdlineStr() {

		String cmdlineStr = null;

		if (shareCondition != null) {
			cmdlineStr = shareCondition.getCmdlineStr();
		}

		return cmdlineStr;
	}

	public void setCmdlineStr(String cmdlineStr) {
		if (shareCondition != null) {
			shareCondition.setCmdlineStr(cmdlineStr);
		}
	}

	public boolean isUseLastPattern() {
		if (shareCondition != null) {
			return shareCondition.isUseLastPattern();
		}

		return false;
	}

	public void setUseLastPattern(boolean useLastPattern) {
		if (shareCondition != null) {
			shareCondition.setUseLastPattern(useLastPattern);
		}
	}

	public ShareSearchCondition getShareCondition() {
		// Returns the live shared object, so changes made through it affect this condition and any
		// other that holds it.
		return shareCondition;
	}

	public void setShareCondition(ShareSearchCondition shareCondition) {
		this.shareCondition = shareCondition;
	}
}
