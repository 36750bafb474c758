/*
 * Carries what one command needs when it runs: its ID, a repeat count and command-line text, text
 * inserted just before, search direction, a typed character, the widget offset at the start, and
 * IDs of commands chained to it. The count and command-line text are not fields of their own but
 * are read and written through the held CommandLineInfo, which a parser may swap for a subclass
 * such as an OptionCondition. If that holder is set to null, the count reads as 1, the text reads
 * as null, and both setters do nothing.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * コマンド実行時のパラメータ。
 * 
 * このクラスを使用する側のスレッドセーフは考慮しない。
 */
public class ViCommandParameter {
	/** コマンドの入力回数のデフォルト値。 */
	public static final int DEFAULT_KEY_INPUT_NUMBER = 1;
	/**
	 * 検索コマンドが逆方向検索コマンドかどうかのデフォルト値。
	 * デフォルトは順方向検索コマンド。
	 */
	public static final boolean DEFAULT_KEY_IS_REVERSE_SEARCH = false;

	/** コマンドID。 */
	private String commandId;
	/** 直前に挿入されたテキスト。 */
	private String insertedText;
	/** 検索コマンドが逆方向検索コマンド(true)、あるいは、順方向検索コマンド(false)。 */
	private boolean isReverseSearch;
	/** 特殊キーではない文字キーが指定されたときに使用され、その文字。*/
	private char specifiedChar;
	/** 開始時のWidgetのoffset。*/
	private int startWidgetOffset;
	
	/** 一緒に実行されるコマンドID。 */
	private List<String> chainCommandIdList;
	
	/** コマンドライン情報。 */
	private CommandLineInfo cmdlineInfo;

	/**
	 * コンストラクタ。
	 * 
	 * @param commandId
	 *            コマンドID
	 */
	public ViCommandParameter(final String commandId) {
		this.commandId = commandId;
		this.isReverseSearch = DEFAULT_KEY_IS_REVERSE_SEARCH;
		this.chainCommandIdList = new ArrayList<String>();
		// Starts with a count of 1 and no command-line text, so a command built without a count
		// runs once.
		this.cmdlineInfo = new CommandLineInfo(DEFAULT_KEY_INPUT_NUMBER, null);
	}

	public String getCommandId() {
		return commandId;
	}

	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}

	public int getInputNumber() {
		int count = DEFAULT_KEY_INPUT_NUMBER;
		// Falls back to 1 when setCmdlineInfo has cleared the holder.
		if (this.cmdlineInfo != null) {
			count = this.cmdlineInfo.getInputNumber();
		}
		return count;
	}

	public void setInputNumber(int inputNumber) {
		// With no holder the value is dropped, not stored anywhere else.
		if (this.cmdlineInfo != null) {
			this.cmdlineInfo.setInputNumber(inputNumber);
		}
	}

	public String getInsertedText() {
		return insertedText;
	}

	public void setInsertedText(String insertedText) {
		this.insertedText = insertedText;
	}

	public boolean isReverseSearch() {
		return isReverseSearch;
	}

	public void setReverseSearch(boolean isReverseSearch) {
		this.isReverseSearch = isReverseSearch;
	}

	public char getSpecifiedChar() {
		return this.specifiedChar;
	}

	public void setSpecifiedChar(char specifiedChar) {
		this.specifiedChar = specifiedChar;
	}

	public int getStartWidgetOffset() {
		return startWidgetOffset;
	}

	public void setStartWidgetOffset(int startWidgetOffset) {
		this.startWidgetOffset = startWidgetOffset;
	}

	public String getCmdlineStr() {
		String str = null;
		if (this.cmdlineInfo != null) {
			str = this.cmdlineInfo.getCmdlineStr();
		}
		return str;
	}
	
	public void setCmdlineStr(String cmdlineStr) {
		if (this.cmdlineInfo != null) {
			this.cmdlineInfo.setCmdlineStr(cmdlineStr);
		}
	}

	/**
	 * 一緒に実行するコマンドのIDを追加する。
	 * 
	 * @param chainCommandId
	 *            コマンドID
	 */
	public void addChainCommandId(final String chainCommandId) {
		// Duplicates are kept, and the order of adding is the order getChainCommandIds returns.
		this.chainCommandIdList.add(chainCommandId);
	}

	/**
	 * 指定されたコマンドIDが含まれるかどうかを返す。
	 * 
	 * @param chainCommandId
	 *            コマンドID
	 */
	public boolean containsChainCommandId(final String chainCommandId) {
		return this.chainCommandIdList.contains(chainCommandId);
	}

	/**
	 * 一緒に実行するコマンドIDの一覧を取得する。
	 * 
	 * @return コマンドIDの配列
	 */
	public String[] getChainCommandIds() {
		// A new array sized to the list is filled and returned, so writing into it leaves the list
		// unchanged.
		return this.chainCommandIdList
				.toArray(new String[this.chainCommandIdList.size()]);
	}
	
	/**
	 * コマンドライン情報を取得する。
	 * 
	 * @return コマンドライン情報
	 */
	public CommandLineInfo getCmdlineInfo() {
		return this.cmdlineInfo;
	}
	
	/**
	 * コマンドライン情報を設置する。
	 * 
	 * @param cmdlineInfo コマンドライン情報
	 */
	public void setCmdlineInfo(CommandLineInfo cmdlineInfo) {
		// Replaces the holder whole, so a count or text set earlier through setInputNumber or
		// setCmdlineStr is lost; set those after this call.
		this.cmdlineInfo = cmdlineInfo;
	}

	@Override
	public String toString() {
		return new ReflectionToStringBuilder(this).toString();
	}

}
