/*
 * Builds a servlet context on a temporary web app folder that holds a desktop menu file and a
 * mobile menu file, each named by an init parameter. getAppmenu must return the file that
 * mobileappmenu names.
 */
package jp.dravovio.jfc.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockServletContext;

/**
 * The smartphone menu reads the mobile menu file that the generated web.xml names.
 */
class MobileSafariMenuControllerTest {

	@Test
	void readsTheMobileMenuOfTheGeneratedWebXml(@TempDir Path webapp) throws Exception {
		Files.createDirectories(webapp.resolve("WEB-INF"));
		// Both files exist, so only the parameter decides which one is chosen.
		Files.writeString(webapp.resolve("WEB-INF/menu.xml"), "<menubar/>");
		Files.writeString(webapp.resolve("WEB-INF/mobileMenu.xml"), "<menubar/>");
		// The file: base lets the context resolve /WEB-INF paths inside the temporary folder.
		MockServletContext context = new MockServletContext("file:" + webapp);
		context.addInitParameter("appmenu", "/WEB-INF/menu.xml");
		context.addInitParameter("mobileappmenu", "/WEB-INF/mobileMenu.xml");

		assertTrue(MobileSafariMenuController.getAppmenu(context).getPath().endsWith("/WEB-INF/mobileMenu.xml"));
	}
}
