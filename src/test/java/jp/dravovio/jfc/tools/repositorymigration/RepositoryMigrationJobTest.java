/*
 * Runs RepositoryMigrationFx.migrate on small repositories written into a temporary folder and
 * reads the results back as java.util.Properties. The source repository is src/repository/trunk.
 * The destination repository has a trunk, whose old files the migration removes, and a branches
 * folder, whose zip supplies files that the result then holds. The tests check version stamps,
 * renamed or converted settings, the renumbering of print layout slots, the refusal of a single
 * folder for both sides, and the mail template written by one sendmail rule.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.dravovio.jfc.gen.JFCAppGenerator;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_SendmailBase;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_SendmailViaButton;

/**
 * The 8to9 migration of a small R8.3 repository, run as the migration window runs it (the
 * repository service's order: preProcess, process for each target folder, postProcess).
 */
class RepositoryMigrationJobTest {

	/**
	 * JUnit injects a fresh folder for each test.
	 */
	@TempDir
	Path tmp;

	@Test
	void migrates8to9() throws Exception {
		Path trunk = tmp.resolve("src/repository/trunk");
		// After migration the version becomes the generator's version, and logtype change becomes
		// "true".
		write(trunk.resolve("project.txt"), "system/@version=8.3.0\nproject/environment/@logtype=change\n");
		write(trunk.resolve("custmodel/custmodel.txt"), "modelId=custmodel\nmodel/@id=custmodel\n"
				+ "system/@version=8.3.0\npresentation/layout/@outputmethod=CSSGrid\n");
		// The price item covers a hidden display type, a numeric copy flag, a number format and a
		// storeref priority.
		write(trunk.resolve("custmodel/custmodel/price/price.txt"), "model/modelitem/@name=price\n"
				+ "model/modelitem/@icopy=3\npresentation/displayitem/@type=hiddenItem\n"
				+ "presentation/displayitem/@numberformatCombo=###,###,###\n"
				+ "model/modelitem/relation/@idref=customer\nmodel/modelitem/relation_storeref/@rolepriority=priority\n");
		write(trunk.resolve("custmodel/custmodel/name/name.txt"), "model/modelitem/@name=name\nmodel/modelitem/@icopy=true\n");
		write(trunk.resolve("custmodel/custmodel/.principal/1.txt"),
				"acl/principal/@id=sales\nacl/principal/@content=Sales\nacl/principal/@no=1\n");

		// The destination already holds a repository; the initial repository lies in branches.
		Path dest = tmp.resolve("dest/repository");
		// old.txt must be gone afterwards, which shows that trunk is replaced rather than merged
		// into.
		write(dest.resolve("trunk/old.txt"), "a=b\n");
		Files.createDirectories(dest.resolve("branches"));
		// The zip in branches supplies the .authority and .menu files.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(dest.resolve("branches/wrb_20180130_0000001.zip")))) {
			entry(zip, ".authority/.principal/1.txt", "authority/principal/@id=1\nauthority/principal/@no=1\n"
					+ "authority/principal/@principalId=admin\nauthority/principal/@content=Admin\nauthority/principal/@category=1\n");
			entry(zip, ".menu/__project.txt", "project/environment/menu/@x=1\n");
		}

		// migrate is given the parent folders of the repositories, not the repositories
		// themselves.
		RepositoryMigrationFx.migrate("8to9", tmp.resolve("src").toFile(), tmp.resolve("dest").toFile());

		Path out = dest.resolve("trunk");
		assertFalse(Files.exists(out.resolve("old.txt")));
		// The menu file comes from the zip in branches.
		assertTrue(Files.exists(out.resolve(".menu/__project.txt")));

		Properties project = read(out.resolve("project.txt"));
		assertEquals(JFCAppGenerator.getVersion(), project.getProperty("system/@version"));
		assertEquals("true", project.getProperty("project/environment/@logtype"));

		Properties model = read(out.resolve("custmodel/custmodel.txt"));
		assertEquals(JFCAppGenerator.getVersion(), model.getProperty("system/@version"));
		assertEquals("CSSLayout", model.getProperty("presentation/layout/@outputmethod"));
		// The source has no model/@domain, and the migrated model has "2".
		assertEquals("2", model.getProperty("model/@domain"));

		Properties item = read(out.resolve("custmodel/custmodel/price/price.txt"));
		assertNull(item.getProperty("presentation/displayitem/@type"));
		// The hiddenItem display type is replaced by a hidden flag set to "true".
		assertEquals("true", item.getProperty("presentation/displayitem/@hidden"));
		assertEquals("true", item.getProperty("model/modelitem/@icopy"));
		// The numeric copy flag 3 becomes icopy "true" plus a trigger button number of 3.
		assertEquals("3", item.getProperty("model/modelitem/icopy/@trigger_button_number"));
		// The last comma of "###,###,###" becomes a period.
		assertEquals("###,###.###", item.getProperty("presentation/displayitem/@numberformatCombo"));
		assertEquals("priority", item.getProperty("model/modelitem/relation_storeref/@sortrule"));
		// rolepriority=priority becomes sortrule priority with a descending roleorder.
		assertEquals("descending", item.getProperty("model/modelitem/relation_storeref/@roleorder"));

		// A ticked copy flag (the option value "true") is no button number.
		item = read(out.resolve("custmodel/custmodel/name/name.txt"));
		assertEquals("true", item.getProperty("model/modelitem/@icopy"));
		assertNull(item.getProperty("model/modelitem/icopy/@trigger_button_number"));

		// The named principal of the model gets the first user-defined id and an authority file.
		Properties acl = read(out.resolve("custmodel/custmodel/.principal/1.txt"));
		// The model's principal sales is renumbered to id 1000 and keeps no 1.
		assertEquals("1000", acl.getProperty("acl/principal/@id"));
		assertEquals("1", acl.getProperty("acl/principal/@no"));
		Properties principal = read(out.resolve(".authority/.principal/1000.txt"));
		assertEquals("sales", principal.getProperty("authority/principal/@principalId"));
		// A matching authority file, 1000.txt, is created with category 7.
		assertEquals("7", principal.getProperty("authority/principal/@category"));
	}

	@Test
	void printLayoutSlotsCloseTheirGapIn7to9() throws Exception {
		Path trunk = tmp.resolve("src/repository/trunk");
		write(trunk.resolve("project.txt"), "system/@version=7.12.0\n");
		write(trunk.resolve("custmodel/custmodel.txt"), "modelId=custmodel\nmodel/@id=custmodel\nsystem/@version=7.12.0\n"
				+ "printlayout/filename1=a\nprintlayout/filename3=b\n");
		Path dest = tmp.resolve("dest/repository");
		// An empty trunk, with a zip in branches that holds only the menu file.
		Files.createDirectories(dest.resolve("trunk"));
		Files.createDirectories(dest.resolve("branches"));
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(dest.resolve("branches/wrb_20180130_0000001.zip")))) {
			entry(zip, ".menu/__project.txt", "project/environment/menu/@x=1\n");
		}

		RepositoryMigrationFx.migrate("7to9", tmp.resolve("src").toFile(), tmp.resolve("dest").toFile());

		Properties model = read(dest.resolve("trunk/custmodel/custmodel.txt"));
		assertEquals("a", model.getProperty("printlayout/filename1"));
		assertEquals("b", model.getProperty("printlayout/filename2"));
		assertNull(model.getProperty("printlayout/filename3"));
	}

	@Test
	void refusesTheSameFolder() throws Exception {
		write(tmp.resolve("src/repository/trunk/project.txt"), "system/@version=8.3.0\n");
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> RepositoryMigrationFx.migrate("8to9", tmp.resolve("src").toFile(), tmp.resolve("src").toFile()));
		// The expected message is read from the repositorymigration bundle, so the check does not
		// depend on the locale's text.
		assertEquals(ResourceBundle.getBundle("repositorymigration").getString("rule.error.samefolder"), e.getMessage());
	}

	@Test
	void mailTemplateKeepsTheSmtpLogin() throws Exception {
		// A static field that the rule writes its template under. It is set with a trailing
		// separator, and the template lands in m1.xml in the temporary folder.
		MigrationRule_SendmailBase.basedir = tmp.toString() + File.separator;
		jp.dravovio.jfc.tools.repository.Properties settings = new jp.dravovio.jfc.tools.repository.Properties();
		settings.setProperty("model/sendmail/insert/@protocol", "SMTP");
		settings.setProperty("model/sendmail/insert/@auth", "true");
		settings.setProperty("model/sendmail/insert/@auth_user", "mailer");
		settings.setProperty("model/sendmail/insert/@auth_password", "secret");
		MigrationRule_SendmailViaButton rule = new MigrationRule_SendmailViaButton("insert");
		// createMailmessage builds the template from the settings under the given prefix with the
		// name m1, and saveMailmessage writes it out and returns true.
		assertTrue(rule.saveMailmessage(settings, "custmodel",
				rule.createMailmessage(settings, "custmodel", "model/sendmail/insert/", "m1"), "Insert"));

		String xml = Files.readString(tmp.resolve("m1.xml"));
		// An auth value of "true" is written as 2, the login user and password are carried over,
		// and no protocol element is written.
		assertTrue(xml.contains("<auth>2</auth><auth_user>mailer</auth_user><auth_password>secret</auth_password>")
				&& !xml.contains("<protocol>"), xml);
	}

	private static void write(Path file, String text) throws IOException {
		// Parent folders are created first, so a nested path can be written in one call.
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	private static void entry(ZipOutputStream zip, String name, String text) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		// Entries are written as UTF-8 bytes.
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	private static Properties read(Path file) throws IOException {
		Properties p = new Properties();
		// Loading through a Reader avoids the ISO-8859-1 decoding that Properties.load uses for a
		// byte stream.
		try (Reader in = Files.newBufferedReader(file)) {
			p.load(in);
		}
		return p;
	}
}
