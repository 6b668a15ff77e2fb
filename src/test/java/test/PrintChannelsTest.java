package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The flavour printer's main, as the README runs it: the cup block (52 flavours) and the cup2 block (51). */
public class PrintChannelsTest {

	@Test
	public void mainPrintsTheCupAndCup2FlavourBlocks() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			PrintChannels.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		assertEquals(52, count(text, "        r_cup_"));
		assertEquals(51, count(text, "        r_cup2_"));
		assertTrue(text.contains("        r_cup_20150050 { \n            packageName=\"com.examplesoft.betappcup\"\n"
				+ "            versionCode=cupVersionCode\n            versionName=cupVersionName\n        }\n"));
		assertTrue(text.contains("        r_cup2_20150051 { \n            packageName=\"com.examplesoft.cup\"\n"));
	}

	private static int count(String text, String what) {
		return text.split(what, -1).length - 1;
	}
}
