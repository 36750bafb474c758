/*
 * Turns a finished ":e" or ":edit" line that has an argument into an edit-command parameter
 * carrying the whole line; unfinished input or any other text gives null.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

/**
 * ":edit" コマンドのパーサー。
 */
public class EditParser extends AbstractCommandLineParser {

	/**
	 * At least one space is required after the name, so ":e" alone and ":ed x" fail, while ":e "
	 * with an empty argument matches.
	 */
	public static final String PATTERN_STR = "^:e(dit)? +(.*)$";
	
	private Pattern pattern;
	
	public EditParser() {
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
		if (isInputCompleted && this.pattern != null) {
			Matcher matcher = this.pattern.matcher(cmdlineStr);
			if (matcher.matches()) {
				param = ViCommandUtil.createViCommandParameter(ViConstants.COMMAND_ID_EDIT);
				// The argument stays inside the whole line, for the edit command to take out.
				param.setCmdlineStr(cmdlineStr);
			}
		}
		return param;
	}

}
