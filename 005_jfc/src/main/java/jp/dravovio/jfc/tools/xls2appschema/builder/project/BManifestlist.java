/*
 * Builds the list of runnable-jar manifests for a project and stores it on the Project, replacing
 * any list already set there. process adds two Manifest entries in a fixed order: InitLoader, then
 * UploadFilenameConverter. Each entry names a main class and a Propertyfile in the classes
 * directory. That Propertyfile's content is a command-specific properties file and its rename
 * value is log4j.properties.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.appschema.Manifest;
import jp.dravovio.jfc.gen.appschema.Manifestlist;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Propertyfile;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component("BManifestlist")
public class BManifestlist extends AppSchemaBuilder {

	protected Log log = LogFactory.getLog(BManifestlist.class);

	public BManifestlist() {
	}

	@Override
	public void process(Project project) {
		// A new list is built on every call, so nothing from an earlier call is merged in.
		Manifestlist manifestlist = new Manifestlist();

		// InitLoader
		createManifest_initLoader(manifestlist, project);

		// UploadFilenameConverter
		createManifest_uploadfilenameconverter(manifestlist, project);

		project.setManifestlist(manifestlist);
	}

	private void createManifest_initLoader(Manifestlist manifestlist, Project project) {
		Manifest manifest = new Manifest();
		manifest.setName("InitLoader");
		// The main class depends on the project's package; for example, package com.example gives
		// com.example.initdb.InitLoader.
		manifest.setMain(project.getPackage() + ".initdb.InitLoader");

		Propertyfile propertyfile = new Propertyfile();
		propertyfile.setDir("classes");
		propertyfile.setRename("log4j.properties");
		propertyfile.setContent("initdb_command.properties");
		manifest.setPropertyfile(propertyfile);

		// Classpath entries are relative paths added in this order: the ../lib jars first, then
		// three jars from the current directory.
		manifest.addManifestClasspath("../lib/annotations-api.jar");
		manifest.addManifestClasspath("../lib/catalina-ant.jar");
		manifest.addManifestClasspath("../lib/catalina-ha.jar");
		manifest.addManifestClasspath("../lib/catalina-tribes.jar");
		manifest.addManifestClasspath("../lib/catalina.jar");
		manifest.addManifestClasspath("../lib/el-api.jar");
		manifest.addManifestClasspath("../lib/hsqldb.jar");
		manifest.addManifestClasspath("../lib/j_conint.jar");
		manifest.addManifestClasspath("../lib/jasper-el.jar");
		manifest.addManifestClasspath("../lib/jasper-jdt.jar");
		manifest.addManifestClasspath("../lib/jasper.jar");
		manifest.addManifestClasspath("../lib/jsp-api.jar");
		manifest.addManifestClasspath("../lib/servlet-api.jar");
		manifest.addManifestClasspath("../lib/tomcat-coyote.jar");
		manifest.addManifestClasspath("../lib/tomcat-dbcp.jar");
		manifest.addManifestClasspath("../lib/tomcat-i18n-es.jar");
		manifest.addManifestClasspath("../lib/tomcat-i18n-fr.jar");
		manifest.addManifestClasspath("../lib/tomcat-i18n-ja.jar");
		manifest.addManifestClasspath("./commons-daemon.jar");
		manifest.addManifestClasspath("./tomcat-juli.jar");
		manifest.addManifestClasspath("./bootstrap.jar");

		manifestlist.addManifest(manifest);
	}

	private void createManifest_uploadfilenameconverter(Manifestlist manifestlist, Project project) {
		Manifest manifest = new Manifest();
		manifest.setName("UploadFilenameConverter");
		// Unlike InitLoader, the main class here is a fixed tool class that does not depend on the
		// project package, and no classpath entries are added.
		manifest.setMain("jp.dravovio.jfc.tools.renamefile.UploadFilenameConverter");

		Propertyfile propertyfile = new Propertyfile();
		propertyfile.setDir("classes");
		propertyfile.setRename("log4j.properties");
		propertyfile.setContent("uploadfilenameconverter_command.properties");
		manifest.setPropertyfile(propertyfile);
		manifestlist.addManifest(manifest);
	}

}
