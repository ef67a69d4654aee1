/*
 * Command-line entry point. It parses the options into a target directory, an output format and a
 * flag, builds the Spring context from applicationContext.xml, takes the appschemaGenerator bean,
 * and calls process and then finish on it. The help option, parse errors and a missing target each
 * end the run with exit status 1 before any generation.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.util.Iterator;

import jp.dravovio.jfc.gen.AppSchemaUtil;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Main {

    /**
     * The parser and the help printer share this one object, so both list the same options.
     */
    private static Options options = new Options();

    static {
        Option target = null;
        Option format = null;
        Option help = null;
        Option forceConvert6to8 = null;
        
        // OptionBuilder keeps its settings in static state until create builds the option and
        // resets them. Each group of with/hasArg calls must therefore end in its own create before
        // the next option starts.
        OptionBuilder.withArgName("directoryname");
        OptionBuilder.withDescription("Set target directory.");
        OptionBuilder.hasArg();
        target = OptionBuilder.create("target");

        OptionBuilder.withArgName("format");
        OptionBuilder.withDescription("Choose 'simple' or 'normalize'. the default output type is 'simple'.");
        OptionBuilder.hasArg();
        format = OptionBuilder.create("output");

        OptionBuilder.withArgName("forceConvert6to8");
        OptionBuilder.withDescription("Set 'true' when daily build test.");
        // The flag takes no value; its presence alone turns forceConvert6to8 on.
        OptionBuilder.hasArg(false);
        forceConvert6to8 = OptionBuilder.create("forceConvert6to8");

        help = new Option("help", "print this message");

        options.addOption(target);
        options.addOption(format);
        options.addOption(forceConvert6to8);
        options.addOption(help);
    }

    public static void main(String[] args) {
        String target = null;
        // Used when -output is not given.
        String format = "normalize";
        boolean forceConvert6to8 = false;

        CommandLineParser parse = new PosixParser();
        try {
            CommandLine line = parse.parse(options, args);
            Iterator<Option> it = line.iterator();
            while (it.hasNext()) {
                Option option = it.next();
                String oname = option.getOpt();
                if ("target".equals(oname)) {
                    target = option.getValue();
                } else if ("output".equals(oname)) {
                    format = line.getOptionValue("output");
                } else if ("forceConvert6to8".equals(oname)) {
                    forceConvert6to8 = true;
                } else if ("help".equals(oname)) {
                    // Reaching -help in the loop exits the process at once, even if other options
                    // were also given.
                    showHelpMessage();
                    System.exit(1);
                }
            }
        } catch (ParseException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }

        AppSchemaUtil.setCacheProcess(false);

        ApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
        AppSchemaGenerator gen = (AppSchemaGenerator) context.getBean("appschemaGenerator");
        // -target is required; without it the help text is printed and the run exits with status
        // 1.
        if (target == null) {
            showHelpMessage();
            System.exit(1);
        }

        if (forceConvert6to8) {
            // Switched off before process is called, so the setting is already in effect during
            // generation.
            ModelInfo.setEcoSave(false);
        }

        gen.process(target, format, forceConvert6to8);
        gen.finish();
    }

    private static void showHelpMessage() {
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp("Usage jp.dravovio.jfc.tools.xls2appschema.Main", options);
    }
}
