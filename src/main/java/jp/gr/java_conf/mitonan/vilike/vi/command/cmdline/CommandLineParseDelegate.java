/*
 * Holds the command-line parsers in a fixed order and asks each one in turn to turn a command line
 * into a vi command parameter, returning the first result it gets. The parsers can also be looked
 * up by id.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.parser.EclipseSubstitutionParser;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser.CommandLineParser;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser.EditParser;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser.GoToNextFileParser;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser.GoToPreviousFileParser;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser.SettingOptionsParser;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser.SimpleCommandLineParser;

/**
 * コマンドラインパーサーをIDで保持し、コマンドラインを解析する
 */
public class CommandLineParseDelegate {

	/** パーサーID - パーサー（登録順に解析する） */
	private Map<String, CommandLineParser> parsers = new LinkedHashMap<String, CommandLineParser>();

	/**
	 * LinkedHashMap keeps insertion order, so this order is the order in which parse() tries the
	 * parsers, with Edit first and Search last.
	 */
	public CommandLineParseDelegate() {
		parsers.put(ViConstants.PARSER_ID_EDIT, new EditParser());
		parsers.put("Substitution", new EclipseSubstitutionParser());
		parsers.put("SettingOptions", new SettingOptionsParser());
		parsers.put("GoToNextFile", new GoToNextFileParser());
		parsers.put("GoToPreviousFile", new GoToPreviousFileParser());
		// The patterns are anchored, so ":w" does not match ":wq"; each variant needs its own
		// entry.
		parsers.put("WriteFile", new SimpleCommandLineParser("^:w$", ViConstants.COMMAND_ID_WRITE_FILE, null));
		parsers.put("Quit", new SimpleCommandLineParser("^:q$", ViConstants.COMMAND_ID_QUIT, null));
		parsers.put("QuitWithoutWriting",
				new SimpleCommandLineParser("^:q!$", ViConstants.COMMAND_ID_QUIT_WITHOUT_WRITING, null));
		parsers.put("WriteAndQuit", new SimpleCommandLineParser("^:wq$", ViConstants.COMMAND_ID_WRITE_AND_QUIT, null));
		parsers.put("WriteForceAndQuit",
				new SimpleCommandLineParser("^:wq!$", ViConstants.COMMAND_ID_WRITE_FORCE_AND_QUIT, null));
		// The captured digits become the input number, for example ":12" gives 12.
		parsers.put("MoveToLineNumber",
				new SimpleCommandLineParser("^:(\\d+)$", ViConstants.COMMAND_ID_MOVE_TO_LINE_NUMBER, null));
		// Search is the only entry here with an id for partial input, so "/" or "?" lines are also
		// parsed while they are still being typed.
		parsers.put("Search", new SimpleCommandLineParser("^[/?].+$", ViConstants.COMMAND_ID_SEARCH,
				ViConstants.COMMAND_ID_SEARCH_NEAREST));
	}

	/**
	 * @param id パーサーID
	 * @return 登録されていない場合はnull
	 */
	public CommandLineParser getParserById(String id) {
		return parsers.get(id);
	}

	/**
	 * 登録順に解析し、最初に一致したパーサーの結果を返す
	 *
	 * @return どのパーサーにも一致しない場合はnull
	 */
	public ViCommandParameter parse(String cmdlineStr, boolean isInputCompleted) {
		// The first non-null parameter wins, so a later parser is never asked about a line that an
		// earlier one accepted.
		for (CommandLineParser parser : parsers.values()) {
			ViCommandParameter parameter = parser.parse(cmdlineStr, isInputCompleted);
			if (parameter != null) {
				return parameter;
			}
		}
		return null;
	}
}
