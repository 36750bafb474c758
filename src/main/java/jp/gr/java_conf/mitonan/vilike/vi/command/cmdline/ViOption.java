/*
 * Lists the options that :set accepts, each mapped to the id of the command that applies it.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;

/**
 * :set で指定できるオプションと、その実行コマンドID
 *
 */
public enum ViOption {

	/** 全オプション表示（未サポート） */
	all(ViConstants.COMMAND_ID_NO_EXECUTE),

	/** 端末オプション表示（未サポート） */
	termcap(ViConstants.COMMAND_ID_NO_EXECUTE),

	/** 行番号表示 */
	number(ViConstants.COMMAND_ID_OPTION_NUMBER);

	private final String commandId;

	private ViOption(String commandId) {
		this.commandId = commandId;
	}

	public String getCommandId() {
		return commandId;
	}
}
