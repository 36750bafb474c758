/*
 * Collects the string ids of vi-like commands, each made by appending a suffix to
 * PREFIX_COMMAND_ID, along with parser ids, line-separator, search and command characters, and key
 * codes. Every String constant here is a compile-time constant expression, CRLF included, so the
 * compiler copies its value into each class that uses it. Changing a value therefore needs those
 * classes recompiled. The two completion ids are the keys the completion handler's table looks up
 * by the handler's commandId.
 */
package jp.gr.java_conf.mitonan.vilike.vi;

/**
 * Viの構成に必要な定数値の定義
 * <p>
 * vi likeコマンドIDはすべてprefixとして${@link ViConstants#PREFIX_COMMAND_ID}の値を含む。
 * </p>
 *
 */
public class ViConstants {

	/**
	 * VI Likeコマンドが保持するプレフィクスのContext
	 */
	public static final String PREFIX_COMMAND_ID			= "jp.gr.java_conf.mitonan.vilike.command.";

	/**
	 * 何もしない処理コマンドの場合に設定される（入力エラーなど）
	 */
	public static final String COMMAND_ID_NO_EXECUTE		= PREFIX_COMMAND_ID + "no_execute";

	/**
	 * 指定行へ移動コマンドを指す
	 */
	public static final String COMMAND_ID_MOVE_TO_LINE_NUMBER = PREFIX_COMMAND_ID + "move_to_line_number";

	/**
	 * 先頭行移動Viコマンドのコマンドプレフィクス
	 */
	public static final String COMMAND_ID_GG				= PREFIX_COMMAND_ID + "gg";

	/**
	 * 最終行移動Viコマンドのコマンドプレフィクス
	 */
	public static final String COMMAND_ID_M2G				= PREFIX_COMMAND_ID + "m2+g";

	/**
	 * Viの検索際のViコマンドのコマンドID
	 */
	public static final String COMMAND_ID_SEARCH			= PREFIX_COMMAND_ID + "search";

	/**
	 * Viの最寄り検索際のViコマンドのコマンドID
	 */
	public static final String COMMAND_ID_SEARCH_NEAREST	= PREFIX_COMMAND_ID + "search_nearest";

	/**
	 * 置換コマンド（コマンドライン）のViコマンドのコマンドID
	 */
	public static final String COMMAND_ID_SUBSTITUTION		= PREFIX_COMMAND_ID + "substitution";

	/**
	 * ファイル書き込みコマンド（コマンドライン）のViコマンドのコマンドID
	 */
	public static final String COMMAND_ID_WRITE_FILE		= PREFIX_COMMAND_ID + ":w";

	/**
	 * コマンドライン「:q」のViコマンドのコマンドID
	 */
	public static final String COMMAND_ID_QUIT				= PREFIX_COMMAND_ID + ":q";

	/**
	 * 保存せずにクローズするコマンドライン「:q!」のViコマンドのコマンドID
	 */
	public static final String COMMAND_ID_QUIT_WITHOUT_WRITING = PREFIX_COMMAND_ID + ":q!";

	/**
	 * ファイル保存クローズコマンドライン「:wq」のViコマンドのコマンドID
	 */
	public static final String COMMAND_ID_WRITE_AND_QUIT	= PREFIX_COMMAND_ID + ":wq";

	/**
	 * コマンドライン「:wq!」に対応するViLikeコマンドID
	 */
	public static final String COMMAND_ID_WRITE_FORCE_AND_QUIT = PREFIX_COMMAND_ID + ":wq!";

	/**
	 * :se [no]numberコマンドライン
	 */
	public static final String COMMAND_ID_OPTION_NUMBER		= PREFIX_COMMAND_ID + "option_number";

	/**
	 * ファイルオープン遷移Viコマンドのコマンドプレフィクス（次のファイル）
	 */
	public static final String COMMAND_ID_NEXT_FILE			= PREFIX_COMMAND_ID + ":n";

	/**
	 * ファイルオープン遷移Viコマンドのコマンドプレフィクス（前のファイル）
	 */
	public static final String COMMAND_ID_PREVIOUS_FILE		= PREFIX_COMMAND_ID + ":N";

	/**
	 * 新規ファイルオープン
	 */
	public static final String COMMAND_ID_EDIT				= PREFIX_COMMAND_ID + ":e";

	/**
	 * コマンドラインでのTabキー（次の補完候補）
	 */
	public static final String COMMAND_ID_C_TAB				= PREFIX_COMMAND_ID + "c_tab";

	/**
	 * コマンドラインでのShift+Tabキー（前の補完候補）
	 */
	public static final String COMMAND_ID_C_M2TAB			= PREFIX_COMMAND_ID + "c_m2+tab";

	/**
	 * The completion handler uses this as a key in its table and passes it to the parse delegate's
	 * getParserById. If the delegate knows no parser by this id, that table entry is skipped.
	 */
	public static final String PARSER_ID_EDIT				= "Edit";

	/**
	 * ライン区切り文字 - LF
	 */
	public static final char   LF							= '\n';

	/**
	 * ライン区切り文字 - CR
	 */
	public final static char   CR							= '\r';

	/**
	 * ライン区切り文字 - CR+LF
	 */
	public final static String CRLF							= CR + "" + LF;

	/**
	 * 検索：前方向
	 */
	public static final char   CHAR_SEARCH_FORWARD			= '/';

	/**
	 * 検索：後方向
	 */
	public static final char   CHAR_SEARCH_BACKWARD			= '?';

	/* 半角スペース */
	public static final char   CHAR_SPACE					= ' ';

	/**
	 * コロン(:)文字
	 */
	public static final char   CHAR_EX_COMMAND				= ':';

	/**
	 * Kept as a String, unlike the char constants around it, so it joins or compares with other
	 * Strings directly.
	 */
	public static final String EXCLAMATION					= "!";

	/**
	 * Also a one-character String rather than a char, so callers compare it with equals, not ==.
	 */
	public static final String COMMANDS_DEFAULT_NUMBER_0	= "G";

	/**
	 * ESCキー押下時のキー番号
	 */
	public static final int	KEYCODE_ESC		= 27;

	/**
	 * バックスペースキーのキー番号
	 */
	public static final int	KEYCODE_BACKSPACE	= 8;

	/**
	 * Deleteキーのキー番号
	 */
	public static final int	KEYCODE_DEL		= 127;

	/**
	 * The char literal widened to int, so it equals the code of lowercase h only; an uppercase H
	 * key code differs.
	 */
	public static final int	KEYCODE_H			= 'h';

	/**
	 * {@link SWT#CTRL}
	 */
	public static final int	KEYCODE_STATEMASK_CTRL	= 0x040000;
}
