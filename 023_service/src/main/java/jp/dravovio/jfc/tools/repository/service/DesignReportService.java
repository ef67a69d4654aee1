/*
 * Builds a zip of design-document spreadsheets from the project read from appschema.xml, and finds
 * the newest such zip in a temp folder. create loads the project and asks AgManager for every
 * SpecAggregator. For each aggregator it fills that aggregator's template once per output filename
 * that has a ParamMap, writing numbered files into a work folder named after a temp zip. It then
 * zips those files into the temp zip, deletes the loose files and returns the zip path.
 * getLatestDesignReportFilePath picks the most recently modified DesignReport<digits>.zip under
 * the dev home, and both methods are synchronized on the service instance.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.util.FileUtils;
import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IAppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.repository.dto.PathContext;
import jp.dravovio.jfc.tools.repository.service.spec.AgManager;
import jp.dravovio.jfc.tools.spec.util.ParamMap;
import jp.dravovio.jfc.tools.repository.service.spec.SpecAggregator;
import jp.dravovio.jfc.tools.spec.SpecFile;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.xml.sax.SAXException;

public class DesignReportService {
    
    private static final Log logger = LogFactory.getLog(DesignReportService.class);
    
    /**
     * Spring injects the bean named pathContext; create hands it to AgManager, and
     * getLatestDesignReportFilePath reads its devhome() to locate the folder it scans.
     */
    @Autowired
    @Qualifier(value = "pathContext")
    protected PathContext pathContext;
    
    /**
     * Shared by all instances; it supplies the template folder setting and the log messages, each
     * looked up by a key prefixed with this class's full name.
     */
    private static ResourceManager rman = ResourceManagerFactory
            .getInstance("designer");
    
    private boolean debug = false; // true : dubug mode
    
    /**
     * 設計書作成 
     */
    public synchronized String create() throws IOException{

        IAppschemaFactory factory = AppschemaFactory.getFactory();
        Project project = null;
        try {
            // appschema.xml is resolved against the process working directory; when it is absent
            // or parsing throws, project stays null and create returns null before creating any
            // file.
            File appschemaFile = new File("appschema.xml");
            if (appschemaFile.exists()) {
                project = factory.createProject(new File("appschema.xml"));
            }
        } catch (IOException | SAXException | ParserConfigurationException e) {
            logger.warn("failed to read appschema.xml", e);
        }
        
        if (project == null) {
            logger.info("project is null.");
            return null; // APPスキーマ設定は必須
        }
        
        String templateDir = rman
                .getValue("jp.dravovio.jfc.tools.repository.service.DesignReportService.templatefolder");
        // Appends a slash so template names can be concatenated directly, e.g. templates becomes
        // templates/ and a template name list.xls gives templates/list.xls.
        if (!templateDir.endsWith("/")) {
            templateDir += '/';
        }

        // The temporary file fixes the archive path, and a new folder named after it receives the
        // individual spreadsheets. For example, /tmp/DesignReport123.zip gives /tmp/DesignReport123/.
        File outputTemporaryFile = File.createTempFile("DesignReport", ".zip");
        String outputTemporaryFilePath = outputTemporaryFile.getAbsolutePath();
        // An absolute temp path containing no separator is rejected with an IOException.
        int separatorIndex = outputTemporaryFilePath.lastIndexOf(File.separator);
        if (separatorIndex < 0) {
            throw new IOException("illegal template folder, " + outputTemporaryFilePath);
        }
        
        File outputWorkDir = new File(outputTemporaryFilePath.substring(0,
                outputTemporaryFilePath.length() - ".zip".length()));
        // mkdir returns false if the folder already exists or cannot be made; either case aborts
        // with an IOException after the temp zip file has already been created.
        if (!outputWorkDir.mkdir()) {
            throw new IOException("cannot create work folder, " + outputWorkDir.getAbsolutePath());
        }
        String outputDir = outputWorkDir.getAbsolutePath() + File.separator;
        System.out.println("[DEBUG] outputDir=" + outputDir);
        
        SpecAggregator[] aggregators = AgManager.getAllAggregator(pathContext,
                project);

        // The counter starts at 1 and advances only when a document is actually written, so
        // numbering stays contiguous across all aggregators.
        int docnum = 1;
        List<String> filenameList = new ArrayList<String>();
        // 集計を回す
        for (SpecAggregator ag : aggregators) {
            // テンプレート取得
            File template = new File(templateDir + ag.getTemplateFilename());
            // A missing template logs a warning and skips this aggregator's whole loop body,
            // including its reset call.
            if (!template.exists()) {
                logger.warn(rman
                        .getValue(
                                "jp.dravovio.jfc.tools.repository.service.DesignReportService.fail.filenotfound",
                                template.getAbsolutePath()));
                continue;
            }
           
            // 出力先を回す
            for (String filename : ag.getSpecFilename()) {
                // Prefixes a three-digit counter, e.g. docnum 7 and filename list.xls give
                // 007_list.xls in the work folder; from 1000 on, the prefix simply widens.
                SpecFile file = new SpecFile(outputDir +
                        String.format("%1$03d", docnum) + "_" + filename);
                ParamMap parammap = ag.getParammap(filename);
                // A null ParamMap means no document for this filename, so nothing is recorded and
                // the counter is not advanced.
                if (parammap != null) {
                    logger.info(file.getFilename());
                    filenameList.add(file.getFilename());
                    // デバッグ用
                    if (debug) {
                        for (String key : parammap.keySet()) {
                            System.out.println(key + "\t"
                                    + parammap.get(key));
                        }
                    }
                    file.setValues(template, parammap);
                    docnum++;
                }
            }
            // メモリ解放
            ag.reset();
        }

        // The empty file made by createTempFile is removed so the archive is written to that same
        // path.
        FileUtils.deleteQuietly(outputTemporaryFile);
        // Only entries in the work folder matching *.xls are archived.
        FileUtils.zip(new File(outputDir), "*.xls", null, outputTemporaryFile);
        // Each recorded name is resolved as a child of the work folder and deleted there.
        for (String s : filenameList) {
            FileUtils.deleteQuietly(new File(outputDir, s));
        }
        // File.delete removes a directory only when it is empty, so the folder goes away only if
        // every file in it was deleted; the result is not checked.
        outputWorkDir.delete();
        
        logger.info(rman
                .getValue(
                        "jp.dravovio.jfc.tools.repository.service.DesignReportService.finish",
                        String.valueOf(filenameList.size())));
        // Returns the zip path, e.g. /tmp/DesignReport123.zip, whose sibling work folder
        // /tmp/DesignReport123 has been cleared.
        return outputTemporaryFile.getAbsolutePath();
    
    }
    
    public synchronized String getLatestDesignReportFilePath() {
        
        // Scans the wagbydesigner/temp folder under the configured dev home.
        File dir = new File(pathContext.devhome() + "/wagbydesigner/temp");
        File[] designReportFiles = dir.listFiles(new FilenameFilter() {
            
            @Override
            public boolean accept(File dir, String name) {
                // The pattern must match the whole name: DesignReport123.zip is accepted, while
                // DesignReport.zip and DesignReport123.zip.bak are not.
                Pattern pattern = Pattern.compile("DesignReport\\d+\\.zip");
                Matcher matcher = pattern.matcher(name);
                return matcher.matches();
            }
        });
        
        // listFiles returns null when the folder is missing or unreadable; that case and an empty
        // match both yield an empty string rather than null.
        if (designReportFiles == null || designReportFiles.length == 0) {
            return "";
        }
        
        // 更新日時の新しい順に並べる
        Arrays.asList(designReportFiles).sort(new Comparator<File>() {

            @Override
            public int compare(File outerFile, File innerFile) {

                // Arrays.asList is backed by the array, so sorting the list reorders
                // designReportFiles itself. Returning 1 when the first file is older puts newer
                // files first, which makes index 0 the latest.
                if (outerFile.lastModified() < innerFile.lastModified()) {
                    return 1;
                } else if (outerFile.lastModified() > innerFile
                        .lastModified()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // List.sort is stable, so files with equal timestamps keep their listFiles order, which
        // the platform leaves unspecified.
        return designReportFiles[0].getAbsolutePath();
    }
}
