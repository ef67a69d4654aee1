/*
 * Re-migrates a version 8 repository into a freshly rebuilt destination. The constructor moves the
 * existing destination aside, recreates it and unzips the initial repository into it, and it
 * throws if any of these steps fails. Model and model item files are read, upgraded by version
 * thresholds (8.0.1, 8.0.2, 8.0.3) and kept in propertiesMap. postProcess renumbers them, writes
 * them all, and then fills in a missing build value in the skipped system models. Project settings
 * are only filled in where they are blank.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.dravovio.jfc.gen.JFCAppGenerator;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ZipFileUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Migration8to8Processor extends MigrationProcessorTemplate{
	private static final Log logger = LogFactory.getLog(Migration8to8Processor.class);
	/**
	 * Source paths of models skipped as system models, except designer templates. processModelInfo
	 * fills this list and postProcess reads it. It is assigned only after the cleanup and
	 * loadInitialMenuinfo, so it is still null while those run.
	 */
	protected List<String> systemModelFiles;

	public Migration8to8Processor(File baseSrc, File baseDest,
			boolean needsCheckFolder) throws Exception {
		super(baseSrc, baseDest, needsCheckFolder);
		// The destination must be rebuilt before the menu info is loaded from it. A false result
		// aborts construction with IllegalStateException.
		if(! cleanUpDestFolder()){
			throw new IllegalStateException(rman.getValue("error.initialize.repositoryfolder"));
		}
		loadInitialMenuinfo();
		systemModelFiles = new ArrayList<String>();
	}

	public Migration8to8Processor(File baseSrc, File baseDest) throws Exception{
		this(baseSrc, baseDest, true);
	}

	@Override
	public Log getLogger(){
		return logger;
	}

	@Override
	public void postProcess(){
		// Line numbers are renumbered across all held files before any of them is written.
		renumberingLineNumber(propertiesMap);

		for(File file : propertiesMap.keySet()){
			Properties prop = propertiesMap.get(file);
			writeProperties(prop, file);
		}

		for(String s : systemModelFiles){
			// The destination path comes from replacing every "trunk.temp" in the source path with
			// "trunk". For example /x/trunk.temp/m.txt becomes /x/trunk/m.txt.
			File file = new File(s.replace("trunk.temp", "trunk"));
			if(file.exists()){
				Properties prop = readProperties(file);
				String v = prop.getProperty("model/@build");
				// An existing non-blank build value is kept. Only blank ones receive the
				// "r.selector" option value.
				if(StringUtils.isBlank(v)){
					prop.setProperty("model/@build", ropt.getValue("r.selector"));
					this.writeProperties(prop, file);
				}
			} else {
				logger.warn("File not found," + file.getAbsolutePath());
			}
		}

		// Runs after this class's writes, so the parent's post-processing sees the final files.
		super.postProcess();
	}

	/**
	 * Returns "model", or null when the model is skipped.
	 */
	@Override
	protected String processModelInfo(File src, File dest){
		Properties prop = readProperties(src);
		// A skipped model is not converted or held in propertiesMap; postProcess may still patch
		// its destination copy.
		if(checkIfCanBeSkip(src, dest, prop)){
			if(src.getName().startsWith("jfcDesignerTemplate") ||
					src.getName().startsWith("jfcDesignerUserTemplate")){
				// NOP
			}else{
				systemModelFiles.add(src.getAbsolutePath());
			}
			return null;
		}
		convert(src, dest, prop);
		// The new version is stamped only after convert, because convert relies on the old version
		// to choose which upgrades to apply.
		prop.setProperty("system/@version", JFCAppGenerator.getVersion());
		// Held rather than written now; postProcess renumbers and writes it.
		propertiesMap.put(dest, prop);
		return "model";
	}

	/**
	 * Returns the ids of system models that are skipped during migration.
	 * @param modelProp
	 * @return
	 */
	@Override
	protected String[] getSkippableModelIds(Properties modelProp){
		String[] skippables = new String[]{
				"jfcDesignerTemplate"
				, "jfcmailtemplate"
				, "jfcmodel"
				, "jfcmodel4dm"
				, "jfcportal"
				, "jfcportlet"
				, "jfcportletGraphColor_m"
				, "jfcportletGraphType_m"
				, "jfcportletType_m"
				, "jfcjob"
				, "jfcenable_m"
				, "jfclicenseholder"
				, "jfclockobject"
				, "jfclockforall_m"
				, "jfcreporttemplate"
				, "jfcdispositiontype_m"
				, "jfcflow_setting"
				, "jfcparticipant_setting"
				, "jfcwfnodeType_m"
				, "jfcworkflow_mstype_m"
				, "jfcworkflow_remand_m"
				, "jfcflowstatus_search_m"
				, "jfcproxy_setting"
				, "jfcworkflow_setting"
				, "jfcworkstate"
				, "jfcbatchjob"
				, "jfcbatchstep"
				, "jfcCalendarAllDay"
				, "holidaytype_m"
				, "jfcgraphsetting"
				, "jfcpreferenceitem"
				, "jfccspreferenceitem"
				, "jfcjobstatus"
				, "jfcjobstatususer"
				, "jfcjobexectype_m"
				, "jfcjobstatustype_m"
				, "jfcgroupnode"
			};

		return skippables;
	}

	public void convert(File src, File dest, Properties modelProp){
		String version = modelProp.getProperty("system/@version");
		// Each block below runs when Utils.isBeforeDefFileVersion reports the stored version older
		// than its threshold. A model older than 8.0.1 therefore passes through all three blocks.
		if(Utils.isBeforeDefFileVersion(version, "8.0.1")){
			String[] actions = {"delete", "download", "insert", "show", "showlist", "update"};
			// Covers the six action keys and job1 to job10, 16 mailtype keys in all. Only the
			// exact literal value is replaced.
			for(String action:actions){
				String value = modelProp.getProperty("model/sendmail/" + action + "/@mailtype");
				if("テキスト".equals(value)){
					modelProp.setProperty("model/sendmail/" + action + "/@mailtype", "text") ;
				}
			}
			for(int i=1; i<=10; i++){
				String value = modelProp.getProperty("model/sendmail/job" + i + "/@mailtype");
				if("テキスト".equals(value)){
					modelProp.setProperty("model/sendmail/job" + i + "/@mailtype", "text") ;
				}
			}
		}

		if(Utils.isBeforeDefFileVersion(version, "8.0.2")){
			modelProp.removeProperty("model/@restapiversion");
		}
		if(Utils.isBeforeDefFileVersion(version, "8.0.3")){
			String id = modelProp.getProperty("model/@id");
			// The same rule as the 7-to-8 migration: ids starting with "jfc" and the five listed
			// ids are left alone. A null id falls to the else branch.
			if((StringUtils.isNotBlank(id) && id.startsWith("jfc")) ||
				"juser".equals(id) || "jgroup".equals(id) || "jnews".equals(id) || "jholiday".equals(id) || "compulsoryChange_m".equals(id)){
				// NOP
			} else {
				modelProp.setProperty("presentation/layout/@outputmethod", "HTMLTable");
			}
		}
	}

	@Override
	protected void processModelitemInfo(File src, File dest, String modelId, String name){
		Properties modelItemProp = readProperties(src);
		if(name.endsWith(".txt")){
			name = name.substring(0, name.lastIndexOf(".txt"));
		}
		String path = src.getAbsolutePath();
		// Finds the model file beside the item folder. For src /r/order/item1.txt with modelId
		// "order", modelIdFolder is /r/order and the model file is /r/order.txt. The last matching
		// folder in the path is used.
		String modelIdFolder = path.substring(0, path.lastIndexOf(File.separator + modelId + File.separator)) +
			File.separator +
			modelId
			;
		String modelIdPath = modelIdFolder + ".txt";
		Properties modelProp = readProperties(new File(modelIdPath));
		// Without both files loaded, the item gets the parent's default handling and none of the
		// steps below.
		if(modelProp == null	|| modelItemProp == null){
			// avoid NPE.
			super.processModelitemInfo(src, dest, modelId, name);
			return;
		}
		convert(modelProp, modelItemProp, modelId, name);
		String version  = modelProp.getProperty("system/@version");

		if(Utils.isBeforeDefFileVersion(version, "8.0.2")){
			// The first key has no suffix and the next ones end in 1 to 9, so ten keys are
			// checked. Only the value "fixed" is renamed.
			for(int i=0; i<10; i++){
				String key = "model/modelitem/relation/restrictparamlist/restrictparam/@source";
				if(i>0){
					key += i;
				}
				String v = modelItemProp.getProperty(key);
				if("fixed".equals(v)){
					modelItemProp.setProperty(key, "fixedValue");
				}
			}
		}
		propertiesMap.put(dest, modelItemProp);
	}

	/**
	 * An empty hook that processModelitemInfo calls before its version check; an override can add
	 * item-level conversion here.
	 */
	public void convert(Properties modelProp, Properties modelItemProp, String modelId, String itemName){
	}

	@Override
	protected void customizeProjectFolder(Properties prop){
		super.customizeProjectFolder(prop);
		String msg_title_menu = prop.getProperty("project/message/@title.menu");
		if(StringUtils.isBlank(msg_title_menu)){
			prop.setProperty("project/message/@title.menu", "メニュー");
		}
		String msg_mark_fromto = prop.getProperty("project/message/@mark.fromto");
		if(StringUtils.isBlank(msg_mark_fromto)){
			prop.setProperty("project/message/@mark.fromto", "～");
		}

		String msg_insert_confirm = prop.getProperty("project/message/@message.insert.confirm");
		if(StringUtils.isBlank(msg_insert_confirm)){
			prop.setProperty("project/message/@message.insert.confirm", "このデータを登録します。よろしいですか?");
		}

		String ms_update_confirm = prop.getProperty("project/message/@message.update.confirm");
		if(StringUtils.isBlank(ms_update_confirm)){
			prop.setProperty("project/message/@message.update.confirm", "このデータを更新します。よろしいですか?");
		}

		String tomcatoption = prop.getProperty("project/tomcat/@option");
		if(StringUtils.isBlank(tomcatoption)){
			prop.setProperty("project/tomcat/@option", "-Dsun.nio.cs.map=x-windows-iso2022jp/ISO-2022-JP -Duser.timezone=Asia/Tokyo");
		}

		String dateformat = prop.getProperty("project/environment/@dateformat");
		if(StringUtils.isBlank(dateformat)){
			prop.setProperty("project/environment/@dateformat", "yyyy-MM-dd");
		}
		String timeformat = prop.getProperty("project/environment/@timeformat");
		if(StringUtils.isBlank(timeformat)){
			prop.setProperty("project/environment/@timeformat", "HH:mm:ss");
		}
		String datetimeformat = prop.getProperty("project/environment/@datetimeformat");
		if(StringUtils.isBlank(datetimeformat)){
			prop.setProperty("project/environment/@datetimeformat", "yyyy-MM-dd HH:mm:ss");
		}

		String s = prop.getProperty("project/environment/@logtype");
		if(s!=null && "CHANGE".equals(s.toUpperCase())){
			prop.setProperty("project/environment/@logtype", "true");
		}

		String version  = prop.getProperty("system/@version");
		if(StringUtils.isBlank(version) ||
				Utils.isBeforeDefFileVersion(version, "8.0.3")){
			prop.setProperty("project/environment/subdatabase/database/@maxactive5", "24");
			prop.setProperty("project/environment/subdatabase/database/@maxactive6", "24");
			prop.setProperty("project/environment/subdatabase/database/@maxidle5", "8");
			prop.setProperty("project/environment/subdatabase/database/@maxidle6", "8");
			prop.setProperty("project/environment/subdatabase/database/@maxwait5", "2000");
			prop.setProperty("project/environment/subdatabase/database/@maxwait6", "2000");
		}
	}

	protected boolean cleanUpDestFolder(){
		// The suffix is built from the current time with a "1" appended, and it names the sibling
		// backup folder baseDest_<suffix>.
		String postfix = new SimpleDateFormat("yyyyMMdd_HH24mmss").format(new Date()) + "1";
		File r7repository_org = new File(baseDest.getAbsoluteFile() + "_" + postfix);
		//rename repositoryfolder
		try {
			logger.info("move " + baseDest.getAbsolutePath() + " to " + r7repository_org.getAbsolutePath());
			// The old destination is moved aside rather than deleted, so its contents stay
			// available in the backup folder.
			FileUtils.moveDirectory(baseDest, r7repository_org);
			logger.debug("move directory process is done successfully.");
		} catch (IOException e) {
			logger.error("Failed to rename, skip.", e);
			return false;
		}
		//make repositoryfolder
		try {
			logger.info("create directory " + baseDest.getAbsolutePath());
			FileUtils.forceMkdir(baseDest);
			logger.debug("create directory process is done successfully.");
		} catch (IOException e) {
			logger.error("Failed to make directory, skip.", e);
			return false;
		}

		//unzip initial repositoryfolder
		File baseInit = new File(baseDest.getAbsolutePath() + initRepository);
		// The initial repository path is baseDest's path with initRepository appended.
		if(! baseInit.exists()){
			logger.error("Failed to find initial repository, " + initRepository);
			return false;
		}

		try {
			logger.info("unzip " + baseInit.getAbsolutePath() + " to " + baseDest.getAbsolutePath());
			new ZipFileUtils().unzip(baseInit, baseDest);
			logger.debug("unzip process is done successfully.");
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return false;
		}
		return true;
	}

	@Override
	protected boolean initReconstructJfcmenu(File jfcMenuFolder){
		return false;
	}
}
