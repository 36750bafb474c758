/*
 * Follows the workbench part lifecycle to attach or detach vi-like handling. Activation and
 * opening attach it, and closing detaches it; deactivation only logs, and bringing a part to the
 * top does nothing. Null parts are ignored.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.listener;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

public class ViLikePartListener implements IPartListener {

	/** ログ. */
	protected static final Log LOG = Log.getLog(ViLikePartListener.class);

	@Override
	public void partActivated(final IWorkbenchPart part) {
		if (part == null) {
			return;
		}
		LOG.debug(part.getTitle() + " called partActivated.");
		ViLikePlugin.getDefault().activateViLike(part);
	}

	@Override
	public void partBroughtToTop(final IWorkbenchPart part) {
	}

	@Override
	public void partClosed(final IWorkbenchPart part) {
		if (part == null) {
			return;
		}

		LOG.debug(part.getTitle() + " called partClosed.");
		ViLikePlugin.getDefault().deactivateViLike(part);
	}

	@Override
	public void partDeactivated(final IWorkbenchPart part) {
		if (part == null) {
			return;
		}
		LOG.debug(part.getTitle() + " called partDeactivated.");
	}

	@Override
	public void partOpened(final IWorkbenchPart part) {
		if (part == null) {
			return;
		}
		LOG.debug(part.getTitle() + " called partOpend.");
		// Opening also activates, so a part that is opened and then activated is passed to
		// activateViLike twice.
		ViLikePlugin.getDefault().activateViLike(part);
	}

}
