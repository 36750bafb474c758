/*
 * Activates the next or previous editor on the workbench page and wraps around at both ends. It
 * finds the current editor among the page's editor references by identity, then moves one step
 * forward or back, taking the index modulo the editor count.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 開いているエディタの次（「:n」「:next」）または前（「:N」「:Next」）のエディタをアクティブにします。
 * <p>
 * エディタの順序は{@link IWorkbenchPage#getEditorReferences()}の順で、端では反対側へ巡回します。
 * </p>
 */
public class GoToFile extends AbstractEclipseViCommandLogic {

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	@Override
	protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
		// The references hold the outer multi-page part, so the inner text editor would never
		// match.
		IEditorPart current = session.isMultiPage() ? session.getMultiPageEditorPart() : session.getEditor();
		IWorkbenchPage page = session.getEditor().getSite().getPage();
		IEditorReference[] refs = page.getEditorReferences();
		// With fewer than two editors there is nothing to switch to.
		if (refs.length < 2) {
			return false;
		}

		int currentIdx = -1;
		for (int i = 0; i < refs.length; i++) {
			// getPart(false) does not restore editors and gives null for ones not yet created,
			// which cannot be the current editor anyway.
			if (refs[i].getPart(false) == current) {
				currentIdx = i;
				break;
			}
		}
		if (currentIdx < 0) {
			LOG.debug("The current editor is not found in the editor references.");
			return false;
		}

		boolean isPrev = ViConstants.COMMAND_ID_PREVIOUS_FILE.equals(parameter.getCommandId());
		// Adding length-1 steps one back without a negative remainder: with 4 editors, index 0
		// goes to (0+3)%4 = 3, and forward from 3 goes to 0.
		int step = isPrev ? refs.length - 1 : 1;
		// Restores the editor if it has not been instantiated yet.
		IWorkbenchPart target = refs[(currentIdx + step) % refs.length].getPart(true);
		// getPart(true) can still return null when the part cannot be restored.
		if (target == null) {
			return false;
		}
		page.activate(target);
		return true;
	}
}
