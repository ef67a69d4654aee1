/*
 * Declares the steps a migration run calls on a processor: target folders, pre-processing,
 * per-folder processing, post-processing, flags and two menu rebuilds.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.util.Map;

public interface MigrationProcessor{
    static final String SEP = File.separator;

   Map<File, File> getTargetFolderAsMap();

   void preProcess();

   void process(File srcFolder, File destFolder);

   void postProcess();

   void setForce(boolean flg);

   void setDebug(boolean value);

   void reconstructJfcmenu();

   void reconstructJfcmenu2();
}
