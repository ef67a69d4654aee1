/*
 * Continues Migration8to8Processor's conversion with version-dependent edits to model Properties
 * and fixed edits to model-item Properties. The model overload reports bad ids for every model. It
 * then returns early unless Utils.isBeforeDefFileVersion reports the stored system/@version as
 * before the inherited now_version. Only those older models get their layout settled, their
 * principal files scanned into the inherited needsToMigrateAuthorityPrincipalModelIdSet, and the
 * jgroup flags set. The item overload runs all of its edits whatever the version.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Migration8to9Processor extends Migration8to8Processor {

	/**
	 * This class has its own logger, and getLogger returns it, so the getLogger calls in this
	 * class log under this class's name.
	 */
	private static final Log logger = LogFactory.getLog(Migration8to9Processor.class);
	
	public Migration8to9Processor(File baseSrc, File baseDest) throws Exception {
		this(baseSrc, baseDest, true);
	}
	
	public Migration8to9Processor(File baseSrc, File baseDest, boolean needsCheckFolder) throws Exception {
		super(baseSrc, baseDest, needsCheckFolder);
	}
	
	public Log getLogger() {
		return logger;
	}
	
	protected String[] getSkippableModelIds(Properties modelProp) {
		String[] ary = super.getSkippableModelIds(modelProp);
		// Appends "jholiday" to a fresh copy of the parent's skip list.
		ary = (String[]) ArrayUtils.add(ary, "jholiday");
		return ary;
	}
	
	public void convert(File src, File dest, Properties modelProp) {
		super.convert(src, dest, modelProp);
		
		// Reads the id from "modelId", falling back to "model/@id".
		String modelId = modelProp.getProperty("modelId");
		if (modelId == null) {
			modelId = modelProp.getProperty("model/@id");
		}
		
		// modelId
		if (modelId.indexOf("_002f") >= 0 
				|| modelId.indexOf("_005b") >= 0 
				|| modelId.indexOf("_005d") >= 0 
				|| modelId.indexOf("_0040") >= 0) {
			// This check runs before the version test, so even models that are not older are
			// reported.
			getLogger().error(rman.getValue("rule.modelId.BR11459c8", modelId));
		}

		// presentation
		//  skip unless version is before the current version
		String version = modelProp.getProperty("system/@version");
		// For models not reported as older than now_version, every step below is skipped.
		if (!Utils.isBeforeDefFileVersion(version, now_version)) {
			return;
		}
		
		// CSSLayout for most system models, HTMLTable otherwise
		String layout = modelProp.getProperty("presentation/layout/@outputmethod");
		// There are three cases. A non-blank value is kept, with CSSGrid renamed to CSSLayout. A
		// blank value in a model reported as before 9.0.0 is chosen by the system-model rule. Any
		// other blank value is passed back exactly as read.
		if (StringUtils.isNotBlank(layout)) {
			if ("CSSGrid".equals(layout)) {
				layout = "CSSLayout";
			}
		} else if (Utils.isBeforeDefFileVersion(version, "9.0.0")) {
			if (JFCUtils.isSystemModel(modelId)) {
				if (modelId.equals("jfcproxy_setting") 
						|| modelId.equals("jfcsuspendworkstate") 
						|| modelId.equals("jfcmodel4dm")) {
					layout = "HTMLTable";
				} else {
					layout = "CSSLayout";
				}
			} else {
				layout = "HTMLTable";
			}
		}
		modelProp.setProperty("presentation/layout/@outputmethod", layout);		
		
		// only the first principal id line of each file is checked
		String sname = src.getParent() + File.separator + modelId;
		File principalDir = new File(sname, ".principal");
		if (principalDir.exists()) {
			File[] pfiles = principalDir.listFiles();
			fileLoop:
			for (File pfile : pfiles) {
				// Only .txt entries are read; other entries are ignored.
				if (pfile.getName().endsWith(".txt")) {
					try {
						List<String> lines = Files.readAllLines(pfile.toPath());
						for (String line : lines) {
							// A value such as "12345" is all digits and moves on to the next file.
							// A value such as "admin", or an empty value, fails
							// NumberUtils.isDigits, flags the model and ends the whole scan
							// through the labelled break.
							if (line.startsWith("acl/principal/@id=")) {
								int ptr = line.indexOf("=");
								String id = line.substring(ptr + 1);
								if (!NumberUtils.isDigits(id)) {
									System.out.println("(needs to migrate principal id, " + modelId + " ...)");
									needsToMigrateAuthorityPrincipalModelIdSet.add(modelId);
									break fileLoop;
								}
								break;
							}
						}
					} catch (IOException e) {
						// An unreadable file is skipped and logged only at debug level.
						if (logger.isDebugEnabled()) {
							logger.debug(e.getMessage(), e);
						}
					}
				}
			}
		}

		// jgroup
//		Use jumplink for showList and updateList by default.
		if (modelId.equals("jgroup")) {
			// Set only for jgroup, and only when the version check above let the model through.
			modelProp.setProperty("presentation/layout/panel/movebutton/@useJumplinkForShowList", "true");
			modelProp.setProperty("presentation/layout/panel/movebutton/@useJumplinkForUpdateList", "true");
		}
	}
	
	public void convert(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
		super.convert(modelProp, modelItemProp, modelId, itemName);
		
		// Item names are checked against the same markers, regardless of version.
		if (itemName.indexOf("_002f") >= 0 
				|| itemName.indexOf("_005b") >= 0 
				|| itemName.indexOf("_005d") >= 0 
				|| itemName.indexOf("_0040") >= 0) {
			getLogger().error(rman.getValue("rule.modelitem.BR11459c8", new Object[]{modelId, itemName}));
		}
		
		// imageSize
		//  blank 
		if (StringUtils.isBlank(modelItemProp.getProperty("presentation/displayitem/@imageheightForshow"))) {
			// Fills a null or whitespace-only height with ""; the following three checks do the
			// same for the remaining sizes and leave non-blank values alone.
			modelItemProp.setProperty("presentation/displayitem/@imageheightForshow", "");
		}
		if (StringUtils.isBlank(modelItemProp.getProperty("presentation/displayitem/@imageheightForshowList"))) {
			modelItemProp.setProperty("presentation/displayitem/@imageheightForshowList", "");
		}
		if (StringUtils.isBlank(modelItemProp.getProperty("presentation/displayitem/@imagewidthForshow"))) {
			modelItemProp.setProperty("presentation/displayitem/@imagewidthForshow", "");
		}
		if (StringUtils.isBlank(modelItemProp.getProperty("presentation/displayitem/@imagewidthForshowList"))) {
			modelItemProp.setProperty("presentation/displayitem/@imagewidthForshowList", "");
		}
		
		// dateTime
		//  datePicker only
		if (ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_2_value").equals(modelItemProp.getProperty("model/modelitem/@type"))) {
			// Forces datePicker for every item whose type matches ropt's dateTime option value,
			// overriding the parent's setting.
			modelItemProp.setProperty("model/modelitem/@calendarinputForSearch", "datePicker");
		}
	}

}
