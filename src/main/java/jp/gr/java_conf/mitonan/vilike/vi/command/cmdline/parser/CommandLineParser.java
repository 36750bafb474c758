package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

/**
 * コマンドライン文字列を解析し、実行するViコマンドのパラメータを返すパーサー
 */
public interface CommandLineParser {

	/**
	 * 解析方法
	 */
	enum ParseType {
		/** 正規表現の一致 */
		REGEXP_MATCH
	}

	/**
	 * @param cmdlineStr コマンドライン文字列
	 * @param isInputCompleted 入力が完了したか（Enter押下）
	 * @return 該当しない場合はnull
	 */
	ViCommandParameter parse(String cmdlineStr, boolean isInputCompleted);

	/**
	 * @return 一致判定に使う文字列（正規表現）
	 */
	String getMatchStr();
}
