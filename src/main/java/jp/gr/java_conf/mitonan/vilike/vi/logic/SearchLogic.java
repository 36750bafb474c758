/*
 * Finds regular-expression matches in a text for a vi-style search, forwards or backwards from a
 * start offset, wrapping around the end of the text. search is the public entry point. It chooses
 * a direction and builds or reuses a pattern from the condition, then picks the match at the given
 * count. searchAll repeats single-count searches until a hit repeats. The compiled pattern is kept
 * in a field that getPattern exposes.
 */
package jp.gr.java_conf.mitonan.vilike.vi.logic;

import java.util.LinkedList;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;

public class SearchLogic {

    private static Log LOG = Log.getLog(SearchLogic.class);

    private Pattern pattern;

    public ViRegion search(String content, SearchCondition condition) {
        ViRegion region = null;
        // A null text or condition yields null rather than an exception.
        if ((content == null) || (condition == null)) {
            return region;
        }
        try {
            if (condition.isForwardSearch()) {
                region = this.searchForwards(content, condition);
            }
            else {
                region = this.searchBackwards(content, condition);
            }
        }
        catch (PatternSyntaxException ignore) {
            LOG.error("pattern expression is invalid.", ignore);
        }
        return region;
    }

    public ViRegion[] searchAll(String content, SearchCondition condition) {
        // Each step must take exactly the next hit, so the count is forced to 1 and restored
        // afterwards. The start offset is left at the last value set.
        int inputNumberStore = condition.getInputNumber();
        condition.setInputNumber(1);
        SortedSet<ViRegion> regionSet = new TreeSet<ViRegion>();
        // Keep searching from just past each hit until a region repeats.
        ViRegion region = this.search(content, condition);
        while ((region != null) && regionSet.add(region)) {
            int offset = region.getOffset();
            int length = region.getLength();
            if (condition.isForwardSearch()) {
                // A forward search returns a match starting exactly at the start offset. An empty
                // match would therefore be found again unless the offset moves past it by at least
                // one.
                if (length == 0) {
                    length = 1;
                }
                offset += length;
                // Stepping past the end wraps the next search to offset 0.
                if (content.length() < offset) {
                    offset = 0;
                }
            }
            else {
                if (length == 0) {
                    length = 1;
                }
                // Starting at the current hit makes the backward search return the next earlier
                // match; at zero it wraps to the end of the content.
                if (offset <= 0) {
                    offset = content.length();
                }
            }
            condition.setStartOffset(offset);
            region = this.search(content, condition);
        }
        condition.setInputNumber(inputNumberStore);
        return regionSet.toArray(new ViRegion[regionSet.size()]);
    }

    /**
     * Returns the pattern used by the most recent search, whether reused or newly compiled.
     */
    public Pattern getPattern() {
        return this.pattern;
    }

    private ViRegion searchForwards(String content, SearchCondition condition) {
        this.setPattern(condition);
        if (this.pattern == null) {
            return null;
        }
        int afterCount = 0;
        // Matches from the start offset on come first, then the wrapped-around ones before it.
        LinkedList<ViRegion> matchList = new LinkedList<ViRegion>();
        Matcher matcher = this.pattern.matcher(content);
        while (matcher.find()) {
            int startOffset = matcher.start();
            int endOffset = matcher.end();
            // The list ends up in wrapped order. For matches at 2, 10 and 20 with start offset 12,
            // it is [20, 2, 10].
            if (startOffset < condition.getStartOffset()) {
                matchList.addLast(new ViRegion(startOffset, endOffset - startOffset));
            }
            else {
                // Inserting at afterCount keeps the later matches in ascending order ahead of the
                // earlier ones.
                matchList.add(afterCount++, new ViRegion(startOffset, endOffset - startOffset));
            }
        }
        if (matchList.isEmpty()) {
            return null;
        }
        // A count beyond the number of matches wraps around. With three matches, a count of 4
        // picks index 0.
        int idx = (condition.getInputNumber() - 1) % matchList.size();
        return matchList.get(idx);
    }

    private ViRegion searchBackwards(String content, SearchCondition condition) {
        this.setPattern(condition);
        if (this.pattern == null) {
            return null;
        }
        // Matches before the start offset come first in reverse order, then the wrapped-around ones after it, also reversed.
        LinkedList<ViRegion> matchList = new LinkedList<ViRegion>();
        int beforeCount = 0;
        Matcher matcher = this.pattern.matcher(content);
        while (matcher.find()) {
            int startOffset = matcher.start();
            int endOffset = matcher.end();
            // A match at exactly the start offset is not counted as earlier, so the hit under the
            // cursor is skipped.
            if (startOffset < condition.getStartOffset()) {
                matchList.addFirst(new ViRegion(startOffset, endOffset - startOffset));
                beforeCount++;
            }
            else {
                // Each later match is inserted at the same index, so later ones end up in
                // descending order. Matches at 2, 10 and 20 with start 12 give [10, 2, 20].
                matchList.add(beforeCount, new ViRegion(startOffset, endOffset - startOffset));
            }
        }
        if (matchList.isEmpty()) {
            return null;
        }
        int idx = (condition.getInputNumber() - 1) % matchList.size();
        return matchList.get(idx);
    }

    private void setPattern(SearchCondition condition) {
        if (condition.isUseLastPattern()) {
            this.pattern = condition.getLastSearchPattern();
        }
        else {
            // The command line may carry either search delimiter as its first character.
            this.pattern = this.createPattern(condition.getCmdlineStr(), ViConstants.CHAR_SEARCH_FORWARD,
                    ViConstants.CHAR_SEARCH_BACKWARD);
        }
    }

    private Pattern createPattern(String commandLine, char... delimiters) {
        StringBuilder expression = new StringBuilder(commandLine);
        char delChar = ViConstants.CHAR_SEARCH_FORWARD;
        if (expression.length() > 0) {
            for (char ch : delimiters) {
                // Only a leading delimiter from the given set is removed. It also decides which
                // trailing character counts as a closing delimiter; the forward one is used when
                // none leads.
                if (expression.charAt(0) == ch) {
                    delChar = ch;
                    expression.deleteCharAt(0);
                    break;
                }
            }
        }
        if ((expression.length() > 0) && (expression.charAt(expression.length() - 1) == delChar)) {
            expression.deleteCharAt(expression.length() - 1);
        }
        // An empty expression, such as a lone delimiter, yields no pattern, and the search then
        // returns null.
        if (expression.length() <= 0) {
            return null;
        }
        // MULTILINE lets ^ and $ match at each line boundary of the text, not only at its ends.
        return Pattern.compile(expression.toString(), Pattern.MULTILINE);
    }
}
