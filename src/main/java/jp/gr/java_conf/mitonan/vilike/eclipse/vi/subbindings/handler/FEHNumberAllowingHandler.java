/*
 * Runs its command only for a buffer that is an optional count followed by exactly its own prefix,
 * such as "3." for the prefix ".", and uses that count as the input number.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;

/**
 * 回数を前置できるコマンド（例: 3.）を受け持つハンドラ。回数を指定した場合はその回数で実行する。
 */
public class FEHNumberAllowingHandler extends FEHHandler {

	/**
	 * @return キーバッファが[回数]コマンドプレフィクスの場合true
	 */
	@Override
	public boolean isHandle(String buf) {
		// Both the buffer and the prefix must be non-null before the prefix is built into a regex.
		return buf != null && getCommandPrefix() != null && createMatcher(buf).matches();
	}

	@Override
	protected ViCommandResult doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
		Matcher matcher = createMatcher(session.getCurrentBuffer());
		// Without digits, as in ".", the parameter keeps whatever input number it already had.
		if (matcher.matches() && matcher.group(1) != null) {
			parameter.setInputNumber(Integer.parseInt(matcher.group(1)));
		}
		return super.doExecute(parameter, session);
	}

	private Matcher createMatcher(String buf) {
		// The prefix is quoted so that "." matches only a literal dot; the pattern is compiled
		// again on each call.
		return Pattern.compile("^([1-9][0-9]*)?" + Pattern.quote(getCommandPrefix()) + "$").matcher(buf);
	}
}
