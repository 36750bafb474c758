package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

/**
 * Viコマンドの定義（キー、種別、実行するコマンドロジックの連鎖）
 * <p>
 * コマンドIDは{@link ViConstants#PREFIX_COMMAND_ID} + キー名。キーがnullのコマンドは
 * キーバッファからではなく、ID（モード別のキーやコマンドライン）で実行される。
 * </p>
 */
public class EclipseViCommand {

    /** オペレータ（d c y &gt; &lt;）の後に置ける移動コマンド */
    public static final int MOTION = 1;

    /** 行単位の移動（オペレータが行単位になる） */
    public static final int LINES = 2;

    /** 移動コマンドを待つオペレータ */
    public static final int OPERATOR = 4;

    /** 1文字を続けて指定するコマンド（f r m '） */
    public static final int CHAR = 8;

    /** テキストを変更するコマンド（. で繰り返す） */
    public static final int CHANGE = 16;

    /** 上下移動の基準となる桁を保つコマンド */
    public static final int KEEP_COLUMN = 32;

    /** 行末を上下移動の基準とするコマンド */
    public static final int EOL = 64;

    /** 逆方向の検索 */
    public static final int REVERSE = 128;

    private static final Map<String, EclipseViCommand> COMMANDS = new LinkedHashMap<String, EclipseViCommand>();

    static {
        // motions
        add("h", "h", MOTION, "CharsToTheLeft");
        add("l", "l", MOTION, "CharsToTheRight");
        add("bs", "\b", MOTION, "CharsToTheLeftOver");
        add("space", " ", MOTION, "CharsToTheRightOver");
        add("j", "j", MOTION | LINES | KEEP_COLUMN, "LinesDownward");
        add("k", "k", MOTION | LINES | KEEP_COLUMN, "LinesUpward");
        add("w", "w", MOTION, "WordsForward");
        add("b", "b", MOTION, "WordsBackward");
        add("0", "0", MOTION, "ToTheFirstCharOfTheLine");
        add("^", "^", MOTION, "ToTheFirstNSCharOfTheLine");
        add("$", "$", MOTION | EOL, "ToTheEndOfLine");
        add("gg", "gg", MOTION | LINES, "GoToLine");
        add("m2+g", "G", MOTION | LINES, "GoToLine", "EolOffsetAdjustment");
        add("m2+h", "H", MOTION | LINES, "ToTheLineFromTop");
        add("m2+l", "L", MOTION | LINES, "ToTheLineFromBottom");
        add("f", "f", MOTION | CHAR, "ToNthOccurrenceOfChar");
        add("%", "%", MOTION, "BracketFind");
        add("'", "'", MOTION | LINES | CHAR, "ToTheLineOfMark");
        add("n", "n", MOTION, "SearchRepeat", "Search");
        add("m2+n", "N", MOTION | REVERSE, "SearchRepeat", "Search");
        // scroll
        add("m1+f", "\u0006", 0, "ScreensForward", "EolOffsetAdjustment");
        add("m1+b", "\u0002", 0, "ScreensBackward", "EolOffsetAdjustment");
        add("m1+d", "\u0004", KEEP_COLUMN, "ScrollLinesDownward");
        add("m1+u", "\u0015", KEEP_COLUMN, "ScrollLinesUpward");
        // edit
        add("i", "i", CHANGE, "InsertingText");
        add("a", "a", CHANGE, "AppendingText");
        add("o", "o", CHANGE, "InsertNewLineBelowTheLine", "InsertingText");
        add("m2+o", "O", CHANGE, "InsertNewLineAboveTheLine", "InsertingText");
        add("x", "x", CHANGE, "DeleteCharsAfterTheCursor", "EolOffsetAdjustment");
        add("m2+x", "X", CHANGE, "DeleteCharsBeforeTheCursor");
        add("dd", "dd", CHANGE, "DeleteLines", "EolOffsetAdjustment");
        add("m2+d", "D", CHANGE, "DeleteToTheLineEnd");
        add("d", "d", OPERATOR | CHANGE, "DeleteRanges", "EolOffsetAdjustment");
        add("c", "c", OPERATOR | CHANGE, "CutRanges", "InsertingText");
        add("y", "y", OPERATOR, "YankRanges");
        add("yy", "yy", 0, "YankLines");
        add(">", ">", OPERATOR | CHANGE, "ShiftRangesRight");
        add("<", "<", OPERATOR | CHANGE, "ShiftRangesLeft");
        add(">>", ">>", CHANGE, "ShiftLinesRight");
        add("<<", "<<", CHANGE, "ShiftLinesLeft");
        add("p", "p", CHANGE, "PutTextAfter");
        add("m2+p", "P", CHANGE, "PutTextBefore");
        add("r", "r", CHAR | CHANGE, "ReplaceChars");
        add("m2+j", "J", CHANGE, "JoinLines");
        add("u", "u", 0, "Undo");
        add("m1+r", "\u0012", 0, "Redo");
        add(".", null, 0, "ReflectInsertedText");
        // others
        add("/", "/", 0, "SearchForward");
        add("?", "?", 0, "SearchBackward");
        add(":", ":", 0, "SwitchToCommandLineMode");
        add("m", "m", CHAR, "SetMark");
        add("m1+]", "\u001d", 0, "JumpToSubject");
        add("ZZ", null, 0, "WriteTheFile", "QuitTheFile");
        // insert mode
        add("i_esc", null, 0, "SwitchToNormalMode");
        add("i_bs", null, 0, "DeleteCharacterBeforeTheCursor");
        // command line
        add("no_execute", null, 0);
        add("search", null, 0, "Search");
        add("search_nearest", null, 0, "SearchNearest");
        add("substitution", null, 0, "Substitution");
        add("move_to_line_number", null, 0, "GoToLine");
        add("option_number", null, 0, "SettingOptionNumber");
        add(":w", null, 0, "WriteTheFile");
        add(":q", null, 0, "QuitTheFile");
        add(":q!", null, 0, "QuitTheFile");
        add(":wq", null, 0, "WriteTheFile", "QuitTheFile");
        add(":wq!", null, 0, "WriteTheFile", "QuitTheFile");
        add(":n", null, 0, "GoToFile");
        add(":N", null, 0, "GoToFile");
        add(":e", null, 0, "EditTheFile");
        add("c_next_completion_resource", null, 0, "CompletionResource");
        add("c_prev_completion_resource", null, 0, "CompletionResource");
    }

    private final String id;

    private final String keys;

    private final int kind;

    private final String[] logicIds;

    private EclipseViCommand(String id, String keys, int kind, String[] logicIds) {
        this.id = id;
        this.keys = keys;
        this.kind = kind;
        this.logicIds = logicIds;
    }

    private static void add(String name, String keys, int kind, String... logicIds) {
        String id = ViConstants.PREFIX_COMMAND_ID + name;
        COMMANDS.put(id, new EclipseViCommand(id, keys, kind, logicIds));
    }

    /**
     * @param commandId コマンドID
     * @return 定義がない場合はnull
     */
    public static EclipseViCommand getEclipseViCommand(String commandId) {
        return COMMANDS.get(commandId);
    }

    public static Collection<EclipseViCommand> getEclipseViCommands() {
        return Collections.unmodifiableCollection(COMMANDS.values());
    }

    /**
     * コマンドロジックを順に実行する。失敗したロジックの後は実行しない。
     *
     * @return すべてのロジックが成功した場合true
     */
    public boolean execute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
        for (String logicId : logicIds) {
            if (!AbstractEclipseViCommandLogic.getCommandLogic(logicId).execute(parameter, session)) {
                return false;
            }
        }
        return true;
    }

    public String getId() {
        return id;
    }

    /**
     * @return キーバッファ上のキー。キーから実行しないコマンドはnull
     */
    public String getKeys() {
        return keys;
    }

    public boolean isMotion() {
        return (kind & MOTION) != 0;
    }

    /**
     * @return 行単位の移動の場合true（オペレータと組み合わせると行単位で処理する）
     */
    public boolean isMotion2Command() {
        return (kind & LINES) != 0;
    }

    public boolean isOperator() {
        return (kind & OPERATOR) != 0;
    }

    public boolean isCharSpecified() {
        return (kind & CHAR) != 0;
    }

    public boolean isChange() {
        return (kind & CHANGE) != 0;
    }

    public boolean isKeepColumn() {
        return (kind & KEEP_COLUMN) != 0;
    }

    public boolean isEol() {
        return (kind & EOL) != 0;
    }

    public boolean isReverseSearch() {
        return (kind & REVERSE) != 0;
    }
}
