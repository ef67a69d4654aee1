/*
 * Tests the zenkaku/hankaku filters and StringCheck's chartype checks. Filters are built two ways:
 * through StringCommonFilter, which makes a chain from space-separated filter names, and as
 * objects built directly. A filter can wrap another one passed to its constructor, so a single
 * filter call applies both conversions. The round-trip test takes the hankaku kana list straight
 * from StringTable, so the ConvKana pair is checked over all of that table.
 */
package jp.dravovio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The zenkaku/hankaku conversion filters and chartype checks, through StringTable. */
class StringConvFilterTableTest {

	@Test
	void commonFilterConvertsZenkakuToHankaku() {
		// the chain the Excel compiler applies to attribute labels
		StringFilter f = new StringCommonFilter("RemoveSpace ConvAlphabetZ2H ConvKigouZ2H ConvMinusZ2H ConvNumZ2H");
		// The full-width space is removed; the letters, the @, = and ; signs and the minus become
		// ASCII; and the digits become half-width.
		assertEquals("@width=100;@class=a-b", f.filter("＠ｗｉｄｔｈ　＝１００；＠ｃｌａｓｓ＝ａ－ｂ"));
	}

	@Test
	void kanaConversionKeepsVoicedSoundMarks() {
		// A hankaku letter followed by its voiced or semi-voiced mark becomes one zenkaku letter
		// (ｶﾞ to ガ, ﾊﾟ to パ), and the Z2H filter splits it back into two.
		assertEquals("ガッコウ、パン", new StringConvKanaH2ZFilter().filter("ｶﾞｯｺｳ､ﾊﾟﾝ"));
		assertEquals("ｶﾞｯｺｳ､ﾊﾟﾝ", new StringConvKanaZ2HFilter().filter("ガッコウ、パン"));
		// text outside the tables is left as it is
		assertEquals("漢字abcｱ", new StringConvKanaZ2HFilter(new StringConvAlphabetZ2HFilter()).filter("漢字ａｂｃア"));
	}

	@Test
	void eachTableConvertsBackAndForth() {
		String[][] cases = {
				{ "0123456789", "ConvNumH2Z", "ConvNumZ2H" },
				{ "AZaz", "ConvAlphabetH2Z", "ConvAlphabetZ2H" },
				{ "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~", "ConvKigouH2Z", "ConvKigouZ2H" },
				{ String.join("", StringTable.hankaku_kana_tbl), "ConvKanaH2Z", "ConvKanaZ2H" }, };
		for (String[] c : cases) {
			String zenkaku = new StringCommonFilter(c[1]).filter(c[0]);
			// Only the first character is checked: it must be gone after the H2Z step, which shows
			// the table changed it.
			assertFalse(zenkaku.contains(c[0].substring(0, 1)), c[1]);
			// Converting back with the matching Z2H filter must give the input exactly.
			assertEquals(c[0], new StringCommonFilter(c[2]).filter(zenkaku), c[2]);
		}
	}

	@Test
	void minusFormsAreUnified() {
		// The full-width hyphen-minus and the horizontal bar both become the long vowel mark.
		assertEquals("ラーメン ー ー", new StringNormalizeZenkakuMinusFilter().filter("ラーメン － ―"));
		// Both the full-width hyphen-minus and the minus sign U+2212 become the ASCII hyphen.
		assertEquals("a-b-c", new StringConvMinusZ2HFilter().filter("a－b−c"));
		assertEquals("1－2", new StringConvMinusH2ZFilter().filter("1-2"));
		// The wave dash U+301C becomes the full-width tilde U+FF5E.
		assertEquals("\uff5e", new StringConvWindows31JSpecialCharFilter().filter("\u301c"));
	}

	@Test
	void characterReferencesDecodeAndOtherTextStays() {
		// a doubled '&', a hexadecimal reference and a trailing '&' stay as they are
		assertEquals("&A&#x41; &", new StringCommonFilter("CharacterReference").filter("&&#65;&#x41; &"));
	}

	@Test
	void decodeFilterKeepsCharactersAboveFFFF() {
		// The decimal and the hexadecimal form of the same code point above U+FFFF each decode to
		// one surrogate pair.
		assertEquals("\uD83D\uDE00 \uD83D\uDE00", new StringDecodeXMLCharFilter().filter("&#128512; &#x1F600;"));
	}

	@Test
	void chartypesCheckAgainstTheTables() {
		assertTrue(StringCheck.isHankakuKatakana("ｶﾞｯｺｳ"));
		assertFalse(StringCheck.isHankakuKatakana("ガッコウ"));
		assertTrue(StringCheck.isZenkakuKatakana("ガッコウー"));
		assertTrue(StringCheck.isKatakana("アｱ"));
		// checkChartype accepts text only when each character fits one of the given chartypes; in
		// the next line '!' fits neither of them.
		assertTrue(StringCheck.checkChartype("ABC123", new AbstractChartype[] { new CtHankakuAlphabet(), new CtNumber() }));
		assertFalse(StringCheck.checkChartype("ABC!", new AbstractChartype[] { new CtHankakuAlphabet(), new CtNumber() }));
		assertEquals("hankaku-upper-alphabet", new CtHankakuUpperAlphabet().resourceKey());
	}

	@Test
	void aCharacterReferenceOfFiveDigitsIsOneCharacter() {
		// A decimal reference of five digits still decodes to the single character U+3042.
		assertEquals("\u3042", new StringCommonFilter("CharacterReference").filter("&#12354;"));
	}
}
