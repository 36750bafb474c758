/*
 * Checks SearchLogic directly, with no workbench, on the text "ab ab ab" whose matches start at 0,
 * 3 and 6. search builds a SearchCondition from a command line led by / or ?, with a count, a
 * direction and a start offset.
 */
package jp.gr.java_conf.mitonan.vilike;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;
import jp.gr.java_conf.mitonan.vilike.vi.logic.SearchLogic;

import org.junit.jupiter.api.Test;

/**
 * SearchLogic's rules: wrapping, counts, bad patterns, all matches.
 */
public class SearchLogicTest {

	private static final String TEXT = "ab ab ab";

	private ViRegion search(String cmdline, int start, int count, boolean forward) {
		SearchCondition condition = new SearchCondition(count, cmdline);
		condition.setForwardSearch(forward);
		condition.setStartOffset(start);
		return new SearchLogic().search(TEXT, condition);
	}

	@Test
	public void wrapsAndCountsCyclically() {
		// Forward from 1, the next match starts at 3.
		assertEquals(new ViRegion(3, 2), search("/ab", 1, 1, true));
		assertEquals(new ViRegion(0, 2), search("/ab", 7, 1, true), "forward wraps to the start");
		// Backward from 6, the match at 6 itself is skipped, giving 3.
		assertEquals(new ViRegion(3, 2), search("?ab", 6, 1, false));
		assertEquals(new ViRegion(6, 2), search("?ab", 0, 1, false), "backward wraps to the end");
		assertEquals(new ViRegion(6, 2), search("/ab", 1, 2, true));
		// Counting from 1 the matches run 3, 6, 0, 3, so a count of 4 lands on 3.
		assertEquals(new ViRegion(3, 2), search("/ab", 1, 4, true), "a count past the matches wraps");
	}

	@Test
	public void emptyOrBadPatternsFindNothing() {
		// A bare "/" has an empty pattern, and "a(" is not a valid regular expression.
		assertNull(search("/", 0, 1, true));
		assertNull(search("/x", 0, 1, true));
		assertNull(search("/a(", 0, 1, true));
	}

	@Test
	public void searchAllFindsEveryMatchInOrder() {
		SearchCondition condition = new SearchCondition(3, "/ab/");
		condition.setStartOffset(4);
		// The start offset 4 and the count 3 do not limit the result: every match is returned in
		// text order.
		ViRegion[] all = new SearchLogic().searchAll(TEXT, condition);
		assertArrayEquals(new ViRegion[] { new ViRegion(0, 2), new ViRegion(3, 2), new ViRegion(6, 2) }, all);
		assertEquals(3, condition.getInputNumber(), "the count is restored");
	}

	@Test
	public void searchAllTakesAdjacentMatches() {
		SearchCondition condition = new SearchCondition(1, "/a");
		// Each "a" of "aaa" is its own match, giving three in either direction.
		assertEquals(3, new SearchLogic().searchAll("aaa", condition).length);
		condition.setForwardSearch(false);
		condition.setStartOffset(3);
		assertEquals(3, new SearchLogic().searchAll("aaa", condition).length, "backward");
	}
}
