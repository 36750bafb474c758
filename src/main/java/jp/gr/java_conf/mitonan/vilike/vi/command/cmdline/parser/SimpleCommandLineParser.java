/*
 * Turns a command line into a command parameter when it fully matches one regex. One command id is
 * used for completed input and another, possibly null, for partial input.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

/**
 * パターンとコマンドIDだけが異なるコマンドライン（:w, :q, :{n}, /pattern など）のパーサー。
 * パターンに最初のグループがある場合、その数字を入力回数とする。
 */
public class SimpleCommandLineParser extends AbstractCommandLineParser {

	private final String patternStr;

	/** 入力完了時のコマンドID */
	private final String commandId;

	/** 入力中のコマンドID（nullの場合は入力中に解析しない） */
	private final String typingCommandId;

	private Pattern pattern;

	public SimpleCommandLineParser(String patternStr, String commandId, String typingCommandId) {
		super(CommandLineParser.ParseType.REGEXP_MATCH);
		this.patternStr = patternStr;
		this.commandId = commandId;
		this.typingCommandId = typingCommandId;
		// createPattern() reads getMatchStr(), which returns patternStr, so patternStr must be
		// assigned before this line.
		this.pattern = createPattern();
	}

	@Override
	protected ViCommandParameter doParse(String cmdlineStr, boolean isInputCompleted) {
		// With a null id for the current input state, the line is never accepted.
		String id = isInputCompleted ? commandId : typingCommandId;
		Matcher matcher = pattern.matcher(cmdlineStr);
		if (id == null || !matcher.matches()) {
			return null;
		}
		ViCommandParameter param = ViCommandUtil.createViCommandParameter(id);
		param.setCmdlineStr(cmdlineStr);
		// With a capture group, the first group is read as the input number, for example
		// "^:(\\d+)$" on ":42" gives 42.
		if (0 < matcher.groupCount()) {
			param.setInputNumber(Integer.parseInt(matcher.group(1)));
		}
		return param;
	}

	@Override
	public String getMatchStr() {
		return patternStr;
	}
}
