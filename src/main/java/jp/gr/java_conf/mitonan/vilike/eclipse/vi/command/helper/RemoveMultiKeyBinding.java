/*
 * Command logic that calls ViBindingUtil.removeBindingOfMultiKey and reports success; it reads
 * neither the parameter nor the session, and RestoreMultiKeyBinding performs the opposite call.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.helper;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.ViBindingUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

/**
 * 複数キーバインディングの削除処理.
 * 
 */
public class RemoveMultiKeyBinding extends AbstractEclipseViCommandLogic {

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) throws Exception {
		// An exception from the utility leaves before the return, so success is reported only once
		// the removal call has completed.
		ViBindingUtil.removeBindingOfMultiKey();
		return true;
	}
}
