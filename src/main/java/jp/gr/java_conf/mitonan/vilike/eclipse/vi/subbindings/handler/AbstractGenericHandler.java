/*
 * Base for sub-binding handlers: execute forwards to doExecute, and each handler holds its ID and
 * a CommandExecutor. CommandExecutor looks up the EclipseViCommand for the parameter's command ID
 * and its chained IDs, then runs them in order until one fails. When any of them changes text, it
 * wraps them in one compound undo change. It then updates the session's base location for vertical
 * moves and scrolls to the caret.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.EclipseViCommand;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;

import org.eclipse.jface.text.IUndoManager;
import org.eclipse.swt.custom.StyledText;

/**
 * Vi Likeコマンドハンドラの共通処理
 */
public abstract class AbstractGenericHandler implements SubBindingViCommandHandler {

	/** ログ */
	protected static final Log LOG = Log.getLog(AbstractGenericHandler.class);

	/** Viコマンドの実行 */
	protected final CommandExecutor commandExecutor = new CommandExecutor();

	/** ハンドラID */
	private String id;

	@Override
	public ViCommandResult execute(EclipseEditorSession session) throws Exception {
		return doExecute(session);
	}

	/**
	 * @see #execute(EclipseEditorSession)
	 */
	protected abstract ViCommandResult doExecute(EclipseEditorSession session) throws Exception;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * パラメータのコマンドIDと連鎖コマンドIDの{@link EclipseViCommand}を順に実行する
	 */
	public static class CommandExecutor {

		public ViCommandResult execute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
			EclipseViCommand command = EclipseViCommand.getEclipseViCommand(parameter.getCommandId());
			if (command == null) {
				// An unknown main ID runs nothing and returns a failed result.
				LOG.warn("Unknown command: " + parameter.getCommandId());
				return new ViCommandResult(false);
			}

			List<EclipseViCommand> commands = new ArrayList<EclipseViCommand>();
			commands.add(command);
			boolean isChange = command.isChange();
			for (String chainCommandId : parameter.getChainCommandIds()) {
				// Unknown chained IDs are skipped without a warning, and the rest still run; any
				// chained change command makes the whole run a change.
				EclipseViCommand chainCommand = EclipseViCommand.getEclipseViCommand(chainCommandId);
				if (chainCommand != null) {
					commands.add(chainCommand);
					isChange |= chainCommand.isChange();
				}
			}

			// 1つの変更としてアンドゥできるようにする
			IUndoManager undoManager = isChange ? session.getUndoManager() : null;
			// The compound change is opened only when the session supplies an undo manager.
			if (undoManager != null) {
				undoManager.beginCompoundChange();
			}
			boolean result = true;
			try {
				// The run stops at the first failing command; finally still closes the compound
				// change, even when a command throws.
				for (EclipseViCommand each : commands) {
					if (!each.execute(parameter, session)) {
						result = false;
						break;
					}
				}
			} finally {
				if (undoManager != null) {
					undoManager.endCompoundChange();
				}
			}

			// The parameter is recorded whenever a change command took part, whatever the result.
			if (isChange) {
				session.setLastUndoableCommand(parameter);
			}
			StyledText styledText = session.getStyledText();
			// A command such as :q can close the editor, which leaves a disposed widget.
			if (styledText != null && !styledText.isDisposed()) {
				// 上下移動以外は、移動後の位置を上下移動の基準にする
				if (!command.isKeepColumn()) {
					// Only the main command's flags count: j keeps the column, and $ passes true
					// so vertical moves keep to the line end.
					session.setBaseLocation(command.isEol());
				}
				// The view follows the caret.
				styledText.showSelection();
			}
			return new ViCommandResult(result);
		}
	}
}
