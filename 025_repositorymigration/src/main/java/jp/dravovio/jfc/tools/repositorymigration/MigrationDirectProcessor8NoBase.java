/*
 * Adapts the 8-format migration to a repository with no base: it turns pre-processing, menu
 * loading and rebuilding, and destination cleanup into no-ops. Each converted model gets fixed
 * layout settings, and its key and last-updated stamp are blanked. Post-processing runs in a set
 * order: it renumbers lines, writes every collected properties file, and then rewrites principal
 * files. The principal rewrite fills authorityPrincipalInfoMap from the source tree and walks each
 * selected model's .principal folder in the destination.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import jp.dravovio.jfc.tools.repository.Properties;

public class MigrationDirectProcessor8NoBase extends Migration8to9Processor {

    public MigrationDirectProcessor8NoBase(File baseSrc, File baseDest, boolean needsCheckFolder) throws Exception {
        super(baseSrc, baseDest, needsCheckFolder);
    }

    @Override
    public void preProcess() {
    }

    @Override
    protected String getAuthorityPrincipalDir() {
        // A relative path that climbs five directory levels. It is returned as is and not resolved
        // here.
        return "../../../../../repository/trunk/.authority/.principal";
    }

    @Override
    public void convert(File src, File dest, Properties modelProp) {
        super.convert(src, dest, modelProp);
        // Set after the parent's conversion, so these values override anything the parent wrote
        // for the same keys.
        modelProp.setProperty("presentation/layout/@outputmethod", "CSSLayout");

        modelProp.setProperty("system/@key", "");
        modelProp.setProperty("system/@lastupdated", "");
    }

    @Override
    public void postProcess() {
        //Adjust line number before writing properties of each model item.
        renumberingLineNumber(propertiesMap);

        //Write properties back.
        for (File file : propertiesMap.keySet()) {
            Properties prop = propertiesMap.get(file);
            writeProperties(prop, file);
        }
        //Change principal format.
        changePrincipalFormat();
    }

    @Override
    protected void changePrincipalFormat() {
        // The map is filled from baseSrc before the destination walk, because every
        // PrincipalFileVisitor reads from it.
        loadAuthorityPrincipalMap(baseSrc, authorityPrincipalInfoMap);

        // Model folders are found two levels down: first non-hidden top-level folders of baseDest,
        // then their non-hidden subfolders, whose names are taken as model ids.
        File[] lists = baseDest.listFiles();
        for (File src : lists) {
            if (src.isDirectory() && !src.getName().startsWith(".")) {
                File[] lists2 = src.listFiles();

                for (File src2 : lists2) {
                    if (src2.isDirectory()) {
                        String modelId = src2.getName();
                        if (!modelId.startsWith(".")) {
                            //Processes only target model ids if needsToMigrateAuthorityPrincipalModelIdSet is not empty.
                            if (needsToMigrateAuthorityPrincipalModelIdSet.size() <= 0 || needsToMigrateAuthorityPrincipalModelIdSet.contains(modelId)) {
                                // Resolves to the model folder's own .principal directory, i.e.
                                // src2/.principal. Models without one are skipped.
                                Path path = src.toPath().resolve(modelId).resolve(".principal");
                                if (Files.exists(path)) {
                                    try {
                                        Files.walkFileTree(path, new PrincipalFileVisitor(path, authorityPrincipalInfoMap));
                                    } catch (IOException e) {
                                        getLogger().error(e.getMessage(), e);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Menu loading and both menu rebuild steps are no-ops for this processor.
     */
    @Override
    public void loadInitialMenuinfo() {
    }
    @Override
    public void reconstructJfcmenu() {
    }
    @Override
    public void reconstructJfcmenu2() {
    }
    /**
     * Reports success without touching the destination, so any existing content stays in place.
     */
    @Override
    protected boolean cleanUpDestFolder() {
        //Do nothing.
        return true;
    }
}
