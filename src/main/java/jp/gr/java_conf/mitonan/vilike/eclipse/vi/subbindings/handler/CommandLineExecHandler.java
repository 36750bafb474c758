/*
 * Handles every buffer and runs the command line. It reads the current buffer, returns to normal
 * mode when input is completed, parses the buffer through the plugin's delegate, and passes the
 * result to the shared CommandExecutor. The completed flag is set from outside before a run and is
 * used only once.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.handler.InputLineManager;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;

/**
 * コマンドラインを解析して実行するハンドラ
 * <p>
 * 入力完了（Enter）の場合はノーマルモードに戻してから実行する。入力中の場合（検索の入力中）は
 * コマンドラインモードのまま実行する。
 * </p>
 */
public class CommandLineExecHandler extends AbstractGenericHandler {

	/** 入力完了フラグ */
	private boolean isInputCompleted;

	public void setInputCompleted(boolean isInputCompleted) {
		this.isInputCompleted = isInputCompleted;
	}

	@Override
	public boolean isHandle(String buf) {
		return true;
	}

	@Override
	public String getCommandPrefix() {
		return null;
	}

	@Override
	public String getViCommandId(String buf) {
		return null;
	}

	@Override
	protected ViCommandResult doExecute(EclipseEditorSession session) throws Exception {
		String cmdline = session.getCurrentBuffer();
		// The flag is read and reset before anything else, so it applies to this run only, even if
		// parsing or execution throws.
		boolean isCompleted = isInputCompleted;
		isInputCompleted = false;
		if (isCompleted) {
			InputLineManager.toNormalMode(session);
		}

		ViCommandParameter parameter = ViLikePlugin.getDefault().getCommandLineParseDelegate()
				.parse(cmdline, isCompleted);
		// During typing, unparsable input is ignored quietly; after Enter it is reported. In both
		// cases null is returned, not a failed result.
		if (parameter == null) {
			if (isCompleted) {
				session.setStatusLineErrorMessage("Not an editor command: " + cmdline);
			}
			return null;
		}
		return commandExecutor.execute(parameter, session);
	}
}
