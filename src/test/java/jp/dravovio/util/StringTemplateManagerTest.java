/*
 * Checks the nested #if sections of StringTemplateManager, and that a manager built with no
 * arguments outputs added content as it is.
 */
package jp.dravovio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The #if sections of StringTemplateManager's command feature. */
class StringTemplateManagerTest {

	@Test
	void sectionsNestAndLeaveNoBlankLines() {
		// The content "on" is non-empty, so its section keeps b. The content "off" is empty, so
		// its section and the #if x nested inside it are dropped. No directive line leaves a blank
		// line behind.
		StringTemplateManager tpl = new StringTemplateManager(
				"a\n#if $block{on}\nb\n#if $block{off}\n#if x\nc\n#endif\n#endif\n#endif\nd");
		tpl.setContent("on", "true");
		tpl.setContent("off", "");
		tpl.setUseCommandFeature(true);
		assertEquals("a\nb\nd", tpl.getResult());
	}

	@Test
	void theNoArgumentManagerUsesTheDefaultTemplate() {
		StringTemplateManager tpl = new StringTemplateManager();
		tpl.addContent("text");
		assertEquals("text", tpl.getResult());
	}
}
