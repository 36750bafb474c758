package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.ITextOperationTargetExtension;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.custom.StyledText;

/**
 * Enters command-line mode and starts a fresh key buffer with ':' as its current character.
 */
public class SwitchToCommandLineMode extends AbstractEclipseViCommandLogic {
	@Override
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) {
		StyledText styledText = session.getStyledText();
		session.getViModeManager().toCommandLineMode(styledText);

		session.clearKeyBuffer();
		session.setCurrentChar(':');

		// テキスト操作13を無効にする
		ITextViewer textViewer = session.getViewer();
		// Content assist (operation 13) is disabled only on viewers that implement the extension. On
		// any other viewer it stays enabled, and the mode switch still succeeds.
		if (textViewer instanceof ITextOperationTargetExtension) {
			ITextOperationTargetExtension textOperationExt = (ITextOperationTargetExtension) textViewer;
			textOperationExt.enableOperation(ISourceViewer.CONTENTASSIST_PROPOSALS, false);
		}
		return true;
	}
}
