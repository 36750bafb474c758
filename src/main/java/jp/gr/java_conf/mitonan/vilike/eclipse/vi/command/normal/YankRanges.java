/*
 * Runs the range handling of AbstractStoreRanges with a delete step that removes nothing and
 * reports success.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

public class YankRanges extends AbstractStoreRanges {
	@Override
	protected boolean doDelete(ViCommandParameter parameter,
			EclipseEditorSession session, int startOffset, boolean isLines)
			throws Exception {
		// 何もしない
		return true;
	}
}
