/*
 * Records how a :set command line was parsed: a count and the raw text from the superclass,
 * independent boolean flags for the requested operation, and the option name and value as strings.
 * Every flag starts false and each setter writes only its own field, so nothing here keeps the
 * flags mutually exclusive; whoever fills the object decides which combination is set. The
 * inherited reflective toString prints all flags, which helps when checking what a parser
 * produced.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command;

/**
 * VIの:setオプション時の条件を管理する
 * @see ViCommandParameter
 * @see CommandLineInfo
 *
 */
public class OptionCondition extends CommandLineInfo {

	/**
	 * デフォルト値と異なる設定項目のみの出力します。
	 * 該当構文：":se\n, :se?\n"
	 */
	private boolean isDifferFromDefaultValue					= false;

	/**
	 * 設定できるすべてのオプション、およびその値について表示します。
	 * 該当構文：":se all?\n, :se all\n"
	 */
	private boolean isShowAll									= false;

	/**
	 * 端末オプションを表示します。
	 */
	private boolean isShowAllTerminal							= false;

	/**
	 * オプションの値を表示します。
	 */
	private boolean isShowValue									= false;

	/**
	 * オプションを有効にする場合に使用します。
	 * 該当構文：":se [option]\n"
	 */
	private boolean isSwitchOn									= false;

	/**
	 * オプションを無効な状態にする場合に使用します。
	 * 該当構文：":se no[option]\n"
	 */
	private boolean isSwitchOff									= false;

	/**
	 * オプションの状態を転置します。（ONの状態はOFFに、逆にOFFの状態はONにします。)
	 * 該当構文：":se inv[option]\n, :se [option]!n"
	 */
	private boolean isInvert									= false;

	/**
	 * Documented on isResetToDefault; one of three separate reset flags, each with its own
	 * accessor pair.
	 */
	private boolean isResetToDefault = false;

	/**
	 * このオプションを vi のデフォルト値にリセットします。
	 * 該当構文：":se [option]&\n"
	 */
	private boolean	isResetToViDefault								= false;

	/**
	 * このオプションを vim のデフォルト値にリセットします。
	 * 該当構文：":se [option]&\n"
	 */
	private boolean isResetToVimDefault								= false;

	/**
	 * 端末オプション以外のすべてのオプションを設定します
	 */
	private boolean isSetAllExceptTerminal						= false;

	/**
	 * 文字列、数値の値を指定します。
	 * 該当構文：":se [options]=[val]\n"
	 */
	private boolean isSetStringOrNumber							= false;

	/**
	 * numberまたはtermオプションに対して、指定の値を加算します。
	 * 該当構文：":se [options]+=[val]\n"
	 */
	private boolean isAddToNumber								= false;

	/**
	 * numberまたはtermオプションに対して、指定の値を減算します。
	 */
	private boolean isSubtractToNumber							= false;

	/**
	 * numberまたはtermオプションに対して、指定の値を乗算します。
	 * 該当構文：":se [options]^=[val]\n"
	 */
	private boolean isMultiplyToNumber							= false;

	/**
	 * Option name from the command line; it stays null until setOptionStr is called, so readers
	 * must handle null.
	 */
	private String	optionStr									= null;

	/**
	 * Right-hand operand as unparsed text, even for numeric options; it is null until set, and no
	 * conversion or range check happens here.
	 */
	private String	valueStr									= null;

	/**
	 * Takes only the inherited count and text; all flags and strings keep their defaults until the
	 * setters run.
	 */
	public OptionCondition(int inputNumber, String cmdlineStr) {
		super(inputNumber, cmdlineStr);
	}

	public boolean isDifferFromDefaultValue() {
		return isDifferFromDefaultValue;
	}

	public void setDifferFromDefaultValue(boolean isDifferFromDefaultValue) {
		this.isDifferFromDefaultValue = isDifferFromDefaultValue;
	}

	public boolean isShowAll() {
		return isShowAll;
	}

	public void setShowAll(boolean isShowAll) {
		this.isShowAll = isShowAll;
	}

	public boolean isShowAllTerminal() {
		return isShowAllTerminal;
	}

	public void setShowAllTerminal(boolean isShowAllTerminal) {
		this.isShowAllTerminal = isShowAllTerminal;
	}

	public boolean isShowValue() {
		return isShowValue;
	}

	public void setShowValue(boolean isShowValue) {
		this.isShowValue = isShowValue;
	}

	public boolean isSwitchOn() {
		return isSwitchOn;
	}

	public void setSwitchOn(boolean isSwitchOn) {
		this.isSwitchOn = isSwitchOn;
	}

	public boolean isSwitchOff() {
		return isSwitchOff;
	}

	public void setSwitchOff(boolean isSwitchOff) {
		this.isSwitchOff = isSwitchOff;
	}

	public boolean isInvert() {
		return isInvert;
	}

	public void setInvert(boolean isInvert) {
		this.isInvert = isInvert;
	}

	/**
	 * このオプションを初期値にリセットします。
	 * 該当構文：":se [options]&"
	 */
	public boolean isResetToDefault() {
		// Independent of the vi and vim reset flags; setting one does not clear the others.
		return isResetToDefault;
	}

	public void setResetToDefault(boolean isResetToDefault) {
		this.isResetToDefault = isResetToDefault;
	}

	public boolean isSetAllExceptTerminal() {
		return isSetAllExceptTerminal;
	}

	public void setSetAllExceptTerminal(boolean isSetAllExceptTerminal) {
		this.isSetAllExceptTerminal = isSetAllExceptTerminal;
	}

	/**
	 * Paired with valueStr: this flag says an assignment was requested, while the value to assign
	 * lives only in valueStr.
	 */
	public boolean isSetStringOrNumber() {
		return isSetStringOrNumber;
	}

	public void setSetStringOrNumber(boolean isSetStringOrNumber) {
		this.isSetStringOrNumber = isSetStringOrNumber;
	}

	/**
	 * The add, subtract and multiply flags are stored separately, and the operand for each is read
	 * from valueStr.
	 */
	public boolean isAddToNumber() {
		return isAddToNumber;
	}

	public void setAddToNumber(boolean isAddToNumber) {
		this.isAddToNumber = isAddToNumber;
	}

	public boolean isSubtractToNumber() {
		return isSubtractToNumber;
	}

	public void setSubtractToNumber(boolean isSubtractToNumber) {
		this.isSubtractToNumber = isSubtractToNumber;
	}

	public boolean isMultiplyToNumber() {
		return isMultiplyToNumber;
	}

	public void setMultiplyToNumber(boolean isMultiplyToNumber) {
		this.isMultiplyToNumber = isMultiplyToNumber;
	}

	public String getValueStr() {
		return valueStr;
	}

	public void setValueStr(String valueStr) {
		this.valueStr = valueStr;
	}

	public String getOptionStr() {
		return optionStr;
	}

	public void setOptionStr(String optionStr) {
		this.optionStr = optionStr;
	}

	/**
	 * The vi-default and vim-default reset fields document the same syntax; this class does not
	 * tell them apart and only stores whichever one the caller sets.
	 */
	public boolean isResetToViDefault() {
		return isResetToViDefault;
	}

	public void setResetToViDefault(boolean isResetToViDefault) {
		this.isResetToViDefault = isResetToViDefault;
	}

	public boolean isResetToVimDefault() {
		return isResetToVimDefault;
	}

	public void setResetToVimDefault(boolean isResetToVimDefault) {
		this.isResetToVimDefault = isResetToVimDefault;
	}
}
