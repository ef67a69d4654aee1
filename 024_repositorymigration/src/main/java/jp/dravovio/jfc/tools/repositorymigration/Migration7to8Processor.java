/*
 * Migrates a version 7 repository to version 8 by running each step of the 7-to-7 processor it
 * extends, then applying an R8RepositoryConverter to the same data. Project settings get fixed
 * message, server option, date/time format and sub-database pool values. Non-system models are
 * switched to the HTMLTable output method. Dot folders for outer links, the menu and user-defined
 * items are copied as they are, and user-defined item values are rewritten in place. After the
 * parent rebuilds the menu, each plain file in the destination ".menu" folder is run through the
 * converter.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.io.IOException;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repository.R8RepositoryConverter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Migration7to8Processor extends Migration7to7Processor{
	private static final Log logger = LogFactory.getLog(Migration7to8Processor.class);
	/**
	 * One converter instance serves every call on this processor.
	 */
	private R8RepositoryConverter r8converter = new R8RepositoryConverter();

	public Migration7to8Processor(File baseSrc, File baseDest,
			boolean needsCheckFolder) throws Exception {
		super(baseSrc, baseDest, needsCheckFolder);
	}

	public Migration7to8Processor(File baseSrc, File baseDest) throws Exception{
		this(baseSrc, baseDest, true);
	}

	@Override
	protected void customizeProjectFolder(Properties prop){
		super.customizeProjectFolder(prop);
		r8converter.customizeProjectFolder(prop);
		prop.setProperty("project/message/@title.menu", "メニュー");
		prop.setProperty("project/message/@mark.fromto", "～");
		prop.setProperty("project/message/@message.insert.confirm", "このデータを登録します。よろしいですか?");
		prop.setProperty("project/message/@message.update.confirm", "このデータを更新します。よろしいですか?");
		prop.setProperty("project/tomcat/@option", "-Dsun.nio.cs.map=x-windows-iso2022jp/ISO-2022-JP -Duser.timezone=Asia/Tokyo");
		prop.setProperty("project/environment/@dateformat", "yyyy-MM-dd");
		prop.setProperty("project/environment/@timeformat", "HH:mm:ss");
		prop.setProperty("project/environment/@datetimeformat", "yyyy-MM-dd HH:mm:ss");
		prop.removeProperty("project/environment/@defaultrestapiversion");
		// The pool limits are set for the keys ending in 5 and 6 only.
		prop.setProperty("project/environment/subdatabase/database/@maxactive5", "24");
		prop.setProperty("project/environment/subdatabase/database/@maxactive6", "24");
		prop.setProperty("project/environment/subdatabase/database/@maxidle5", "8");
		prop.setProperty("project/environment/subdatabase/database/@maxidle6", "8");
		prop.setProperty("project/environment/subdatabase/database/@maxwait5", "2000");
		prop.setProperty("project/environment/subdatabase/database/@maxwait6", "2000");
	}

	@Override
	public void convert(File src, File dest, Properties modelProp){
		super.convert(src, dest, modelProp);
		// Runs after the parent conversion so the converter sees already-migrated values; it is
		// given an empty model id.
		r8converter.convertPropertiesValue4Model("", modelProp);
		modelProp.removeProperty("model/@restapiversion");
		String id = modelProp.getProperty("model/@id");
		// Ids starting with "jfc" and the five ids listed keep their layout, and every other model
		// gets HTMLTable. For example "jfcjob" is left alone while "order" is changed. A null id
		// fails every test, so it also gets HTMLTable.
		if((StringUtils.isNotBlank(id) && id.startsWith("jfc")) ||
			"juser".equals(id) || "jgroup".equals(id) || "jnews".equals(id) || "jholiday".equals(id) || "compulsoryChange_m".equals(id)){
			;
		} else {
			modelProp.setProperty("presentation/layout/@outputmethod", "HTMLTable");
		}
	}
	@Override
	public void convert(Properties modelProp, Properties modelItemProp, String modelId, String itemName){
		super.convert(modelProp, modelItemProp, modelId, itemName);
		r8converter.convertPropertiesValue4Modelitem(modelId, modelItemProp);
	}
	@Override
	protected void writeProperties(Properties prop, File dest){
		String path = dest.getAbsolutePath();
		String path2 = path.substring(0, path.lastIndexOf(File.separator));
		String path3 = path2.substring(path2.lastIndexOf(File.separator) + 1);
		if(path3.startsWith(".")){
			r8converter.convertPropertiesValue4DotFolders(prop);
		}
		super.writeProperties(prop, dest);
	}

	@Override
	public void reconstructJfcmenu(){
		// The parent rebuild runs first, so this converts the menu files it leaves behind.
		// Subfolders of ".menu" are not visited.
		super.reconstructJfcmenu();
		File jfcMenuFolder = new File(baseDest.getAbsolutePath() + File.separator + ".menu");
		if(! jfcMenuFolder.exists()){
			System.err.println(jfcMenuFolder.getAbsolutePath() + " does not exists. Skip.");
			return;
		}

		File[] files = jfcMenuFolder.listFiles();
		for(File file : files){
			if(! file.isDirectory()){
				r8converter.convertSelectorValue4Menu(file);
			}
		}
	}

	@Override
	protected boolean processDefDotFileFolder(File srcModelFolder, File destModelFolder){
		String srcModelPath = srcModelFolder.getName();

		if(srcModelPath.startsWith(".")){
			if(srcModelPath.startsWith(".project_outerlink") || srcModelPath.equals(".menu") || srcModelPath.equals(".userDefinedItem")){
				try {
					FileUtils.copyDirectory(srcModelFolder, destModelFolder);
				} catch (IOException e) {
					e.printStackTrace();
					return true;
				}
			}
			// Walks exactly three levels below the copied folder (dir, then file, then *.txt) and
			// converts each definition in place in the destination.
			if(srcModelPath.equals(".userDefinedItem")){
				File[] dirs = destModelFolder.listFiles();
				for(File dir : dirs){
					if(dir.isDirectory()){
						File[] dirs2 = dir.listFiles();
						for(File file : dirs2){
							if(file.isDirectory()){
								File[] files3 = file.listFiles();
								for(File file3 : files3){
									if(file3.isFile() && file3.getName().endsWith(".txt")){
										boolean isChanged = false;
										Properties prop = readProperties(file3);
										String key = prop.getProperty("model/userDefinedItem/@repositoryKey");
										if(StringUtils.isNotBlank(key)){
											// Only the part of the key before the first ":" is
											// passed to the converter, so "combo:abc" gives
											// "combo". A key with no colon, or one that starts
											// with ":", is left unchanged.
											int ptr = key.indexOf(":");
											if(ptr > 0){
												String key0 = key.substring(0, key.indexOf(":"));
												String value = prop.getProperty("model/userDefinedItem/@repositoryValue");
												String n_value = r8converter.convertPropertiesValue4Modelitem0("", key0, value);
												// A blank result from the converter means "keep the
												// old value", so no change is recorded.
												if(StringUtils.isBlank(n_value)){
													n_value = value;
												}
												if(! StringUtils.equals(value, n_value)){
													isChanged = true;
													prop.setProperty("model/userDefinedItem/@repositoryValue", n_value);
												}
											}
										}
										if(isChanged){
											// This calls the overridden writeProperties above, so
											// a file whose parent folder name starts with "." also
											// gets the dot-folder conversion.
											writeProperties(prop, file3);
										}
									}
								}
							}
						}
					}
				}
			}

			return true;
		}
		return false;
	}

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

}
