/*
 * Extends the 6-to-7 migration so project, model and model-item settings are also brought to the
 * newer format. Each override calls the superclass step first and then applies a shared
 * R8RepositoryConverter plus fixed property rewrites, so the later values win. Properties written
 * into dot-prefixed folders get an extra converter pass just before writing, and menu files in the
 * .menu folder are converted after the superclass rebuilds the menu. A fixed list of system model
 * ids is reported as skippable.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.util.HashSet;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repository.R8RepositoryConverter;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_NumberFormat;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_StorereSortrule;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Migration6to8Processor extends Migration6to7Processor {
	@SuppressWarnings("unused")
	private final static Log logger = LogFactory
	    .getLog(Migration6to8Processor.class);


	/**
	 * One converter instance is shared by every override below.
	 */
	private R8RepositoryConverter r8converter = new R8RepositoryConverter();

	public Migration6to8Processor(File r6folder, File r8folder) throws Exception {
		super(r6folder, r8folder);

		// Replaces the inherited set with a new empty one once the superclass constructor has run.
		needsToMigrateAuthorityPrincipalModelIdSet = new HashSet<String>();
	}

	@Override
	protected String convMasterToStoreType(String type) {
		// String.replace swaps every literal occurrence of the configured prefix, not only a
		// leading one.
		return type.replace(rman.getValue("rule6to8.prefix.master"),
		    rman.getValue("rule6to8.prefix.master.replaced"));
	}

	@Override
	protected void customizeProjectFolder(Properties prop) {
		super.customizeProjectFolder(prop);

		// Runs after the superclass step, and the fixed values set below run after it, so they
		// overwrite either.
		r8converter.customizeProjectFolder(prop);

		prop.setProperty("project/message/@title.menu", "\u30e1\u30cb\u30e5\u30fc");
		prop.setProperty("project/message/@mark.fromto", "\uff5e");
		prop.setProperty("project/message/@message.insert.confirm",
		    "\u3053\u306e\u30c7\u30fc\u30bf\u3092\u767b\u9332\u3057\u307e\u3059\u3002\u3088\u308d\u3057\u3044\u3067\u3059\u304b?");
		prop.setProperty("project/message/@message.update.confirm",
		    "\u3053\u306e\u30c7\u30fc\u30bf\u3092\u66f4\u65b0\u3057\u307e\u3059\u3002\u3088\u308d\u3057\u3044\u3067\u3059\u304b?");

		prop.setProperty("project/tomcat/@option",
		    "-Dsun.nio.cs.map=x-windows-iso2022jp/ISO-2022-JP -Duser.timezone=Asia/Tokyo");
		prop.setProperty("project/environment/@dateformat", "yyyy-MM-dd");
		prop.setProperty("project/environment/@timeformat", "HH:mm:ss");
		prop.setProperty("project/environment/@datetimeformat",
		    "yyyy-MM-dd HH:mm:ss");
		String s = prop.getProperty("project/environment/@logtype");
		// Only "CHANGE", compared case-insensitively, becomes "true"; e.g. "change" gives "true",
		// while null or any other value is kept.
		if (s != null) {
			if ("CHANGE".equals(s.toUpperCase())) {
				prop.setProperty("project/environment/@logtype", "true");
			}
		}
		// Suffixes 5 and 6 are written unconditionally, replacing any existing value.
		prop.setProperty(
		 "project/environment/subdatabase/database/@maxactive5", "24");
		prop.setProperty(
		 "project/environment/subdatabase/database/@maxactive6", "24");
		prop.setProperty("project/environment/subdatabase/database/@maxidle5", "8");
		prop.setProperty("project/environment/subdatabase/database/@maxidle6", "8");
		prop.setProperty("project/environment/subdatabase/database/@maxwait5",
		    "2000");
		prop.setProperty("project/environment/subdatabase/database/@maxwait6",
		    "2000");

		String old_tipsformat = "yyyy-MM-dd \u5f62\u5f0f\u3067\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\u3002(yyyy \u306f\u897f\u66a6\u3001MM \u306f\u6708\u3001dd \u306f\u65e5\u3067\u3059) \u660e\u6cbb\u3001\u5927\u6b63\u3001\u662d\u548c\u3001\u5e73\u6210\uff08\u6f22\u5b57\u4e8c\u6587\u5b57\uff09yy\u5e74MM\u6708dd\u65e5 \u5f62\u5f0f\u3067\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\u3002(\u4f8b\uff1a\u5e73\u62101\u5e741\u67081\u65e5) M\u3001T\u3001S\u3001H\uff08\u30a2\u30eb\u30d5\u30a1\u30d9\u30c3\u30c8\u4e00\u6587\u5b57\uff09yy/MM/dd/ \u5f62\u5f0f\u3067\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\u3002(\u4f8b\uff1aH1/1/1) ";

		String new_tipsformat = "yyyy-MM-dd \u5f62\u5f0f\u3067\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\u3002(yyyy \u306f\u897f\u66a6\u3001MM \u306f\u6708\u3001dd \u306f\u65e5\u3067\u3059) \u660e\u6cbb\u3001\u5927\u6b63\u3001\u662d\u548c\u3001\u5e73\u6210\u3001\u4ee4\u548c\uff08\u6f22\u5b57\u4e8c\u6587\u5b57\uff09yy\u5e74MM\u6708dd\u65e5 \u5f62\u5f0f\u3067\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\u3002(\u4f8b\uff1a\u4ee4\u548c1\u5e741\u67081\u65e5) M\u3001T\u3001S\u3001H\u3001R\uff08\u30a2\u30eb\u30d5\u30a1\u30d9\u30c3\u30c8\u4e00\u6587\u5b57\uff09yy/MM/dd/ \u5f62\u5f0f\u3067\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\u3002(\u4f8b\uff1aR1/1/1) ";

		// The old text is replaced only on an exact match, trailing space included; any edited
		// text is kept as is.
		String tipsformat = prop.getProperty("project/message/@tips.formatdate");
		if (StringUtils.isNotBlank(tipsformat)) {
			if (tipsformat.equals(old_tipsformat)) {
				prop.setProperty("project/message/@tips.formatdate", new_tipsformat);
			}
		}

		s = prop.getProperty("project/environment/security/param/bcrypt/strength");
		// Set only when absent or blank; an existing strength is kept.
		if (StringUtils.isBlank(s)) {
			prop.setProperty(
			    "project/environment/security/param/bcrypt/strength", "10");
		}
	}

	@Override
	public void convert(File modelSrc, File modelDest, Properties modelProp) {

		super.convert(modelSrc, modelDest, modelProp);

		// Runs after the superclass conversion, with an empty string as first argument.
		r8converter.convertPropertiesValue4Model("", modelProp);

		String id = modelProp.getProperty("model/@id");
		// Ids starting with "jfc" and the five listed ids keep their output method; every other
		// id, including a blank or null one, gets HTMLTable. E.g. "customer" gives HTMLTable,
		// "jfcjob" and "juser" stay unchanged.
		if (!(StringUtils.isNotBlank(id) && id.startsWith("jfc"))) {
			if (!("juser".equals(id) || "jgroup".equals(id) || "jnews".equals(id)
			    || "jholiday".equals(id) || "compulsoryChange_m".equals(id))) {
				modelProp.setProperty("presentation/layout/@outputmethod", "HTMLTable");
			}
		}


		String v = modelProp.getProperty("model/@presentationShowListOnescreen");
		// Turns an absent or blank value into "false"; "true" or any other value is left alone.
		if (StringUtils.isBlank(v) || "false".equals(v)) {
			modelProp.setProperty("model/@presentationShowListOnescreen", "false");
		}

	}

	@Override
	public void convert(Properties modelProp, Properties modelItemProp,
	    String modelId, String itemName) {

		// Order matters: superclass rules, number format, key rename, converter, then the sort
		// rule last.
		super.convert(modelProp, modelItemProp, modelId, itemName);


		new MigrationRule_NumberFormat().process(modelProp, modelItemProp, modelId, itemName);

		String anychar = modelItemProp.getProperty("model/modelitem/chartype=any-character_2");
		// The value moves from the _2 key to the _3 key only when non-blank; a blank value stays
		// under the old key.
		if (StringUtils.isNotBlank(anychar)) {
			modelItemProp.removeProperty("model/modelitem/chartype=any-character_2");
			modelItemProp.setProperty("model/modelitem/chartype=any-character_3", anychar);
		}

		r8converter.convertPropertiesValue4Modelitem(modelId, modelItemProp);

		new MigrationRule_StorereSortrule().process(modelProp, modelItemProp,
		    modelId, itemName);
	}

	@Override
	protected void writeProperties(Properties prop, File dest) {

		// path3 is the name of dest's parent folder: "/r8/.menu/a.xml" gives path2 "/r8/.menu" and
		// path3 ".menu".
		String path = dest.getAbsolutePath();
		String path2 = path.substring(0, path.lastIndexOf(File.separator));
		String path3 = path2.substring(path2.lastIndexOf(File.separator) + 1);

		// Files inside folders whose name starts with "." get extra conversion
		if (path3.startsWith(".")) {
			r8converter.convertPropertiesValue4DotFolders(prop);
		}

		super.writeProperties(prop, dest);
	}

	@Override
	public void reconstructJfcmenu() {

		super.reconstructJfcmenu();

		File jfcMenuFolder = new File(baseDest.getAbsolutePath() + File.separator
		    + ".menu");
		// A missing .menu folder under the destination only logs to stderr and skips conversion.
		if (jfcMenuFolder.exists() == false) {
			System.err.println(jfcMenuFolder.getAbsolutePath()
			    + " does not exists. Skip.");
			return;
		}

		File[] files = jfcMenuFolder.listFiles();
		for (File file : files) {
			// Only plain files are converted; subfolders are not descended into.
			if (file.isDirectory() == false) {
				r8converter.convertSelectorValue4Menu(file);
			}
		}
	}

	/**
	 * Returns a new array of 37 fixed ids on each call whatever modelProp holds, so callers may
	 * change it freely; only "holidaytype_m" lacks the "jfc" prefix.
	 */
	@Override
	protected String[] getSkippableModelIds(Properties modelProp) {
		String[] skippables = {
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
				"jfcgroupnode"
		};

		return skippables;
	}

}
