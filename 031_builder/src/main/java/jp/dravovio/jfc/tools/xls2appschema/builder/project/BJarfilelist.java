/*
 * Builds the project schema's list of library jar entries and stores it on the Project. process()
 * fills one Jarfilelist in call order: fixed jar names, each with an optional pattern string and
 * optional JarfileType flags. JDBC driver jars come from a customize library directory when it
 * holds any jar, and otherwise from a choice by database type. Report and zipcode jars are added
 * only when the configuration asks for them, and any jars in the customize WEB-INF/lib directory
 * come last. Both createJarfile overloads turn a name, pattern and flags into one Jarfile, and
 * con_ from the superclass is cast to WagbyR6DefElementContainer to find the customize directory.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.io.File;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Jarfile;
import jp.dravovio.jfc.gen.appschema.Jarfilelist;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.WagbyR6DefElementContainer;
import jp.dravovio.util.PrefixSuffixFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * ライブラリ作成
 */
@Component("BJarfilelist")
public class BJarfilelist extends AppSchemaBuilder{
	
	protected Logger log = LogManager.getLogger(BJarfilelist.class);

	/**
	 * Flags for createJarfile; each constant turns on one boolean of the Jarfile (Common to
	 * setCommon, Compileonly to setCompileonly, Env to setEnv, Generate to setGenerate), and a
	 * constant that is not passed leaves its setter uncalled.
	 */
	private enum JarfileType {
		Common,
		Compileonly,
		Env,
		Generate
	}
	
	/**
	 * ライブラリ作成処理を実行します
	 * @param project プロジェクトスキーマ
	 */
	@Override
	public void process(Project project) {
		// Entries keep the order of the addJarfile calls below, and nothing checks for names
		// already in the list.
		Jarfilelist jarfilelist = new Jarfilelist();
		jarfilelist.addJarfile(createJarfile("wagbyapp.jar", "InitLoader"));
		
		// log4j
		jarfilelist.addJarfile(createJarfile("log4j-api.jar", "InitLoader UploadFilenameConverter"));
		jarfilelist.addJarfile(createJarfile("log4j-core.jar", "InitLoader UploadFilenameConverter"));
		jarfilelist.addJarfile(createJarfile("log4j-slf4j-impl.jar", "InitLoader UploadFilenameConverter"));

		// The database type read here is used only by the fallback driver choice further down,
		// when no jar was found in a customize library directory.
		Database database = AppSchemaUtil.getDatabase(project.getEnvironment());

		// jdbcドライバー
		File tomcatlib = new File(((WagbyR6DefElementContainer) con_).getCustomizeDirectory()+"/tomcat/lib");
		boolean addJDBCDriver = false;
		// Switches to customize/lib-common/ when tomcat/lib is missing or is a plain file.
		if(!tomcatlib.exists() || !tomcatlib.isDirectory()) {
			tomcatlib = new File(((WagbyR6DefElementContainer) con_).getCustomizeDirectory()+"/lib-common/");
		}
		// Only existence is checked here, so a lib-common that exists as a file skips the
		// parent-directory lookup and is then rejected by the directory test below.
		if(!tomcatlib.exists()) {
			// 上位ディレクトリのcustomizeを参照
			String base = ((WagbyR6DefElementContainer) con_).getCustomizeDirectory();
			// String.replace changes every occurrence, so "app/customize" becomes
			// "app/../customize", and a path holding "customize" twice gets both rewritten.
			base = base.replace("customize", "../customize");

			tomcatlib = new File(base+"/tomcat/lib");
			if(!tomcatlib.exists() || !tomcatlib.isDirectory()) {
				tomcatlib = new File(base + "/lib-common/");
			}
		}
		// Every jar in the chosen directory is added, not only driver jars, each flagged Common
		// with the InitLoader pattern.
		if(tomcatlib.exists() && tomcatlib.isDirectory()) {
			// 指定ファイルを検索
			PrefixSuffixFilter filter = new PrefixSuffixFilter();
			filter.setPermitSuffix(".jar");
			// listFiles returns null when the directory cannot be read, which the null test below
			// handles like an empty directory.
			File[] lists = tomcatlib.listFiles(filter);
			if(lists != null && 0<lists.length) {
				for(File jarfile : lists) {
					jarfilelist.addJarfile(createJarfile(jarfile.getName(), "InitLoader", JarfileType.Common));
				}
				// Set only when at least one jar was found, so an existing but empty directory
				// still leads to the type-based choice.
				addJDBCDriver = true;
			}
		}
		// Maps the database type to bundled driver jars; for example "mysql" adds
		// mysql-connector-java.jar, "db2" adds two jars, and a type matching none of the branches
		// adds no driver.
		if (!addJDBCDriver) {
			if("postgresql82".equals(database.getType())) {
				jarfilelist.addJarfile(createJarfile("postgresql.jar", "InitLoader", JarfileType.Common));
			} else if("sql92".equals(database.getType())) {
				jarfilelist.addJarfile(createJarfile("hsqldb.jar", "InitLoader", JarfileType.Common));
			} else if("oracle".equals(database.getType())) {
				jarfilelist.addJarfile(createJarfile("ojdbc14.jar", "InitLoader", JarfileType.Common));
			} else if("mysql".equals(database.getType())) {
				jarfilelist.addJarfile(createJarfile("mysql-connector-java.jar", "InitLoader", JarfileType.Common));
			} else if("sqlserver2000".equals(database.getType())) {
				jarfilelist.addJarfile(createJarfile("sqljdbc.jar", "InitLoader", JarfileType.Common));
			} else if("db2".equals(database.getType())) {
				jarfilelist.addJarfile(createJarfile("db2jcc.jar", "InitLoader", JarfileType.Common));
				jarfilelist.addJarfile(createJarfile("db2jcc_license_cu.jar", "InitLoader", JarfileType.Common));
			} else if("AdaptiveServerAnywhere".equals(database.getType())) {
				jarfilelist.addJarfile(createJarfile("jconn3.jar", "InitLoader", JarfileType.Common));
			}
		}

		// From here on the fixed libraries are added with the InitLoader pattern unless noted.
		jarfilelist.addJarfile(createJarfile("j_jfc.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("j_jfc_model.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("j_util.jar", "InitLoader UploadFilenameConverter"));

		jarfilelist.addJarfile(createJarfile("j_workflow.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("velocity-engine-core.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("commons-dbcp.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("commons-pool.jar", "InitLoader"));
		// Flagged Env while still carrying the InitLoader pattern.
		jarfilelist.addJarfile(createJarfile("servlet-api.jar", "InitLoader", JarfileType.Env));
		jarfilelist.addJarfile(createJarfile("jakarta.activation.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("jakarta.mail.jar", "InitLoader"));
		// No pattern is given, so setMf is never called for this entry.
		jarfilelist.addJarfile(createJarfile("RelaxerOrg.jar"));
		jarfilelist.addJarfile(createJarfile("commons-beanutils.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("commons-codec.jar"));
		jarfilelist.addJarfile(createJarfile("commons-collections.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("commons-digester.jar"));
		jarfilelist.addJarfile(createJarfile("commons-fileupload.jar"));
		jarfilelist.addJarfile(createJarfile("commons-lang3.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("commons-io.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("commons-validator.jar"));
		// The only entry flagged Compileonly, and it has no pattern.
		jarfilelist.addJarfile(createJarfile("j_jfcgen.jar", JarfileType.Compileonly));

		jarfilelist.addJarfile(createJarfile("commons-math3.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("antlr.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("classmate.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("byte-buddy.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("hibernate-commons-annotations.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("hibernate-core.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("javax.persistence-api.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("jboss-logging.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("jboss-transaction-api_1.2_spec.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("ehcache.jar", "InitLoader"));

		jarfilelist.addJarfile(createJarfile("slf4j-api.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("slf4j-log4j.jar", "InitLoader"));

		jarfilelist.addJarfile(createJarfile("dom4j.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("javassist.jar", "InitLoader"));
		
		jarfilelist.addJarfile(createJarfile("jsonic.jar", "InitLoader"));

		jarfilelist.addJarfile(createJarfile("spring-aop.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-aspects.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-beans.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-context.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-context-support.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-core.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-expression.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-instrument.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-jcl.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-jdbc.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-jms.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-orm.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-oxm.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-tx.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-web.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-webmvc.jar", "InitLoader"));
		
		jarfilelist.addJarfile(createJarfile("jackson-core.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("jackson-databind.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("jackson-annotations.jar", "InitLoader"));

		jarfilelist.addJarfile(createJarfile("quartz.jar", "InitLoader"));

		// These three jars are added only when Utils.useJasperReports reports true for the current
		// configuration.
		if (Utils.useJasperReports(con_)) {
			jarfilelist.addJarfile(createJarfile("jasperreports.jar"));
			jarfilelist.addJarfile(createJarfile("itext.jar"));
			jarfilelist.addJarfile(createJarfile("iTextAsian.jar"));
		}

		// The anormversion value picks the proxy jars: "R4" adds j_anorm_proxy.jar with InitLoader
		// plus horb20.jar, while "R5", any other value or a missing one adds j_anorm5_proxy.jar
		// alone.
		if (Utils.isZipcodetype(con_)) {
			String anormversion = con_.getProjectValue("project/customize/@anormversion");
			// Calling equals on the literal means a null anormversion falls through to the else
			// branch instead of throwing.
			if ("R5".equals(anormversion)) {
				jarfilelist.addJarfile(createJarfile("j_anorm5_proxy.jar"));
			} else if("R4".equals(anormversion)) {
				jarfilelist.addJarfile(createJarfile("j_anorm_proxy.jar", "InitLoader"));
				jarfilelist.addJarfile(createJarfile("horb20.jar"));
			} else {
				jarfilelist.addJarfile(createJarfile("j_anorm5_proxy.jar"));
			}
		}
		
		jarfilelist.addJarfile(createJarfile("lucene-analyzers.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("lucene-core.jar", "InitLoader"));

		// Each name in this array is added in array order with the InitLoader pattern and no
		// flags.
		String[] jarfiles = new String[]{
		    "bcmail-jdk18.jar",
		    "bcprov-jdk18.jar",
		    "commons-compress.jar",
		    "fontbox.jar",
		    "jempbox.jar",
		    "metadata-extractor.jar",
		    "ooxml-schemas.jar",
		    "pdfbox.jar",
		    "tagsoup.jar",
		    "tika-core.jar",
		    "tika-parser-apple-module.jar",
		    "tika-parser-audiovideo-module.jar",
		    "tika-parser-cad-module.jar",
		    "tika-parser-code-module.jar",
		    "tika-parser-crypto-module.jar",
		    "tika-parser-digest-commons.jar",
		    "tika-parser-font-module.jar",
		    "tika-parser-html-commons.jar",
		    "tika-parser-html-module.jar",
		    "tika-parser-image-module.jar",
		    "tika-parser-mail-commons.jar",
		    "tika-parser-mail-module.jar",
		    "tika-parser-microsoft-module.jar",
		    "tika-parser-miscoffice-module.jar",
		    "tika-parser-news-module.jar",
		    "tika-parser-ocr-module.jar",
		    "tika-parser-pdf-module.jar",
		    "tika-parser-pkg-module.jar",
		    "tika-parser-text-module.jar",
		    "tika-parser-xml-module.jar",
		    "tika-parser-xmp-commons.jar",
		    "tika-parser-zip-commons.jar",
		    "commons-csv.jar",
		    "jmatio.jar",
		    "SparseBitSet.jar",
		    "bcpkix-jdk18on.jar",
		    "dd-plist.jar",
		    "jackcess-encrypt.jar",
		    "jackcess.jar",
		    "java-libpst.jar",
		    "junrar.jar",
		    "parso.jar",
		    "pdfbox-debugger.jar",
		    "rome-utils.jar",
		    "rome.jar",
		    "xmpcore-shaded.jar",
		    "xmlbeans.jar",
		    "aopalliance.jar",
		    "commons-lang.jar",
		    "xmpcore.jar",
		    "apache-mime4j-core.jar",
		    "apache-mime4j-dom.jar",
			"asm.jar",
			"jhighlight.jar"
		};
		
		for(String jarfile : jarfiles) {
			jarfilelist.addJarfile(createJarfile(jarfile, "InitLoader"));
		}

		jarfilelist.addJarfile(createJarfile("j_appid.jar"));

		jarfilelist.addJarfile(createJarfile("ant.jar"));
		// Carries only the UploadFilenameConverter pattern, not InitLoader.
		jarfilelist.addJarfile(createJarfile("xercesImpl.jar", "UploadFilenameConverter"));
		jarfilelist.addJarfile(createJarfile("renamefile.jar", "UploadFilenameConverter"));
		jarfilelist.addJarfile(createJarfile("poi.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("poi-ooxml.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("poi-ooxml-lite.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("poi-scratchpad.jar", "InitLoader"));

		jarfilelist.addJarfile(createJarfile("commons-dbutils.jar"));
		// These three names were already added with InitLoader further up; with no duplicate check
		// the list ends up with a second entry for each, this time without a pattern.
		jarfilelist.addJarfile(createJarfile("jackson-annotations.jar"));
		jarfilelist.addJarfile(createJarfile("jackson-core.jar"));
		jarfilelist.addJarfile(createJarfile("jackson-databind.jar"));
		
		jarfilelist.addJarfile(createJarfile("backport-util-concurrent.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("ical4j.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("jettison.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("xstream.jar", "InitLoader"));
		
		jarfilelist.addJarfile(createJarfile("spring-batch-core.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-batch-infrastructure.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("spring-retry.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("javax.batch-api.jar", "InitLoader"));
		
		jarfilelist.addJarfile(createJarfile("spring-boot.jar"));
		jarfilelist.addJarfile(createJarfile("spring-boot-autoconfigure.jar"));
		jarfilelist.addJarfile(createJarfile("jakarta.jms-api.jar", "InitLoader"));
		
		// redis追加
		jarfilelist.addJarfile(createJarfile("commons-pool2.jar"));
		jarfilelist.addJarfile(createJarfile("jedis.jar"));
		jarfilelist.addJarfile(createJarfile("spring-data-redis.jar"));
		jarfilelist.addJarfile(createJarfile("spring-data-keyvalue.jar"));
		jarfilelist.addJarfile(createJarfile("spring-data-commons.jar"));
		jarfilelist.addJarfile(createJarfile("spring-session-data-redis.jar"));
		jarfilelist.addJarfile(createJarfile("spring-session.jar"));
		
		// セキュリティライブラリ追加
		// spring security
		jarfilelist.addJarfile(createJarfile("spring-security-config.jar"));
		jarfilelist.addJarfile(createJarfile("spring-security-core.jar"));
		jarfilelist.addJarfile(createJarfile("spring-security-ldap.jar"));
		jarfilelist.addJarfile(createJarfile("spring-security-web.jar"));
		
		jarfilelist.addJarfile(createJarfile("javax.activation-api.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("jaxb-api.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("jaxb-runtime.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("istack-commons-runtime.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("javax.annotation-api.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("flyway-core.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("ehcache-jmsreplication.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("activemq-client.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("geronimo-j2ee-management_1.1_spec.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("hawtbuf.jar", "InitLoader"));
		jarfilelist.addJarfile(createJarfile("commons-collections4.jar", "InitLoader"));
		
		//Tomcatライブラリ
		jarfilelist.addJarfile(createJarfile("tomcat-util.jar", "InitLoader", JarfileType.Env));
		jarfilelist.addJarfile(createJarfile("tomcat-util-scan.jar", "InitLoader", JarfileType.Env));

		// カスタマイズフォルダに指定ライブラリの追加
		File customizelib = new File(((WagbyR6DefElementContainer) con_).getCustomizeDirectory() + "/webapp/WEB-INF/lib");
		if(!customizelib.exists()) {
			// 上位ディレクトリのcustomizeを参照
			String base = ((WagbyR6DefElementContainer) con_).getCustomizeDirectory();
			// Same rewrite of every "customize" occurrence as in the driver lookup.
			base = base.replace("customize", "../customize");

			customizelib = new File(base + "/webapp/WEB-INF/lib");
		}
		// Each jar found is added with InitLoader and no flags, after all fixed entries, so a name
		// matching one already listed gives a second entry.
		if(customizelib.exists() && customizelib.isDirectory()) {
			// 指定ファイルを検索
			PrefixSuffixFilter filter = new PrefixSuffixFilter();
			filter.setPermitSuffix(".jar");
			File[] lists = customizelib.listFiles(filter);
			if(lists != null && 0<lists.length) {
				for(File jarfile : lists) {
					jarfilelist.addJarfile(createJarfile(jarfile.getName(), "InitLoader"));
				}
			}
		}
		
		// Hands the finished list to the project schema.
		project.setJarfilelist(jarfilelist);
	}
	
	/**
	 * ライブラリオブジェクトを生成します
	 * @param filename ファイル名
	 * @param types JARファイルタイプ
	 * @return Jarfile
	 */
	private Jarfile createJarfile(String filename, JarfileType... types) {
		// Passes a null pattern, so the main overload skips setMf and the entry has only its name
		// and flags.
		return createJarfile(filename, null, types);
	}
	
	/**
	 * ライブラリオブジェクトを生成します
	 * @param filename ファイル名
	 * @param pattern パターン
	 * @param types JARファイルタイプ
	 * @return Jarfile
	 */
	private Jarfile createJarfile(String filename, String pattern, JarfileType... types) {
		// Sets the file name as the content, sets the pattern only when it is non-null, then sets
		// one flag per type passed, so passing both Common and Env sets both flags.
		Jarfile jarfile = new Jarfile();
		jarfile.setContent(filename);
		if(pattern != null) {
			jarfile.setMf(pattern);
		}
		// Guards against an explicit null array; an empty varargs array simply sets no flags.
		if (types != null) {
			for(JarfileType type : types) {
				if(type == JarfileType.Common) {
					jarfile.setCommon(true);
				} else if(type == JarfileType.Generate) {
					jarfile.setGenerate(true);
				} else if(type == JarfileType.Env) {
					jarfile.setEnv(true);
				} else if(type == JarfileType.Compileonly) {
					jarfile.setCompileonly(true);
				}
			}
		}
		return jarfile;
	}
}
