/*
 * Turns a finished ":set" line into a parameter whose command ID comes from the named option and
 * whose command-line holder is an OptionCondition of flags saying what to do with that option.
 * doParse matches the line against the pattern and looks the option name up among the ViOption
 * constants. Only when both succeed does createOptionCondition read the capture groups, by the
 * fixed numbers below, into flags and a value string. Unfinished input, a line that does not
 * match, or an unknown name gives null.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.command.OptionCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.ViOption;

/**
 * ":set" コマンドのパーサー。
 */
public class SettingOptionsParser extends AbstractCommandLineParser {
	/**
	 * "[t]" requires the "t", so ":se" alone does not match. Groups: 3 "no", 4 "inv", 5 name, 8
	 * "?", 9 "&", 15 "=", 16 ":", 17 "+=", 18 "^=", 19 "-=", 20 value. For ":set
	 * ts+=4", 5 is "ts", 17 is "+=" and 20 is "4".
	 */
	private static final String PATTERN_STR = "^:se[t]( ((no)|(inv))?(\\w+)(((\\?)|(&)|(!)|(&vi)|(&vim))?|(((=)|(:)|(\\+=)|(\\^=)|(-=))(.+))))$";
	
	/**
	 * Capture group numbers, counted by opening parenthesis in the pattern; any group added to or
	 * removed from the pattern shifts them.
	 */
	private static final int GROUP_NUMBER_IS_DIFFER_FROM_DEFAULT_VALUE 		= 1;
	private static final int GROUP_NUMBER_IS_SWITCH_OFF 					= 3;
	private static final int GROUP_NUMBER_IS_INVERT1 				= 4;
	private static final int GROUP_NUMBER_OPTION 							= 5;
	private static final int GROUP_NUMBER_IS_OPTION_SHOW_VALUE				= 8;
	private static final int GROUP_NUMBER_IS_OPTION_RESET_DEFAULT_VALUE 	= 9;
	private static final int GROUP_NUMBER_IS_OPTION_INVERT2 				= 10;
	private static final int GROUP_NUMBER_IS_OPTION_VI_DEFAULT_VALUE 		= 11;
	private static final int GROUP_NUMBER_IS_OPTION_VIM_DEFAULT_VALUE 		= 12;
	private static final int GROUP_NUMBER_IS_OPTION_SET1 					= 15;
	private static final int GROUP_NUMBER_IS_OPTION_SET2 					= 16;
	private static final int GROUP_NUMBER_IS_OPTION_ADD 					= 17;
	private static final int GROUP_NUMBER_IS_OPTION_MULTIPLY 				= 18;
	private static final int GROUP_NUMBER_IS_OPTION_SUB 					= 19;
	private static final int GROUP_NUMBER_OPTION_SET_VALUE 				= 20;

	private Pattern pattern;

	/** パースした結果のコマンドライン情報。 */
	protected ThreadLocal<OptionCondition> parseResult = new ThreadLocal<OptionCondition>();

	public SettingOptionsParser() {
		super(CommandLineParser.ParseType.REGEXP_MATCH);
		this.pattern = createPattern();
	}

	@Override
	protected ViCommandParameter doParse(final String cmdlineStr,
			boolean isInputCompleted) {
		ViCommandParameter param = null;
		if (isInputCompleted && this.pattern != null) {
			Matcher matcher = this.pattern.matcher(cmdlineStr);
			if (matcher.matches()) {
				String optionStr = matcher.group(GROUP_NUMBER_OPTION);
				if (optionStr != null) {
					// Enum valueOf throws IllegalArgumentException for an unknown name rather than
					// returning null, so an unknown option name is caught and yields no command.
					ViOption viOption = null;
					try {
						// valueOf compares the name with the constant names exactly, case
						// included.
						viOption = ViOption.valueOf(optionStr);
					} catch (IllegalArgumentException ex) {
						// an unknown option: no command
					}
					if (viOption != null) {
						param = ViCommandUtil.createViCommandParameter(viOption.getCommandId());
						// The condition replaces the default holder, so the parameter's count and
						// command-line text are then read from it.
						param.setCmdlineInfo(createOptionCondition(cmdlineStr, matcher));
					}
				}
			}
		}
		return param;
	}

	@Override
	public String getMatchStr() {
		return PATTERN_STR;
	}

	private OptionCondition createOptionCondition(final String cmdlineStr,
			final Matcher matcher) {
		// A :set line takes no count, so the count stays at the default 1 and the whole line is
		// kept as the text.
		OptionCondition condition = new OptionCondition(ViCommandParameter.DEFAULT_KEY_INPUT_NUMBER, cmdlineStr);
		condition.setCmdlineStr(cmdlineStr);
		condition.setInputNumber(ViCommandParameter.DEFAULT_KEY_INPUT_NUMBER);
		if (matcher.group(GROUP_NUMBER_IS_DIFFER_FROM_DEFAULT_VALUE) == null) {
			// :set
			condition.setDifferFromDefaultValue(true);
			return condition;
		}
		
		String optionStr = matcher.group(GROUP_NUMBER_OPTION);
		condition.setOptionStr(optionStr);
		// The names "all" and "termcap" turn on listing flags whatever follows them.
		if (ViOption.all.name().equals(optionStr)) {
			condition.setShowAll(true);
		} else if (ViOption.termcap.name().equals(optionStr)) {
			condition.setShowAllTerminal(true);
		}
		// off
		if (matcher.group(GROUP_NUMBER_IS_SWITCH_OFF) != null) {
			condition.setSwitchOff(true);
		} else {
			condition.setSwitchOn(true);
		}
		// inv
		if (matcher.group(GROUP_NUMBER_IS_INVERT1) != null || matcher.group(GROUP_NUMBER_IS_OPTION_INVERT2) != null) {
			condition.setInvert(true);
		}
		// query
		if (matcher.group(GROUP_NUMBER_IS_OPTION_SHOW_VALUE) != null) {
			condition.setShowValue(true);
		}
		// default reset
		if (matcher.group(GROUP_NUMBER_IS_OPTION_RESET_DEFAULT_VALUE) != null) {
			// ":set all&" becomes set-all-except-terminal instead of a reset of one option.
			if (ViOption.all.name().equals(optionStr)) {
				condition.setSetAllExceptTerminal(true);
			} else {
				condition.setResetToDefault(true);
			}
		}
		// vi default reset
		if (matcher.group(GROUP_NUMBER_IS_OPTION_VI_DEFAULT_VALUE) != null) {
			condition.setResetToViDefault(true);
		}
		// vim default reset
		if (matcher.group(GROUP_NUMBER_IS_OPTION_VIM_DEFAULT_VALUE) != null) {
			condition.setResetToVimDefault(true);
		}
		// set value
		if (matcher.group(GROUP_NUMBER_IS_OPTION_SET1) != null
				|| matcher.group(GROUP_NUMBER_IS_OPTION_SET2) != null) {
			condition.setSetStringOrNumber(true);
		}
		// set add to the value
		if (matcher.group(GROUP_NUMBER_IS_OPTION_ADD) != null) {
			condition.setAddToNumber(true);
		}
		// set multiply to the value. only integer.
		if (matcher.group(GROUP_NUMBER_IS_OPTION_MULTIPLY) != null) {
			condition.setMultiplyToNumber(true);
		}
		// set subtract to the value. only integer.
		if (matcher.group(GROUP_NUMBER_IS_OPTION_SUB) != null) {
			condition.setSubtractToNumber(true);
		}
		// The value is null for forms with no operator, such as ":set ts" or ":set ts?", and
		// otherwise is everything after the operator, e.g. "2" for ":set ts-=2".
		condition.setValueStr(matcher.group(GROUP_NUMBER_OPTION_SET_VALUE));
		return condition;
	}

}
