/*
 * Turns a finished ":n" or ":next" line into a next-file command parameter; unfinished input or
 * any other text gives null.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

/**
 * ":next" コマンドのパーサー。
 */
public class GoToNextFileParser extends AbstractCommandLineParser {

	/**
	 * Anchored at both ends and case-sensitive, so ":ne" and ":next x" fail and ":N" is left to
	 * the previous-file parser.
	 */
	private static final String PATTERN_STR = "^:n(ext)?$";

	private Pattern pattern;

	public GoToNextFileParser() {
		super(CommandLineParser.ParseType.REGEXP_MATCH);
		this.pattern = createPattern();
	}

	@Override
	protected ViCommandParameter doParse(final String cmdlineStr, boolean isInputCompleted) {
		ViCommandParameter param = null;
		if (isInputCompleted && this.pattern != null) {
			Matcher matcher = this.pattern.matcher(cmdlineStr);
			if (matcher.matches()) {
				// No command-line text is stored, as the line has no argument.
				param = ViCommandUtil.createViCommandParameter(ViConstants.COMMAND_ID_NEXT_FILE);
			}
		}
		return param;
	}

	@Override
	public String getMatchStr() {
		return PATTERN_STR;
	}

}
