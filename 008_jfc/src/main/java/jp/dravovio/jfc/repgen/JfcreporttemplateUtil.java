/*
 * Looks up a report template entity by id, copies its file paths and names into a caller's string
 * map, and turns its disposition code into an OutputType. Entity getters are called by name
 * through MethodUtils, so any entity type with matching getters works. Relative template paths are
 * resolved against the bin folder under catalina.home. The isOutputType helpers call the same
 * reader with a null map, so only the delivery mode is read. getPrintlayoutTemplateFileName
 * unwraps a TEMPLATE(...) expression, and createUniqueFile finds a numbered sibling path that does
 * not exist yet.
 */
package jp.dravovio.jfc.repgen;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.service.JFCAbstractEntityService;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JfcreporttemplateUtil {

    private static final Logger logger = LogManager
            .getLogger(JfcreporttemplateUtil.class);
    /**
     * Delivery mode of a generated report; disposition codes 1 to 4 map to these constants in
     * declaration order, and the constant's name is stored under "dispositiontype".
     */
    public static enum OutputType {
        Browser,
        Download,
        ServerFolderOverride,
        ServerFolderNoOverride;
    }

    /**
     * Fills valueMap with template settings when it is non-null and returns how the report is
     * delivered. An empty id returns Download without a lookup. A template that is not found, or
     * an application without the report template model, returns Browser.
     */
    public static OutputType readTemplateValues(String templateid,
            Map<String, String> valueMap, ActionParameter p) {
        // This check runs before the bean lookup, so an empty or null id yields Download even when
        // no template service is registered.
        if (StringUtils.isEmpty(templateid)) {
            logger.warn("templateid is empty.");
            return OutputType.Download;
        }
        // Stays the result when the template or its disposition is missing, or when a reflective
        // call throws.
        OutputType outputType = OutputType.Browser;
        if (!p.appctx.containsBean("JfcreporttemplateEntityService")) {
            // A definition without the report template model registers no template.
            return outputType;
        }
        @SuppressWarnings("unchecked")
        JFCAbstractEntityService<?,String> entityService = p.appctx
                .getBean("JfcreporttemplateEntityService",
                        JFCAbstractEntityService.class);
        // Base folder for relative template paths; the File(String, String) constructor treats a
        // null parent (no catalina.home property) like a plain "bin", which resolves against the
        // working directory.
        File catalinahome_bin_dir = new File(System.getProperty("catalina.home"), "bin");
        String filename=null,outputname=null,outputfolder=null,sheetname=null,outputname4batch=null;
        try {
            // On a miss, the id is retried without everything up to its first underscore, so
            // "app_sales" is retried as "sales"; an id whose first underscore is at index 0 gets
            // no retry.
            Object obj = entityService.findById(templateid);
            if( obj == null && templateid.indexOf("_") > 0 ) {
                templateid = templateid.substring( templateid.indexOf("_") + 1 );
                obj = entityService.findById(templateid);
            }
            if (obj != null) {
                // With a null map only the disposition below is read, so no file name getters are
                // called.
                if( valueMap != null ) {
                    boolean hasTemplatefilename = false;
                    // A missing getter throws NoSuchMethodException, which the catch at the end
                    // absorbs: later steps are skipped, the map keeps what was already put, and
                    // Browser is returned.
                    Object value = MethodUtils.invokeMethod(obj,
                            "getTemplatefileJshfilename", null);
                    if (value != null && value instanceof String) {
                        filename = (String) value;
                        if (StringUtils.isNotEmpty(filename)) {
                            // Where the separator is not a backslash, a stored "tpl\a.xls" becomes
                            // "tpl/a.xls" so it resolves as a path.
                            if(File.separatorChar != '\\') {
                                filename = filename.replace('\\', '/');
                            }
                            File file = new File(filename);
                            // A relative "tpl/a.xls" becomes <catalina.home>/bin/tpl/a.xls before
                            // the absolute path is stored.
                            if (!file.isAbsolute()) {
                                file = new File(catalinahome_bin_dir, filename);
                            }
                            filename = file.getAbsolutePath();
                            valueMap.put("templatefilename", filename);
                            // Marks the main slot as filled, so container templates go to the
                            // numbered keys instead of replacing it.
                            hasTemplatefilename = true;
                        }
                    }
                    value = MethodUtils.invokeMethod(obj,
                            "getTemplatefile", null);
                    if (value != null && value instanceof String) {
                        String tfilename = (String) value;
                        String suffix = null;
                        // Splits at the last dot: "report.v2.xlsx" gives name "report.v2" and
                        // suffix "xlsx"; with no dot, or only a leading dot (ptr 0), the whole
                        // text stays the name and the suffix is empty.
                        int ptr = tfilename.lastIndexOf(".");
                        if (ptr > 0) {
                            suffix = tfilename.substring(ptr + 1);
                            tfilename = tfilename.substring(0, ptr);
                        }
                        suffix = (suffix != null) ? suffix : "";
                        valueMap.put("templatefilename_original", tfilename );
                        valueMap.put("templatefilename_original_suffix", suffix );
                    }
                    value = MethodUtils.invokeMethod(obj,
                            "getOutputfilename", null);
                    if (value != null && value instanceof String) {
                        outputname = (String) value;
                        if (StringUtils.isNotEmpty(outputname)) {
                            valueMap.put("outputfilename", outputname);
                        }
                    }
                    value = MethodUtils.invokeMethod(obj,
                            "getSheetname", null);
                    if (value != null && value instanceof String) {
                        sheetname = (String) value;
                        if (StringUtils.isNotEmpty(sheetname)) {
                            valueMap.put("sheetname", sheetname);
                        }
                    }
                    value = MethodUtils.invokeMethod(obj,
                            "getOutputfilename4batch", null);
                    if (value != null && value instanceof String) {
                        outputname4batch = (String) value;
                        if (StringUtils.isNotEmpty(outputname4batch)) {
                            valueMap.put("outputfilename4batch", outputname4batch);
                        }
                    }
                    value = MethodUtils.invokeMethod(obj,
                            "getOutputfolder", null);
                    if (value != null && value instanceof String) {
                        outputfolder = (String) value;
                        if (StringUtils.isNotEmpty(outputfolder)) {
                            valueMap.put("outputfolder", outputfolder);
                        }
                    }
                    // Each array element is a child template whose stored file name is resolved
                    // the same way as the main one.
                    value = MethodUtils.invokeMethod(obj,
                            "getContainer", null);
                    if( value != null && value.getClass().isArray() ) {
                        Object[] array = (Object[]) value;
                        int size = Array.getLength(array);
                        // Counts only templates placed under numbered keys, so keys run 0, 1, …
                        // with no gaps even when elements are skipped. With no main file and three
                        // named children, the first fills templatefilename and the others become
                        // ctemplatefilename.0 and .1, with ctemplatefilelength "2".
                        int count = 0;
                        for( int i = 0; i < size; i++ ) {
                            Object element = Array.get(array, i);
                            Object evalue = MethodUtils.invokeMethod(element,
                                    "getCtemplatefileJshfilename", null);
                            if (evalue != null && evalue instanceof String) {
                                String cfilename = (String) evalue;
                                if(StringUtils.isNotEmpty(cfilename)) {
                                    if(File.separatorChar != '\\') {
                                        cfilename = cfilename.replace('\\', '/');
                                    }
                                    File file = new File(cfilename);
                                    if (!file.isAbsolute()) {
                                        file = new File(catalinahome_bin_dir, cfilename);
                                    }
                                    cfilename = file.getAbsolutePath();
                                    Object evalue2 = MethodUtils.invokeMethod(element,
                                            "getCtemplatefile", null);
                                    String tfilename = null;
                                    String suffix = null;
                                    if( evalue2 != null && evalue2 instanceof String ) {
                                        tfilename = (String) evalue2;
                                        int ptr = tfilename.lastIndexOf(".");
                                        if (ptr > 0) {
                                            suffix = tfilename.substring(ptr + 1);
                                            tfilename = tfilename.substring(0, ptr);
                                        }
                                        suffix = (suffix != null) ? suffix : "";
                                    }
                                    if( !hasTemplatefilename ) {
                                        valueMap.put("templatefilename", cfilename );
                                        hasTemplatefilename = true;
                                        if( tfilename != null ) {
                                            valueMap.put("templatefilename_original", tfilename );
                                            valueMap.put("templatefilename_original_suffix", suffix );
                                        }
                                    } else {
                                        // The path and suffix keys put a dot before the count but
                                        // the original-name key does not; readers must use these
                                        // exact forms.
                                        valueMap.put("ctemplatefilename." + count, cfilename );
                                        if( tfilename != null ) {
                                            valueMap.put("ctemplatefilename_original" + count, tfilename );
                                            valueMap.put("ctemplatefilename_original_suffix." + count, suffix );
                                        }
                                        count ++;
                                    }
                                }
                            }
                        }
                        valueMap.put("ctemplatefilelength", Integer.toString(count) );
                    } else {
                        // A null or non-array container still records length "0", so readers can
                        // always parse this key.
                        valueMap.put("ctemplatefilelength", "0" );
                    }
                }
                // Read whether or not valueMap is null; this is the only value the isOutputType
                // helpers use.
                Object value = MethodUtils.invokeMethod(obj,
                        "getDispositiontype", null);
                if (value != null && value instanceof Integer) {
                    Integer dispositiontype = (Integer) value;
                    // A negative code is treated as 1 (Browser). A code of 0 or above 4 goes to
                    // default, where the map gets Browser and outputType keeps its Browser
                    // default.
                    if(dispositiontype < 0) {
                        dispositiontype = Integer.valueOf(1);
                    }
                    switch (dispositiontype) {
                    case 1:
                        outputType = OutputType.Browser;
                        if( valueMap != null ) {
                            valueMap.put("dispositiontype", OutputType.Browser.toString());
                        }
                        break;
                    case 2:
                        outputType = OutputType.Download;
                        if( valueMap != null ) {
                            valueMap.put("dispositiontype", OutputType.Download.toString());
                        }
                        break;
                    case 3:
                        outputType = OutputType.ServerFolderOverride;
                        if( valueMap != null ) {
                            valueMap.put("dispositiontype", OutputType.ServerFolderOverride.toString());
                        }
                        break;
                    case 4:
                        outputType = OutputType.ServerFolderNoOverride;
                        if( valueMap != null ) {
                            valueMap.put("dispositiontype", OutputType.ServerFolderNoOverride.toString());
                        }
                        break;
                    default:
                        if( valueMap != null ) {
                            valueMap.put("dispositiontype", OutputType.Browser.toString());
                        }
                        break;
                    }
                }
                else {
                    // A null or non-Integer disposition also counts as Browser.
                    if( valueMap != null ) {
                        valueMap.put("dispositiontype", OutputType.Browser.toString());
                    }
                }
            } else {
                // valueMap is left untouched here and Browser is returned.
                logger.warn("No report template is found, " + templateid);
            }
        } catch (NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            // skip
        }
        return outputType;
    }

    /**
     * Turns TEMPLATE("a.xls") into a.xls and TEMPLATE(${name}) into name; the closing parenthesis
     * is optional, and quotes or ${ } are removed only when both ends match. Any other text is
     * returned trimmed, and blank or null input gives "".
     */
    public static final String getPrintlayoutTemplateFileName( String filename ) {
        if( StringUtils.isBlank(filename) ) {
            return "";
        }
        filename = filename.trim();
        if( filename.startsWith("TEMPLATE(") ) {
            String cnt = filename.substring("TEMPLATE(".length());
            if( cnt.endsWith(")") ) {
                cnt = cnt.substring(0, cnt.length() - 1);
            }
            cnt = cnt.trim();
            if( cnt.startsWith("\"") && cnt.endsWith("\"") ) {
                cnt = cnt.substring(1, cnt.length() - 1);
            } else if( cnt.startsWith("${") && cnt.endsWith("}") ) {
                cnt = cnt.substring(2, cnt.length() - 1);
            }
            filename = cnt;
        }
        return filename;
    }

    /**
     * Returns target unchanged if it does not exist; otherwise it bumps a number after the last
     * underscore before the extension until a free path is found: "out.xlsx" becomes "out_1.xlsx",
     * "out_1.xlsx" becomes "out_2.xlsx", and "my_report.xlsx" becomes "my_report_1.xlsx" because
     * "report" is not a number. The returned file is not created.
     */
    public static final File createUniqueFile( File target ) {
        if( !target.exists() ) {
            return target;
        }
        while(true) {
            String apath = target.getAbsolutePath();
            int ptr = apath.lastIndexOf(".");
            // A dot counts as an extension only after the last separator, so "/data.d/out" gets an
            // empty suffix.
            if( ptr <= apath.lastIndexOf(File.separatorChar) ) {
                ptr = apath.length();
            }
            String suffix = apath.substring(ptr);
            String n_path = apath.substring(0, ptr);
            // The underscore is searched over the whole path, so one in a folder name gives a
            // non-numeric part like "dir/out", and "_1" is appended.
            ptr = n_path.lastIndexOf("_");
            if( ptr < 0 ) {
                n_path += "_1" + suffix;
            } else {
                String numpart = n_path.substring(ptr+1);
                try {
                    int num = Integer.parseInt(numpart);
                    n_path = n_path.substring(0, ptr) + "_" + (num+1) + suffix;
                } catch (NumberFormatException e) {
                    n_path += "_1" + suffix;
                }
            }
            target = new File(n_path);
            if( !target.exists() ) {
                break;
            }
        }
        return target;
    }

    public static boolean isOutputType_Browser(String templateid,
            ActionParameter p) {
        return isOutputType(templateid, p, OutputType.Browser);
    }

    public static boolean isOutputType_Download(String templateid,
            ActionParameter p) {
        return isOutputType(templateid, p, OutputType.Download);
    }
    public static boolean isOutputType_SaveFolder(String templateid,
            ActionParameter p) {
        return isOutputType(templateid, p, OutputType.ServerFolderOverride, OutputType.ServerFolderNoOverride);
    }
    /**
     * Each call runs a full template lookup with a null map. An empty id reads as Download, so
     * isOutputType_Download returns true for it.
     */
    private static boolean isOutputType(String templateid,
            ActionParameter p, JfcreporttemplateUtil.OutputType ... candidates ) {
        JfcreporttemplateUtil.OutputType type = JfcreporttemplateUtil
                .readTemplateValues(templateid, null, p);
        for (JfcreporttemplateUtil.OutputType candidate : candidates) {
            if (candidate == type) {
                return true;
            }
        }
        return false;
    }
}
