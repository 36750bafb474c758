package jp.gr.java_conf.mitonan.vilike.vi;

/**
 * Vi LikeのためのViモード制御クラス-抽象版 <br>
 * Editor、ブラウザなどの環境から適用するクラスを実装し、差し替えが可能になるようにする。
 *
 */
public interface ViModeManager {

	/**
	 * ノーマルモード設定
	 * <p>
	 * 引数 objectはViモード制御対象（Editorなど）を直接指し示す。
	 * </p>
	 * @param object ノーマルモードに遷移させる対象のオリジナルインスタンス
	 */
	void toNormalMode(Object object);

	/**
	 * {@link #toNormalMode(Object)}参照
	 * @param object
	 */
	void toInsertMode(Object object);

	/**
	 * {@link #toNormalMode(Object)}参照
	 * @param object
	 */
	void toVisualMode(Object object);

	/**
	 * {@link #toNormalMode(Object)}参照
	 * @param object
	 */
	void toCommandLineMode(Object object);

	/**
	 * {@link #toNormalMode(Object)}参照
	 */
	void toNormalModeCaret(Object object);

	/**
	 * {@link #toNormalMode(Object)}参照
	 */
	void toInsertModeCaret(Object object);

	/**
	 * {@link #toNormalMode(Object)}参照
	 */
	void reviseOnSwitchEditor(Object object);

	/**
	 * インサートモード開始時のオフセットを返却する。
	 */
	int getStartOffsetOfInsertMode();

	/**
	 * 現在のViモードをViModeで返却する。
	 */
	ViMode getCurrentViMode();

}
