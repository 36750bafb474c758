/*
 * Interprets each pressed key the way vi does. In normal mode the key is added to the session's
 * key buffer, and the buffer is either handed to a sub-binding handler, parsed into a command
 * parameter, kept while more keys are awaited, or dropped. Parsing tries each known vi command
 * against the buffer: a plain command, a command followed by one character, or an operator
 * followed by a motion, each with an optional leading count. In the other modes the key's command
 * id runs directly, with the buffer as the command line string.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.EclipseViCommand;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.ViMode;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

/**
 * 押下されたキーをViのように解釈するハンドラ（FEH）
 * <p>
 * ノーマルモードではキーをキーバッファに追加し、[回数]コマンド、オペレータ[回数]移動、
 * 1文字を続けるコマンドとして解析する。続きを待つ場合はバッファを保持し、
 * 一致しない場合はバッファを捨てる。他のサブバインディングハンドラ（ZZ、.）が
 * 受け持つバッファはそのハンドラに渡す。
 * インサートモード、コマンドラインモードでは、押下キーのコマンドIDをそのまま実行する。
 * </p>
 */
public class FEHHandler extends AbstractGenericHandler {

	/** 回数とそれに続くキー */
	private static final Pattern COUNT_PATTERN = Pattern.compile("^([1-9][0-9]*)?(.*)$", Pattern.DOTALL);

	/** 押下されたキーのEclipseコマンドID */
	protected String commandId;

	/** 押下されたキーの文字 */
	protected String commandPrefix;

	public void setViCommandId(String commandId) {
		this.commandId = commandId;
	}

	public void setCommandPrefix(String commandPrefix) {
		this.commandPrefix = commandPrefix;
	}

	@Override
	public String getCommandPrefix() {
		return commandPrefix;
	}

	/**
	 * Accepts every buffer; subclasses narrow this, and the non-normal-mode branch of doExecute
	 * returns null when it is false.
	 */
	@Override
	public boolean isHandle(String buf) {
		return true;
	}

	@Override
	public String getViCommandId(String buf) {
		return commandId;
	}

	@Override
	protected ViCommandResult doExecute(EclipseEditorSession session) throws Exception {
		ViMode mode = session.getViModeManager().getCurrentViMode();
		// Insert, command-line and visual modes skip buffer parsing and run the command id set on
		// this handler.
		if (!mode.isNormalMode()) {
			String buf = session.getCurrentBuffer();
			if (!isHandle(buf)) {
				return null;
			}
			// In insert mode a Backspace key first removes the last character of the key buffer,
			// before the command runs.
			if (mode.isInsertMode() && getKeyChar() == ViConstants.KEYCODE_BACKSPACE) {
				session.deleteLastCharOfKeyBuffer();
			}
			ViCommandParameter parameter = ViCommandUtil.createViCommandParameter(getViCommandId(buf));
			parameter.setCmdlineStr(buf);
			return doExecute(parameter, session);
		}

		// The key's character is recorded in the session before the buffer is read, so the buffer
		// seen below includes the current key.
		session.setCurrentChar(getKeyChar());
		String buf = session.getCurrentBuffer();
		ViCommandResult result = null;
		SubBindingManager manager = ViLikePlugin.getDefault().getSubBindingManager();
		// Sub-binding handlers are checked before parsing, so a buffer one of them accepts never
		// reaches parse().
		SubBindingViCommandHandler subBinding = manager.getSubBindingHandler(buf);
		if (subBinding != null) {
			result = subBinding.execute(session);
		} else if (buf.charAt(buf.length() - 1) != ViConstants.KEYCODE_ESC) {
			// Escはそれまでのキーを捨てる
			ViCommandParameter parameter = parse(buf);
			// Wait when parse() reports an incomplete command (null), or when no command matched
			// but the buffer may still grow into a sub-binding handler's prefix.
			if (parameter == null || (ViConstants.COMMAND_ID_NO_EXECUTE.equals(parameter.getCommandId())
					&& manager.isSubBindingPrefix(buf))) {
				// 続きのキーを待つ
				session.setStatusLineMessage();
				// Returns before clearing, so the next key extends the same buffer.
				return null;
			}
			// A NO_EXECUTE result runs nothing, but the buffer is still cleared below, which
			// discards the unmatched keys.
			if (!ViConstants.COMMAND_ID_NO_EXECUTE.equals(parameter.getCommandId())) {
				result = doExecute(parameter, session);
			}
		}
		// If the executed command left the session in command-line mode, the buffer is kept.
		if (!session.getViModeManager().getCurrentViMode().isCommandLineMode()) {
			session.clearKeyBuffer();
		}
		session.setStatusLineMessage();
		return result;
	}

	/**
	 * パラメータのコマンドを実行する
	 */
	protected ViCommandResult doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
		// Records the caret offset at the moment of execution as the command's start offset.
		parameter.setStartWidgetOffset(session.getStyledText().getCaretOffset());
		return commandExecutor.execute(parameter, session);
	}

	/**
	 * キーバッファに追加する文字。1キーのViコマンドのキーはコマンドIDから決める（Ctrlキーなど）。
	 */
	private char getKeyChar() {
		// A command bound to one key contributes that key, which covers keys such as Ctrl
		// combinations that have no prefix character; otherwise the first character of the prefix
		// is used, or '\0' if there is none.
		EclipseViCommand command = EclipseViCommand.getEclipseViCommand(commandId);
		if (command != null && command.getKeys() != null && command.getKeys().length() == 1) {
			return command.getKeys().charAt(0);
		}
		return (commandPrefix == null || commandPrefix.isEmpty()) ? '\0' : commandPrefix.charAt(0);
	}

	/**
	 * ノーマルモードのキーバッファを解析する
	 *
	 * @param buf キーバッファ
	 * @return 実行するパラメータ。続きを待つ場合はnull、一致しない場合はコマンドIDが
	 *         {@link ViConstants#COMMAND_ID_NO_EXECUTE}のパラメータ
	 */
	public static ViCommandParameter parse(String buf) {
		// COUNT_PATTERN always matches, because its second group takes any remainder and DOTALL
		// lets it include line breaks; matches() is called only to fill the groups. For example,
		// "3dw" gives count 3 and keys "dw", and "dw" gives a null count.
		Matcher matcher = COUNT_PATTERN.matcher(buf);
		matcher.matches();
		return parse(matcher.group(2), toCount(matcher.group(1)), false);
	}

	/**
	 * Commands are tried in the order getEclipseViCommands() returns them, and the first complete
	 * match wins. isPrefix records whether the keys could still grow into some command, which
	 * decides between waiting (null) and NO_EXECUTE.
	 */
	private static ViCommandParameter parse(String keys, Integer count, boolean isMotionOnly) {
		if (keys.isEmpty()) {
			return null;
		}
		boolean isPrefix = false;
		for (EclipseViCommand command : EclipseViCommand.getEclipseViCommands()) {
			String commandKeys = command.getKeys();
			if (commandKeys == null || (isMotionOnly && !command.isMotion())) {
				continue;
			}
			if (!keys.startsWith(commandKeys)) {
				// For example, keys "g" against command keys "gg" only mark the buffer as
				// incomplete.
				isPrefix |= commandKeys.startsWith(keys);
				continue;
			}
			String rest = keys.substring(commandKeys.length());
			if (command.isCharSpecified()) {
				if (rest.length() == 1) {
					ViCommandParameter parameter = create(command, count);
					parameter.setSpecifiedChar(rest.charAt(0));
					return parameter;
				}
				// The command's keys were typed but the character that must follow them was not,
				// so keep waiting.
				isPrefix |= rest.isEmpty();
			} else if (command.isOperator() && !isMotionOnly) {
				Matcher matcher = COUNT_PATTERN.matcher(rest);
				matcher.matches();
				Integer motionCount = toCount(matcher.group(1));
				// Counts multiply only if at least one of them was given. For example, "2d3w"
				// gives 2 * 3 = 6 and "d3w" gives 1 * 3 = 3, while two null counts stay null so
				// that create() applies the default.
				if (count != null || motionCount != null) {
					motionCount = (count == null ? 1 : count) * (motionCount == null ? 1 : motionCount);
				}
				// The remainder may only be a motion, so an operator cannot follow another
				// operator.
				ViCommandParameter motion = parse(matcher.group(2), motionCount, true);
				if (motion == null) {
					// An empty or incomplete motion, as in a lone "d", means more keys are needed.
					isPrefix = true;
				} else if (!ViConstants.COMMAND_ID_NO_EXECUTE.equals(motion.getCommandId())) {
					// The motion is returned with the operator's id chained to it.
					motion.addChainCommandId(command.getId());
					return motion;
				}
			} else if (rest.isEmpty()) {
				return create(command, count);
			}
		}
		return isPrefix ? null : ViCommandUtil.createViCommandParameter(ViConstants.COMMAND_ID_NO_EXECUTE);
	}

	private static ViCommandParameter create(EclipseViCommand command, Integer count) {
		// An explicit count wins. Without one, commands whose keys equal COMMANDS_DEFAULT_NUMBER_0
		// default to 0, and all others use DEFAULT_KEY_INPUT_NUMBER.
		int inputNumber = ViCommandParameter.DEFAULT_KEY_INPUT_NUMBER;
		if (count != null) {
			inputNumber = count;
		} else if (ViConstants.COMMANDS_DEFAULT_NUMBER_0.equals(command.getKeys())) {
			inputNumber = 0;
		}
		ViCommandParameter parameter = ViCommandUtil.createViCommandParameter(command.getId(), inputNumber);
		parameter.setReverseSearch(command.isReverseSearch());
		return parameter;
	}

	private static Integer toCount(String digits) {
		return digits == null ? null : Integer.valueOf(digits);
	}
}
