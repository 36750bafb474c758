package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.ui.IEditorPart;

/**
 * カレントエディタを保存せずにクローズします。
 * <p>
 * 「:q」「:q!」のほか、「:wq」「:wq!」「ZZ」では{@link WriteTheFile}の後に実行されます。
 * コマンドIDが「!」で終わる場合は強制クローズとし、未保存の変更があってもクローズします。
 * </p>
 */
public class QuitTheFile extends AbstractEclipseViCommandLogic {

	/** 未保存の変更がある場合のエラーメッセージ。 */
	static final String MSG_NO_WRITE = "No write since last change (add ! to override)";

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	@Override
	protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
		// A multi-page editor is closed as a whole, not just its inner text editor.
		IEditorPart part = session.isMultiPage() ? session.getMultiPageEditorPart() : session.getEditor();
		if (part == null) {
			return false;
		}

		String commandId = parameter.getCommandId();
		// The "!" suffix makes ":q!" and ":wq!" forced closes.
		boolean isForced = commandId != null && commandId.endsWith(ViConstants.EXCLAMATION);
		// In ":wq" and "ZZ" this runs only after WriteTheFile returned true, because the chain
		// stops at the first failing logic.
		if (!isForced && part.isDirty()) {
			session.setStatusLineErrorMessage(MSG_NO_WRITE);
			return false;
		}

		// The changes were either saved already (":wq") or are discarded on purpose (":q!").
		part.getSite().getPage().closeEditor(part, false);
		return true;
	}
}
