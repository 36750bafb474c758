/*
 * Test command logic that writes a fixed line to standard output and reports success, without
 * touching the editor, the parameter or the session.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.helper;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

/**
 * 標準出力に文字列を出力するだけのテスト用コマンドロジックです.
 */
public class TestCommandLogic extends AbstractEclipseViCommandLogic {

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	protected boolean doExecute(ViCommandParameter parameter,
			EclipseEditorSession session) throws Exception {
		// The message goes to System.out, not to the LOG that other command logics use.
		System.out.println("test command logic is executed.");
		return true;
	}

}
