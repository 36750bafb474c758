package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.SubstitutionCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

/**
 * 置換コマンド ":[range]s/pattern/replace/[flags]" のパーサー。
 * <p>
 * {@link #doParse} keeps the condition and the raw range string; {@link #parseRangePart()} then
 * splits the range into its addresses, which the query methods report.
 */
public class SubstitutionParser extends AbstractCommandLineParser {

	/** One range token: a closed "/pat/" or "?pat?", a mark, an escaped char, or any char. */
	private static final String RANGE_TOKEN = "(?>/(?:\\\\.|[^\\\\/])*/|\\?(?:\\\\.|[^\\\\?])*\\?|'.|\\\\.|.)";

	/**
	 * Groups: 1 range read token by token (so "s/" inside "/pat/" is skipped), 2 range as any text
	 * (fallback, e.g. for an unclosed pattern address), 3 pattern, 4 replacement, 5 flags.
	 */
	private static final String PATTERN_STR = "^:(?:(" + RANGE_TOKEN + "*?)|(.*?))s/((?:\\\\.|[^\\\\/])+)/((?:\\\\.|[^\\\\/])*)(?:/([^/]*))?$";

	/**
	 * These must follow the group order in PATTERN_STR.
	 */
	private static final int GROUP_NUMBER_RANGE = 1;
	private static final int GROUP_NUMBER_RANGE_LOOSE = 2;
	private static final int GROUP_NUMBER_EXPRESSION = 3;
	private static final int GROUP_NUMBER_REPLACE = 4;
	private static final int GROUP_NUMBER_OPTION = 5;

	/** One address of the range, followed by an optional "+n" / "-n". */
	private static final Pattern ADDRESS_PATTERN = Pattern.compile(
			"(?:(\\d*)([/?])((?:\\\\.|(?!\\2)[^\\\\])*)\\2" // 1 count, 2 delimiter, 3 pattern
			+ "|(\\.)" // 4 current line
			+ "|(\\$)" // 5 last line
			+ "|(\\d+)" // 6 line number
			+ "|'(.)" // 7 mark
			+ "|\\\\([/?])" // 8 previous search pattern
			+ "|(\\\\&)" // 9 previous substitution pattern
			+ "|(\\*))" // 10 last visual area
			+ "([+-]\\d*)?"); // 11 optional number

	/** An escaped character in the pattern or the replacement. */
	private static final Pattern ESCAPED_CHAR_PATTERN = Pattern.compile("\\\\(.)");

	private Pattern pattern;

	/** The condition of the last successful parse. */
	private SubstitutionCondition condition;

	/** The raw range string of the last successful parse. */
	private String rangeStr;

	/**
	 * Reset together with the addresses, and filled only by parseRangePart.
	 */
	private boolean percentMatch;
	private boolean commaMatch;
	private Address firstAddress = new Address();
	private Address secondAddress = new Address();

	/** The address answered by {@link #hasOptionalNumber()} and {@link #getOptionalNumber()}. */
	private Address selectedAddress = firstAddress;

	public SubstitutionParser() {
		super(CommandLineParser.ParseType.REGEXP_MATCH);
		this.pattern = createPattern();
	}

	@Override
	public String getMatchStr() {
		return PATTERN_STR;
	}

	@Override
	protected ViCommandParameter doParse(final String cmdlineStr, boolean isInputCompleted) {
		ViCommandParameter param = null;
		// Parses only completed input; while typing, the result is always null.
		if (isInputCompleted && this.pattern != null) {
			Matcher matcher = this.pattern.matcher(cmdlineStr);
			if (matcher.matches()) {
				SubstitutionCondition newCondition = new SubstitutionCondition();
				newCondition.setExpression(unescapeSlash(matcher.group(GROUP_NUMBER_EXPRESSION)));
				newCondition.setReplace(unescapeSlash(matcher.group(GROUP_NUMBER_REPLACE)));
				newCondition.setOption(matcher.group(GROUP_NUMBER_OPTION));

				// The two range groups are alternatives, so at most one is non-null. The loose one
				// is used only when token reading fails.
				String range = matcher.group(GROUP_NUMBER_RANGE);
				if (range == null) {
					range = matcher.group(GROUP_NUMBER_RANGE_LOOSE);
				}
				// Clears addresses from an earlier parse. They stay empty until parseRangePart
				// runs on the new range.
				removeCondition();
				this.condition = newCondition;
				this.rangeStr = range;

				param = ViCommandUtil.createViCommandParameter(ViConstants.COMMAND_ID_SUBSTITUTION);
				param.setCmdlineStr(cmdlineStr);
			}
		}
		return param;
	}

	/**
	 * @return the condition of the last successful parse, or null
	 */
	public SubstitutionCondition getParseResult() {
		return this.condition;
	}

	/**
	 * Forgets the kept condition, the range string and the parsed addresses.
	 */
	public void removeCondition() {
		this.condition = null;
		this.rangeStr = null;
		resetRange();
	}

	/**
	 * Parses the kept range string into the addresses, and selects the first address for
	 * {@link #hasOptionalNumber()}.
	 *
	 * @return false if no condition is kept or the range is malformed; true for an empty or valid
	 *         range
	 */
	protected boolean parseRangePart() {
		resetRange();
		if (this.condition == null || this.rangeStr == null) {
			return false;
		}
		String range = this.rangeStr;
		if (range.isEmpty()) {
			return true;
		}
		// "%" is accepted only as the whole range; "%+1" is malformed.
		if ("%".equals(range)) {
			this.percentMatch = true;
			return true;
		}
		Matcher matcher = ADDRESS_PATTERN.matcher(range);
		// end is -1 or greater than 0, because every address consumes at least one character. A
		// comma is read only after a valid first address, so a range starting with "," fails.
		int end = parseAddress(matcher, 0, range.length(), this.firstAddress);
		if (0 < end && end < range.length() && range.charAt(end) == ',') {
			this.commaMatch = true;
			end = parseAddress(matcher, end + 1, range.length(), this.secondAddress);
		}
		// Leftover text, such as a third address or a failed second one, makes the range malformed
		// and clears any partly filled address.
		if (end != range.length()) {
			resetRange();
			return false;
		}
		return true;
	}

	/**
	 * @return the end index of the address, or -1 if none matches at {@code start}
	 */
	private static int parseAddress(Matcher matcher, int start, int end, Address address) {
		// lookingAt is anchored at the region start, so the address must begin exactly at start.
		matcher.region(start, end);
		if (!matcher.lookingAt()) {
			return -1;
		}
		try {
			if (matcher.group(2) != null) {
				// An empty count gives a null string and count 0. "2/foo/" gives count 2 and
				// pattern "foo".
				address.patternCountStr = matcher.group(1).isEmpty() ? null : matcher.group(1);
				address.patternCount = address.patternCountStr == null ? 0 : Integer.parseInt(address.patternCountStr);
				address.patternDelimiter = matcher.group(2);
				address.patternStr = matcher.group(3);
			} else if (matcher.group(6) != null) {
				Integer.parseInt(matcher.group(6)); // rejects a line number that does not fit in an int
				address.lineNumberStr = matcher.group(6);
			}
			String optional = matcher.group(11);
			if (optional != null) {
				address.hasOptionalNumber = true;
				// A lone "+" or "-" means one line, as in vi.
				address.optionalNumber = optional.length() == 1 ? Integer.parseInt(optional + "1")
						: Integer.parseInt(optional);
			}
		} catch (NumberFormatException ex) {
			// parseRangePart then resets, so partly set fields are discarded.
			return -1;
		}
		// Reached only for a match, and only the matched kind is set.
		address.dot = matcher.group(4) != null;
		address.dollar = matcher.group(5) != null;
		address.markStr = matcher.group(7);
		address.previousPatternDelimiter = matcher.group(8);
		address.previousSubstitutionPattern = matcher.group(9) != null;
		address.star = matcher.group(10) != null;
		return matcher.end();
	}

	/**
	 * New objects are created rather than cleared, and the selection goes back to the first
	 * address.
	 */
	private void resetRange() {
		this.percentMatch = false;
		this.commaMatch = false;
		this.firstAddress = new Address();
		this.secondAddress = new Address();
		this.selectedAddress = this.firstAddress;
	}

	/** Turns "\/" into "/" and keeps any other escape as it is. */
	private static String unescapeSlash(String str) {
		// "a\/b" becomes "a/b", while "\n" stays "\n". quoteReplacement keeps the backslash of a
		// kept escape from being read as replacement syntax.
		return ESCAPED_CHAR_PATTERN.matcher(str).replaceAll(
				m -> Matcher.quoteReplacement("/".equals(m.group(1)) ? "/" : m.group()));
	}

	/**
	 * Selecting is a side effect, so the order of queries decides what hasOptionalNumber answers.
	 */
	private Address first() {
		this.selectedAddress = this.firstAddress;
		return this.firstAddress;
	}

	private Address second() {
		this.selectedAddress = this.secondAddress;
		return this.secondAddress;
	}

	protected boolean hasRangeStr() {
		// True for "%" as well.
		return this.rangeStr != null && !this.rangeStr.isEmpty();
	}

	/**
	 * The optional number belongs to the address queried last: any first-address query selects
	 * the first address, {@link #isCommaMatch()} and the "...AfterComma" queries select the
	 * second one, and {@link #parseRangePart()} selects the first again.
	 *
	 * @return true if the selected address has "+n" or "-n"
	 */
	protected boolean hasOptionalNumber() {
		return this.selectedAddress.hasOptionalNumber;
	}

	/**
	 * @return the signed optional number of the selected address (see {@link #hasOptionalNumber()}), 0 if none
	 */
	protected int getOptionalNumber() {
		return this.selectedAddress.optionalNumber;
	}

	// ---- first address ----

	protected boolean isPercentMatch() {
		first();
		return this.percentMatch;
	}

	protected boolean isDotMatch() {
		return first().dot;
	}

	protected boolean isDollarMatch() {
		return first().dollar;
	}

	protected boolean isLineMatch() {
		return first().lineNumberStr != null;
	}

	protected String getLineNumberStr() {
		return first().lineNumberStr;
	}

	protected boolean isMarkMatch() {
		return first().markStr != null;
	}

	protected String getMarkStr() {
		return first().markStr;
	}

	protected boolean isPatternMatch() {
		return first().patternDelimiter != null;
	}

	protected int getPatternCount() {
		return first().patternCount;
	}

	protected String getPatternDelimiter() {
		return first().patternDelimiter;
	}

	protected String getPatternStr() {
		return first().patternStr;
	}

	protected boolean isPreviousPatternMatch() {
		return first().previousPatternDelimiter != null;
	}

	protected String getPreviousPatternDelimiter() {
		return first().previousPatternDelimiter;
	}

	protected boolean isPreviousSubstitutionPatternMatch() {
		return first().previousSubstitutionPattern;
	}

	protected boolean isStarMatch() {
		return first().star;
	}

	// ---- second address ----

	protected boolean isCommaMatch() {
		// Selects the second address even when there is no comma.
		second();
		return this.commaMatch;
	}

	protected boolean isDotMatchAfterComma() {
		return second().dot;
	}

	protected boolean isDollarMatchAfterComma() {
		return second().dollar;
	}

	protected boolean isLineMatchAfterComma() {
		return second().lineNumberStr != null;
	}

	protected String getLineNumberStrAfterComma() {
		return second().lineNumberStr;
	}

	protected boolean isMarkMatchAfterComma() {
		return second().markStr != null;
	}

	protected String getMarkStrAfterComma() {
		return second().markStr;
	}

	protected boolean isPatternMatchAfterComma() {
		return second().patternDelimiter != null;
	}

	protected boolean hasPatternCountAfterComma() {
		// Tells an absent count from an explicit one, since patternCount is 0 when absent.
		return second().patternCountStr != null;
	}

	protected int getPatternCountAfterComma() {
		return second().patternCount;
	}

	protected String getPatternDelimiterAfterComma() {
		return second().patternDelimiter;
	}

	protected String getPatternStrAfterComma() {
		return second().patternStr;
	}

	protected boolean isPreviousPatternMatchAfterComma() {
		return second().previousPatternDelimiter != null;
	}

	protected String getPreviousPatternDelimiterAfterComma() {
		return second().previousPatternDelimiter;
	}

	protected boolean isPreviousSubstitutionPatternMatchAfterComma() {
		return second().previousSubstitutionPattern;
	}

	protected boolean isStarMatchAfterComma() {
		return second().star;
	}

	/**
	 * The parts of one address. Only the fields of the matched kind are set.
	 */
	private static final class Address {
		/**
		 * Unset fields keep Java defaults: false, null and 0.
		 */
		boolean dot;
		boolean dollar;
		String lineNumberStr;
		String markStr;
		String patternCountStr;
		int patternCount;
		String patternDelimiter;
		String patternStr;
		String previousPatternDelimiter;
		boolean previousSubstitutionPattern;
		boolean star;
		boolean hasOptionalNumber;
		int optionalNumber;
	}
}
