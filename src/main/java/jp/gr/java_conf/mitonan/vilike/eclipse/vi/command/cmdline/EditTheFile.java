/*
 * Opens the file named in an edit command line in an Eclipse editor. doExecute takes the argument
 * from the command line, and resolve maps it to a disk File: a workspace path, an absolute disk
 * path, or a path relative to baseDirectory. findWorkspaceFile then decides whether the file opens
 * as a workspace IFile or as a plain local file store. resolve and baseDirectory are
 * package-visible, so CompletionResource lists candidates with these same path rules.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import java.io.File;
import java.net.URI;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.LastCompletion;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.ILocationProvider;
import org.eclipse.ui.ide.IDE;

/**
 * 「:e {file}」「:edit {file}」で指定されたファイルをエディタで開きます。
 * <p>
 * 「/」で始まり既存のワークスペースファイルを指す引数はそのファイルを開きます。
 * それ以外の絶対パスはディスク上のパス、相対パスはカレントエディタのファイルがあるディレクトリからのパスとして扱います。
 * </p>
 */
public class EditTheFile extends AbstractEclipseViCommandLogic {

	/**
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic#doExecute(jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter,
	 *      jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	@Override
	protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
		String cmdlineStr = parameter.getCmdlineStr();
		// The command line is split with LastCompletion, the same splitting that completion uses;
		// only the argument part is kept.
		String arg = cmdlineStr == null ? null : new LastCompletion(cmdlineStr).getArgStr();
		// A blank or missing argument fails without a status message.
		if (arg == null || arg.trim().isEmpty()) {
			return false;
		}
		arg = arg.trim();

		IWorkbenchPage page = session.getEditor().getSite().getPage();
		try {
			File file = resolve(arg, session);
			// isFile is false for missing paths and for directories, so both report an error on
			// the status line.
			if (!file.isFile()) {
				session.setStatusLineErrorMessage("Can't open file: " + arg);
				return false;
			}

			// A disk file inside the workspace is opened as a resource so that it gets the
			// workspace editor and its features.
			URI uri = file.getAbsoluteFile().toURI();
			IFile ifile = findWorkspaceFile(uri);
			if (ifile != null) {
				IDE.openEditor(page, ifile);
			} else {
				// A file with no existing workspace counterpart is opened through the local EFS
				// file store.
				IDE.openEditorOnFileStore(page, EFS.getLocalFileSystem().getStore(uri));
			}
			return true;
		} catch (PartInitException e) {
			// Only PartInitException is caught and logged; any other exception propagates out of
			// doExecute.
			LOG.error("Failed to open the editor for " + arg, e);
			return false;
		}
	}

	/**
	 * ディスク上の場所に対応する既存のワークスペースファイルを返します。
	 *
	 * @param uri
	 *            ファイルのURI
	 * @return ワークスペースファイル。該当しない場合はnull
	 */
	static IFile findWorkspaceFile(URI uri) {
		// One disk location can map to more than one workspace file handle; the first one that
		// exists, in the order returned, is used.
		for (IFile ifile : ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(uri)) {
			if (ifile.exists()) {
				return ifile;
			}
		}
		return null;
	}

	/**
	 * 引数をディスク上のファイルに解決します。
	 * <p>
	 * 「/」で始まり既存のワークスペースのファイルまたはフォルダを指す場合はその場所、
	 * それ以外の絶対パスはそのまま、相対パスは{@link #baseDirectory(EclipseEditorSession)}からのパスとします。
	 * </p>
	 *
	 * @param arg
	 *            コマンドライン引数（空文字可）
	 * @param session
	 *            エディタセッション
	 * @return ディスク上のファイル（存在するとは限らない）
	 */
	static File resolve(String arg, EclipseEditorSession session) {
		// "/proj/src/A.java" maps to that project file's disk location when the member exists;
		// otherwise the argument falls through and is read as a disk path.
		if (arg.startsWith("/")) {
			IResource member = ResourcesPlugin.getWorkspace().getRoot().findMember(arg);
			// The root itself is left out so that "/" still means the root of the file system.
			if (member != null && member.getType() != IResource.ROOT && member.getLocation() != null) {
				return member.getLocation().toFile();
			}
		}
		File file = new File(arg);
		if (file.isAbsolute()) {
			return file;
		}
		// A relative argument such as "../b.txt" is taken from the directory of the current
		// editor's file.
		return new File(baseDirectory(session), arg);
	}

	/**
	 * 相対パスの基準ディレクトリを返します。
	 * <p>
	 * カレントエディタのファイルがあるディレクトリ（ワークスペース外のファイルを含む）、取得できない場合はワークスペースルートの場所です。
	 * </p>
	 *
	 * @param session
	 *            エディタセッション
	 * @return 基準ディレクトリ
	 */
	static File baseDirectory(EclipseEditorSession session) {
		// Three sources are tried in order: the workspace file's parent folder, the location of an
		// external file, then the workspace root.
		IEditorInput input = session.getEditor().getEditorInput();
		IFile current = input.getAdapter(IFile.class);
		// A parent with no local location falls through to the next source.
		if (current != null && current.getParent().getLocation() != null) {
			return current.getParent().getLocation().toFile();
		}
		ILocationProvider provider = input.getAdapter(ILocationProvider.class);
		IPath location = provider == null ? null : provider.getPath(input);
		if (location != null) {
			// getAbsoluteFile comes before getParentFile, so a relative location still yields a
			// parent directory.
			return location.toFile().getAbsoluteFile().getParentFile();
		}
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile();
	}
}
