/*
 * Calls the key-buffer parser and the command-line parsers directly, with no editor, and checks
 * the command ids, counts and conditions they derive from raw input. A parse gives null while
 * input is incomplete or refused, and COMMAND_ID_NO_EXECUTE when the keys are complete but do
 * nothing. The substitution parser keeps its last result, which getParseResult, parseRangePart and
 * the range getters then read.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.FEHHandler;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.OptionCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.SubstitutionCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.LastCompletion;

import org.junit.jupiter.api.Test;

/**
 * The rules of the key buffer and of the command-line parsers.
 */
public class ParserTest {

	/**
	 * Command ids from the key buffer are this prefix plus the command's keys, such as ID + "dd".
	 */
	private static final String ID = ViConstants.PREFIX_COMMAND_ID;

	@Test
	public void keyBufferReadsCountsOperatorsAndChars() {
		ViCommandParameter j = FEHHandler.parse("12j");
		assertEquals(ID + "j", j.getCommandId());
		assertEquals(12, j.getInputNumber());
		assertEquals(0, FEHHandler.parse("G").getInputNumber(), "G counts 0 by default");
		assertEquals(ID + "0", FEHHandler.parse("0").getCommandId());
		// A lone 0 is a command, as the line above shows, but a 0 after a digit extends the count,
		// so "10" still waits.
		assertNull(FEHHandler.parse("10"), "a count waits");
		assertNull(FEHHandler.parse("d2"), "an operator waits for its motion");
		assertNull(FEHHandler.parse("f"), "f waits for its char");

		// The two counts multiply, 2 times 3 giving 6; the operator d goes to the chain ids while
		// the motion w becomes the command.
		ViCommandParameter dw = FEHHandler.parse("2d3w");
		assertEquals(ID + "w", dw.getCommandId());
		assertEquals(6, dw.getInputNumber());
		assertArrayEquals(new String[] { ID + "d" }, dw.getChainCommandIds());
		assertEquals(ID + "dd", FEHHandler.parse("dd").getCommandId());
		ViCommandParameter df = FEHHandler.parse("df,");
		assertEquals(',', df.getSpecifiedChar());
		assertEquals(ID + "f", df.getCommandId());

		assertEquals(ViConstants.COMMAND_ID_NO_EXECUTE, FEHHandler.parse("gx").getCommandId());
		assertEquals(ViConstants.COMMAND_ID_NO_EXECUTE, FEHHandler.parse("dx").getCommandId(),
				"an operator takes motions only");
		assertEquals(ViConstants.COMMAND_ID_NO_EXECUTE, FEHHandler.parse("q").getCommandId());
	}

	@Test
	public void settingOptionsFlags() {
		SettingOptionsParser parser = new SettingOptionsParser();
		ViCommandParameter number = parser.parse(":set number", true);
		assertEquals(ViConstants.COMMAND_ID_OPTION_NUMBER, number.getCommandId());
		assertTrue(((OptionCondition) number.getCmdlineInfo()).isSwitchOn());
		assertFalse(((OptionCondition) number.getCmdlineInfo()).isShowValue(), "only ? asks for the value");
		assertTrue(((OptionCondition) parser.parse(":set nonumber", true).getCmdlineInfo()).isSwitchOff());
		assertTrue(((OptionCondition) parser.parse(":set invnumber", true).getCmdlineInfo()).isInvert());
		assertTrue(((OptionCondition) parser.parse(":set number?", true).getCmdlineInfo()).isShowValue());
		ViCommandParameter all = parser.parse(":set all&", true);
		assertEquals(ViConstants.COMMAND_ID_NO_EXECUTE, all.getCommandId());
		assertTrue(((OptionCondition) all.getCmdlineInfo()).isSetAllExceptTerminal());
		// With false as the second argument the same input gives null; ":se" is not taken for
		// ":set", and ts is not a known option.
		assertNull(parser.parse(":set number", false));
		assertNull(parser.parse(":se number", true));
		assertNull(parser.parse(":set ts=4", true), "an unknown option");
	}

	@Test
	public void substitutionRanges() {
		SubstitutionParser parser = new SubstitutionParser();
		// The Java string reads :2,/x\/y/+1s/a\/b/c/g; the expression loses the backslash before
		// its slash, while the range pattern after the comma keeps it.
		assertEquals(ViConstants.COMMAND_ID_SUBSTITUTION, parser.parse(":2,/x\\/y/+1s/a\\/b/c/g", true).getCommandId());
		SubstitutionCondition condition = parser.getParseResult();
		assertEquals("a/b", condition.getExpression());
		assertEquals("c", condition.getReplace());
		assertEquals("g", condition.getOption());
		assertTrue(parser.parseRangePart());
		assertTrue(parser.isLineMatch());
		assertEquals("2", parser.getLineNumberStr());
		// hasOptionalNumber answers for the part read last, false after the line number 2 and true
		// after the pattern with its +1, so these calls go from left to right.
		assertFalse(parser.hasOptionalNumber());
		assertTrue(parser.isPatternMatchAfterComma());
		assertEquals("x\\/y", parser.getPatternStrAfterComma());
		assertTrue(parser.hasOptionalNumber());
		assertEquals(1, parser.getOptionalNumber());

		// The range mixes a mark with a ? pattern, and the substitution is accepted without a
		// closing slash.
		parser.parse(":'a,?p?-2s/a/b", true);
		assertTrue(parser.parseRangePart());
		assertTrue(parser.isMarkMatch());
		assertEquals("a", parser.getMarkStr());
		assertEquals("?", parser.getPatternDelimiterAfterComma());
		assertEquals(-2, parser.getOptionalNumber());

		parser.parse(":%s/a/b/", true);
		assertTrue(parser.parseRangePart());
		assertTrue(parser.isPercentMatch());
		// The Java string reads :\?s/a/b/, whose range \? is read as the previous pattern with the
		// ? delimiter.
		parser.parse(":\\?s/a/b/", true);
		assertTrue(parser.parseRangePart());
		assertEquals("?", parser.getPreviousPatternDelimiter());

		for (String malformed : new String[] { ":abcs/x/y/", ":1,s/x/y/", ":/ab", ":/abs/x/y/" }) {
			// The condition from the previous parse is removed first, so a range left from earlier
			// input cannot answer for the malformed one.
			parser.removeCondition();
			parser.parse(malformed, true);
			assertFalse(parser.parseRangePart(), malformed);
		}
		assertNull(parser.parse(":s//b/", true), "an empty pattern");
		assertNull(parser.parse(":s/a/b/", false));
	}

	@Test
	public void editLineAndItsCompletion() {
		EditParser parser = new EditParser();
		assertEquals(":edit foo/bar", parser.parse(":edit foo/bar", true).getCmdlineStr());
		assertNull(parser.parse(":edit", true));
		assertNull(parser.parse(":e foo", false));

		// LastCompletion splits the line into the command, the space and the argument; with no
		// space the space is null and the argument empty.
		LastCompletion completion = new LastCompletion(":edit /tmp/vili");
		assertEquals(":edit", completion.getCmdStr());
		assertEquals(" ", completion.getSpaceStr());
		assertEquals("/tmp/vili", completion.getArgStr());
		LastCompletion bare = new LastCompletion(":e");
		assertNull(bare.getSpaceStr());
		assertEquals("", bare.getArgStr());
	}
}
