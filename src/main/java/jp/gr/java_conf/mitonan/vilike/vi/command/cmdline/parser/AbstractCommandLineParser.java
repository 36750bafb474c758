/*
 * Provides the shared null check and regex compilation for command-line parsers. Subclasses
 * implement only doParse and supply the regex through getMatchStr.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

/**
 * コマンドラインパーサーの共通処理
 */
public abstract class AbstractCommandLineParser implements CommandLineParser {

	private final ParseType parseType;

	public AbstractCommandLineParser(ParseType parseType) {
		this.parseType = parseType;
	}

	/**
	 * {@link #getMatchStr()}から一致判定用のパターンを生成する
	 */
	protected Pattern createPattern() {
		// REGEXP_MATCH is the only parse type, and any other value gives no pattern.
		if (parseType == ParseType.REGEXP_MATCH) {
			return Pattern.compile(getMatchStr());
		}
		return null;
	}

	@Override
	public ViCommandParameter parse(String cmdlineStr, boolean isInputCompleted) {
		// Because of this guard, doParse is never called with a null string.
		if (cmdlineStr == null) {
			return null;
		}
		return doParse(cmdlineStr, isInputCompleted);
	}

	protected abstract ViCommandParameter doParse(String cmdlineStr, boolean isInputCompleted);
}
