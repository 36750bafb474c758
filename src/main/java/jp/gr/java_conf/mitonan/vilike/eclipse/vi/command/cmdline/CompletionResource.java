/*
 * Cycles the argument of an edit command line through file-name candidates, one step per key
 * press, forward or backward. The first press builds a LastCompletion from the current buffer and
 * stores it in the session. Later presses reuse it while it stays there, so candidates come from
 * the argument typed before completion began, not from the candidate now shown in the buffer.
 * listCandidates splits that argument at its last "/", resolves the directory part with
 * EditTheFile.resolve and keeps the sorted entries that start with the rest. The chosen index is
 * kept in the LastCompletion between presses.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.LastCompletion;

/**
 * 「:e」コマンドラインの引数をファイル名で補完します（Tab: 次の候補、Shift+Tab: 前の候補）。
 * <p>
 * 候補は最初の補完時に入力されていた引数から求め、押下ごとに候補を順に巡回します。
 * パスの解決は{@link EditTheFile#resolve(String, EclipseEditorSession)}と同じです。
 * </p>
 */
public class CompletionResource extends AbstractEclipseViCommandLogic {

	/** 前の候補へ移動するコマンドIDの末尾。 */
	private static final String SUFFIX_PREV = "c_prev_completion_resource";

	/** パス区切り文字。 */
	private static final String SEPARATOR = "/";

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	@Override
	protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
		String commandId = parameter.getCommandId();
		// Both completion commands run this logic; the backward one is told apart only by the end
		// of its command ID.
		boolean isPrev = commandId != null && commandId.endsWith(SUFFIX_PREV);

		LastCompletion lc = session.getLastCompletion();
		// The buffer is captured once per completion run, so each later press matches against the
		// same original argument.
		if (lc == null) {
			String buffer = session.getCurrentBuffer();
			lc = new LastCompletion(buffer == null ? "" : buffer);
			session.setLastCompletion(lc);
		}
		// Without a command part the buffer cannot be rebuilt, so the logic fails.
		if (lc.getCmdStr() == null) {
			return false;
		}

		// A null argument counts as empty, which lists every entry of the base directory.
		List<String> candidates = listCandidates(lc.getArgStr() == null ? "" : lc.getArgStr(), session);
		if (candidates.isEmpty()) {
			return false;
		}

		int size = candidates.size();
		int idx = lc.getMatchIdx();
		if (isPrev) {
			// Backward with 3 candidates: index 2 gives 1, while index 0 or an index past the end
			// (3 or more) wraps to 2.
			idx = (idx <= 0 || size <= idx) ? size - 1 : idx - 1;
		} else {
			// Forward with 3 candidates: index 0 gives 1, while index 2 or a negative index wraps
			// to 0.
			idx = (idx < 0 || size - 1 <= idx) ? 0 : idx + 1;
		}
		lc.setMatchIdx(idx);

		String space = lc.getSpaceStr() == null ? " " : lc.getSpaceStr();
		// The buffer becomes command, separator and candidate, e.g. ":e" + " " + "src/", and the
		// status line shows it.
		session.setCurrentBuffer(lc.getCmdStr() + space + candidates.get(idx));
		session.setStatusLineMessage(session.getCurrentBuffer());
		return true;
	}

	/**
	 * 入力中の引数に対する補完候補を返します。
	 *
	 * @param arg
	 *            入力中の引数（空文字可）
	 * @param session
	 *            エディタセッション
	 * @return 名前順の補完候補（ディレクトリは末尾に「/」）。候補がない場合は空リスト
	 */
	static List<String> listCandidates(String arg, EclipseEditorSession session) {
		// "src/ma" gives sep 3, dirPart "src/" and prefix "ma"; with no "/" sep is -1, so dirPart
		// is "" and prefix is the whole argument.
		int sep = arg.lastIndexOf(SEPARATOR);
		String dirPart = arg.substring(0, sep + 1);
		String prefix = arg.substring(sep + 1);

		List<String> candidates = new ArrayList<String>();
		File dir = EditTheFile.resolve(dirPart, session);
		// File.list returns null when the path is not a directory or cannot be read, which yields
		// no candidates.
		String[] names = dir.list();
		if (names == null) {
			return candidates;
		}

		// Sorting fixes the order, so the stored index picks the same entry on each press.
		Arrays.sort(names);
		for (String name : names) {
			if (name.startsWith(prefix)) {
				// The trailing "/" marks a directory, so completing again after it lists that
				// directory's entries.
				String suffix = new File(dir, name).isDirectory() ? SEPARATOR : "";
				candidates.add(dirPart + name + suffix);
			}
		}
		return candidates;
	}
}
