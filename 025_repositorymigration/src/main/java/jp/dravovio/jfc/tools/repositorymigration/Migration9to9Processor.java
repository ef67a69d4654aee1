/*
 * Rebuilds a destination repository from models through a fixed sequence. Construction first
 * replaces the destination with a fresh copy of the initial repository and throws
 * IllegalStateException if that step reports false. For each model, processModelInfo decides
 * whether to skip or keep it, removes old per-model data, adjusts and version-stamps the
 * Properties and parks them in propertiesMap. Model items are copied unchanged after a name check.
 * postProcess later writes every parked Properties to its file before the template's own
 * post-processing runs.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import jp.dravovio.jfc.gen.JFCAppGenerator;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.util.ZipFileUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Migration9to9Processor extends MigrationProcessorTemplate {
    
	private static final Log logger = LogFactory.getLog(Migration9to9Processor.class);
	
	public Migration9to9Processor(File baseSrc, File baseDest) throws Exception {
		this(baseSrc, baseDest, true);
	}

	public Migration9to9Processor(File baseSrc, File baseDest, boolean needsCheckFolder) throws Exception {
		super(baseSrc, baseDest, needsCheckFolder);
		// cleanUpDestFolder is an overridable hook, so subclasses decide here what preparing the
		// destination means; a false result aborts construction.
		if (cleanUpDestFolder() == false) {
			throw new IllegalStateException(rman.getValue("error.initialize.repositoryfolder"));
		}
	}
	
	public Log getLogger() {
		return logger;
	}

	protected String processModelInfo(File src, File dest) {
		Properties prop = readProperties(src);
		// Any model that checkIfCanBeSkip accepts is dropped with null, whatever its name; the
		// template-name branches below take no action.
		if (checkIfCanBeSkip(src, dest, prop)) {
			if (src.getName().startsWith("jfcDesignerTemplate")) {
				// thru
			} else if (src.getName().startsWith("jfcDesignerUserTemplate")) {
				// cancel to thru jfcDesigner user templates
			} else {
				// skip currently unnecessary model.
			}
			return null;

		} else { 
			// Designer template and user template models keep their existing destination data;
			// every other model has its data deleted first.
			if (src.getName().startsWith("jfcDesignerTemplate")) {
			} else if (src.getName().startsWith("jfcDesignerUserTemplate")) {
			} else {
				// delete old data
				String dname = dest.getName().substring(0, dest.getName().indexOf(".txt"));
				File dfolder = new File(dest.getAbsolutePath().substring(0, dest.getAbsolutePath().lastIndexOf(File.separator)) + File.separator + dname);
				if (dfolder.exists()) {
					try {
						getLogger().debug("(delete " + dfolder.getAbsolutePath() + "...)");
						// A failed delete is ignored and processing continues.
						FileUtils.deleteDirectory(dfolder);
					} catch (IOException e) {
						// thru
					}
				}
			}
		}
		
		String mid = prop.getProperty("model/@id");
		
		// HTMLTable for jfcsuspendworkstate
		if ("jfcsuspendworkstate".equals(mid)) {
			// Only jfcsuspendworkstate has its output method forced; other models keep what they
			// had.
			prop.setProperty("presentation/layout/@outputmethod", "HTMLTable");
		}
		
		// modelId
		if (mid.indexOf("_002f") >= 0 
				|| mid.indexOf("_005b") >= 0 
				|| mid.indexOf("_005d") >= 0 
				|| mid.indexOf("_0040") >= 0) {
			// This is logged as an error only; the model is still kept.
			getLogger().error(rman.getValue("rule.modelId.BR11459c8", mid));
		}
		
		// version
		// current version
		prop.setProperty("system/@version", JFCAppGenerator.getVersion());
		
		// keep target
		propertiesMap.put(dest, prop);
		
		// The stored Properties are written later in postProcess, not here; the "model" result
		// marks a kept model.
		return "model";
	}
	
	protected void processModelitemInfo(File src, File dest, String modelId, String name) {
		if (name.endsWith(".txt")) {
			// Drops only a trailing ".txt", so "title.txt" becomes "title" for the marker check.
			// The copy still uses src and dest unchanged.
			name = name.substring(0, name.lastIndexOf(".txt"));
		}
		
		// modelitemId
		if (name.indexOf("_002f") >= 0 
				|| name.indexOf("_005b") >= 0 
				|| name.indexOf("_005d") >= 0 
				|| name.indexOf("_0040") >= 0) {
			getLogger().error(rman.getValue("rule.modelitem.BR11459c8", new Object[]{modelId, name}));
		}
		
		// copy file
		copy(src, dest);
	}
	
	protected String[] getSkippableModelIds(Properties modelProp) {
		// Builds a new array on every call, independent of modelProp, so callers may change it
		// without side effects.
		String[] skippables = new String[]{
				"jfcDesignerTemplate", 
				"jfcmailtemplate", 
				"jfcmodel", 
				"jfcmodel4dm", 
				"jfcportal", 
				"jfcportlet", 
				"jfcportletGraphColor_m", 
				"jfcportletGraphType_m", 
				"jfcportletType_m", 
				"jfcjob", 
				"jfcenable_m", 
				"jfclicenseholder", 
				"jfclockobject", 
				"jfclockforall_m", 
				"jfcreporttemplate", 
				"jfcdispositiontype_m", 
				"jfcflow_setting", 
				"jfcparticipant_setting", 
				"jfcwfnodeType_m", 
				"jfcworkflow_mstype_m", 
				"jfcworkflow_remand_m", 
				"jfcflowstatus_search_m", 
				"jfcproxy_setting", 
				"jfcworkflow_setting", 
				"jfcworkstate", 
				"jfcbatchjob", 
				"jfcbatchstep", 
				"jfcCalendarAllDay", 
				"holidaytype_m", 
				"jfcgraphsetting", 
				"jfcpreferenceitem", 
				"jfccspreferenceitem", 
				"jfcjobstatus", 
				"jfcjobstatususer", 
				"jfcjobexectype_m", 
				"jfcjobstatustype_m", 
				"jfcjobschedule", 
				"jfcjobscheduleexectype_m", 
				"jfcgroupnode", 
				"jfcunreadstatus_m", 
				"compulsoryChange_m"
		}; 
		
		return skippables;
	}
	
	public void postProcess() {
		// Writes each Properties parked by processModelInfo back to the destination file it is
		// keyed by, before the template's own post-processing.
		for (Iterator<File> ite = propertiesMap.keySet().iterator(); ite.hasNext();) {
			File file = ite.next();
			Properties prop = propertiesMap.get(file);
			writeProperties(prop, file);
		}
		
		super.postProcess();
	}
	
	protected boolean initReconstructJfcmenu(File jfcMenuFolder) {
		// Always answers false to the template.
		return false;
	}
	
	protected boolean cleanUpDestFolder() {
		// initRepository is appended to the destination path as a plain string. If the resulting
		// file is missing, the method returns false before anything is moved.
		File baseInit = new File(this.baseDest.getAbsolutePath() + this.initRepository);
		if (baseInit.exists() == false) {
			// zip or folder for initial repository is not ready.
			logger.error("Failed to find initial repository, " + initRepository);
			return false;
		}
		
		return cleanUpDestFolder(this.baseDest, baseInit);
	}

	public static boolean cleanUpDestFolder(File baseDest, File baseInit) {
		// rename current repository folder
		String postfix = new SimpleDateFormat("yyyyMMdd_HH24mmss").format(new Date()) + "1";
		File r7repository_org = new File(baseDest.getAbsoluteFile() + "_" + postfix);
		try {
			logger.info("move " + baseDest.getAbsolutePath() + " to " + r7repository_org.getAbsolutePath());
			FileUtils.moveDirectory(baseDest, r7repository_org);
			logger.debug("move directory process is done successfully.");
		} catch (IOException e) {
			// Each failing step logs and returns false but leaves earlier steps in place; after a
			// failed mkdir, for example, the original content stays under its renamed path.
			logger.error("Failed to rename, skip.", e);
			return false;
		}
		
		// create base destination directory
		try {
			logger.info("create directory " + baseDest.getAbsolutePath());
			// Recreates the destination, which the move just emptied away, so the unzip has a
			// target.
			FileUtils.forceMkdir(baseDest);
			logger.debug("create directory process is done successfully.");
		} catch (IOException e) {
			logger.error("Failed to make directory, skip.", e);
			return false;
		}
		
		// copy clean repository
		try {
			// Extracts the initial repository into the freshly created folder.
			logger.info("unzip " + baseInit.getAbsolutePath() + " to " + baseDest.getAbsolutePath());
			(new ZipFileUtils()).unzip(baseInit, baseDest);
			logger.debug("unzip process is done successfully.");
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return false;
		}
		
		return true;
	}
}
