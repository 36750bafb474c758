/*
 * Base for Vi command logics that act on an Eclipse editor session. execute casts its arguments
 * and calls the subclass's doExecute. Logics are found by simple class name through reflection,
 * searching fixed subpackages in order. Each logic is created once and cached, so every caller
 * shares the same instance. It also provides helpers for delegating to another logic and for
 * finding the current line's delimiter.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command;

import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextUtilities;

/**
 * Eclipseのエディタを操作するコマンドロジックの抽象クラス
 * <p>
 * コマンドロジックのIDはクラスの単純名。IDからロジックを取得する。
 * </p>
 */
public abstract class AbstractEclipseViCommandLogic implements ViCommandLogic {

    /** ログ */
    protected static final Log LOG = Log.getLog(AbstractEclipseViCommandLogic.class);

    /** コマンドロジックのパッケージ */
    private static final String[] LOGIC_PACKAGES = { "normal", "insert", "cmdline", "helper" };

    /** ID（クラスの単純名）ごとのコマンドロジック */
    private static final Map<String, AbstractEclipseViCommandLogic> LOGICS = new HashMap<String, AbstractEclipseViCommandLogic>();

    @Override
    public boolean execute(Object parameter, Object targetObj) throws Exception {
        // Callers must pass a ViCommandParameter and an EclipseEditorSession, or the casts fail.
        return doExecute((ViCommandParameter) parameter, (EclipseEditorSession) targetObj);
    }

    /**
     * ロジックを実行する
     *
     * @return 実行できた場合true
     */
    protected abstract boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception;

    /**
     * 他のコマンドロジックに処理を委譲する
     *
     * @param logicId コマンドロジックのID（クラスの単純名）
     */
    protected boolean delegateOtherCommandLogic(ViCommandParameter parameter, EclipseEditorSession session,
            String logicId) throws Exception {
        // The delegate runs with the same parameter and session and its result is returned
        // unchanged.
        return getCommandLogic(logicId).execute(parameter, session);
    }

    /**
     * カーソル行の改行文字を返す。改行のない最終行ではドキュメントの既定の改行文字を返す。
     */
    protected String getLineDelimiterAtCurrentLine(EclipseEditorSession session) throws BadLocationException {
        IDocument realText = session.getDocument();
        // The caret is read from the widget and converted to a model offset, so folded text does
        // not shift which line is used.
        int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(),
                session.getStyledText().getCaretOffset());
        // The last line has no delimiter and gives null, so the document's default is used
        // instead.
        String delimiter = realText.getLineDelimiter(realText.getLineOfOffset(modelOffset));
        if (delimiter == null) {
            delimiter = TextUtilities.getDefaultLineDelimiter(realText);
        }
        return delimiter;
    }

    protected EclipseViCommand getEclipseViCommand(String commandId) {
        return EclipseViCommand.getEclipseViCommand(commandId);
    }

    /**
     * @param logicId コマンドロジックのID（クラスの単純名）
     * @return コマンドロジック
     * @throws IllegalArgumentException 該当するクラスがない場合
     */
    public static synchronized AbstractEclipseViCommandLogic getCommandLogic(String logicId) {
        // A cached instance is returned without a class lookup, and the method is synchronized
        // because the cache is a plain HashMap.
        AbstractEclipseViCommandLogic logic = LOGICS.get(logicId);
        if (logic != null) {
            return logic;
        }
        String base = AbstractEclipseViCommandLogic.class.getPackage().getName();
        for (String pkg : LOGIC_PACKAGES) {
            try {
                // For the id Foo, the lookup tries the normal, insert, cmdline and helper
                // subpackages of this package in that order, and the first match wins.
                Class<?> clazz = Class.forName(base + "." + pkg + "." + logicId);
                // A public no-argument constructor is required, and the instance is shared and
                // must not hold per-call state.
                logic = (AbstractEclipseViCommandLogic) clazz.getDeclaredConstructor().newInstance();
                LOGICS.put(logicId, logic);
                return logic;
            } catch (ClassNotFoundException ignore) {
                // 次のパッケージを探す
            } catch (ReflectiveOperationException ex) {
                // A class that exists but cannot be instantiated stops the search immediately
                // rather than trying the later packages.
                throw new IllegalArgumentException(logicId, ex);
            }
        }
        // Reached only when no package contains the class.
        throw new IllegalArgumentException("No command logic: " + logicId);
    }
}
