/*
 * Registers the vi sub-binding handlers under ids derived from their class names. It also keeps an
 * ordered subset of those handlers that may claim the normal-mode key buffer, and answers whether
 * a buffer is, or may still become, one of their prefixes.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;

/**
 * Vi Likeコマンドハンドラを保持する。ハンドラIDはクラス名から「Handler」を除いたもの。
 */
public class SubBindingManager {

	/** ハンドラID - ハンドラ */
	private Map<String, SubBindingViCommandHandler> handlers = new HashMap<String, SubBindingViCommandHandler>();

	/** ノーマルモードのキーバッファを受け持つハンドラ（ZZ、.） */
	private List<SubBindingViCommandHandler> subBindingHandlers = new ArrayList<SubBindingViCommandHandler>();

	public SubBindingManager() {
		register(new FEHHandler());
		register(new CommandLineExecHandler());
		register(new FEHCommandLineCompletionHandler());

		RepeatHandler repeatHandler = new RepeatHandler();
		repeatHandler.setViCommandId(ViConstants.PREFIX_COMMAND_ID + ".");
		repeatHandler.setCommandPrefix(".");
		// register() returns the handler so that it can also be added to the list; the list order
		// decides which handler getSubBindingHandler() returns when several accept the same
		// buffer.
		subBindingHandlers.add(register(repeatHandler));
		subBindingHandlers.add(register(new WriteAndQuitHandler()));
	}

	private SubBindingViCommandHandler register(SubBindingViCommandHandler handler) {
		// The trailing "Handler" is stripped, for example "RepeatHandler" becomes "Repeat"; two
		// classes with the same simple name would share an id, and the later one would replace the
		// earlier.
		String id = handler.getClass().getSimpleName().replaceFirst("Handler$", "");
		handler.setId(id);
		handlers.put(id, handler);
		return handler;
	}

	/**
	 * @param id ハンドラID
	 * @return 登録されていない場合はnull
	 */
	public SubBindingViCommandHandler getViCommandHandlerById(String id) {
		return handlers.get(id);
	}

	/**
	 * @param buf ノーマルモードのキーバッファ
	 * @return バッファを受け持つハンドラ。ない場合はnull
	 */
	public SubBindingViCommandHandler getSubBindingHandler(String buf) {
		// Returns the first handler, in list order, whose isHandle accepts the buffer.
		for (SubBindingViCommandHandler handler : subBindingHandlers) {
			if (handler.isHandle(buf)) {
				return handler;
			}
		}
		return null;
	}

	/**
	 * @param buf ノーマルモードのキーバッファ
	 * @return バッファがいずれかのハンドラのコマンドプレフィクスの先頭部分の場合true
	 */
	public boolean isSubBindingPrefix(String buf) {
		for (SubBindingViCommandHandler handler : subBindingHandlers) {
			// True when the buffer equals or begins the handler's prefix, for example "." for the
			// prefix ".".
			if (handler.getCommandPrefix().startsWith(buf)) {
				return true;
			}
		}
		return false;
	}
}
