/*
 * Migrates an 8.x repository of property-based definition files to the current 8.x layout by
 * overriding hooks of MigrationProcessorTemplate. The constructor first swaps the destination
 * folder for a freshly unzipped initial repository. processModelInfo and processModelitemInfo then
 * apply version-gated rewrites and queue each result in the shared propertiesMap, keyed by
 * destination file; postProcess writes that queue. Models that checkIfCanBeSkip accepts are not
 * converted. Their paths go into systemModelFiles, and postProcess patches the matching files
 * under trunk after the queue is written. customizeProjectFolder fills blank project settings with
 * defaults.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.JFCAppGenerator;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_NumberFormat;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_StorereSortrule;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ZipFileUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Migration8to8Processor extends MigrationProcessorTemplate {

	private static final Log logger = LogFactory.getLog(Migration8to8Processor.class);

	/**
	 * Absolute source paths of skipped models, excluding designer templates; filled by
	 * processModelInfo and read only in postProcess.
	 */
	protected List<String> systemModelFiles;

	/**
	 * The destination reset must succeed before any state is set up; if it fails, construction
	 * aborts with an IllegalStateException carrying the localized
	 * error.initialize.repositoryfolder message.
	 */
	public Migration8to8Processor(File baseSrc, File baseDest, boolean needsCheckFolder) throws Exception {
		super(baseSrc, baseDest, needsCheckFolder);
		if ( !cleanUpDestFolder() ) {
			throw new IllegalStateException(rman.getValue("error.initialize.repositoryfolder"));
		}
		this.needsToMigrateAuthorityPrincipalModelIdSet = new HashSet<String>();
		this.needsToRenumberingPrincipalModelIdSet = new HashSet<String>();
		loadInitialMenuinfo();
		this.systemModelFiles = new ArrayList<String>();
	}
	
	/**
	 * Same as the three-argument constructor with needsCheckFolder set to true.
	 */
	public Migration8to8Processor(File baseSrc, File baseDest) throws Exception {
		this(baseSrc, baseDest, true);
	}
	
	@Override
	public Log getLogger() {
		return logger;
	}
	
	@Override
	public void postProcess() {
		// Line numbers are renumbered across all queued properties before any of them is written,
		// so each file is saved with its final numbering.
		renumberingLineNumber(propertiesMap);
		for (File file : propertiesMap.keySet()) {
			Properties prop = propertiesMap.get(file);
			writeProperties(prop, file);
		}
		for(final String s : systemModelFiles){
			// Maps a temporary-tree path to its final tree; for example
			// ".../trunk.temp/model/a.txt" becomes ".../trunk/model/a.txt". String.replace changes
			// every occurrence.
			final File file = new File(s.replace("trunk.temp", "trunk"));
			if(file.exists()){
				final Properties prop = readProperties(file);
				String v = prop.getProperty("model/@build");
				// Domain defaults to "1" and an empty build gets the r.selector option value; the
				// file is rewritten only when one of those two values was actually missing.
				final boolean noDomain = prop.getProperty("model/@domain") == null;
				if(noDomain){
					prop.setProperty("model/@domain", "1");// システムモデル
				}
				if(StringUtils.isBlank(v)){
					prop.setProperty("model/@build", ropt.getValue("r.selector"));
				}
				if(StringUtils.isBlank(v) || noDomain){
					writeProperties(prop, file);
				}
			}else{
				logger.warn("File not found," + file.getAbsolutePath());
			}
		}

		// The base class post-processing runs last, after this class has written every queued
		// file.
		super.postProcess();
	}
	
	@Override
	protected String processModelInfo(File src, File dest) {
		final Properties prop = readProperties(src);

		// The domain set on a skipped model here is not queued; its file on disk is patched later
		// in postProcess.
		if(checkIfCanBeSkip(src, dest, prop)){
			// Paths of designer template and designer user template files are not recorded, so
			// postProcess leaves them alone.
			if(!src.getName().startsWith("jfcDesignerTemplate") && !src.getName().startsWith("jfcDesignerUserTemplate")){
				systemModelFiles.add(src.getAbsolutePath());
			}
			
			if(prop.getProperty("model/@domain") == null) {
				prop.setProperty("model/@domain", "1");// システムモデル					
			}
			return null;
		}
		
		// Conversion must come before the version stamp below, because convert reads the old
		// system/@version; stamping first would make every version gate see the current version.
		convert(src, dest, prop);
		
		prop.setProperty("system/@version", JFCAppGenerator.getVersion());
		
		// Models without a domain get "1" when JFCUtils.isSystemModel accepts the model id, and
		// "2" otherwise.
		if(prop.getProperty("model/@domain") == null) {
			// システムモデルの属性を追加
			String mid = prop.getProperty("model/@id");
			if (JFCUtils.isSystemModel(mid)) {
				prop.setProperty("model/@domain", "1");// システムモデル
			} else {
				prop.setProperty("model/@domain", "2");// ユーザーモデル
			}
		}
		
		// Queued rather than written, so postProcess can renumber before saving; "model" is
		// returned for every converted file.
		propertiesMap.put(dest, prop);
		return "model";
	}

	@Override
	protected String[] getSkippableModelIds(Properties modelProp) {
		// Fixed list of model ids; modelProp is ignored and a new array is built on each call.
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
				"jfcjobschedule",
				"jfcjobscheduleexectype_m",
				"jfcgroupnode",
				"jfcunreadstatus_m",
				"compulsoryChange_m"
		};
		return skippables;
	}
	
	public void convert(File src, File dest, Properties modelProp) {
		final String version = modelProp.getProperty("system/@version");
		// Files whose stored version is not older than now_version are left untouched by every
		// rule below.
		if (!Utils.isBeforeDefFileVersion(version, now_version)) return;
		
		System.out.println("** " + modelProp.getProperty("modelId") + " (" + version + ")");
		
		// The label "テキスト" is replaced by "text" in the mail type of the six standard actions and
		// of job1 through job10.
		if (Utils.isBeforeDefFileVersion(version, "8.0.1")) {
			String[] actions = {"delete", "download", "insert", "show", "showlist", "update"};
			for (String action : actions) {
				String value = modelProp.getProperty("model/sendmail/" + action + "/@mailtype");
				if ("テキスト".equals(value)) modelProp.setProperty("model/sendmail/" + action + "/@mailtype", "text");
			}
			for (int i=1; i<=10; i++) {
				String value = modelProp.getProperty("model/sendmail/job" + i + "/@mailtype");
				if ("テキスト".equals(value)) modelProp.setProperty("model/sendmail/job" + i + "/@mailtype", "text");
			}
		}
		
		if (Utils.isBeforeDefFileVersion(version, "8.0.2")) {
			modelProp.removeProperty("model/@restapiversion");
		}
		
		// Applies at any version older than now_version: a CSSGrid layout becomes CSSLayout.
		final String layout = modelProp.getProperty("presentation/layout/@outputmethod");
		if (StringUtils.isNotBlank(layout) && "CSSGrid".equals(layout)) {
			modelProp.setProperty("presentation/layout/@outputmethod", "CSSLayout");
		}

		// Adds the id to the shared set used for authority principal migration.
		if (Utils.isBeforeDefFileVersion(version, "8.4.0")) {
			String modelId = modelProp.getProperty("modelId");
			needsToMigrateAuthorityPrincipalModelIdSet.add(modelId);
		}

		// Limited to 8.4 releases, so 8.4.1 is recorded while 8.3.9 is not.
		if (version.startsWith("8.4") && Utils.isBeforeDefFileVersion(version, "8.4.2")) {
			String modelId = modelProp.getProperty("modelId");
			needsToRenumberingPrincipalModelIdSet.add(modelId);
		}

		// A blank value is normalized to "false", and "true" is kept.
		if (Utils.isBeforeDefFileVersion(version, "8.5.0")) {
			String v = modelProp.getProperty("model/@presentationShowListOnescreen");
			if(StringUtils.isBlank(v) || "false".equals(v)){
				modelProp.setProperty("model/@presentationShowListOnescreen", "false");
			}
		}
	}
	
	@Override
	protected void changePrincipalFormat() {
		// Repositories older than 8.4.0 are checked in the destination tree; newer ones are
		// checked in the source tree.
		if (Utils.isBeforeDefFileVersion(srcRepositoryVersion, "8.4.0")){
			System.out.println("before R8.3.x, check principal " + baseDest.getAbsolutePath() + "...");
			changePrincipalFormat0(baseDest);
		}else {
			System.out.println("after R8.4.2, check principal " + baseSrc.getAbsolutePath() + "...");
			changePrincipalFormat0(baseSrc);
		}
	}
	
	@Override
	protected void processModelitemInfo(File src, File dest, String modelId, String name) {
		Properties modelItemProp = readProperties(src);
		
		// itemNameを取得
		if (name.endsWith(".txt")) {
			// Strips the extension, so "price.txt" becomes "price".
			name = name.substring(0, name.lastIndexOf(".txt"));
		}
		
		// モデル定義を取得
		String path = src.getAbsolutePath();
		// For a path "/repo/orders/price.txt" and model id "orders", the folder is "/repo/orders"
		// and the model file is "/repo/orders.txt".
		String modelIdFolder = path.substring(0, path.lastIndexOf(File.separator + modelId + File.separator)) + File.separator + modelId;
		String modelIdPath = modelIdFolder + ".txt";
		Properties modelProp = readProperties(new File(modelIdPath));
		
		// If either file cannot be read, base-class handling is used and nothing is queued here.
		if (modelProp == null || modelItemProp == null) {
			super.processModelitemInfo(src, dest, modelId, name);
		} else {
			convert(modelProp, modelItemProp, modelId, name);
			
			String version = modelProp.getProperty("system/@version");
			if (Utils.isBeforeDefFileVersion(version, "8.0.2")) {
				// Checks the unsuffixed key, then key1 through key9, turning "fixed" into
				// "fixedValue".
				for (int i=0; i < 10; i++) {
					String key = "model/modelitem/relation/restrictparamlist/restrictparam/@source";
					if (i > 0) key += i;
					String v = modelItemProp.getProperty(key);
					if ("fixed".equals(v)) {
						modelItemProp.setProperty(key, "fixedValue");
					}
				}
			}
			
			propertiesMap.put(dest, modelItemProp);
		}
	}
	
	/**
	 * The number-format rule runs at every version; the other steps depend on the model's stored
	 * version, which is passed in as modelProp.
	 */
	public void convert(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
		final String version = modelProp.getProperty("system/@version");
		
		// 桁数項目の書式設定
		new MigrationRule_NumberFormat().process(modelProp, modelItemProp, modelId, itemName);
		
		if (Utils.isBeforeDefFileVersion(version, "8.3.2")) {
			// The any-character_2 value moves under the any-character_3 key, and the old key is
			// removed.
			String anychar = modelItemProp.getProperty("model/modelitem/chartype=any-character_2");
			if (StringUtils.isNotBlank(anychar)) {
				modelItemProp.removeProperty("model/modelitem/chartype=any-character_2");
				modelItemProp.setProperty("model/modelitem/chartype=any-character_3", anychar);
			}
			String icopy = modelItemProp.getProperty("model/modelitem/@icopy");
			// A non-blank icopy that Utils.isSelectedValue rejects is copied into
			// trigger_button_number only when that field is empty, so an existing button number is
			// kept.
			if (StringUtils.isNotBlank(icopy) && !Utils.isSelectedValue(icopy)) {
				String oldvalue = modelItemProp.getProperty("model/modelitem/icopy/@trigger_button_number");
				if(StringUtils.isBlank(oldvalue)){
					modelItemProp.setProperty("model/modelitem/icopy/@trigger_button_number", icopy);
				}
				// icopy の値をボタン番号へ移し、icopy 自体は true にする
				modelItemProp.setProperty("model/modelitem/@icopy", "true");
			}
		}
		
		if (Utils.isBeforeDefFileVersion(version, "8.5.0")) {
			new MigrationRule_StorereSortrule().process(modelProp, modelItemProp, modelId, itemName);
		}
		
		// 項目種類「非表示」を hidden 属性に置き換える
		final String v = modelItemProp.getProperty("presentation/displayitem/@type");
		if(StringUtils.isNotBlank(v) && "hiddenItem".equals(v)){
			modelItemProp.removeProperty("presentation/displayitem/@type");
			modelItemProp.setProperty("presentation/displayitem/@hidden", "true");
		}
	}

	@Override
	protected void customizeProjectFolder(Properties prop) {
		super.customizeProjectFolder(prop);
		// The base customization always runs; the defaults below are skipped when the source
		// repository is already at now_version.
		if (!Utils.isBeforeDefFileVersion(this.srcRepositoryVersion, this.now_version)) {
			return;
		}

		// Each message and format default is written only when the setting is blank, so values the
		// user entered survive.
		String msg_title_menu = prop.getProperty("project/message/@title.menu");
		if (StringUtils.isBlank(msg_title_menu)) {
			prop.setProperty("project/message/@title.menu", "メニュー");
		}
		String msg_mark_fromto = prop.getProperty("project/message/@mark.fromto");
		if (StringUtils.isBlank(msg_mark_fromto)) {
			prop.setProperty("project/message/@mark.fromto", "～");
		}
		String msg_insert_confirm = prop.getProperty("project/message/@message.insert.confirm");
		if (StringUtils.isBlank(msg_insert_confirm)) {
			prop.setProperty("project/message/@message.insert.confirm", "このデータを登録します。よろしいですか?");
		}
		String ms_update_confirm = prop.getProperty("project/message/@message.update.confirm");
		if (StringUtils.isBlank(ms_update_confirm)) {
			prop.setProperty("project/message/@message.update.confirm", "このデータを更新します。よろしいですか?");
		}
		String tomcatoption = prop.getProperty("project/tomcat/@option");
		if (StringUtils.isBlank(tomcatoption)) {
			prop.setProperty("project/tomcat/@option", "-Dsun.nio.cs.map=x-windows-iso2022jp/ISO-2022-JP -Duser.timezone=Asia/Tokyo");
		}
		String dateformat = prop.getProperty("project/environment/@dateformat");
		if (StringUtils.isBlank(dateformat)) {
			prop.setProperty("project/environment/@dateformat", "yyyy-MM-dd");
		}
		String timeformat = prop.getProperty("project/environment/@timeformat");
		if (StringUtils.isBlank(timeformat)) {
			prop.setProperty("project/environment/@timeformat", "HH:mm:ss");
		}
		String datetimeformat = prop.getProperty("project/environment/@datetimeformat");
		if (StringUtils.isBlank(datetimeformat)) {
			prop.setProperty("project/environment/@datetimeformat", "yyyy-MM-dd HH:mm:ss");
		}
		String s = prop.getProperty("project/environment/@logtype");
		// "CHANGE" in any letter case becomes "true".
		if(s != null && "CHANGE".equals(s.toUpperCase())){
			prop.setProperty("project/environment/@logtype", "true");
		}

		final String version = prop.getProperty("system/@version");
		// A blank project version also triggers this step; the pool settings for subdatabases 5
		// and 6 are overwritten even when they already hold values.
		if(StringUtils.isBlank(version) || Utils.isBeforeDefFileVersion(version, "8.0.3")){//R8.0.3
			prop.setProperty("project/environment/subdatabase/database/@maxactive5", "24");
			prop.setProperty("project/environment/subdatabase/database/@maxactive6", "24");
			prop.setProperty("project/environment/subdatabase/database/@maxidle5", "8");
			prop.setProperty("project/environment/subdatabase/database/@maxidle6", "8");
			prop.setProperty("project/environment/subdatabase/database/@maxwait5", "2000");
			prop.setProperty("project/environment/subdatabase/database/@maxwait6", "2000");
		}

		if (Utils.isBeforeDefFileVersion(version, "8.2.3")) {//R8.2.3
			final String TYPE_RABBIT_MQ = "RabbitMQ";
			final String TYPE_ACTIVE_MQ = "ActiveMQ";

			// RabbitMQ is chosen only when the ActiveMQ flag is blank and the RabbitMQ flag is
			// checked; for example, enableJob set to the r.selector value with enableJob_activemq
			// empty gives RabbitMQ.
			String default_connection_dest = "ActiveMQ";
			String isRabbitMQ = prop.getProperty("project/environment/messageQueue/@enableJob");
			String isActiveMQ = prop.getProperty("project/environment/messageQueue/@enableJob_activemq");
			if (StringUtils.isBlank(isActiveMQ) && isChecked(isRabbitMQ)) {
				default_connection_dest = TYPE_RABBIT_MQ;
			}
			String[][] key_values = {
					{"project/environment/messageQueue/@default_connection_dest", default_connection_dest},
					{"project/environment/messageQueue/@activemq_send_dest", "inmemory"},
					{"project/environment/messageQueue/@activemq_brokerurl", "tcp://localhost:61616"}
			};
			// Each of the three settings is filled only if blank.
			for (String[] key_value : key_values) {
				String key = key_value[0];
				String value = key_value[1];
				if (StringUtils.isBlank(prop.getProperty(key))) {
					prop.setProperty(key, value);
				}
			}
		}

		if (Utils.isBeforeDefFileVersion(version, "8.3.0")) {
			final String old_tipsformat = "yyyy-MM-dd 形式で入力して下さい。(yyyy は西暦、MM は月、dd は日です) 明治、大正、昭和、平成（漢字二文字）yy年MM月dd日 形式で入力して下さい。(例：平成1年1月1日) M、T、S、H（アルファベット一文字）yy/MM/dd/ 形式で入力して下さい。(例：H1/1/1) ";
			final String new_tipsformat = "yyyy-MM-dd 形式で入力して下さい。(yyyy は西暦、MM は月、dd は日です) 明治、大正、昭和、平成、令和（漢字二文字）yy年MM月dd日 形式で入力して下さい。(例：令和1年1月1日) M、T、S、H、R（アルファベット一文字）yy/MM/dd/ 形式で入力して下さい。(例：R1/1/1) ";
			final String tipsformat = prop.getProperty("project/message/@tips.formatdate");
			// Only text that exactly matches the old tip is replaced; edited tips are kept.
			if (StringUtils.isNotBlank(tipsformat) && tipsformat.equals(old_tipsformat)) {
				prop.setProperty("project/message/@tips.formatdate", new_tipsformat);
			}
		}

		// The remoteuser setting is copied to the security path, and the environment key is left
		// in place.
		s = prop.getProperty("project/environment/@authenticationType");
		if(s != null && "remoteuser".equals(s)){
			prop.setProperty("project/environment/security/@authenticationType", "remoteuser");
		}

		// An empty bcrypt strength gets the default of 10.
		s = prop.getProperty("project/environment/security/param/bcrypt/strength");
		if (StringUtils.isBlank(s)) {
			prop.setProperty("project/environment/security/param/bcrypt/strength", "10");
		}

	}

	/**
	 * A flag counts as checked only when it equals the r.selector option value.
	 */
	private boolean isChecked(String value){
		return StringUtils.isNotBlank(value) && ropt.getValue("r.selector").equals(value);
	}

	/**
	 * The initial repository path is the destination path with initRepository appended; if it is
	 * missing, the method returns false before anything is moved.
	 */
	protected boolean cleanUpDestFolder() {
		final File baseInit = new File(baseDest.getAbsolutePath() + initRepository);
		if(!baseInit.exists()){
			logger.error("Failed to find initial repository, " + initRepository);
			return false;
		}
		return cleanUpDestFolder(baseDest, baseInit);
	}
	
	/**
	 * Runs three steps in order: it moves the existing folder to a timestamped sibling, recreates
	 * the empty folder, and unzips the initial repository into it. Any failure logs and returns
	 * false, and earlier steps are not undone, so the old contents stay in the renamed sibling.
	 */
	public static boolean cleanUpDestFolder(final File baseDest, final File baseInit) {
		final String postfix = new SimpleDateFormat("yyyyMMdd_HH24mmss").format(new Date()) + "1";
		final File r7repository_org = new File(baseDest.getAbsoluteFile() + "_" + postfix);
		try{
			logger.info("move " + baseDest.getAbsolutePath() + " to " + r7repository_org.getAbsolutePath());
			FileUtils.moveDirectory(baseDest, r7repository_org);
			logger.debug("move directory process is done successfully.");
		}catch (IOException e) {
			logger.error("Failed to rename, skip.", e);
			return false;
		}
		
		try {
			logger.info("create directory " + baseDest.getAbsolutePath());
			FileUtils.forceMkdir(baseDest);
			logger.debug("create directory process is done successfully.");
		} catch(IOException e){
			logger.error("Failed to make directory, skip.", e);
			return false;
		}
		
		try {
			logger.info("unzip " + baseInit.getAbsolutePath() + " to " + baseDest.getAbsolutePath());
			new ZipFileUtils().unzip(baseInit, baseDest);
			logger.debug("unzip process is done successfully.");
			return true;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Does no menu reconstruction and always returns false.
	 */
	@Override
	protected boolean initReconstructJfcmenu(final File jfcMenuFolder) {
		// ここではなにもしない
		return false;
	}
}
