package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;

/**
 * <p>
 * 押下キーに対応するVi Likeコマンドを処理するハンドラが実装すべきインタフェース
 * </p>
 *
 */
public interface SubBindingViCommandHandler {

	/**
	 * 該当Viコマンドの処理を行う
	 * @param session 現在のEditorセッション
	 * @return 実行結果
	 * @throws Exception
	 */
	ViCommandResult execute(EclipseEditorSession session) throws Exception;

	/**
	 * 自身がVi Likeコマンドのハンドリングを行えるかを判定する
	 *
	 * @param buf キー入力
	 * @return 自身がハンドリング可能な場合はtrue
	 */
	boolean isHandle(String buf);

	/**
	 * コマンドプレフィクスの取得
	 * @return Viコマンドのプレフィクス
	 */
	String getCommandPrefix();

	/**
	 * 対応するViコマンドのIDを取得する
	 * @param buf キー入力
	 * @return ViコマンドのID
	 */
	String getViCommandId(String buf);

	/**
	 * Identifies this handler instance; the ID is stored by setId.
	 */
	String getId();

	void setId(String id);

}
