/*
 * Runs a one-off command-line backup of a repository through a Spring-configured RepositoryService
 * bean. The static fields are shared state: the static block sets their defaults, then main fills
 * memo from a system property and lets "-f" replace the config path. Only after that does main
 * check that the file exists, build the context, point the service at the backup directory and
 * call backup.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.Configurator;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class RepositoryServiceCUI extends RepositoryService {

    private static String filename;
    private static String repositoryBackupDirectory;
    private static String memo;

    static {
        // If the log4j2 file cannot be opened, the IOException is swallowed and the default log
        // settings stay in effect.
        try {
            String log4j_propertyfile = ".." + File.separator + ".." + File.separator + "misc" + File.separator + "GenerateTestCode_log4j2.xml";
            try (FileInputStream in = new FileInputStream(log4j_propertyfile)) {
                ConfigurationSource source = new ConfigurationSource(in);
                Configurator.initialize(null, source);
            }
        } catch (IOException e) {
            // if NOT found log4j2.xml enable default log settings.
        }
        // Static initialization runs before main, so these are only defaults, and checkArgs may
        // still replace filename.
        filename = "../webapps/wagbydesigner/WEB-INF/rest-servlet.xml";
        repositoryBackupDirectory = "../../repository/branches";
    }

    public static void main(String[] args) {
        checkSystemProperties();
        checkArgs(args);
        File f = new File(filename);
        if (!f.exists()) {
            System.err.println(filename + " is not found.");
            System.exit(1);
        }
        try {
            // The canonical path is turned into a URL string that the context loads as its XML
            // bean definitions.
            ApplicationContext context = new FileSystemXmlApplicationContext(f.getCanonicalFile().toURI().toURL().toString());
            RepositoryService service = context.getBean("RepositoryService", RepositoryService.class);
            service.setRepositoryBackupDirectory(repositoryBackupDirectory);
            RepositoryBackup rb = service.backup(memo);
            // The "id" entry names the zip, but the printed folder is fixed and does not follow
            // repositoryBackupDirectory.
            String id = (String) rb.getMap().get("id");
            System.out.println("create repository" + File.separator + "branches" + File.separator + id + ".zip as backup.");
        } catch (BeansException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void checkSystemProperties() {
        memo = System.getProperty("memo");
        // A missing or empty property becomes "", so backup never receives null.
        if (StringUtils.isEmpty(memo)) {
            memo = "";
        }
    }

    private static void checkArgs(String[] args) {
        if (args == null || args.length == 0) {
            return;
        }
        // Only "-f path" is accepted, and args[++i] consumes the path: {"-f","a.xml"} sets
        // filename to a.xml, while {"-f"} exits with status 1. If "-f" is repeated, the last path
        // wins.
        for (int i = 0; i < args.length; i++) {
            if ("-f".equals(args[i])) {
                if (i + 1 < args.length) {
                    filename = args[++i];
                } else {
                    System.err.println("-f option required rest-servlet.xml file path.");
                    System.exit(1);
                }
            } else {
                System.err.println("Unknown argument " + args[i]);
                System.exit(1);
            }
        }
    }
}
