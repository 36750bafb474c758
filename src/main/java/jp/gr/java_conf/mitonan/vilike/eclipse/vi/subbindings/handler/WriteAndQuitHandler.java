/*
 * Handles the two-key buffer ZZ by building a parameter for the fixed ZZ command id and running it
 * through the inherited command executor.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

/**
 * VI Likeコマンドとしての「ZZ」機能の実装
 */
public class WriteAndQuitHandler extends AbstractGenericHandler {

	public static final String	COMMAND_STR_ZZ		= "ZZ";

	public static final String	VI_COMMAND_ID_ZZ	= "jp.gr.java_conf.mitonan.vilike.command.ZZ";

	@Override
	public boolean isHandle(String buf) {
		// Only an exact match counts, so Z or ZZZ returns false, and a null buffer returns false
		// rather than throwing.
		return COMMAND_STR_ZZ.equals(buf);
	}

	@Override
	public String getCommandPrefix() {
		return COMMAND_STR_ZZ;
	}

	@Override
	public String getViCommandId(String buf) {
		return VI_COMMAND_ID_ZZ;
	}

	@Override
	protected ViCommandResult doExecute(EclipseEditorSession session) throws Exception {
		// getViCommandId ignores its argument, so the buffer read here never changes the id.
		ViCommandParameter parameter = ViCommandUtil.createViCommandParameter(getViCommandId(session.getCurrentBuffer()), 1);
		return commandExecutor.execute(parameter, session);
	}
}
