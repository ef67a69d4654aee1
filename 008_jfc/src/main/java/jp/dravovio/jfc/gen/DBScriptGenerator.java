/*
 * Builds the text of a Unix shell or Windows batch script that runs InitLoader.jar against the web
 * application's database for one chosen command. process0 joins gHeader and gBody; both branch on
 * the script type and command kind set in the constructor, and both use the line separator chosen
 * there. gBody first writes variable assignments, then the argument handling for the command, then
 * the InitLoader call line and any follow-up steps. For batch output, the finished body has every
 * "/" turned into "\" before it is returned.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Initloader;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.JavaVersion;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class DBScriptGenerator extends ConfigGenerator {
	/**
	 * Picks the script dialect: variable syntax, comment marker, line ending, path separator and
	 * file suffix all follow from it.
	 */
	enum ScriptType {
		UnixSh,
		WindowsBatch;
	}
	
	/**
	 * Script kinds the generator can write. Several of them map to a different InitLoader verb in
	 * gBody; for example, import_db and initdomain both run "auto".
	 */
	enum CommandName {
		auto,
		drop,
		driver_all,
		import_db,
		export_db,
		update_db,
		importR6_db,
		migrate,
		initdomain;
	}
	
	/**
	 * Zip adds " -zip" to the InitLoader call for import_db, export_db and update_db; File adds
	 * nothing.
	 */
	enum ArchiveType {
		File,
		Zip;
	}

    /**
     * Tables that initdomain drops and then recreates. The import_db follow-up uses a similar list
     * that also contains jfclicenseholder.
     */
    public static final String[] CROSS_DOMAIN_MODELS = {"jcategory", "jfcdomain", "jfcjob", "jfcmodel", "jfcmodel4dm", "jprincipal"};

	
	private String outputfilename;
	private ScriptType type;
	private CommandName commandName;
	private ArchiveType archiveType;
	
	/**
	 * Set in the constructor from the script type, "\r\n" for batch and "\n" for shell.
	 * InitLoaderCommand reads it too, so it must be set before any text is generated.
	 */
	private String LINE_SEPARATOR = null;
	
	/**
	 * Inner, not static, because its methods read the outer LINE_SEPARATOR. It builds
	 * InitLoader.jar call lines as prefix + verb + " -t " + table + suffix.
	 */
	class InitLoaderCommand {
		String javaCommand;
		String javaOpts;
		String initLoaderHome;
		String initLoaderOpts;
		
		String initLoaderCommandPrefix;
		String initLoaderCommandSuffix;
		
		/**
		 * Computes the prefix and suffix once, so later changes to the four fields do not reach
		 * the built commands unless the create methods are called again.
		 */
		public InitLoaderCommand(String javaCommand, String javaOpts, String initLoaderHome, String initLoaderOpts) {
			super();
			this.javaCommand = javaCommand;
			this.javaOpts = javaOpts;
			this.initLoaderHome = initLoaderHome;
			this.initLoaderOpts = initLoaderOpts;
			createInitLoaderCommandPrefix();
			createInitLoaderCommandSuffix();
		}
		
		/**
		 * With java "J" and options "O", the prefix is "J O -jar InitLoader.jar ", with a trailing
		 * space so the verb can follow directly.
		 */
		public void createInitLoaderCommandPrefix() {
			StringBuilder sb = new StringBuilder();
			sb.append(javaCommand);
			sb.append(" ");
			sb.append(javaOpts);
			sb.append(" -jar InitLoader.jar ");
			initLoaderCommandPrefix = sb.toString();
		}
		
		public void createInitLoaderCommandSuffix() {
			initLoaderCommandSuffix = " " + initLoaderOpts;
		}
		
		/**
		 * Gives one full script line: the drop call for the given table or variable reference,
		 * ended by the dialect's line separator.
		 */
		public String getDropTableCommand(String tableName) {
			StringBuilder sb = new StringBuilder();
			sb.append(getInitLoaderCommand("drop", tableName));
			sb.append(LINE_SEPARATOR);
			return sb.toString();
		}
		
		/**
		 * Runs "auto" for the table and adds " -d " plus the InitLoader home, so the tables are
		 * created and loaded from that directory.
		 */
		public String getCreateTableAndImportCommand(String tableName) {
			StringBuilder sb = new StringBuilder();
			sb.append(getInitLoaderCommand("auto", tableName));
			sb.append(" -d ");
			sb.append(initLoaderHome);
			sb.append(LINE_SEPARATOR);
			return sb.toString();
		}
		
		/**
		 * Example: verb "drop" and table "${TARGETS2}" give "<prefix>drop -t ${TARGETS2} <opts>".
		 */
		public String getInitLoaderCommand(String command, String tableName) {
			StringBuilder sb = new StringBuilder();
			sb.append(initLoaderCommandPrefix);
			sb.append(command);
			sb.append(" -t ").append(tableName);
			sb.append(initLoaderCommandSuffix);
			return sb.toString();
		}
	}

	

	
	/**
	 * Defaults the archive type to File, so no " -zip" flag is written.
	 */
	public DBScriptGenerator(Project project, String outputfilename, ScriptType type, CommandName commandName) {
		this(project, outputfilename, type, commandName, ArchiveType.File);
	}
	
	public DBScriptGenerator(Project project, String outputfilename, ScriptType type, CommandName commandName, ArchiveType archiveType) {
		super(project);
		this.outputfilename = outputfilename;
		this.type = type;
		this.commandName = commandName;
		this.archiveType = archiveType;
		// Only WindowsBatch gets CRLF; any other type, including null, falls back to LF.
		if (type == ScriptType.WindowsBatch) {
			LINE_SEPARATOR = "\r\n";
		} else {
			LINE_SEPARATOR = "\n";
		}
	}

	@Override
	public String getFileSuffix() {
		if (type == ScriptType.WindowsBatch) {
			return ".bat";
		} else {
			return ".sh";
		}
	}

	@Override
	public String getFilename() {
		return outputfilename;
	}

	@Override
	public String getSubpackageName() {
		// Scripts go under the "bin" subpackage. gBody's CATALINA_HOME=.. assumes they are run
		// from a directory one level below the Catalina home.
		return "bin";
	}

	@Override
	public String process0() {
		StringBuilder sb = new StringBuilder();
		sb.append(gHeader());
		sb.append(gBody());
		return sb.toString();
	}
	
	/**
	 * The shell shebang gets its line break from the shared append after the branch. Batch lines
	 * already end with one, so batch output gets a blank line there. For auto, an empty "<data/>"
	 * jprincipal.xml is written in the working directory first; the carets escape < and > for cmd.
	 */
	public String gHeader() {
		StringBuilder sb = new StringBuilder();
		if (type == ScriptType.WindowsBatch) {
			sb.append("@ECHO OFF").append(LINE_SEPARATOR);
			sb.append("if \"%OS%\" == \"Windows_NT\" setlocal").append(LINE_SEPARATOR);
		} else {
			sb.append("#!/bin/sh");
		}
		
		sb.append(LINE_SEPARATOR);
		if (commandName == CommandName.auto) {
			if (type == ScriptType.WindowsBatch) {
				sb.append("ECHO ^<data/^> > jprincipal.xml");
			} else {
				sb.append("echo \"<data/>\" > jprincipal.xml");
			}
			sb.append(LINE_SEPARATOR);
		}
		return sb.toString();
	}
	
	public String gBody() {
		// In batch a variable reference is %NAME%, so the suffix reuses the prefix; in shell it is
		// ${NAME}.
		String env_prefix = (type == ScriptType.WindowsBatch) ? "%" : "${";
		String env_suffix = (type == ScriptType.WindowsBatch) ? env_prefix : "}";
		String comment_header = (type == ScriptType.WindowsBatch) ? "rem" : "#";
		String pathSeparator = (type == ScriptType.WindowsBatch) ? ";" : ":";
		// Line-continuation marker: "^" for batch and "\" for shell, each followed by a line
		// break. It is used only in the CLSPATH list.
		String lineSeparatorSC = (type == ScriptType.WindowsBatch) ? "^" + LINE_SEPARATOR : "\\" + LINE_SEPARATOR;
		String varset_prefix = (type == ScriptType.WindowsBatch) ? "set " : "";
		// In shell an unquoted assignment ends at the first space, so the space is escaped to keep
		// a whole value such as JAVA_OPTS in one variable.
		String varset_space = (type == ScriptType.WindowsBatch) ? " " : "\\ ";
		
		String deployname = AppSchemaUtil.getWebappName(project);
		String basePathLastName = AppSchemaUtil
				.getInitLoaderBasePathLastName(project.getEnvironment());
		String jvmMaxPermSize = project.getEnvironment().getJvmMaxPermSize();
		Environment env = project.getEnvironment();
		JavaVersion javaver = AppSchemaUtil.getJavaVersion(env);
		
		
		String JAVA_CMD = null;
		// Quoted so a JAVA_HOME that contains spaces still works; the batch pass later turns
		// "/bin/java" into "\bin\java".
		JAVA_CMD = "\"" + env_prefix + "JAVA_HOME" + env_suffix + "/bin/java\"";
		
		String command = null;
		switch (commandName) {
		case auto:
			command = CommandName.auto.toString();
			break;
		case drop:
			command = CommandName.drop.toString();
			break;
		case driver_all:
			command = CommandName.driver_all.toString();
			break;
		case import_db:
			command = CommandName.auto.toString();
			break;
		case export_db:
			command = "export";
			break;
		case update_db:
			command = "update";
			break;
		case importR6_db:
			command = "import";
			break;
		case migrate:
			// migrate picks its verb when the script runs, from the CMD variable set further down
			// ("migrate" or "clean-migrate").
			command = (type == ScriptType.WindowsBatch) ? "%CMD%" : "${CMD}";
			break;
		case initdomain:
			command = CommandName.auto.toString();
			break;
		default:
			command = "";
			break;
		}

		SetClasspathGenerator.MemorySetting memsetting = new SetClasspathGenerator.MemorySetting(env);

		
		StringBuilder sb = new StringBuilder();
		sb.append(varset_prefix);
		sb.append("CATALINA_HOME=..").append(LINE_SEPARATOR);
		String catalina_home = env_prefix + "CATALINA_HOME" + env_suffix;

		sb.append(varset_prefix);
		sb.append("JAVA_OPTS=");
		sb.append("-Dcatalina.home=\"" + catalina_home + "\"");
		sb.append(varset_space);
		sb.append("-Djava.io.tmpdir=\"" + catalina_home + "/temp\"");
		sb.append(varset_space);
		sb.append("-Dwagby.LockManagerDbImpl.clearThismachineAtPostConstruct=false");
		sb.append(varset_space);
		sb.append(memsetting.getMaxramoption());
		sb.append(LINE_SEPARATOR);

		
		// MaxPermSize is added only when a size is configured and the Java version is below 1.8.
		// The option is appended to the earlier JAVA_OPTS value, so the previous settings are
		// kept.
		if (StringUtils.isNotBlank(jvmMaxPermSize) && (javaver.atLeast(JavaVersion.JAVA_1_8) == false)) {
			sb.append(varset_prefix);
			sb.append("JAVA_OPTS=");
			sb.append(env_prefix + "JAVA_OPTS" + env_suffix);
			sb.append(varset_space);
			sb.append("-XX:MaxPermSize=" + jvmMaxPermSize + "m");
			sb.append(LINE_SEPARATOR);
		}
		sb.append(LINE_SEPARATOR);
		String JAVA_OPTS = env_prefix + "JAVA_OPTS" + env_suffix;
		
		//WEBINF_DIR
		sb.append(varset_prefix);
		sb.append("WEBINF_DIR=" + catalina_home + "/webapps/" + deployname
				+ "/WEB-INF");
		sb.append(LINE_SEPARATOR);
		String webinf_dir = env_prefix + "WEBINF_DIR" + env_suffix;

		//INITLOADER_HOME
		sb.append(varset_prefix);
		sb.append("INITLOADER_HOME=" + webinf_dir + "/" + basePathLastName);
		sb.append(LINE_SEPARATOR);
		String initloader_home = env_prefix + "INITLOADER_HOME" + env_suffix;

		//INITLOADER_OPTS
		sb.append(varset_prefix);
		sb.append("INITLOADER_OPTS=-check_exists_table").append(varset_space).append("true");
		sb.append(varset_space);
		sb.append("-c");
		sb.append(varset_space);
		sb.append(initloader_home).append("/conf/initdb.xml")
				.append(varset_space)
				.append("-systempropfile")
				.append(varset_space).append(catalina_home)
				.append("/conf/catalina.properties");
		sb.append(LINE_SEPARATOR);
		String initloader_opts = env_prefix + "INITLOADER_OPTS" + env_suffix;
		// ターゲット導出
		if (commandName == CommandName.auto || commandName == CommandName.drop || commandName == CommandName.import_db) {
			String argnum = "1";
			if (commandName == CommandName.import_db) {
				argnum = "2";
			}
			
			if (type == ScriptType.WindowsBatch) {
				sb.append("set TARGET=-all").append(LINE_SEPARATOR);
				sb.append("if  \"%~" + argnum + "\"==\"\" goto exec").append(LINE_SEPARATOR);
				sb.append("set TARGET=-t %~" + argnum).append(LINE_SEPARATOR);
				sb.append(":exec").append(LINE_SEPARATOR);
			} else {
				sb.append("TARGET=-all").append(LINE_SEPARATOR);
				sb.append("if [ \"$" + argnum + "\" != \"\" ]; then").append(LINE_SEPARATOR);
				sb.append("TARGET=\"-t $" + argnum + "\"").append(LINE_SEPARATOR);
				sb.append("fi").append(LINE_SEPARATOR);
			}
		}
		
		if (commandName == CommandName.import_db || commandName == CommandName.export_db || commandName == CommandName.update_db) {
			sb.append(comment_header);
			sb.append(" check ");
			if (type == ScriptType.WindowsBatch) {
				sb.append("%1");
			} else {
				sb.append("$1");
			}
			sb.append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		}
		
		if (commandName == CommandName.importR6_db){
			sb.append(comment_header).append(LINE_SEPARATOR);
		}
		
		// import_db needs the export directory; without it the script prints usage and exits
		// before anything runs.
		if (commandName == CommandName.import_db) {
			if (type == ScriptType.WindowsBatch) {
				sb.append("if \"%1\"==\"\" GOTO ERR1").append(LINE_SEPARATOR);
				sb.append("GOTO NORMAL").append(LINE_SEPARATOR);
				sb.append(LINE_SEPARATOR);
				sb.append(":ERR1").append(LINE_SEPARATOR);
				sb.append("echo \"Usage>import_db.bat [export dir] [target]\"").append(LINE_SEPARATOR);
				sb.append("exit /b").append(LINE_SEPARATOR);
				sb.append(LINE_SEPARATOR);
				sb.append(":NORMAL").append(LINE_SEPARATOR);
			} else {
				sb.append("if [ \"$1\" = \"\" ]; then").append(LINE_SEPARATOR);
				sb.append("echo \"Usage> ./import_db.sh [export dir] [target]\"").append(LINE_SEPARATOR);
				sb.append("exit").append(LINE_SEPARATOR);
				sb.append("fi").append(LINE_SEPARATOR);
			}
	
			// import_dbの場合はまずjprincipal.xmlを作成するところから始める
			sb.append(comment_header);
			sb.append(" create jprincipal.xml ").append(LINE_SEPARATOR);

			sb.append(varset_prefix);
			sb.append("LIBDIR=" + webinf_dir + "/lib");
			sb.append(LINE_SEPARATOR);
			sb.append(varset_prefix);
			sb.append("CLASSDIR=" + webinf_dir + "/classes");
			sb.append(LINE_SEPARATOR);
			String lib_dir = env_prefix + "LIBDIR" + env_suffix;
			String class_dir = env_prefix + "CLASSDIR" + env_suffix;
			// Class path for JprincipalXmlCreator: every jar line ends with a continuation, and
			// the next line starts with the path separator. For example, in shell:
			// "CLSPATH=${LIBDIR}/log4j-api.jar\", then ":${LIBDIR}/log4j-core.jar\", and so on,
			// ending with ":${CLASSDIR}".
			String [] JARFILES = new String[] {
				"log4j-api.jar",
				"log4j-core.jar",
				"commons-compress.jar",
				"j_util.jar",
				"j_jfc.jar",
				"j_jfc_model.jar",
				"jaxb-api.jar",
				"jaxb-runtime.jar",
				"istack-commons-runtime.jar",
				"javax.activation-api.jar"
			};
			sb.append(varset_prefix + "CLSPATH=");
			for (String jarfile : JARFILES) {
				sb.append(lib_dir).append("/");
				sb.append(jarfile).append(lineSeparatorSC);
				sb.append(pathSeparator);
			}
			sb.append(class_dir);
			sb.append(LINE_SEPARATOR);

			sb.append(JAVA_CMD);
			sb.append(" ");
			sb.append(JAVA_OPTS);
			sb.append(" -classpath ");

			sb.append(env_prefix + "CLSPATH" + env_suffix);
			// The creator is given the InitLoader home and the export directory (argument 1).
			sb.append(" jp.dravovio.jfc.JprincipalXmlCreator ");
			
			sb.append(initloader_home);
			
			sb.append(" ");
			if (type == ScriptType.WindowsBatch) {
				sb.append("%1");
			} else {
				sb.append("$1");
			}
			sb.append(LINE_SEPARATOR);
			sb.append(LINE_SEPARATOR);
		}// if (import_db)
		
		// Export and update write to EXPDIR. If no initloader configuration is found, EXPDIR is
		// simply argument 1. Otherwise the parent path is the configured export parent, or the
		// base path when that is blank, with one trailing slash removed; for example, "/var/exp/"
		// becomes "/var/exp".
		if (commandName == CommandName.export_db || commandName == CommandName.update_db) {
			Initloader initloader = AppSchemaUtil.getInitloader(project.getEnvironment());
			String exportParentPath = null;
			if (initloader != null) {
				exportParentPath = initloader.getExportParentPath();
				if (StringUtils.isBlank(exportParentPath)) {
					exportParentPath = initloader.getBasePath();
				}
				
				if (exportParentPath.endsWith("/") || exportParentPath.endsWith("\\")) {
					exportParentPath = exportParentPath.substring(0, exportParentPath.length() - 1);
				}
				exportParentPath = normalizePath(exportParentPath);
			}
			
			if (exportParentPath == null) {
				if (type == ScriptType.WindowsBatch) {
					sb.append("set EXPDIR=%1");
					sb.append(LINE_SEPARATOR);
				} else {
					sb.append("EXPDIR=\"$1\"");
					sb.append(LINE_SEPARATOR);
				}
			} else {
				// Without an argument, batch builds the folder name from %date% and %time%.
				// "%time: =0%" turns a leading space into 0, so " 9:05:03.12" becomes
				// "09:05:03.12" and the substrings give 09, 05 and 03.
				if (type == ScriptType.WindowsBatch) {
					sb.append("set EXPDIR=%1");
					sb.append(LINE_SEPARATOR);
					sb.append("if not \"\"%1\"\"==\"\"\"\" goto doneSetArgs");
					sb.append(LINE_SEPARATOR);
					sb.append("set DESTDIR=\"");
					sb.append(exportParentPath);
					sb.append("\"");
					sb.append(LINE_SEPARATOR);
					sb.append("set DT=%date%").append(LINE_SEPARATOR);
					sb.append("set TM=%time: =0%").append(LINE_SEPARATOR);
					sb.append("set DNAME=data_%DT:~-10,4%%DT:~-5,2%%DT:~-2,2%%TM:~0,2%%TM:~3,2%%TM:~6,2%").append(LINE_SEPARATOR);
					sb.append("set EXPDIR=%DESTDIR%\\%DNAME%").append(LINE_SEPARATOR);
					sb.append(":doneSetArgs").append(LINE_SEPARATOR);
					sb.append(LINE_SEPARATOR);
				} else {
					// Shell default folder: DESTDIR/data_ followed by the date(1) timestamp as
					// year, month, day, hour, minute and second. An explicit argument overrides
					// it.
					sb.append("if [ -z \"$1\" ]; then").append(LINE_SEPARATOR);
					sb.append("  DESTDIR=\"");
					sb.append(exportParentPath);
					sb.append("\"").append(LINE_SEPARATOR);
					sb.append("  DNAME=data_`date +%Y%m%d%H%M%S`").append(LINE_SEPARATOR);
					sb.append("  EXPDIR=${DESTDIR}/${DNAME}").append(LINE_SEPARATOR);
					sb.append("else").append(LINE_SEPARATOR);
					sb.append("  EXPDIR=\"$1\"").append(LINE_SEPARATOR);
					sb.append("fi").append(LINE_SEPARATOR);
					sb.append(LINE_SEPARATOR);
					
				}
			}
		}
		
		// Only the exact argument "clean" switches the verb to clean-migrate; any other value
		// keeps migrate.
		if (commandName == CommandName.migrate) {
			if (type == ScriptType.WindowsBatch) {
				sb.append("set CMD=migrate").append(LINE_SEPARATOR);
				sb.append("if  not \"%~1\"==\"clean\" goto exec").append(LINE_SEPARATOR);
				sb.append("set CMD=clean-migrate").append(LINE_SEPARATOR);
				sb.append(":exec").append(LINE_SEPARATOR);
			} else {
				sb.append("CMD=migrate").append(LINE_SEPARATOR);
				sb.append("if [ \"$1\" = \"clean\" ]; then").append(LINE_SEPARATOR);
				sb.append("CMD=clean-migrate").append(LINE_SEPARATOR);
				sb.append("fi").append(LINE_SEPARATOR);
			}
			
		}
		// initdomain first drops the cross-domain tables and stops if that step fails. The main
		// call below then runs "auto" with the same TARGET and -d INITLOADER_HOME to recreate
		// them. In batch, "goto end" jumps to the ":end" label added near the end of the body.
		if (commandName == CommandName.initdomain) {
	        String target = "";
	        String postcommand = "";
            if (type == ScriptType.WindowsBatch) {
                sb.append("set TARGET=-t " + StringUtils.join(CROSS_DOMAIN_MODELS, " "));
                target = " %TARGET% ";
                postcommand = "if errorlevel 1 goto end";
            } else {
                sb.append("TARGET=\"" + "-t " + StringUtils.join(CROSS_DOMAIN_MODELS, " ") + "\"");
                target = " $TARGET ";
                postcommand = "if [ \"$?\" = \"1\" ]; then" + LINE_SEPARATOR + "exit 1" + LINE_SEPARATOR + "fi";
            }
            sb.append(LINE_SEPARATOR).append(LINE_SEPARATOR);
            sb.append(JAVA_CMD);
            sb.append(" ");
            sb.append(JAVA_OPTS);
            sb.append(" -jar InitLoader.jar drop");
            sb.append(target);
            sb.append(initloader_opts);
            sb.append(" -d ");
            sb.append(initloader_home);
            sb.append(LINE_SEPARATOR).append(LINE_SEPARATOR);
            sb.append(postcommand);
            sb.append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		}

		// InitLoader 実行部分
		sb.append(JAVA_CMD);
		sb.append(" ");
		sb.append(JAVA_OPTS);
		sb.append(" -jar InitLoader.jar ");
		sb.append(command);
		// These commands use the TARGET variable set at run time. importR6_db targets two template
		// tables, and the rest pass "-all".
		if (commandName == CommandName.auto || commandName == CommandName.drop || commandName == CommandName.import_db
		    || commandName == CommandName.initdomain) {
			if (type == ScriptType.WindowsBatch) {
				sb.append(" %TARGET% ");
			} else {
				sb.append(" $TARGET ");
			}
		} else if (commandName == CommandName.importR6_db) {
			sb.append(" -t jfcmailtemplate jfcreporttemplate ");
		} else {
			sb.append(" -all ");
		}
		sb.append(initloader_opts);

		if (commandName == CommandName.auto || commandName == CommandName.initdomain) {
		    sb.append(" -d ");
		    sb.append(initloader_home);
		}
		
		// import_db loads from argument 1, with -init_dir_path pointing at the InitLoader home.
		if (commandName == CommandName.import_db) {
			sb.append(" -d ");
			if (type == ScriptType.WindowsBatch) {
				sb.append("%1");
			} else {
				sb.append("$1");
			}
			sb.append(" -init_dir_path ");
			sb.append(initloader_home);
			// オプション変換
			if (archiveType == ArchiveType.Zip) {
				sb.append(" -zip");
			}
		} else if (commandName == CommandName.importR6_db) {
			sb.append(" -d ");
			sb.append("../../export/data_R6template");
			sb.append(" -init_dir_path ");
			sb.append(initloader_home);
		}

		if (commandName == CommandName.export_db || commandName == CommandName.update_db) {
			sb.append(" -d ");
			sb.append("\"" + env_prefix);
			sb.append("EXPDIR");
			sb.append(env_suffix + "\"");
			
			if (archiveType == ArchiveType.Zip){
				sb.append(" -zip");
			}
		}

		// import_db: drop and recreate the system tables after the import
		if (commandName == CommandName.import_db) {
			sb.append(LINE_SEPARATOR).append(LINE_SEPARATOR);
			if (type == ScriptType.WindowsBatch) {
				sb.append("if errorlevel 1 goto end").append(LINE_SEPARATOR);
			} else {
				sb.append("if [ \"$?\" = \"1\" ]; then").append(LINE_SEPARATOR);
				sb.append("exit").append(LINE_SEPARATOR);
				sb.append("fi").append(LINE_SEPARATOR);
			}
			sb.append(LINE_SEPARATOR);
			
			InitLoaderCommand ilc = new InitLoaderCommand(JAVA_CMD, JAVA_OPTS, initloader_home, initloader_opts);
			String[] models = new String[] { "jprincipal", "jfcmodel", "jfcmodel4dm", "jfclicenseholder", "jfcjob", "jcategory", "jfcdomain" };
			final String targets2varname = "TARGETS2";
			String targets2varnameref;
			if (type == ScriptType.WindowsBatch) {
				String tablenames = String.join(" ", models);
				sb.append("SET ").append(targets2varname).append("=")
					.append(tablenames).append(LINE_SEPARATOR);
				targets2varnameref = "%" + targets2varname + "%";
			} else {
				String tablenames = String.join("\\ ", models);
				sb.append(targets2varname).append("=")
					.append(tablenames).append(LINE_SEPARATOR);
				targets2varnameref = "${" + targets2varname + "}";
			}
			sb.append(ilc.getDropTableCommand(targets2varnameref));
			sb.append(ilc.getCreateTableAndImportCommand(targets2varnameref));
			
			if (type == ScriptType.WindowsBatch) {
				sb.append(LINE_SEPARATOR).append(":end").append(LINE_SEPARATOR);
			}
		}

		// The redirect is added to the end of the InitLoader call line, so driver_all output goes
		// to "<outputfilename>.txt".
		if (commandName == CommandName.driver_all) {
			sb.append(" > ");
			sb.append(outputfilename);
			sb.append(".txt");
		}
		
		if (commandName == CommandName.initdomain && type == ScriptType.WindowsBatch) {
		    sb.append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		    sb.append(":end").append(LINE_SEPARATOR);
		}
		
		sb.append(LINE_SEPARATOR);


		String body_contents = sb.toString();
		// Windows: convert path separators, then restore escaped "$" and "exit /b"
		if (type == ScriptType.WindowsBatch) {
			body_contents = StringUtil.replaceAll(body_contents, "/", "\\");
			body_contents = StringUtil.replaceAll(body_contents, "\\$", "$");
			body_contents = StringUtil.replaceAll(body_contents, "exit \\b", "exit /b");
		}
		return body_contents;
	}
	
	/**
	 * Changes the separators in a configured path to match the script dialect, for example
	 * "C:/exp" becomes "C:\exp" for batch.
	 */
	private String normalizePath(String exportParentPath) {
		
		if (type == ScriptType.WindowsBatch) {
			exportParentPath = StringUtil.replaceAll(exportParentPath, "/", "\\");
		} else {
			exportParentPath = StringUtil.replaceAll(exportParentPath, "\\", "/");
		}
		return exportParentPath;
	}

	@Override
	protected String getGeneratorClassName() {
		// When the system property jfc.output.genclassname is set, returns a comment line, in the
		// dialect's syntax, naming this generator class; otherwise returns an empty string.
		if (System.getProperty("jfc.output.genclassname") != null) {
			if (type == ScriptType.WindowsBatch) {
				return "rem genclassname:" + this.getClass().getName() + LINE_SEPARATOR;
			} else {
				return "# genclassname:" + this.getClass().getName() + LINE_SEPARATOR;
			}
		} else {
			return "";
		}
	}

}
