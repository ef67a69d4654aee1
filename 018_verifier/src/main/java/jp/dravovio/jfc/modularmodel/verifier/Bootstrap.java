/*
 * Command-line entry point that verifies a modular model source directory and installs it into the
 * web application's repository and document directories. Spring Boot builds the context before
 * calling run, so the destination checks in the injected services' init methods have already
 * passed, or have stopped startup, before any argument is parsed. run reads the options and
 * refuses to go on without -i and -s. It then checks that the ID is free unless overwriting,
 * validates the source, copies it, and finally rewrites the copied repository files and, when a
 * prefix URL is given, the HTML documents. Each early exit logs a message and returns without
 * throwing.
 */
package jp.dravovio.jfc.modularmodel.verifier;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.Banner;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class Bootstrap implements CommandLineRunner {

	private static Logger LOGGER = LogManager.getLogger();

	//--- domain services ---//

	@Autowired
	private ModularModelIdChecker mmIdChecker;

	@Autowired
	private SourceDirectoryValidator srcValidator;

	@Autowired
	private DestinationDirectoryManager destManager;


	public static void main(String[] args) {
		// With startup info and the banner switched off, the console shows only this tool's own
		// log lines.
		SpringApplication app = new SpringApplication(Bootstrap.class);
		app.setLogStartupInfo(false);
		app.setBannerMode(Banner.Mode.OFF);
		app.run(args);
	}

	@Override
	public void run(String... args) throws Exception {

		Options opts = new Options();
		opts.addOption("i", "id", true, "Modular model ID");
		opts.addOption("s", "src", true, "Modular model source directory");
		opts.addOption("o", "overwrite", false, "Overwrite the existing directory");
		opts.addOption("p", "package", true, "Project package name");
		opts.addOption("r", "readonly", true, "Copy repository as read only");
		opts.addOption("h", "help", false, "Show help message");
		opts.addOption("c", "clear", false, "Clear application id from repository");
		// -u takes an optional value: a bare -u still counts as set and falls back to a built-in
		// default prefix below.
		opts.addOption(Option.builder("u").longOpt("url").hasArg().optionalArg(true)
				.desc("prefix url for image file including doc folder").build());

		try {
			// parse command line arguments
			CommandLineParser parser = new DefaultParser();
			// An unknown option or a missing required value makes parse throw; the outer catch
			// then logs the message and prints help.
			CommandLine cmd = parser.parse(opts, args);

			// no arguments
			if (cmd.getOptions().length < 1) {
				// With no recognised option at all, only the help is shown and nothing on disk is
				// touched.
				errMsgAndHelp("You have to set options to execute.", opts);
				return;
			}

			// initialize variables
			String modularModelId = "";
			Path srcDir = null;
			boolean overwriteDir = false;
			boolean isClearAppId = false;
			String packageName = null;
			String prefixurl = null;
			String[] modelIds4ro = null;

			// help option
			if (cmd.hasOption("h")) {
				// -h wins over every other option, and help is printed with no error line because
				// msg is null.
				errMsgAndHelp(null, opts);
				return;

			// ID option
			} if (cmd.hasOption("i")) {
				modularModelId = cmd.getOptionValue("i");
			} else {
				errMsgAndHelp("MM ID is not set (= missing '-i' option).", opts);
				return;
			}

			// Source dir
			if (cmd.hasOption("s")) {
				String sourceDir = cmd.getOptionValue("s");
				// The value is trimmed before use; the existence test accepts any existing path,
				// and the validators decide later whether its layout is right.
				srcDir = Paths.get(sourceDir.trim());
				if(!Files.exists(srcDir)) {
					LOGGER.error("Source directory [" + sourceDir + "] does not exist.");
					return;
				}
			} else {
				errMsgAndHelp("Source directory is not set (= missing '-s' option).", opts);
				return;
			}

			// Package
			if (cmd.hasOption("p")) {
				packageName = cmd.getOptionValue("p");
			}

			// Readonly
			if (cmd.hasOption("r")) {
				String s = cmd.getOptionValue("r");
				// A comma-separated list of model directory names, e.g. -r a,b gives [a, b]; the
				// parts are not trimmed, so 'a, b' yields ' b'.
				modelIds4ro = s.split(",");
			}

			// Overwrite option
			if (cmd.hasOption("o")) {
				LOGGER.info("Checker will overwrite the destination directory (if it exists).");
				overwriteDir = true;
			} else {
				LOGGER.info("Checker will NOT overwrite the destination directory.");
				overwriteDir = false;
			}

			// clear option
			if (cmd.hasOption("c")) {
				LOGGER.info("Clear application id from repository.");
				isClearAppId = true;
			}

			// url option
			if (cmd.hasOption("u")) {
				LOGGER.info("Prefix url for img/@src attribute is set.");
				prefixurl = cmd.getOptionValue("u");
				if (StringUtils.isEmpty(prefixurl)) {
					// A bare -u or an empty value falls back to this fixed default prefix.
					prefixurl = "https://product.example/";
				};
			}

			// logging
			LOGGER.info("- - - - - - - - Verify & Copy - - - - - - - -");
			LOGGER.info("  MM ID      : " + modularModelId);
			LOGGER.info("  Source dir : " + srcDir.toString());
			LOGGER.info("  Destination: ");
			// These paths come from the injected manager, whose init has already confirmed that
			// both directories exist.
			LOGGER.info("   repo/:  " + destManager.getDestWebInfoRepo().toString());
			LOGGER.info("   doc/ :  " + destManager.getDestWebInfoDoc().toString());
			if (prefixurl != null) LOGGER.info("   prefix url for doc/index.html: " + prefixurl);
			if (packageName != null) LOGGER.info("  Packagename: " + packageName);
			if (modelIds4ro != null) LOGGER.info("  Read only model: " + String.join(" ", modelIds4ro));
			LOGGER.info("  Force overwrite the destination dir: " + overwriteDir);
			LOGGER.info("- - - - - - - - - - - - - - - - - - - - - - -");

			//--- checking process ---//

			// ID duplicate check
			if (!overwriteDir) {
				// Skipped when overwriting, because copy then deletes this ID's existing
				// destinations first; otherwise an ID that already has a directory under repo or
				// doc stops the run.
				if(!mmIdChecker.addonIdUsable(modularModelId)) {
					LOGGER.error("MM ID [" + modularModelId + "] already used. Choose other IDs.");
					return;
				};
			}

			// Validate source directory
			if(!srcValidator.validate(srcDir, modularModelId)) {
				LOGGER.error("Source directory is not valid.");
				return;
			};

			// copy
			try {
				LOGGER.info("Copying source dir to dest dir...");
				// With -o, copy first deletes this ID's existing destinations; any IOException
				// ends the run here, before the repository files are changed.
				destManager.copy(modularModelId, srcDir, overwriteDir);
			} catch (IOException e) {
				LOGGER.error(e.getMessage());
				return;
			}

			// repository and document
			LOGGER.info("Change repository...");
			// Runs only after a successful copy because it edits files inside repo/<ID>; its own
			// I/O failures are logged, not thrown, so the Done line still follows.
			destManager.changeRepository(modularModelId, modelIds4ro, packageName, isClearAppId);
			if (prefixurl != null) {
				// The document rewrite walks the whole doc root, not only this ID's subdirectory.
				destManager.changeDocument(prefixurl);
			}

			// finish
			LOGGER.info("Done; successfully copied the data to the destination dir.\n");

		} catch (Exception e) {
			// Any exception from parsing or processing ends here with its message and the help
			// text; the stack trace is logged only at debug level.
			errMsgAndHelp(e.getMessage(), opts);
			LOGGER.debug("Commnad Parse Error.", e);
		}

	}


	//------ Error & Help ------


	private void errMsgAndHelp(String msg, Options opts) {
		// A null msg prints only the help, which is how -h uses it.
		if (msg != null) {
			LOGGER.error(msg);
		}

		HelpFormatter help = new HelpFormatter();
		help.printHelp("[options]", opts);
	}



}
