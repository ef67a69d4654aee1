/*
 * Converts an R6 repository folder tree into the R7 layout, driven through the overridden
 * MigrationProcessorTemplate callbacks. The constructor moves the old destination aside, unpacks
 * the initial repository into it and loads the master-class template settings. processModelInfo,
 * processModelFolder and processModelitemInfo then convert each model and item file into
 * Properties held in propertiesMap. Along the way they collect shared state: master ids, master
 * folders, calendar view assignments and skipped system model paths. postProcess runs after them.
 * It turns item references to masters into stored references, wraps affected expression variables
 * in TOINT, writes every file, builds each master's folders and initial data from the template and
 * the newest export, and fixes skipped system models.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.JFCAppGenerator;
import jp.dravovio.jfc.initdb.PathUtil;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_AutoCalcBetweentime;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_AutoCalcBirthday;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_AutoCalcExpr;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_AutoCalcPadding;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_DateFormat;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_Filter;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_FixValueCreateDateTime;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_FixValueCreateUserid;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_FixValueUpdateDateTime;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_FixValueUpdateUserid;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_Jfcworkstate;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_Juser;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_NumberFormat;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_PrintLayout;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_SendmailJob;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_SendmailViaButton;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_StorereMultipleRolecontent;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_StorerefJuser;
import jp.dravovio.jfc.tools.repositorymigration.rule6to7.MigrationRule_WorkflowDisplaytype;
import jp.dravovio.jfc.tools.xls2appschema.MasterModelId;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.ZipFileUtils;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.RegexFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * R6/jDesigner リポジトリフォルダを R7/jAppGenerator のリポジトリフォルダへ変換します。
 */
public class Migration6to7Processor extends MigrationProcessorTemplate {

	/** Logger */
	private static final Log logger = LogFactory.getLog(Migration6to7Processor.class);

	/**
	 * マスタークラスのモデルID集合
	 */
	protected Set<String> masterModelSet;

	/**
	 * 使用するマスタークラスのモデルID集合
	 */
	protected Set<String> usedMasterModelSet;

	/**
	 * 古いマスタークラスと新しいマスタークラスフォルダとのマップ
	 */
	protected Map<File, File> masterModelOldAndNewFolderMap;

	/**
	 * Properties read from jfcDesignerTemplateCollection.txt by cleanUpDestFolder during
	 * construction. processModelInfo clones it as the starting settings of every master whose id
	 * MasterModelId does not know, so it has to be loaded before any model file is processed.
	 */
	protected Properties jfcDesignerTemplateCollection;

	/**
	 * カレンダー系表示のモデルID＋画面表示項目名のマップ
	 */
	protected Map<String, Map<String, Set<String>>> calendarItemMap;

	protected List<String> systemModelFiles;

	/**
	 * コンストラクタ
	 * 
	 * @param baseSrc
	 * @param baseDest
	 * @throws Exception
	 */
	public Migration6to7Processor(File baseSrc, File baseDest) throws Exception {
		// cleanUpDestFolder works on the inherited baseDest and initRepository, so it can only run
		// after the superclass constructor has stored them.
		super(baseSrc, baseDest, true);
		// False means one of these steps failed: the old destination could not be moved, the
		// folder could not be recreated, or the initial repository was missing or could not be
		// unzipped. Construction then stops with the localized message instead of going on with a
		// half-prepared destination.
		if(cleanUpDestFolder() == false) {
			throw new IllegalStateException(rman.getValue("error.initialize.repositoryfolder"));
		}
		loadInitialMenuinfo();

		// The collections start empty after the destination is prepared. The processing callbacks
		// fill them, and postProcess reads them back.
		masterModelSet = new HashSet<String>();
		usedMasterModelSet = new HashSet<String>();
		masterModelOldAndNewFolderMap = new HashMap<File, File>();
		calendarItemMap = new HashMap<String, Map<String, Set<String>>>();
		systemModelFiles = new ArrayList<String>();
	}

	/*
	 * (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.repositorymigration.MigrationProcessorTemplate#getLogger()
	 */
	@Override
	public Log getLogger() {
		return logger;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.repositorymigration.MigrationProcessorTemplate#postProcess()
	 */
	@Override
	public void postProcess() {
		// Created only when the first item's type actually changes, so the whole second pass below
		// is skipped when no master reference alters a type.
		Map<File, Set<String>> needsConvertItemNameMap = null;
		// First pass over every converted file; only item files carry model/modelitem/@name. It
		// depends on processModelInfo having already recorded every processed master id in
		// masterModelSet.
		for(Map.Entry<File, Properties> pe : propertiesMap.entrySet()) {
			Properties prop = pe.getValue();
			String itemname = prop.getProperty("model/modelitem/@name");
			if(StringUtils.isNotBlank(itemname)) {
				String idref = prop.getProperty("model/modelitem/relation/@idref");
				// An item counts as a master reference when its idref is a master id seen during
				// processing, or one of three ids matched by name here.
				if(StringUtils.isBlank(idref) == false && (masterModelSet.contains(idref) || idref.equals("holidaytype_m")
						|| idref.equals("jfcmailtemplate_isend_m") || idref.equals("jfcflowstatus_search_m"))) {
					// Only masters unknown to MasterModelId are rewritten. Navigation is dropped,
					// and the stored-reference roles point at the content, priority and valid
					// items that postProcess later copies into such masters from the template. The
					// masterref defaults move to defaultValue keys. Masters known to MasterModelId
					// keep their relation as is but are still marked as used.
					if (MasterModelId.exist(idref) == false) {
						prop.setProperty("model/modelitem/relation/@navigation", null);

						prop.setProperty("model/modelitem/relation_storeref/@roleid", ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_1_value"));
						prop.setProperty("model/modelitem/relation_storeref/@roleid_2", null);

						prop.setProperty("model/modelitem/relation_storeref/@rolecontent", "content");
						String type = prop.getProperty("model/modelitem/@type");
						String n_type = convMasterToStoreType(type);
						// Records the item names whose type changed, per model folder, so that
						// autocalc expressions reading them can be wrapped in TOINT in the second pass.
						if(n_type.equals(type) == false) {
							// The folder two levels above the item file groups the items of one
							// model. Changed names are therefore collected per folder, and only
							// expressions of items in that same folder are rewritten later.
							File modelFolder = pe.getKey().getParentFile().getParentFile();
							if(needsConvertItemNameMap == null) {
								needsConvertItemNameMap = new HashMap<File, Set<String>>();
							}
							Set<String> names = needsConvertItemNameMap.get(modelFolder);
							if(names == null) {
								names = new HashSet<String>();
								needsConvertItemNameMap.put(modelFolder, names);
							}
							names.add(itemname);
						}
						prop.setProperty("model/modelitem/@type", n_type);
						// The ref_model type is converted the same way, but its change is not
						// tracked.
						type = prop.getProperty("ref_model/modelitem/@type");
						type = convMasterToStoreType(type);
						prop.setProperty("ref_model/modelitem/@type", type);
						prop.setProperty("model/modelitem/@filter", "");
						// init_select, init, sortrule and roleorder are copied only when
						// non-blank, so an empty masterref setting leaves the existing target key
						// untouched.
						String init_select = prop.getProperty("model/modelitem/relation_masterref/@init_select");
						if(StringUtils.isNotBlank(init_select)) {
							prop.setProperty("model/modelitem/defaultValue[@action=select]_2", init_select);
						}
						String init = prop.getProperty("model/modelitem/relation_masterref/@init");
						if(StringUtils.isNotBlank(init)) {
							prop.setProperty("model/modelitem/defaultValue[@action=init]_2", init);
						}
						String sortrule = prop.getProperty("model/modelitem/relation_masterref/@sortrule");
						if(StringUtils.isNotBlank(sortrule)) {
							prop.setProperty("model/modelitem/relation_storeref/@sortrule", sortrule);
						}
						String roleorder = prop.getProperty("model/modelitem/relation_masterref/@roleorder");
						if(StringUtils.isNotBlank(roleorder)) {
							prop.setProperty("model/modelitem/relation_storeref/@roleorder", roleorder);
						}
						prop.setProperty("model/modelitem/relation_storeref/@rolepriority", "priority");
						prop.setProperty("model/modelitem/relation_storeref/@rolevalid", "valid");
						prop.setProperty("model/modelitem/relation_storeref/@restrict", "");
						// restrictparamlist(1), restrictparamlist_2, restrictparamlist_3 をすべて空にする
						Enumeration<?> em = prop.propertyNames();
						while(em.hasMoreElements()) {
							String key = (String)em.nextElement();
							if(key.startsWith("model/modelitem/relation/restrictparamlist")) {
								prop.setProperty(key, "");
							}
						}
					}
					// Recorded for every master reference, including masters MasterModelId knows,
					// so those are not reported as unused and their exported data is still read
					// below.
					usedMasterModelSet.add(idref);
				}
			}
		}
		// Second pass over items whose folder has changed-type names: an autocalc expression is
		// rewritten by convertMasterrefitem, e.g. with {price} changed, "${price}*2" becomes
		// "TOINT(${price})*2". The property is written only when the text differs.
		if(needsConvertItemNameMap != null) {
			for(Map.Entry<File, Properties> pe : propertiesMap.entrySet()) {
				Properties prop = pe.getValue();
				Set<String> needsConvertItemNameSet = needsConvertItemNameMap.get(pe.getKey().getParentFile().getParentFile());
				String itemname = prop.getProperty("model/modelitem/@name");
				if(StringUtils.isNotBlank(itemname) && needsConvertItemNameSet != null) {
					String calctype = prop.getProperty("model/modelitem/autocalc");
					if(StringUtils.isBlank(calctype) == false) {
						String expr = prop.getProperty("model/modelitem/autocalc_2");
						String n_expr = convertMasterrefitem(expr, needsConvertItemNameSet);
						// The null check is needed because convertMasterrefitem returns "" for
						// null or blank input. A blank but non-empty expression is therefore
						// replaced by "".
						if(expr != null && expr.equals(n_expr) == false) {
							prop.setProperty("model/modelitem/autocalc_2", n_expr);
						}
					}
				}
			}
		}

		// 使用されていないマスタークラス
		masterModelSet.removeAll(usedMasterModelSet);
		// After removeAll, masterModelSet holds only master ids that no item referenced, and they
		// are printed for the user.
		if(masterModelSet.size() > 0) {
			// 使用されていないマスタークラスモデルIDを出力
			System.out.println(rman.getValue("rule6to7.unusedmastermodellist") + masterModelSet);
		}

		// 行番号の再採番
		renumberingLineNumber(propertiesMap);

		if(isDebug) {
			System.out.println("finish renumbering process.");
		}

		// Each converted Properties is written to its destination file after renumbering, so the
		// written line numbers are final.
		for(File file : propertiesMap.keySet()) {
			if(isDebug) {
				System.out.println(file.getAbsolutePath());
			}
			Properties prop = propertiesMap.get(file);
			writeProperties(prop, file);
		}
		if(isDebug) {
			System.out.println("save properties process is done.");
		}

		// The export folder is looked for three levels above the source base. If it is absent,
		// exportMasterMap stays empty and every master is built from its numbered item folders
		// instead.
		File exportDir = new File(baseSrc.getAbsolutePath() + File.separator + ".." + File.separator + ".." + File.separator + ".." + File.separator + "export");
		Map<String, Map<String, String>> exportMasterMap = new HashMap<String, Map<String, String>>();
		if(exportDir.exists() && exportDir.isDirectory()) {
			File[] datafiles = exportDir.listFiles();
			// Starting at Long.MIN_VALUE lets the first candidate win. A later one replaces it
			// only with a strictly newer modification time, so on a tie the one listed first is
			// kept. data_init and data_build are never considered, and plain files other than .zip
			// are ignored.
			long timestamp = Long.MIN_VALUE;
			File target = null;
			if(datafiles != null && datafiles.length > 0) {
				for(File datafile : datafiles) {
					String dname = datafile.getName();
					if(dname.equals("data_init") || dname.equals("data_build")) {
						continue;
					}
					if(datafile.isDirectory() || datafile.getName().endsWith(".zip")) {
						// 最新のtimestampの zip/directory のみ
						long _timestamp = datafile.lastModified();
						if(_timestamp > timestamp) {
							target = datafile;
							timestamp = _timestamp;
						}
					}
				}
			}
			if(target != null) {
				if(isDebug) {
					System.out.println("target=" + target.getAbsolutePath());
				}
			}

			// 対象はzipファイルか？
			if(target != null && target.getName().endsWith(".zip")) {
				// A zip export is streamed entry by entry. Entries whose path gives a model id
				// missing from usedMasterModelSet are skipped, so only referenced masters are
				// read.
				InputStream zin = null;
				ZipArchiveInputStream zip_archive_in = null;
				try {
					zin = new BufferedInputStream(new FileInputStream(target));
					zip_archive_in = new ZipArchiveInputStream(zin);
					if(isDebug) {
						System.out.println("open file " + target.getName());
					}

					ZipArchiveEntry entry = null;
					// IOUtils.copy reads the stream only to the end of the current entry, so each
					// .xml entry becomes one string keyed by createKeyPart, e.g. "..._12.xml"
					// gives "12". Any exception ends the reading and keeps what was already
					// collected.
					while ((entry = zip_archive_in.getNextZipEntry()) != null) {
						String name = entry.getName();
						String modelId = PathUtil.getModelIdFromPath(name);
						if (usedMasterModelSet.contains(modelId) == false) {
							continue;
						}
						if(isDebug) {
							System.out.println("modelId=" + modelId + ",name=" + name);
						}

						if (!entry.isDirectory() && name.endsWith(".xml")) {
							String key = createKeyPart(name);

							Map<String, String> datas = exportMasterMap.get(modelId);
							if(datas == null) {
								datas = new HashMap<String, String>();
								exportMasterMap.put(modelId, datas);
							}
							Writer out = new StringWriter();
							try {
								IOUtils.copy(zip_archive_in, out, "UTF-8");
								datas.put(key, out.toString());
							} finally {
								out.close();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (zip_archive_in != null) {
						try {
							zip_archive_in.close();
						} catch (IOException e) {
							// ignore
						} finally {
							zip_archive_in = null;
						}
					}

					if (zin != null) {
						try {
							zin.close();
						} catch (Exception e) {
							// ignore
						} finally {
							zin=null;
						}
					}
				}
			}
			else if(target != null){
				// ディレクトリ(展開済み)
				File initFolder = new File(target.getAbsolutePath() + File.separator + "init");
				// An unpacked export holds one folder per model id under init. Each file of a used
				// master is read as UTF-8 and its lines are joined with no separator. A file that
				// fails to read is printed and skipped.
				if(initFolder.exists() && initFolder.isDirectory()) {
					File[] files = initFolder.listFiles();
					if(files != null) {
						for(File file : files) {
							String modelId = file.getName();
							if(usedMasterModelSet.contains(modelId)) {
								Map<String, String> datas = exportMasterMap.get(modelId);
								if(datas == null) {
									datas = new HashMap<String, String>();
									exportMasterMap.put(modelId, datas);
								}
								File[] xmls = file.listFiles();
								if(xmls != null) {
									for(File xfiles : xmls) {
										String key = createKeyPart(xfiles.getName());
										FileInputStream istream = null;
										BufferedReader reader = null;
										try {
											istream = new FileInputStream(xfiles);
											reader = new BufferedReader(new InputStreamReader(istream, "UTF-8"));

											String line = null;
											StringBuilder sb = new StringBuilder();
											while((line = reader.readLine()) != null) {
												sb.append(line);
											}

											datas.put(key, sb.toString());
										} catch (IOException e) {
											e.printStackTrace();
										} finally {
											if (reader != null) {
												try{
													reader.close();
												}catch(IOException e){
													// ignore
												}
											}

											if (istream != null) {
												try {
													istream.close();
												} catch (IOException e) {
													// ignore
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if(isDebug) {
				System.out.println("exportMasterMap=" + exportMasterMap);
			}
		}

		// 新しいマスタークラス領域の作成
		for(Map.Entry<File, File> entry : masterModelOldAndNewFolderMap.entrySet()) {
			// Key and value are the same folder, because processModelInfo registers each master's
			// destination folder under itself.
			File oldBase = entry.getKey();
			File newBase = entry.getValue();
			String newPath = newBase.getAbsolutePath();
			String modelId = oldBase.getName();
			if(isDebug) {
				System.out.println(modelId + ",newPath=" + newPath);
			}

			// マスタークラスのとき
			File newFolder = new File(newPath);
			// Masters unknown to MasterModelId receive the template collection's .permission,
			// content, id, priority and valid subfolders, copied file by file. The ref_model/@name
			// of each copied item file is then pointed at this master.
			if(MasterModelId.exist(modelId) == false) {
				if(isDebug) {
					System.out.println("master model, " + modelId);
				}
				// The template folder lies in the destination, where cleanUpDestFolder unpacked it
				// from the initial repository.
				String jfcDesignerTemplateCollectionPath = baseDest.getAbsolutePath() + SEP + "jfcDesignerTemplateCollection" + SEP + "jfcDesignerTemplateCollection";
				// .permission/
				File templatePermissionFolder = new File(jfcDesignerTemplateCollectionPath + SEP + ".permission");
				File outFolder = new File(newFolder.getAbsoluteFile() + SEP + ".permission");
				outFolder.mkdir();
				File[] infiles = templatePermissionFolder.listFiles();
				for(File infile : infiles) {
					File outfile = new File(outFolder.getAbsoluteFile() + SEP + infile.getName());
					if(isDebug) {
						System.out.println("copy " + infile.getAbsolutePath() + " to " + outfile.getAbsolutePath());
					}
					copy(infile, outfile);
				}
				// content/
				File itemContentFolder = new File(jfcDesignerTemplateCollectionPath + SEP + "content");
				File outFolder1 = new File(newFolder.getAbsoluteFile() + SEP + "content");
				outFolder1.mkdir();
				File[] infiles1 = itemContentFolder.listFiles();
				for(File infile : infiles1) {
					File outfile = new File(outFolder1.getAbsoluteFile() + SEP + infile.getName());
					if(isDebug) {
						System.out.println("copy " + infile.getAbsolutePath() + " to " + outfile.getAbsolutePath());
					}
					copy(infile, outfile);
				}
				updateRefModelNameProperty(new File(newFolder + SEP + "content" + SEP + "content.txt"), modelId);
				// id/
				File itemIdFolder = new File(jfcDesignerTemplateCollectionPath + SEP + "id");
				File outFolder2 = new File(newFolder.getAbsoluteFile() + SEP + "id");
				outFolder2.mkdir();
				File[] infiles2 = itemIdFolder.listFiles();
				for(File infile : infiles2) {
					File outfile = new File(outFolder2.getAbsoluteFile() + SEP + infile.getName());
					if(isDebug) {
						System.out.println("copy " + infile.getAbsolutePath() + " to " + outfile.getAbsolutePath());
					}
					copy(infile, outfile);
				}
				updateRefModelNameProperty(new File(newFolder + SEP + "id" + SEP + "id.txt"), modelId);
				// priority/
				File itemPriorityFolder = new File(jfcDesignerTemplateCollectionPath + SEP + "priority");
				File outFolder3 = new File(newFolder.getAbsoluteFile() + SEP + "priority");
				outFolder3.mkdir();
				File[] infiles3 = itemPriorityFolder.listFiles();
				for(File infile : infiles3) {
					File outfile = new File(outFolder3.getAbsoluteFile() + SEP + infile.getName());
					if(isDebug) {
						System.out.println("copy " + infile.getAbsolutePath() + " to " + outfile.getAbsolutePath());
					}
					copy(infile, outfile);
				}
				updateRefModelNameProperty(new File(newFolder + SEP + "priority" + SEP + "priority.txt"), modelId);
				// valid/
				File itemValidFolder = new File(jfcDesignerTemplateCollectionPath + SEP + "valid");
				File outFolder4 = new File(newFolder.getAbsoluteFile() + SEP + "valid");
				outFolder4.mkdir();
				File[] infiles4 = itemValidFolder.listFiles();
				for(File infile : infiles4) {
					File outfile = new File(outFolder4.getAbsoluteFile() + SEP + infile.getName());
					if(isDebug) {
						System.out.println("copy " + infile.getAbsolutePath() + " to " + outfile.getAbsolutePath());
					}
					copy(infile, outfile);
				}
				updateRefModelNameProperty(new File(newFolder + SEP + "valid" + SEP + "valid.txt"), modelId);
				if(isDebug) {
					System.out.println("copy jfcDesingerTemplateColletion contents done.");
				}

				// With exported data for this master, each exported record becomes one
				// .initialdata file, and the numbered item folders of the old layout are deleted
				// afterwards. Without it, those folders are the data source.
				if(exportMasterMap.containsKey(modelId)) {
					// エクスポートされたデータを使用する場合
					File newInitDataFolderBase = new File(newPath + SEP + ".initialdata");
					newInitDataFolderBase.mkdir();
					if(isDebug) {
						System.out.println("*** use export data, " + modelId + " to " + newInitDataFolderBase.getAbsolutePath());
					}
					Map<String, String> datas = exportMasterMap.get(modelId);
					for(Map.Entry<String, String> e : datas.entrySet()) {
						String id = e.getKey();
						String value = e.getValue();
						if(StringUtils.isBlank(id) || StringUtils.isBlank(value)) {
							continue;
						}
						// A record ends at the last </master>, or else the last </inititem>;
						// records with neither are skipped. The content is the text between the
						// last "\">" before that tag and the tag, unescaped. E.g. <master id="3"
						// priority="2" valid="1">Red &amp; Blue</master> gives "Red & Blue".
						int ptr = value.lastIndexOf("</master>");
						if(ptr < 0) {
							ptr = value.lastIndexOf("</inititem>");
						}
						if(ptr < 0) {
							continue;
						}
						String content = value.substring(0, ptr);
						content = content.substring(content.lastIndexOf("\">") + 2);
						content = StringEscapeUtils.unescapeXml(content);
						R6Inititem data = new R6Inititem();
						// The id comes from the map key, not from the XML; NumberUtils.toInt gives
						// 0 for a non-numeric key.
						data.setId(NumberUtils.toInt(id));
						data.setContent(content);
						if(isDebug) {
							System.out.println("content=" + content);
						}

						// Only the opening tag is kept for attribute parsing; in the example
						// above, priority="2" gives 2 and valid="1" gives "1". A priority of 0 or
						// less, or one that cannot be parsed, stays unset, and so does a blank
						// valid.
						value = value.substring(0, value.indexOf("\">") + 2);
						if(value.indexOf("priority=\"") > 0) {
							String s = value.substring(value.indexOf("priority=\"") + "priority=\"".length());
							s = s.substring(0, s.indexOf("\""));
							int priority = NumberUtils.toInt(s);
							if(priority > 0) {
								data.setPriority(priority);
							}
						}
						if(value.indexOf("valid=\"") > 0) {
							String s = value.substring(value.indexOf("valid=\"") + "valid=\"".length());
							s = s.substring(0, s.indexOf("\""));
							if(StringUtils.isNotBlank(s)) {
								data.setValid(s);
							}
						}

						saveMasterDataToR7Folder(modelId, data, newInitDataFolderBase);
					}

					// init item folder delete
					FileFilter numberFileFilter = new RegexFileFilter("[0-9]+");
					File[] initItemFolders = oldBase.listFiles(numberFileFilter);
					if(ArrayUtils.isNotEmpty(initItemFolders)) {
						for(File initItemFolder : initItemFolders) {
							try {
								FileUtils.deleteDirectory(initItemFolder);
							} catch (IOException e) {
								logger.error("Failed to remove " + initItemFolder.getPath());
							}
						}
					}
				} else {
					// 初期データの作成 
					FileFilter numberFileFilter = new RegexFileFilter("[0-9]+");
					// Each numbered folder n is read through its n.txt, which
					// setInitialDataFromDirectory turns into .initialdata/<id>.xml before the
					// folder is deleted. .initialdata is created only when at least one numbered
					// folder exists.
					File[] initItemFolders = oldBase.listFiles(numberFileFilter);
					if(ArrayUtils.isNotEmpty(initItemFolders)) {
						if(isDebug) {
							System.out.println("initItemFolders size is " + initItemFolders.length);
						}
						File newInitDataFolderBase = new File(newPath + SEP + ".initialdata");
						newInitDataFolderBase.mkdir();
						for(File initItemFolder : initItemFolders) {
							String name = initItemFolder.getName();
							if(isDebug) {
								System.out.println("processing " + name + "...");
							}
							File target = new File(initItemFolder.getAbsolutePath() + SEP + name + ".txt");
							setInitialDataFromDirectory(target, newInitDataFolderBase, modelId);
							try {
								if(isDebug) {
									System.out.println("delete folder " + initItemFolder.getAbsolutePath() + "...");
								}
								FileUtils.deleteDirectory(initItemFolder);
								if(isDebug) {
									System.out.println("done.");
								}
							} catch (IOException e) {
								logger.error("Failed to remove " + initItemFolder.getPath());
							}
						}
					}
				}
			} else {
				// For masters that MasterModelId knows, each numbered folder's n.txt is copied to
				// newPath/n/n.txt, and nothing is deleted.
				if(isDebug) {
					System.out.println("copy initItemFolders...");
				}
				// initしたデータの移動
				FileFilter numberFileFilter = new RegexFileFilter("[0-9]+");
				File[] initItemFolders = oldBase.listFiles(numberFileFilter);
				if(ArrayUtils.isNotEmpty(initItemFolders)) {
					for(File initItemFolder : initItemFolders) {
						String name = initItemFolder.getName();
						File dest = new File(newPath + SEP + name);
						dest.mkdir();
						File target = new File(initItemFolder.getAbsolutePath() + SEP + name + ".txt");
						File dest2 = new File(dest.getAbsolutePath() + SEP + name + ".txt");
						if(isDebug) {
							System.out.println("copy " + target.getAbsolutePath() + " to " + dest2.getAbsolutePath());
						}
						copy(target, dest2);
					}
				}
			}
		}

		// 最終調整
		if(isDebug) {
			System.out.println("check systemModelFiles...");
		}
		Properties prop = null;
		// Skipped system models were not converted. This sets model/@build in their destination
		// file to the r.selector option only when it is blank, and leaves set values alone. A
		// missing destination file only produces a warning.
		for(String s : systemModelFiles) {
			File file = new File(s.replace("trunk.temp", "trunk"));
			if(file.exists()) {
				prop = readProperties(file);
				String v = prop.getProperty("model/@build");
				if(isDebug) {
					System.out.println("read file " + file.getAbsolutePath() + ", model/@build=" + v);
				}
				if(StringUtils.isBlank(v)) {
					prop.setProperty("model/@build", ropt.getValue("r.selector"));
					writeProperties(prop, file);
				}
			} else {
				logger.warn("File not found," + file.getAbsolutePath());
			}
		}
		// The superclass step runs last, after every file is written and the master folders are
		// built.
		super.postProcess();
	}

	/**
	 * 指定の型の文字列を R7 に変換します。
	 * 
	 * @param type
	 * @return
	 */
	protected String convMasterToStoreType(String type) {
		// Replaces every occurrence of one localized prefix with another. postProcess compares
		// input and output to see whether the type changed; a type without the prefix comes back
		// equal, so no TOINT wrapping is scheduled for it.
		return type.replace(rman.getValue("rule6to7.prefix.master"), rman.getValue("rule6to7.prefix.master.replaced"));
	}

	/**
	 * keyを生成します。
	 * @param name
	 * @return
	 */
	private String createKeyPart(String name) {
		// Keeps the text after the last underscore of the file name, once the last four characters
		// (the .xml suffix) are cut off. E.g. "init/color_m/color_m_12.xml" → "color_m_12.xml" →
		// "color_m_12" → "12". A name without an underscore keeps its whole base name.
		String key = name.substring(name.lastIndexOf("/") + 1);
		key = key.substring(0, key.length() - ".xml".length());
		key = key.substring(key.lastIndexOf("_") + 1);
		return key;
	}

	/**
	 * 指定のファイルの ref_model/@name の値を modelId にします。
	 * 
	 * @param file
	 * @param modelId
	 */
	private void updateRefModelNameProperty(File file, String modelId) {
		// Rereads the copied template file, replaces only ref_model/@name and writes it back in
		// place.
		Properties p = readProperties(file);
		p.setProperty("ref_model/@name", modelId);

		writeProperties(p, file);
	}

	/**
	 * ファイルから初期データを作成します。
	 * 
	 * @param target
	 * @param newInitDataFolderBase
	 * @param modelId
	 */
	private void setInitialDataFromDirectory(File target, File newInitDataFolderBase, String modelId) {
		// Id and content come from the model/inititem keys of the old item file. Priority and
		// valid stay unset, so the saved XML has neither element.
		Properties initProp = readProperties(target);

		R6Inititem data = new R6Inititem();
		data.setId(NumberUtils.toInt(initProp.getProperty("model/inititem/@id")));
		data.setContent(initProp.getProperty("model/inititem/text()"));

		saveMasterDataToR7Folder(modelId, data, newInitDataFolderBase);
	}

	/**
	 * R6のマスタクラスデータをR7の初期データフォルダに保存します。
	 * 
	 * @param modelId
	 * @param data
	 * @param newInitDataFolderBase
	 */
	private void saveMasterDataToR7Folder(String modelId, R6Inititem data, File newInitDataFolderBase) {
		// The root element is named after the model id. E.g. color_m with id 3, content "Red" and
		// priority 2 gives
		// <color_m><id>3</id><content>Red</content><priority>2</priority></color_m> in 3.xml.
		// Records that share an id overwrite the same file.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
		sb.append("<").append(modelId).append(">");
		sb.append("<id>").append(data.getId()).append("</id>");
		// ロケールの値を指定 ex. "ja"
		//<content>{en=entext, ja=jatext}</content>
		String content = null;
		// Content that starts with "{" holds per-locale texts such as {en=entext, ja=jatext}, and
		// only the ja text is kept. Content and valid are escaped for XML; id and priority are
		// appended as is.
		if(data.getContent().startsWith("{")) {
			content = JFCUtils.interpretContentByLocale(data.getContent(), "ja");
		} else {
			content = data.getContent();
		}
		content = StringUtil.escapeStringForXML(content);
		sb.append("<content>").append(content).append("</content>");
		if(data.getPriority() != null) {
			sb.append("<priority>").append(data.getPriority()).append("</priority>");
		}
		if(data.getValid() != null) {
			sb.append("<valid>").append(StringUtil.escapeStringForXML(data.getValid())).append("</valid>");
		}
		sb.append("</").append(modelId).append(">");

		String saveFileName = newInitDataFolderBase.getAbsolutePath() + SEP + data.getId() + ".xml";
		try {
			if(isDebug) {
				System.out.println(saveFileName + " -> " + sb);
			}
			// A write failure is only logged, so a missing record file does not stop the
			// migration.
			FileUtils.writeStringToFile(new File(saveFileName), sb.toString(), "UTF-8");
		} catch (IOException e) {
			logger.error("Write error," + saveFileName);
		}
	}

	/*
	 * (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.repositorymigration.MigrationProcessorTemplate#customizeProjectFolder(jp.dravovio.jfc.tools.repository.Properties)
	 */
	@Override
	protected void customizeProjectFolder(Properties prop) {
		// The superclass settings are applied first and then overridden. Most values are fixed,
		// but the analytics log menu entry, its group and its order are added only when the
		// project has no such entry.
		super.customizeProjectFolder(prop);

		prop.setProperty("project/customize/@logonuserinfomsg", "IF(ISBLANK(USERINFO(\"name\")),USERNAME(),USERINFO(\"name\"))");
		prop.setProperty("project/customize/autocomplete", ropt.getValue("r.selector"));
		prop.setProperty("project/customize/@enableFocusFirstElement", ropt.getValue("r.selector"));
		prop.setProperty("project/customize/@lazyinit", ropt.getValue("r.selector"));
		prop.setProperty("project/customize/@calendarButtonType",ropt.getValue("OPTION_project_environment_customize_calendarbuttontype_focus"));
		prop.setProperty("project/customize/@helpButtonType", ropt.getValue("r.selector"));
		prop.setProperty("project/environment/@change_ajax_element", "");
		prop.setProperty("presentation/displaypagesize/button", "");
		prop.setProperty("project/environment/preference/@layoutType", rman_x2aj.getValue("r.project.environment.layout.select.1"));
		prop.setProperty("project/customize/@anormversion", "");
		prop.setProperty("project/customize/@anormserver", "");
		if(StringUtils.isBlank(prop.getProperty("project/environment/menu/analyticsLog"))) {
			prop.setProperty("project/environment/menu/analyticsLog", rman_x2aj.getValue("r.project.menu.analyticsLog"));
			prop.setProperty("project/environment/menu/analyticsLog_2", rman_x2aj.getValue("r.project.menu.admin"));
			prop.setProperty("project/environment/menu/analyticsLog_3", "1700");
		}
		prop.setProperty("project/environment/cacheinfo/@maxBytesLocalHeap", "100");

		// メッセージの内容更新
		String old_tipsformat = "yyyy-MM-dd 形式で入力して下さい。(yyyy は西暦、MM は月、dd は日です) 明治、大正、昭和、平成（漢字二文字）yy年MM月dd日 形式で入力して下さい。(例：平成1年1月1日) M、T、S、H（アルファベット一文字）yy/MM/dd/ 形式で入力して下さい。(例：H1/1/1) ";
		String new_tipsformat = "yyyy-MM-dd 形式で入力して下さい。(yyyy は西暦、MM は月、dd は日です) 明治、大正、昭和、平成、令和（漢字二文字）yy年MM月dd日 形式で入力して下さい。(例：令和1年1月1日) M、T、S、H、R（アルファベット一文字）yy/MM/dd/ 形式で入力して下さい。(例：R1/1/1) ";
		
		// The date tip is replaced only when it equals the old default exactly, so a customized
		// message is kept. The new text adds one more era name, its one-letter form and matching
		// examples.
		String tipsformat = prop.getProperty("project/message/@tips.formatdate");
		if (StringUtils.isNotBlank(tipsformat) && tipsformat.equals(old_tipsformat)) {
			prop.setProperty("project/message/@tips.formatdate", new_tipsformat);
		}
	}

	/*
	 * (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.repositorymigration.MigrationProcessorTemplate#processModelFolder(java.io.File, java.io.File, java.lang.String, java.lang.String)
	 */
	@Override
	protected void processModelFolder(File srcModelDetailFolder, File destModelDetailFolder, String modelId, String type) {
		// Only subfolders are handled; plain files directly in the model folder are not copied
		// here. Dot folders are copied by reading and rewriting each file as properties, except
		// the .acl of a master unknown to MasterModelId. Every other subfolder is an item folder
		// handed to processModelitemFolder.
		File[] lists = srcModelDetailFolder.listFiles();
		for(File src : lists) {
			String name = src.getName();
			if(src.isDirectory()) {
				File dest = new File(destModelDetailFolder.getAbsolutePath() + SEP + name);
				dest.mkdir();

				if(name.startsWith(".")) {
					// 特殊フォルダはそのままコピーし、マスタークラスの .acl のみ .principal/*.txt から作成する
					if("master".equals(type) && MasterModelId.exist(modelId) == false) {
						// マスタークラスのとき
						if(".acl".equals(name)) {
							// .principal/ からレコード番号を集める
							Set<Integer> rowSet = new TreeSet<Integer>();
							// Such a master's .acl is rebuilt from the record numbers in
							// .principal rather than copied, and every record gets columns 1 to 10
							// set to the r.selector option. E.g. 2.txt and 10.txt give rows 2 and
							// 10 in numeric TreeSet order, which makes 20 keys from "2,1" to
							// "10,10". With no .txt files the .acl folder stays empty.
							File principalFolder = new File(srcModelDetailFolder.getAbsolutePath() + SEP + ".principal");
							if(principalFolder.exists() && principalFolder.isDirectory()) {
								String[] contents = principalFolder.list(new SuffixFileFilter(".txt"));
								if(ArrayUtils.isNotEmpty(contents)) {
									for(String content : contents) {
										String numberPart = content.substring(0, content.indexOf(".txt"));
										rowSet.add(NumberUtils.toInt(numberPart));
									}
								}
							}

							if(rowSet.size() > 0) {
								Properties prop = createPropertiesConfiguration();
								Iterator<Integer> it = rowSet.iterator();
								while(it.hasNext()) {
									int row = it.next().intValue();
									for(int col = 1; col <= 10; col++) {
										prop.setProperty(row + "," + col, ropt.getValue("r.selector"));
									}
								}
								writeProperties(prop, new File(dest.getAbsolutePath() + SEP + "acl.txt"));
							}
						} else {
							// その他はそのままコピー
							File[] details = src.listFiles();
							for(File detail : details) {
								Properties prop = readProperties(detail);
								writeProperties(prop, new File(dest.getAbsolutePath() + SEP + detail.getName()));
							}
						}
					} else {
						// マスタークラス以外ならそのままコピー
						File[] details = src.listFiles();
						for(File detail : details) {
							Properties prop = readProperties(detail);
							writeProperties(prop, new File(dest.getAbsolutePath() + SEP + detail.getName()));
						}
					}
				} else {
					// モデル項目詳細フォルダの処理
					processModelitemFolder(src, dest, modelId);
				}
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.repositorymigration.MigrationProcessorTemplate#processModelInfo(java.io.File, java.io.File)
	 */
	@Override
	protected String processModelInfo(File src, File dest) {
		// The properties are read once, and both the skip branch and the conversion below work on
		// this copy.
		Properties prop = readProperties(src);

		// jfcシステムモデルはコピーしない
		if(checkIfCanBeSkip(src, dest, prop)) {
			// Skipped files are recorded for postProcess unless they are designer templates or one
			// of three master ids. They get a default domain of "1", are not added to
			// propertiesMap, and the method returns null instead of a type.
			if(src.getName().startsWith("jfcDesignerTemplate") == false && src.getName().startsWith("jfcDesignerUserTemplate") == false
					&& src.getName().equals("holidaytype_m.txt") == false && src.getName().equals("jfcmailtemplate_isend_m.txt") == false
					&& src.getName().equals("jfcflowstatus_search_m.txt") == false) {
				systemModelFiles.add(src.getAbsolutePath());
			}
			if(prop.getProperty("model/@domain") == null) {
				prop.setProperty("model/@domain", "1");	// システムモデル
			}
			return null;
		}

		// Converted models are stamped with the generator version and the build flag. A missing
		// domain becomes "1" when JFCUtils.isSystemModel accepts the id, and "2" otherwise.
		prop.setProperty("system/@version", JFCAppGenerator.getVersion());
		prop.setProperty("model/@build", ropt.getValue("r.selector"));
		if(prop.getProperty("model/@domain") == null) {
			String mid = prop.getProperty("model/@id");
			if(JFCUtils.isSystemModel(mid)) {
				prop.setProperty("model/@domain", "1");	// システムモデル
			} else {
				prop.setProperty("model/@domain", "2");	// アプリケーションモデル
			}
		}

		String type = prop.getProperty("model/@type");
		// マスタクラスのとき
		if("master".equals(type)) {
			// The master id comes from the modelId key. It is recorded so that postProcess can
			// match it against item idrefs.
			String mId = prop.getProperty("modelId");
			masterModelSet.add(mId);

			Properties n_prop  = null;
			// A master known to MasterModelId keeps its own settings, with createEditpage cleared
			// and the first static storage key emptied.
			if(MasterModelId.exist(mId)) {
				// マスタークラスIDを使用しているとき
				n_prop = prop;
				n_prop.setProperty("createEditpage", "");
				Iterator<String> it = n_prop.stringPropertyNames().iterator();
				String key;
				while(it.hasNext()){
					key = it.next();
					if(key.startsWith("model/@storage") && key.endsWith("static")) {
						n_prop.setProperty(key, "");
						break;
					}
				}
			} else {
				// 新しい設定を使用したマスタークラス(テンプレートをコピー)
				n_prop = jfcDesignerTemplateCollection.clone();
				n_prop.removeProperty("system/@key");
				n_prop.removeProperty("system/@lastupdated");
				// マスタークラスID
				n_prop.setProperty("modelId", mId);
				n_prop.setProperty("model/@id", mId);
				n_prop.setProperty("model/@description", prop.getProperty("model/@description"));
				n_prop.setProperty("model/@srcfilename", prop.getProperty("model/@srcfilename"));
				n_prop.setProperty("model/@note", prop.getProperty("model/@note"));
				n_prop.setProperty("acl/@id", mId);
				n_prop.setProperty("model/displayitemgroup/@id", mId);
				n_prop.setProperty("sendmail/@id", mId);
				n_prop.setProperty("displayaction/@id", mId);
				// 画面作成ページ
				if(StringUtils.isBlank(prop.getProperty("createEditpage"))) {
					n_prop.setProperty("action/updatelist/@use_update", "");
					n_prop.setProperty("action/@showListPage", "");
					n_prop.setProperty("action/@showPage", "");
				} else {
					String s2 = prop.getProperty("createEditpage");
					if(StringUtils.isNotBlank(s2)) {
						n_prop.setProperty("createEditpage", ropt.getValue("r.selector"));
					} else {
						n_prop.setProperty("createEditpage", "");
					}
					n_prop.setProperty("action/@menurefUpdatelist", ropt.getValue("r.selector"));
					n_prop.setProperty("action/@menuorderUpdatelist", prop.getProperty("model/@menuorder"));
					String mref = prop.getProperty("model/@menuref");
					if(StringUtils.isBlank(mref)) {
						mref = "マスタ管理";
					}
					n_prop.setProperty("action/@menuNameUpdatelist", mref);
				}
				// The first key that starts with model/@storage and contains "static" decides this
				// step. A present but empty value switches off table creation, cache, edit pages
				// and CSV and upload output, sets model/@static and sets the list page option to
				// 100. A missing key leaves the template settings.
				String storage = null;
				for(String k : prop.stringPropertyNames()) {
					if(k.startsWith("model/@storage") && k.indexOf("static") > 0) {
						storage = prop.getProperty(k);
						break;
					}
				}
				// static属性
				if(storage != null && storage.length() == 0) {
					n_prop.setProperty("model/@createtable", "");
					n_prop.setProperty("model/@static", ropt.getValue("r.selector"));
					n_prop.setProperty("model/@cache", "");
					n_prop.setProperty("action/@showPage", "");
					n_prop.setProperty("action/@insertPage", "");
					n_prop.setProperty("action/@updatePage", "");
					n_prop.setProperty("model/@csvOutput", "");
					n_prop.setProperty("model/@uploadupdateOutput", "");
					n_prop.setProperty("action/@updateListPage", "");
					n_prop.setProperty("model/@actionShowListPageOption", "100");
				}
			}
			// The master folder path is the destination file path without .txt. It is registered
			// under itself so that postProcess can fill it with template folders and initial data.
			propertiesMap.put(dest, n_prop);
			// Map に登録しこれを元にフォルダをコピーする
			File masterFolder = new File(StringUtils.removeEnd(dest.getAbsolutePath(), ".txt"));
			masterModelOldAndNewFolderMap.put(masterFolder, masterFolder);
		} else {
			// Non-master models go through convert and are kept for writing in postProcess. The
			// returned type is the old model/@type, which may be null.
			convert(src, dest, prop);
			propertiesMap.put(dest, prop);
		}
		return type;
	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.repositorymigration.MigrationProcessorTemplate#getSkippableModelIds(jp.dravovio.jfc.tools.repository.Properties)
	 */
	@Override
	protected String[] getSkippableModelIds(Properties modelProp) {
		// A new array is built on each call, so a caller that changes it affects no later call.
		String[] skippables = { "jfcDesignerTemplate", "jfcDesignerUserTemplate",
				"jfcmailtemplate", "jfcmodel", "jfcmodel4dm", "jfcportal", "jfcportlet",
				"jfcportletGraphColor_m", "jfcportletGraphType_m", "jfcportletType_m", "jfcjob", "jfcenable_m",
				"jfclicenseholder", "jfclockobject", "jfclockforall_m", "jfcreporttemplate",
				"jfcdispositiontype_m", "jfcflow_setting", "jfcparticipant_setting", "jfcwfnodeType_m",
				"jfcworkflow_mstype_m", "jfcworkflow_remand_m", "jfcflowstatus_search_m", "jfcproxy_setting", "jfcworkflow_setting",
				"jfcstartworkstate", "jfcsuspendworkstate", "jfcworkstate",
				"jfcbatchjob", "jfcbatchstep",
				"jfcCalendarAllDay", "holidaytype_m", "jfcgraphsetting",
				"jfcpreferenceitem", "jfccspreferenceitem" };
		return skippables;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.repositorymigration.MigrationProcessorTemplate#processModelitemInfo(java.io.File, java.io.File, java.lang.String, java.lang.String)
	 */
	@Override
	protected void processModelitemInfo(File src, File dest, String modelId, String name) {
		Properties modelItemProp = readProperties(src);

		// ファイル名の拡張子 .txt を除去する
		if(name.endsWith(".txt")) {
			// e.g. "name.txt" becomes "name", which is the item name the rules and the juser check
			// receive.
			name = name.substring(0, name.lastIndexOf(".txt"));
		}
		// 新システムでは juser/id/ フォルダを作成しない
		if (modelId.equals("juser") && name.equals("id")) {
			String dpath = dest.getAbsolutePath();
			dpath = dpath.substring(0, dpath.lastIndexOf(modelId)) + modelId + File.separator + name;
			File f = new File(dpath);
			removeFolderList.add(f);
			return;
		}

		// モデルの設定を読み込む
		String path = src.getAbsolutePath();
		// The model settings come from the source model file beside the model folder, e.g.
		// /r6/app/color_m/name/name.txt gives /r6/app/color_m.txt. This is the unconverted model
		// file, not the entry in propertiesMap.
		String modelIdFolder = path.substring(0, path.lastIndexOf(File.separator + modelId + File.separator)) + File.separator + modelId;
		String modelIdPath = modelIdFolder + ".txt";
		Properties modelProp = readProperties(new File(modelIdPath));

		convert(modelProp, modelItemProp, modelId, name);

		propertiesMap.put(dest, modelItemProp);
	}

	/**
	 * モデル情報を変換します。
	 * 
	 * @param src
	 * @param dest
	 * @param modelProp
	 */
	public void convert(File src, File dest, Properties modelProp) {
		// Model-level rules run in a fixed order: mail buttons, mail jobs 1 to 10, print layouts 1
		// to 30, their show conditions, layout compaction, workflow, then fixed settings. The
		// rules get null for the item properties and item name because only model keys are
		// involved.
		String modelId = modelProp.getProperty("modelId");

		// メール送信ボタン
		for(String sendmailAction : MigrationRule_SendmailViaButton.sendmailActions) {
			// A rule is created only for each sendmail action whose send flag
			// Utils.isSelectedValue accepts.
			String isMailSend = modelProp.getProperty("model/sendmail/"+ sendmailAction +"/@send");
			if(Utils.isSelectedValue(isMailSend)) {
				MigrationRule rule = new MigrationRule_SendmailViaButton(sendmailAction);
				rule.process(modelProp, null, modelId, null);
			}
		}
		// 追加メール設定
		for(int i = 1; i <= 10; i++) {
			String key = "job" + i;
			String jobName = modelProp.getProperty("model/sendmail/"+ key +"/@name");
			if(StringUtils.isNotBlank(jobName)) {
				MigrationRule rule = new MigrationRule_SendmailJob(key);
				rule.process(modelProp, null, modelId, null);
			}
		}
		// 印刷レイアウト
		for(int i = 1; i <= 30; i++) {
			// Layout i counts only when both its file name and its label are set. A file name
			// that, after StringUtil.removePreAndPostWhitespaceWithoutInside, has the form
			// TEMPLATE(...) gets no print-layout rule. When either value is blank, the
			// outputfilename key is removed.
			String key1 = "printlayout/filename" + i;
			String key2 = key1 + "_2";
			String filename = modelProp.getProperty(key1);
			String displayname = modelProp.getProperty(key2);
			if(StringUtils.isNotBlank(displayname) && StringUtils.isNotBlank(filename)) {
				// ラベルと出力ファイル名が指定されていたら...
				filename = StringUtil.removePreAndPostWhitespaceWithoutInside(filename);
				if(!(filename.startsWith("TEMPLATE(") && filename.endsWith(")"))) {
					// 外部参照でなければ...
					MigrationRule rule = new MigrationRule_PrintLayout(i);
					((MigrationRule_PrintLayout)rule).setSrc(src);
					((MigrationRule_PrintLayout)rule).setDest(dest);
					rule.process(modelProp, null, modelId, null);
				}
			} else {
				// ラベル/出力ファイル名、どちらか片方でも空なら削除
				modelProp.removeProperty("printlayout/outputfilename"+i);
			}
		}
		// 印刷レイアウト showcondition
		for(int i = 1; i <= 30; i++) {
			// A non-blank show condition is copied, not moved, to the same key with "Condition"
			// appended, so both keys exist afterwards.
			String key = "printlayout/template"+ i +"/link/@showcondition";
			String expr = modelProp.getProperty(key);
			if(StringUtils.isNotBlank(expr)) {
				String nkey = key + "Condition";
				modelProp.setProperty(nkey, expr);
			}
		}
		// 印刷レイアウト (template) 
		compactPrintLayout(modelProp);

		// ワークフロー
		String useWorkflowStr = modelProp.getProperty("model/@workflow");
		if(Utils.isSelectedValue(useWorkflowStr)) {
			MigrationRule rule = new MigrationRule_WorkflowDisplaytype();
			rule.process(modelProp, null, modelId, null);
		}
		// Pessimistic locking is set for every converted model. usetab is set to empty only when
		// it is absent, so a stored choice survives.
		modelProp.setProperty("model/@pessimisticLock", ropt.getValue("r.selector"));

		// タブでリストを分けて表示する
		if(modelProp.getProperty("model/foreignkey/display/@usetab") == null) {
			modelProp.setProperty("model/foreignkey/display/@usetab", "");
		}
	}

	/**
	 * モデル情報を変換します。
	 * 
	 * @param modelProp
	 * @param modelItemProp
	 * @param modelId
	 * @param itemName
	 */
	public void convert(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
		// The type read here is the unconverted one, and it is used again for the numeric check
		// further down even if a rule changes the property.
		String value = modelItemProp.getProperty("model/modelitem/@type");

		// At most one of the four fixed-value rules applies, chosen by an exact match on the old
		// type label.
		if ("固定値(作成したユーザのID)".equals(value)) {
			(new MigrationRule_FixValueCreateUserid()).process(modelProp, modelItemProp, modelId, itemName);
		} else if ("固定値(更新したユーザのID)".equals(value)) {
			(new MigrationRule_FixValueUpdateUserid()).process(modelProp, modelItemProp, modelId, itemName);
		} else if ("固定値(作成した日付と時間)".equals(value)) {
			(new MigrationRule_FixValueCreateDateTime()).process(modelProp, modelItemProp, modelId, itemName);
		} else if ("固定値(更新した日付と時間)".equals(value)) {
			(new MigrationRule_FixValueUpdateDateTime()).process(modelProp, modelItemProp, modelId, itemName);
		}

		String autocalctype = modelItemProp.getProperty("model/modelitem/autocalc");
		// The three named autocalc kinds each have their own rule. Any other kind with a non-blank
		// expression goes through the general expression rule, and postProcess may later wrap
		// names in that result with TOINT.
		if ("年齢".equals(autocalctype)) {
			(new MigrationRule_AutoCalcBirthday()).process(modelProp, modelItemProp, modelId, itemName);
		} else if ("所要時間".equals(autocalctype)) {
			(new MigrationRule_AutoCalcBetweentime()).process(modelProp, modelItemProp, modelId, itemName);
		} else if ("パディング".equals(autocalctype)) {
			(new MigrationRule_AutoCalcPadding()).process(modelProp, modelItemProp, modelId, itemName);
		} else {
			String expr = modelItemProp.getProperty("model/modelitem/autocalc_2");
			if(StringUtils.isNotBlank(expr)) {
				(new MigrationRule_AutoCalcExpr("model/modelitem/autocalc_2")).process(modelProp, modelItemProp, modelId, itemName);
			}
		}

		// 式のあるプロパティの変換 (autocalc を除く）
		String expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=init]_2");
		if(StringUtils.isNotBlank(expr)) {
			(new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=init]_2")).process(modelProp, modelItemProp, modelId, itemName);
		}
		expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=insert]_2");
		if(StringUtils.isNotBlank(expr)) {
			(new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=insert]_2")).process(modelProp, modelItemProp, modelId, itemName);
		}
		expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=update]_2");
		if(StringUtils.isNotBlank(expr)) {
			(new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=update]_2")).process(modelProp, modelItemProp, modelId, itemName);
		}
		expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=show]_2");
		if(StringUtils.isNotBlank(expr)) {
			(new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=show]_2")).process(modelProp, modelItemProp, modelId, itemName);
		}
		expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=select]_2");
		if(StringUtils.isNotBlank(expr)) {
			(new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=select]_2")).process(modelProp, modelItemProp, modelId, itemName);
		}
		expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=selectForEnd]_2");
		if(StringUtils.isNotBlank(expr)) {
			(new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=selectForEnd]_2")).process(modelProp, modelItemProp, modelId, itemName);
		}
		expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=search]_2");
		if(StringUtils.isNotBlank(expr)) {
			(new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=search]_2")).process(modelProp, modelItemProp, modelId, itemName);
		}
		expr = modelItemProp.getProperty("model/modelitem/defaultValue[@action=searchForEnd]_2");
		if(StringUtils.isNotBlank(expr)) {
			(new MigrationRule_AutoCalcExpr("model/modelitem/defaultValue[@action=searchForEnd]_2")).process(modelProp, modelItemProp, modelId, itemName);
		}
		expr = modelItemProp.getProperty("model/modelitem/relation/@restrictcontainer");
		if(StringUtils.isNotBlank(expr)) {
			(new MigrationRule_AutoCalcExpr("model/modelitem/relation/@restrictcontainer")).process(modelProp, modelItemProp, modelId, itemName);
		}

		String rolecontent = modelItemProp.getProperty("model/modelitem/relation_storeref/@rolecontent");
		// A "+" after the first character of rolecontent selects the multiple-content rule; a "+"
		// at index 0 does not.
		if(StringUtils.isNotBlank(rolecontent) && rolecontent.indexOf("+") > 0) {
			(new MigrationRule_StorereMultipleRolecontent()).process(modelProp, modelItemProp, modelId, itemName);
		}

		String refmodel = modelItemProp.getProperty("model/modelitem/relation/@idref");
		if("juser".equals(refmodel)) {
			(new MigrationRule_StorerefJuser()).process(modelProp, modelItemProp, modelId, itemName);
		}

		// 個別対応
		if(modelId.equals("juser")) {
			(new MigrationRule_Juser()).process(modelProp, modelItemProp, modelId, itemName);
		}
		// The rules for individual models run after the generic ones, so they see already
		// converted values.
		if(modelId.equals("jfcworkstate")) {
			(new MigrationRule_Jfcworkstate()).process(modelProp, modelItemProp, modelId, itemName);
		}

		String v = modelItemProp.getProperty("presentation/displayitem/@textarea2labelForShowList");
		// The label-for-list flag is set only when blank, which keeps an explicit value.
		if(StringUtils.isBlank(v)) {
			modelItemProp.setProperty("presentation/displayitem/@textarea2labelForShowList", ropt.getValue("r.selector"));
		}

		// カレンダー系
		String isCalendarOutput = modelProp.getProperty("model/@calendarOutput");
		// For calendar models, each view name collects the items assigned to it. A second item
		// naming a view that is already used triggers a warning but is still added. E.g. items
		// start and begin naming one view give one warning listing [start], and the set ends with
		// both.
		if(Utils.isSelectedValue(isCalendarOutput)) {
			String viewtype = modelItemProp.getProperty("action/view/item/@name");
			if(StringUtils.isNotBlank(viewtype)) {
				Map<String, Set<String>> cmapByModelId = calendarItemMap.get(modelId);
				if(cmapByModelId == null) {
					cmapByModelId = new HashMap<String, Set<String>>();
					calendarItemMap.put(modelId, cmapByModelId);
				}
				Set<String> itemSet = cmapByModelId.get(viewtype);
				if(itemSet == null) {
					itemSet = new HashSet<String>();
					cmapByModelId.put(viewtype, itemSet);
				}
				if(itemSet.size() > 0) {
					logger.warn(rman.getValue(
							"rule6to7.error.duplicateview", new Object[] {
									modelId,
									itemName,
									viewtype,
									itemSet
							}));
				}
				itemSet.add(itemName);
			}
		}
		String fkey = modelItemProp.getProperty("model/modelitem/@outsideKey");
		// Items with an outsideKey become read-only on display.
		if(StringUtils.isNotBlank(fkey)) {
			modelItemProp.setProperty("presentation/displayitem/@readonly", ropt.getValue("r.selector"));
		}
		// 条件モデルを使用しない
		if("holidaytype_m".equals(modelId) || "jfcmailtemplate_isend_m".equals(modelId)) {
			// The two master ids named here get no condition model.
			modelItemProp.setProperty("model/modelitem/@hasConditionModel", "");
		}
		// 日付、数値の書式
		(new MigrationRule_DateFormat()).process(modelProp, modelItemProp, modelId, itemName);
		(new MigrationRule_NumberFormat()).process(modelProp, modelItemProp, modelId, itemName);

		// フィルタ
		(new MigrationRule_Filter()).process(modelProp, modelItemProp, modelId, itemName);

		// 整数系
		if("整数".equals(value)
				|| "1バイト整数".equals(value)
				|| "2バイト整数".equals(value)
				|| "4バイト整数".equals(value)
				|| "8バイト整数".equals(value)
				|| "4バイト浮動小数点".equals(value)
				|| "8バイト浮動小数点".equals(value)
		) {
			// For the integer and floating types listed, the display type and type_ext both get
			// the same option value.
			modelItemProp.setProperty("presentation/displayitem/@type", ropt.getValue("OPTION_presentation_displayitem_type_ext_1_value"));	// 整数系
			modelItemProp.setProperty("presentation/displayitem/@type_ext", ropt.getValue("OPTION_presentation_displayitem_type_ext_1_value"));
		}

	    // リッチテキストエリアの各プラグイン設定を追加する
	    modelItemProp.setProperty("presentation/displayitem/richtextarea/plugin/@color", ropt.getValue("r.selector"));
	    modelItemProp.setProperty("presentation/displayitem/richtextarea/plugin/@fontsize", ropt.getValue("r.selector"));
	    modelItemProp.setProperty("presentation/displayitem/richtextarea/plugin/@indent", ropt.getValue("r.selector"));
	    modelItemProp.setProperty("presentation/displayitem/richtextarea/plugin/@layout", ropt.getValue("r.selector"));
	    modelItemProp.setProperty("presentation/displayitem/richtextarea/plugin/@list", ropt.getValue("r.selector"));
	    modelItemProp.setProperty("presentation/displayitem/richtextarea/plugin/@style", ropt.getValue("r.selector"));

	    // displayPermission is copied to the search permission only when it holds no ";".
	    String v1 = modelItemProp.getProperty("model/modelitem/@displayPermission");
	    if(StringUtils.isNotBlank(v1)) {
	    	if(v1.indexOf(";") < 0) {
	    		modelItemProp.setProperty("model/modelitem/@displayPermissionForSearch", v1);
	    	}
	    }

	    v1 = modelItemProp.getProperty("presentation/displayitem/@type");
	    if(StringUtils.isNotBlank(v1)) {
	    	// The hidden-input display type is removed and replaced by the hidden flag.
	    	if(ropt.getValue("LABEL_CATEGORY_MODELITEMDETAIL_INPUT_HIDDEN").equals(v1)) {
	    		modelItemProp.removeProperty("presentation/displayitem/@type");
	    		modelItemProp.setProperty("presentation/displayitem/@hidden", rman_x2aj.getValue("r.selector"));
	    	}
	    }
	}

	/**
	 * R6からR7への変換ツールを実行するために指定のフォルダを新規作成します。
	 * @return
	 */
	private boolean cleanUpDestFolder() {
		// The existing destination is moved aside under its own name plus a timestamp suffix,
		// which keeps its old content. It is then recreated empty and filled from the initial
		// repository.
		String postfix = new SimpleDateFormat("yyyyMMdd_HH24mmss").format(new Date()) + "1";
		File r7repository_org = new File(baseDest.getAbsoluteFile() + "_" +  postfix);

		try {
			logger.debug("[1] move " + baseDest.getAbsolutePath() + " to " + r7repository_org.getAbsolutePath());
			FileUtils.moveDirectory(baseDest, r7repository_org);
			logger.debug("move directory process is done successfully.");
		} catch (IOException e) {
			logger.error("Failed to rename, skip.", e);
			return false;
		}

		try {
			logger.debug("[2] create directory " + baseDest.getAbsolutePath());
			FileUtils.forceMkdir(baseDest);
			logger.debug("create directory process is done successfully.");
		} catch (IOException e) {
			logger.error("Failed to make directory, skip.", e);
			return false;
		}
		
		
		// The initial repository path is baseDest joined with initRepository as a plain string,
		// without a separator in between.
		File baseInit = new File(baseDest.getAbsolutePath() + initRepository);
		if(baseInit.exists() == false) {
			logger.error("Failed to find initial repository, " + initRepository);
			return false;
		} 

		try {
			// zip に対応
			logger.debug("[3] unzip " + baseInit.getAbsolutePath() + " to " + baseDest.getAbsolutePath());
			// An IOException from unzipping is logged and turned into false, so the constructor
			// fails.
			new ZipFileUtils().unzip(baseInit, baseDest);
			logger.debug("unzip process is done successfully.");
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return false;
		}

		File dst = new File(baseDest.getAbsolutePath() + SEP + "jfcDesignerTemplateCollection");
		// The template collection read here is kept for cloning by processModelInfo, and the file
		// has to exist in the unpacked repository.
		jfcDesignerTemplateCollection = readProperties(new File(dst.getAbsolutePath() + SEP + "jfcDesignerTemplateCollection.txt"));
		logger.debug("read properties jfcDesignerTemplateCollection is done successfully.");

		return true;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.repositorymigration.MigrationProcessorTemplate#initReconstructJfcmenu(java.io.File)
	 */
	@Override
	protected boolean initReconstructJfcmenu(File jfcMenuFolder) {
		// Both paths return true.
		if(jfcMenuFolder.exists()) {
			// すでにコピーされていれば処理は不要。
			return true;
		}
		return true;
	}

	/**
	 * マスタクラス値の式で使用される マスタクラス項目名をR7の書式に変換します。
	 * 
	 * @param cnt
	 * @param needsConvertItemNameSet
	 * @return
	 */
	private String convertMasterrefitem(String cnt, Set<String> needsConvertItemNameSet) {
		// Scans the expression once. Text outside ${...} is copied unchanged and the name inside
		// is collected; a depth counter tracks nested braces, so a name ends only at its matching
		// '}'. Example with the set {price}: "${price}*2+${a{b}}" gives
		// "TOINT(${price})*2+${a{b}}".
		if(StringUtils.isBlank(cnt)) {
			return "";
		}

		int length = cnt.length();
		boolean  varMode = false;
		int beginVarmodePar = 0;
		StringBuilder var = null;
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < length; i++) {
			char c = cnt.charAt(i);
			// '$' is literal unless it is followed by '{', and inside a name it becomes part of
			// the name. The i++ skips that '{', so it does not count as nesting.
			if(c == '$') {
				if(varMode) {
					var.append(c);
				} else if(i + 1 < length && cnt.charAt(i + 1) == '{') {
					varMode = true;
					var = new StringBuilder();
					i++;
				} else {
					sb.append(c);
				}
			} else if(c == '{' && varMode) {
				beginVarmodePar++;
				var.append(c);
			} else if(c == '}') {
				if(varMode) {
					// At depth 0 the collected name is passed through
					// StringUtil.removePreAndPostWhitespace and looked up. Only names in the set
					// are wrapped in TOINT; all others are written back as ${name}.
					if(beginVarmodePar == 0) {
						// 整数に変換
						String s = StringUtil.removePreAndPostWhitespace(var.toString());
						if(needsConvertItemNameSet.contains(s)) {
							sb.append("TOINT(${").append(s).append("})");
						} else {
							sb.append("${").append(s).append("}");
						}
						varMode = false;
						var = null;
					} else {
						var.append(c);
						beginVarmodePar--;
					}
				} else {
					sb.append(c);
				}
			} else {
				if(varMode) {
					var.append(c);
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
