/*
 * Extends the 6-to-7 migration so that its output targets the version 8 repository layout, using
 * one R8RepositoryConverter held by the instance. The model, model-item and project-folder
 * overrides run the inherited step first and then apply the converter to the same Properties,
 * while writeProperties converts before delegating. Project settings get fixed message,
 * server-option, date-format and sub-database pool values. Model ids outside the default set are
 * switched to HTML table output. After the inherited menu rebuild, the selectors in each plain
 * file of the destination's .menu folder are converted.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repository.R8RepositoryConverter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Migration6to8Processor extends Migration6to7Processor {

	private static final Log logger = LogFactory.getLog(Migration6to8Processor.class);

	private R8RepositoryConverter r8converter = new R8RepositoryConverter();

	public Migration6to8Processor(File r6folder, File r8folder) throws Exception {
		super(r6folder, r8folder);
	}

	@Override
	protected String convMasterToStoreType(String type) {
		// Replaces every occurrence of the master prefix read from rman with its replacement
		// value; type strings without that prefix come back unchanged.
		return type.replace(rman.getValue("rule6to8.prefix.master"), rman
				.getValue("rule6to8.prefix.master.replaced"));
	}

	@Override
	protected void customizeProjectFolder(Properties prop) {
		super.customizeProjectFolder(prop);
		r8converter.customizeProjectFolder(prop);

		prop.setProperty("project/message/@title.menu", "メニュー");
		prop.setProperty("project/message/@mark.fromto", "～");

		prop.setProperty("project/message/@message.insert.confirm", "このデータを登録します。よろしいですか?");
		prop.setProperty("project/message/@message.update.confirm", "このデータを更新します。よろしいですか?");

		prop.setProperty("project/tomcat/@option",
				"-Dsun.nio.cs.map=x-windows-iso2022jp/ISO-2022-JP -Duser.timezone=Asia/Tokyo");

		prop.setProperty("project/environment/@dateformat", "yyyy-MM-dd");
		prop.setProperty("project/environment/@timeformat", "HH:mm:ss");
		prop.setProperty("project/environment/@datetimeformat", "yyyy-MM-dd HH:mm:ss");

		// Only a logtype of "change", in any letter case, is rewritten to "true"; other values, or
		// an absent key, are left as they are.
		String s = prop.getProperty("project/environment/@logtype");
		if (s != null && "CHANGE".equals(s.toUpperCase()))
			prop.setProperty("project/environment/@logtype", "true");

		// The keys for entries 5 and 6 get identical pool limits: 24 active, 8 idle and a 2000
		// wait.
		prop.setProperty("project/environment/subdatabase/database/@maxactive5", "24");
		prop.setProperty("project/environment/subdatabase/database/@maxactive6", "24");
		prop.setProperty("project/environment/subdatabase/database/@maxidle5", "8");
		prop.setProperty("project/environment/subdatabase/database/@maxidle6", "8");
		prop.setProperty("project/environment/subdatabase/database/@maxwait5", "2000");
		prop.setProperty("project/environment/subdatabase/database/@maxwait6", "2000");

	}

	@Override
	public void convert(File src, File dest, Properties modelProp) {
		super.convert(src, dest, modelProp);
		// The converter is given an empty model id here, unlike the item-level call, which passes
		// the real id.
		r8converter.convertPropertiesValue4Model("", modelProp);

		String id = modelProp.getProperty("model/@id");

		// A blank id, or one without the "jfc" prefix that is not in the listed names, gets
		// HTMLTable output; for example "order" is switched, while "jfcmenu" and "juser" are not.
		if (!(StringUtils.isNotBlank(id) && id.startsWith("jfc")) && // jfc* models
				!"juser".equals(id) && !"jgroup".equals(id) && !"jnews".equals(id) && !"jholiday".equals(id) &&
				!"compulsoryChange_m".equals(id)) { // ... not default setting model
			modelProp.setProperty("presentation/layout/@outputmethod", "HTMLTable");
		}
	}

	@Override
	public void convert(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
		super.convert(modelProp, modelItemProp, modelId, itemName);
		r8converter.convertPropertiesValue4Modelitem(modelId, modelItemProp);

	}

	@Override
	protected void writeProperties(Properties prop, File dest) {
		String path = dest.getAbsolutePath();
		// Takes the name of the file's parent folder; for /repo/.menu/a.xml, path2 is /repo/.menu
		// and path3 is ".menu".
		String path2 = path.substring(0, path.lastIndexOf(File.separator));
		String path3 = path2.substring(path2.lastIndexOf(File.separator)+1);

		// files inside dot folders get extra conversion
		if (path3.startsWith("."))
			r8converter.convertPropertiesValue4DotFolders(prop);
		// The dot-folder conversion runs before the inherited write, so the written file already
		// contains the converted values.
		super.writeProperties(prop, dest);
	}

	@Override
	public void reconstructJfcmenu() {
		super.reconstructJfcmenu();

		// Builds the path from baseDest, which the superclass supplies; a missing folder only logs
		// to stderr and ends the method.
		File jfcMenuFolder = new File(baseDest.getAbsolutePath() + File.separator + ".menu");
		if (!jfcMenuFolder.exists()) {
			System.err.println(jfcMenuFolder.getAbsolutePath() + " does not exists. Skip.");
			return;
		}
		File[] files = jfcMenuFolder.listFiles();
		for(File file : files) {
			// Subfolders are not entered, so only files directly inside .menu are converted.
			if (!file.isDirectory()) {
				r8converter.convertSelectorValue4Menu(file);
			}
		}
	}

	@Override
	protected String[] getSkippableModelIds(Properties modelProp) {
		// Builds a new array on each call and does not merge in the superclass list; the list
		// includes "holidaytype_m", which has no jfc prefix.
		String[] skippables = new String[] {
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
				"jfcgroupnode",
		};
		return skippables;
	}
}
