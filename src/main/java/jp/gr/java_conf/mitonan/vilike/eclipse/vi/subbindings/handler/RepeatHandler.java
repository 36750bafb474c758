/*
 * Repeats the session's last undoable command. With none stored it returns null; otherwise it tags
 * that command's parameter with this handler's commandId and re-executes it through the
 * superclass.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;

/**
 * 直前に実行したコマンドを取得して実行するVi Likeコマンドハンドラ
 */
public class RepeatHandler extends FEHNumberAllowingHandler {

	@Override
	protected ViCommandResult doExecute(EclipseEditorSession session) throws Exception {

		ViCommandResult result = null;
		ViCommandParameter lastUndoableCmdParam = session.getLastUndoableCommand();
		if (lastUndoableCmdParam == null) {
			return result;
		}

		// The containment check keeps the id from being added twice when the same parameter is
		// repeated again.
		if (lastUndoableCmdParam.containsChainCommandId(this.commandId)) {
			// 既に連鎖コマンドListに追加済みなので何もしない
		} else {
			lastUndoableCmdParam.addChainCommandId(this.commandId);
		}

		return super.doExecute(lastUndoableCmdParam, session);
	}
}
