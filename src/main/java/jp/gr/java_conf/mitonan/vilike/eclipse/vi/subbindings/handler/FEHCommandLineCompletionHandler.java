/*
 * Maps completion keys typed on the vi command line to resource-completion command ids, keyed per
 * command-line parser. isHandle must run first: it tries each parser in the static table against
 * the buffer and, on the first match, caches the completion command id that getViCommandId later
 * returns. doExecute stores the command line being completed in the session once, then hands off
 * to the superclass.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.CommandLineParseDelegate;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.LastCompletion;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser.CommandLineParser;

public class FEHCommandLineCompletionHandler extends FEHHandler {

	/**
	 * <parser-id, Map<keys, command-id>>
	 */
	private static Map<String, Map<String, String>>	COMPLETION_TABLE	= new HashMap<>();

	private CommandLineParseDelegate				parseDelegate		= ViLikePlugin.getDefault().getCommandLineParseDelegate();

	/**
	 * 実行対象となる{@link jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.EclipseViCommand}のコマンドID
	 */
	private String									completionCommandId;

	static {
		init();
	}

	@Override
	public boolean isHandle(String buf) {

		boolean result = false;
		CommandLineParser parser = null;
		for (Map.Entry<String, Map<String, String>> entry : COMPLETION_TABLE.entrySet()) {

			parser = parseDelegate.getParserById(entry.getKey());
			if (parser == null) {
				continue;
			}

			ViCommandParameter parameter = parser.parse(buf, true);
			if (parameter != null) {
				result = true;
				// The inner map is keyed by this handler's own commandId, so the Tab handler gets
				// the next-resource id and the Shift+Tab handler gets the previous one. A false
				// result from isHandle leaves the last cached id unchanged.
				completionCommandId = entry.getValue().get(commandId);
				break;
			}
		}

		return result;
	}

	@Override
	protected ViCommandResult doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {

		/**
		 * 補完対象コマンドライン文字列の格納
		 */
		LastCompletion lastCompletion = session.getLastCompletion();
		// A command line is saved only when the session holds no LastCompletion, so later presses
		// in the same session keep the text stored first.
		if (lastCompletion == null) {
			session.setLastCompletion(new LastCompletion(parameter.getCmdlineStr()));
		}

		return super.doExecute(parameter, session);
	}

	@Override
	public String getViCommandId(String buf) {
		return completionCommandId;
	}

	/**
	 * Called from the static block, which runs after COMPLETION_TABLE's initializer because static
	 * initializers run in textual order.
	 */
	private static void init() {

		// vim tab key command table for `Edit` parser
		{
			Map<String, String> tabTable = new HashMap<>();
			tabTable.put(ViConstants.COMMAND_ID_C_TAB, "jp.gr.java_conf.mitonan.vilike.command.c_next_completion_resource");
			tabTable.put(ViConstants.COMMAND_ID_C_M2TAB, "jp.gr.java_conf.mitonan.vilike.command.c_prev_completion_resource");
			COMPLETION_TABLE.put(ViConstants.PARSER_ID_EDIT, tabTable);
		}
	}

}
