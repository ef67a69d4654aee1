/*
 * Splits a parsed Project into many small XML files under an appschema directory. It also writes a
 * root file that declares each of those files as an external DTD entity and pulls it in by
 * reference. format() first creates the directories and writes the fixed sections. Then
 * output_root scans the project content once, handing every item to each ElementProcessor and
 * collecting store-model and master-model ids; those id lists drive the per-model files, and the
 * processors save last. During that scan the processors record counts in elementSizeMap, and the
 * root header reads them afterwards to decide which optional entities to declare.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Acl;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Filterlist;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Jarfilelist;
import jp.dravovio.jfc.gen.appschema.Javascriptlist;
import jp.dravovio.jfc.gen.appschema.Jfcdomains;
import jp.dravovio.jfc.gen.appschema.Jfcmodels;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Keyevent;
import jp.dravovio.jfc.gen.appschema.Manifestlist;
import jp.dravovio.jfc.gen.appschema.Menubar;
import jp.dravovio.jfc.gen.appschema.Menulinkaction;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Principal;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Propertiesfile;
import jp.dravovio.util.XMLManager;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Normalized Formatter
 */
public class NormalizeXMLFormatter implements XMLFormatter {

	/** log module.*/
	protected static Logger log = LogManager.getLogger(NormalizeXMLFormatter.class);
	/** Line Separator.*/
	private static final String CR = System.getProperty("line.separator");

	/**output appschema.xml file path.*/
	private String outputdirectory_;

	/**appschema.xml file.*/
	private String outputfilename_;

	/**the encoding of output appschema.xml files.*/
	private String encoding_;

	/**Elements Size Map*/
	private Map<String, Integer> elementSizeMap;

	/**
	 * constructor
	 * 
	 * @param outputfilename 出力ファイル名
	 * @param encoding 文字コード
	 */
	public NormalizeXMLFormatter(String outputfilename, String encoding) {
		// The name is used as-is for the root file, which createOutputFilename places under the
		// output directory. The encoding is both the writer charset and the value placed in every
		// XML declaration.
		outputfilename_ = outputfilename;
		encoding_ = encoding;

		// Filled by the list processors while output_root scans the content and read by
		// getContent2, getContent3 and getContent4 afterwards. A missing key or a zero count means
		// the optional entity is left out of the root file.
		elementSizeMap = new HashMap<>();
	}

	/**
	 * The Element Processor Interface.
	 */
	interface ElementProcessor {
		/**
		 * Called by output_root once for each content item, in content order. Each implementation
		 * ignores items it does not handle, because every processor sees every item.
		 */
		public void process(IProjectChoice ipc);
		/**
		 * Called once per processor at the end of format(), after all content has been processed.
		 * Each implementation writes its file even when it collected nothing, leaving just the XML
		 * declaration.
		 */
		public void save();
	}

	/**
	 *  Filterlist ElementProcessor.
	 */
	class FilterlistProcessor implements ElementProcessor {
		
		/**
		 * Every Filterlist in the content goes into filter.xml in encounter order. An item whose
		 * makeDocument throws is dropped without any log entry.
		 */
		private List<Document> doclist = new ArrayList<>();
		
		@Override
		public void process(IProjectChoice ipc) {
			if (ipc instanceof Filterlist) {
				Filterlist filterlist = (Filterlist) ipc;
				try {
					doclist.add(filterlist.makeDocument());
				} catch (ParserConfigurationException e) {
				}
			}			
		}

		@Override
		public void save() {
			// The array form makes saveDocument write each document followed by a line separator.
			saveDocument("filter", doclist.toArray(new Document[0]));
		}
	}

	/**
	 *  jpermission_m ElementProcessor.
	 */
	class JpermissionProcessor implements ElementProcessor{
		
		/**
		 * Holds the last model with id jpermission_m. A later duplicate replaces an earlier one,
		 * and with no match save writes a declaration-only file.
		 */
		Document doc = null;
		@Override
		public void process(IProjectChoice ipc) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;
				if ("jpermission_m".equals(model.getId())) {
					try {
						doc = model.makeDocument();
					} catch (ParserConfigurationException e) {
					}
				}
			}			
		}

		@Override
		public void save() {
			saveDocument("common-jpermission", doc);
		}		
	}

	/**
	 *  jprincipal ElementProcessor.
	 */
	class JprincipalProcessor implements ElementProcessor{
		
		/**
		 * Same rule as the jpermission_m holder: the last model with id jprincipal wins, and null
		 * is saved as an empty fragment.
		 */
		Document doc = null;
		@Override
		public void process(IProjectChoice ipc) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;
				if ("jprincipal".equals(model.getId())) {
					try {
						doc = model.makeDocument();
					} catch (ParserConfigurationException e) {
					}
				}
			}			
		}

		@Override
		public void save() {
			saveDocument("common-jprincipal", doc);
		}		
	}

	/**
	 *  jcategory ElementProcessor.
	 */
	class JcategoryProcessor implements ElementProcessor{
		
		/**
		 * Same rule again for id jcategory: the last match is kept, and with no match the file
		 * gets only the header.
		 */
		Document doc = null;
		@Override
		public void process(IProjectChoice ipc) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;
				if ("jcategory".equals(model.getId())) {
					try {
						doc = model.makeDocument();
					} catch (ParserConfigurationException e) {
					}
				}
			}			
		}

		@Override
		public void save() {
			saveDocument("common-jcategory", doc);
		}		
	}

	/**
	 *  Menulinkaction ElementProcessor.
	 */
	class MenulinkactionProcessor implements ElementProcessor {
		
		List<Document> doclist = new ArrayList<>();
		
		@Override
		public void process(IProjectChoice ipc) {
			if (ipc instanceof Menulinkaction) {
				Menulinkaction menulinkaction = (Menulinkaction) ipc;
				try {
					doclist.add(menulinkaction.makeDocument());
					// Storing the running size after each add leaves the final count in the map
					// under the key that getContent2 and getContent3 look up. A failed
					// makeDocument skips both the add and the update.
					elementSizeMap.put("menulinkaction", doclist.size());
				} catch (ParserConfigurationException e) {
				}
			}
		}

		@Override
		public void save() {
			saveDocument("menulinkaction", doclist.toArray(new Document[0]));
		}
	}

	/**
	 *  Propertiesfile ElementProcessor.
	 */
	class PropertiesfileProcessor implements ElementProcessor {
		
		List<Document> doclist = new ArrayList<>();
		
		@Override
		public void process(IProjectChoice ipc) {
			if (ipc instanceof Propertiesfile) {
				Propertiesfile propertiesfile = (Propertiesfile) ipc;
				try {
					doclist.add(propertiesfile.makeDocument());
					// The count decides whether the root declares and references the
					// propertiesfile entity.
					elementSizeMap.put("propertiesfile", doclist.size());
				} catch (ParserConfigurationException e) {
				}
			}
		}

		@Override
		public void save() {
			saveDocument("propertiesfile", doclist.toArray(new Document[0]));
		}
	}

	/**
	 *  Printlayout ElementProcessor.
	 */
	class PrintlayoutProcessor implements ElementProcessor {
		
		List<Document> doclist = new ArrayList<>();
		
		@Override
		public void process(IProjectChoice ipc) {
			if (ipc instanceof Printlayout) {
				Printlayout printlayout = (Printlayout) ipc;
				try {
					doclist.add(printlayout.makeDocument());
					// The printlayout and job counts are read by getContent2 and getContent4, so
					// their references land after the model references in the root file.
					elementSizeMap.put("printlayout", doclist.size());
				} catch (ParserConfigurationException e) {
				}
			}
		}

		@Override
		public void save() {
			saveDocument("printlayout", doclist.toArray(new Document[0]));
		}
	}

	/**
	 *  Job ElementProcessor.
	 */
	class JobProcessor implements ElementProcessor {
		
		List<Document> doclist = new ArrayList<>();
		
		@Override
		public void process(IProjectChoice ipc) {
			if (ipc instanceof Job) {
				Job job = (Job) ipc;
				try {
					doclist.add(job.makeDocument());
					elementSizeMap.put("job", doclist.size());
				} catch (ParserConfigurationException e) {
				}
			}
		}

		@Override
		public void save() {
			saveDocument("job", doclist.toArray(new Document[0]));
		}
	}

	/**
	 *  Keyevent ElementProcessor.
	 */
	class KeyeventProcessor implements ElementProcessor {
		
		List<Document> doclist = new ArrayList<>();
		
		@Override
		public void process(IProjectChoice ipc) {
			if (ipc instanceof Keyevent) {
				Keyevent keyevent = (Keyevent) ipc;
				try {
					doclist.add(keyevent.makeDocument());
					// The keyevent count is checked in getContent2 and getContent3 before the
					// entity appears in the root.
					elementSizeMap.put("keyevent", doclist.size());
				} catch (ParserConfigurationException e) {
				}
			}
		}

		@Override
		public void save() {
			saveDocument("keyevent", doclist.toArray(new Document[0]));
		}
	}

	/**
	 *  Common_Model ElementProcessor.
	 */
	class CommonElementProcessor implements ElementProcessor{
		
		/**
		 * Collects built-in models, actions and presentations into common.xml. The model ids it
		 * takes by name are also listed in isReservedId, which keeps them out of the per-model
		 * files.
		 */
		List<Document> doclist = new ArrayList<>();
		
		@Override
		public void process(IProjectChoice ipc) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;
				// A model qualifies when it is a master with id hour_m, minute_m or movestep_m. It
				// also qualifies when its id is seq or jfcreminder whatever its type, or when its
				// type is reserved whatever its id.
				if (("master".equals(model.getType())
						&&("hour_m".equals(model.getId())
								|| "minute_m".equals(model.getId())
								|| "movestep_m".equals(model.getId())))
						|| ("seq".equals(model.getId())
								|| "jfcreminder".equals(model.getId())
								|| "reserved".equals(model.getType()))) {
					try {
						doclist.add(model.makeDocument());
					} catch (ParserConfigurationException e) {
					}
				}
			} else if (ipc instanceof Action) {
				Action action = (Action) ipc;
				String aid = action.getId();
				// Actions are matched by id alone; type and idref play no part.
				if ("noData".equals(aid)
						|| "empty".equals(aid) 
						|| "showListLog".equals(aid)
						|| "showListLogonUsers".equals(aid)
						|| "releaseLogonUser".equals(aid)
						|| "userPreference".equals(aid)
						|| "showAboutApp".equals(aid)
						|| "licenseUpdatorConfig".equals(aid)
						|| "showAboutCluster".equals(aid)
						|| "initLoader".equals(aid)
						|| "maintenanceApp".equals(aid)
						|| "analyticsLog".equals(aid)) {
					try {
						doclist.add(action.makeDocument());
					} catch (ParserConfigurationException e) {
					}
				}
			} else if (ipc instanceof Presentation) {
				Presentation presentation = (Presentation) ipc;
				String filename = presentation.getFilename();
				// Presentations are matched by filename rather than id. The list is the action id
				// list plus logon, logoff and four menu filenames.
				if ("logon".equals(filename)
						|| "logoff".equals(filename) 
						|| "menu".equals(filename)
						|| "mobileMenu".equals(filename)
						|| "mobileSafariMenu".equals(filename)
						|| "featurePhoneMenu".equals(filename)
						|| "noData".equals(filename)
						|| "empty".equals(filename) 
						|| "showListLog".equals(filename)
						|| "showListLogonUsers".equals(filename)
						|| "releaseLogonUser".equals(filename)
						|| "userPreference".equals(filename)
						|| "showAboutApp".equals(filename)
						|| "licenseUpdatorConfig".equals(filename)
						|| "showAboutCluster".equals(filename)
						|| "initLoader".equals(filename)
						|| "maintenanceApp".equals(filename)
						|| "analyticsLog".equals(filename)) {
					try {
						doclist.add(presentation.makeDocument());
					} catch (ParserConfigurationException e) {
					}
				}
			}			
		}

		@Override
		public void save() {
			saveDocument("common", doclist.toArray(new Document[0]));
		}
	}

	/**
	 * Model Output Processor!
	 */
	abstract class ModelOutputProcessor {

		/**
		 * Receives one model id and the items output_modelActionPresentation gathered for it, and
		 * decides which files they go into.
		 */
		abstract void process(String modelId, Set<Object> targetSet);

		protected void output_element(String type, Set<Object> targetSet) {
			// With no class filter and no model id, every item goes into one file named after type
			// alone. For example, type master-foo gives appschema/master-foo.xls.xml.
			output_element(type, null, null, targetSet);
		}

		protected void output_element(
				String type, String classname, String modelId, Set<Object> targetSet) {

			// An empty or null set writes nothing, so no file is created in that case.
			if (targetSet == null || targetSet.size() == 0) {
				return;
			}
			PrintWriter writer = null;
			try {
				// This local shadows the root file name field. It uses the platform separator for
				// the real path, while createEntityElement uses '/' for the same name in the DTD,
				// and the two names must stay in step for the root entity to find the file.
				String outputfilename_ = createEntityFileName(type, modelId, File.separator);
				StringBuilder header = new StringBuilder();
				createPreparedContent(header, getContent1());
				header.append(CR);
				writer = new PrintWriter(
						new BufferedWriter(new OutputStreamWriter(
								new FileOutputStream(createOutputFilename(outputfilename_)), encoding_)));
				writer.write(header.toString());
				SimpleXMLFormatter formatter = new SimpleXMLFormatter(writer);
				for (Object o: targetSet) {
					if (classname != null) {
						// The comparison is on the exact class name, so an instance of a subclass
						// would not pass the filter.
						if(!o.getClass().getName().equals(classname)) {
							continue;
						}
					}
					// Items are written in set order, which is the content order the LinkedHashSet
					// kept.
					IProjectChoice ipc = (IProjectChoice) o;
					formatter.format(ipc.makeDocument());
					writer.append(CR);
				}
			} catch (Exception e) {
				// Any failure, including a cast or document error, is logged and the rest of this
				// file is abandoned. The finally block still closes the writer, so partial output
				// can remain.
				log.error(e);
				return;
			} finally {
				if (writer != null) {
					writer.close();
				}
			}
		}
	}

	/**
	 * Normal Model
	 */
	class NormalModelOutputProcessor extends ModelOutputProcessor {
		@Override
		void process(String modelId, Set<Object> targetSet) {
			// Three passes over the same set split it by class into model-, action- and
			// presentation-<id>.xls.xml. Because the emptiness check looks at the whole set, which
			// always holds the model, the action and presentation files are created even when they
			// get no items.
			output_element("model", "jp.dravovio.jfc.gen.appschema.Model", modelId, targetSet);
			output_element("action", "jp.dravovio.jfc.gen.appschema.Action", modelId, targetSet);
			output_element("presentation", "jp.dravovio.jfc.gen.appschema.Presentation", modelId, targetSet);
		}
	}

	/**
	 * Common Model
	 */
	class CommonModelOutputProcessor extends ModelOutputProcessor {
		@Override
		void process(String modelId, Set<Object> targetSet) {
			// Writes every item for the id into a single common-<id> file.
			output_element("common-" + modelId, targetSet);
		}
	}

	/**
	 * Master Model
	 */
	class MasterModelOutputProcessor extends ModelOutputProcessor {
		@Override
		void process(String modelId, Set<Object> targetSet) {
			// All items for a master model share one file whose name matches the master entity
			// declared in the root. For example, id foo gives appschema/master-foo.xls.xml.
			output_element("master-" + modelId, targetSet);
		}
	}

	/**
	 * 出力先ディレクトリを設定する。
	 * @param outputdirectory 出力先ディレクトリ名
	 */
	public void setOutputDirectory(String outputdirectory) {
		// A blank value means every file is written relative to the working directory.
		this.outputdirectory_ = outputdirectory;
	}

	/**
	 * 初期化処理
	 */
	private void init() {
		// 出力ディレクトリを作成する。
		createDirectory("appschema");
		// 出力先ディレクトリ指定時は対象となるディレクトリも作成しておく
		if (StringUtils.isNotBlank(outputdirectory_)) {
			// mkdir creates one level only, so the output directory is made before its appschema
			// child.
			createDirectory(outputdirectory_);
			createDirectory(outputdirectory_ + File.separator + "appschema");
		}
	}

	/**
	 * ディレクトリを作成する。
	 * @param dirname ディレクトリ名
	 */
	private void createDirectory(String dirname) {
		File dir = new File(dirname);
		if (!dir.exists()) {
			// An existing path of any kind is left as it is. If mkdir fails, the error surfaces
			// when a writer later opens a file inside it.
			dir.mkdir();
		}
	}

	/**
	 * 出力処理の開始
	 * @param project Project Object
	 */
	@Override
	public void format(Project project) {

		// 初期化処理
		init();

		// ElementProcessorのリスト
		List<ElementProcessor> eplist = new ArrayList<>();
		// Processor order only sets the order of process and save calls. Each processor writes its
		// own file, so the order does not affect file contents.
		eplist.add(new FilterlistProcessor());
		eplist.add(new CommonElementProcessor());
		eplist.add(new JcategoryProcessor());
		eplist.add(new JpermissionProcessor());
		eplist.add(new JprincipalProcessor());
		eplist.add(new MenulinkactionProcessor());
		eplist.add(new PropertiesfileProcessor());
		eplist.add(new PrintlayoutProcessor());
		eplist.add(new JobProcessor());
		eplist.add(new KeyeventProcessor());

		// 通常のモデルのリスト
		List<String> modelList = new ArrayList<>();

		// マスターモデルのリスト
		List<String> masterList = new ArrayList<>();

		// Each fixed section goes to appschema/<name>.xml through saveDocument and does not depend
		// on the content scan below.
		output_projectPackage(project);
		output_environment(project);
		output_manifestlist(project);
		output_javascriptlist(project);
		output_acl(project);
		output_menubar(project);
		output_jfcdomains(project);
		output_jfcdomodels(project);

		// rootファイルの出力処理
		output_root(project, eplist, modelList, masterList);

		// ノーマルなモデルに関する出力処理
		output_modelActionPresentation(project, modelList, new NormalModelOutputProcessor());

		// マスタモデルに関する出力処理
		output_modelActionPresentation(project, masterList, new MasterModelOutputProcessor());

		// 各要素に関する出力処理
		for (ElementProcessor ep: eplist) {
			// Processors save only after output_root has fed them every content item; saving
			// earlier would write empty fragments.
			ep.save();
		}
	}

	/**
	 * The Output processing for appschema.xml
	 * 
	 * @param project Project Object
	 * @param eplist ElementProcessorのリスト
	 * @param modelList 通常のモデルのリスト
	 * @param masterList マスタモデルのリスト
	 */
	private void output_root(Project project, List<ElementProcessor> eplist,
			List<String> modelList, List<String> masterList) {

		// Collects the per-model ENTITY declarations during the scan. The DOCTYPE head and XML
		// declaration are inserted in front of them afterwards.
		StringBuilder sb = new StringBuilder();

		IProjectChoice[] ipcs = project.getContent();
		for (IProjectChoice ipc: ipcs) {
			for (ElementProcessor ep: eplist) {
				// Every item reaches every processor, whether or not it is also a model handled
				// below.
				ep.process(ipc);
			}
			if (ipc instanceof Model) {
				Model model = (Model)ipc;
				String modelId = model.getId();
				// 予約済の modelId 以外を出力
				if (!isReservedId(modelId)) {
					// The store check comes first, so a model that isStoreModel accepts is handled
					// as a normal model even when its type is master. A model that is neither gets
					// no entity at all.
					if(AppSchemaUtil.isStoreModel(model)){
						// ノーマルなモデル
						//   Model,Action,Presentationを分割出力する
						// entity用のModelリスト
						modelList.add(modelId);
						// for normal model
						sb.append(createEntityElement("model", modelId));
						sb.append(createEntityElement("action", modelId));
						sb.append(createEntityElement("presentation", modelId));
						sb.append(CR);
					} else if ("master".equals(model.getType())) {
						// マスタモデル
						//  同一ファイルに出力する
						// entity用のModelリスト
						masterList.add(modelId);
						// for master model
						sb.append(createEntityElement("master", modelId));
					}
				}
			}
		}
		// Closes the internal DTD subset opened by the DOCTYPE line in getContent2.
		sb.append("]>");
		sb.append(CR);
		sb.append(CR);

		// Both calls insert at position 0, so getContent1, inserted second, ends up first. The
		// order is: XML declaration, DOCTYPE and fixed entities, model entities, then ']>'. This
		// must run after the scan so elementSizeMap already holds the counts getContent2 checks.
		insertPreparedContent(sb, getContent2());
		insertPreparedContent(sb, getContent1());

		// Only title and description pass through escapeAttribute; every other value is inserted
		// raw.
		sb.append("<project version=\"" + project.getVersionAsString() + "\"" + CR);
		sb.append("         name=\"" + project.getName() + "\"" + CR);
		// webappname, description and licensekey are omitted when blank. The other attributes are
		// always written, and a null value appears as the text null.
		if (StringUtils.isNotBlank(project.getWebappname())) {
			sb.append("         webappname=\"" + project.getWebappname() + "\"" + CR);
		}
		sb.append("         debug=\"" + project.getDebugAsString() + "\"" + CR);
		sb.append("         debugcompile=\"" + project.getDebugcompileAsString() + "\"" + CR);
		sb.append("         title=\"" + escapeAttribute(project.getTitle()) + "\"" + CR);
		sb.append("         basedir=\"" + project.getBasedir() + "\"" + CR);
		sb.append("         useCVS=\"" + project.getUseCVSAsString() + "\"" + CR);
		sb.append("         package=\"" + project.getPackage() + "\"" + CR);
		sb.append("         encoding=\"" + project.getEncoding() + "\"" + CR);
		sb.append("         webencoding=\"" + project.getWebencoding() + "\"" + CR);
		sb.append("         relaxer=\"" + project.getRelaxer() + "\"" + CR);
		sb.append("         relaxSchemaType=\"" + project.getRelaxSchemaType() + "\"" + CR);
		if (StringUtils.isNotBlank(project.getDescription())) {
			sb.append("         description=\"" + escapeAttribute(project.getDescription()) + "\"" + CR);
		}
		if (StringUtils.isNotBlank(project.getLicensekey())) {
			sb.append("         licensekey=\"" + project.getLicensekey() + "\"" + CR);
		}
		sb.append("         >" + CR);
		sb.append(CR);

		// insert Entity reference
		createPreparedContent(sb, getContent3());
		sb.append(CR);

		// 通常のモデルのエンティティリファレンス
		// ModelActionPresentationの順に出力
		for (String modelId: modelList) {
			// References follow the declaration order: model, then action, then presentation for
			// each id, e.g. "  &model-foo.xls;".
			sb.append(createEntityReference("model", modelId));
			sb.append(createEntityReference("action", modelId));
			sb.append(createEntityReference("presentation", modelId));
			sb.append(CR);
		}

		// マスタモデル のリファレンス
		for (String modelId: masterList) {
			sb.append(createEntityReference("master", modelId));
			sb.append(CR);
		}
		
		// printlayout and job references come after all model references. menulinkaction,
		// propertiesfile and keyevent come before them through getContent3.
		createPreparedContent(sb, getContent4());

		sb.append(CR);
		sb.append("</project>");
		sb.append(CR);

		PrintWriter writer = null;
		try {
			// The root file goes straight under the output directory, not into appschema, using
			// the name given to the constructor.
			writer = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(createOutputFilename(outputfilename_)), encoding_)));
			writer.write(sb.toString());
		} catch (Exception e) {
			// Unlike the fragment writers, a failure here is printed to standard output rather
			// than logged.
			System.out.println(e);
			return;
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	/**
	 * Model, Action, Presentationの出力処理
	 * @param project Project Object
	 * @param modelList Modelリスト
	 * @param processor カスタマイズ処理
	 * @return 最後に処理したモデルの出力対象要素数
	 */
	private int output_modelActionPresentation(
			Project project, List<String> modelList, ModelOutputProcessor processor) {

		// Stays 0 when modelList is empty; otherwise it ends as the size of the last model's set.
		int numOfTargetSet = 0;

		for (String modelId: modelList) {

			// The LinkedHashSet keeps content order for the written file and ignores an item added
			// twice.
			Set<Object> targetSet = new LinkedHashSet<>();
			// Holds ids of actions already matched for this model, and it grows during the same
			// scan. So a presentation is taken only when its action appears earlier in the content
			// array.
			Set<String> actionSet = new HashSet<>();

			// The whole content is rescanned for each model id, so the work grows with the number
			// of models times the number of content items.
			IProjectChoice[] ipcs = project.getContent();
			for (IProjectChoice ipc: ipcs) {
				if (ipc instanceof Model) {
					Model model = (Model)ipc;
					// The model itself matches by id. Other models match when their idref, as is
					// or with a known suffix removed, equals the id.
					if (modelId.equals(model.getId())) {
						targetSet.add(model);
					} else {
						String idref = model.getIdref();
						if (!StringUtils.isBlank(idref)) {
							// Idref有りの場合
							if (modelId.equals(idref)) {
								targetSet.add(model);
							} else {
								// Strips known suffixes from the idref so that derived models join
								// their base model's file. For example "foo_jshparam_c" and
								// "foo_c" become "foo", "foo_l", "foo_gl" and "foo_gc" become "foo", and "fooT3_t" and
								// "fooT10_t" become "foo". "fooT1_t" only loses "_t" and stays
								// "fooT1".
								if (idref.endsWith("_c")) {
									idref = idref.substring(0, idref.length()-"_c".length());
									if (idref.endsWith("_jshparam")) {
										idref = idref.substring(0, idref.length()-"_jshparam".length());
									}
								} else if (idref.endsWith("_l") || idref.endsWith("_gl") || idref.endsWith("_gc")) {
									// Cuts at the last underscore and removes only the final
									// suffix; for example, foo_bar_gl gives foo_bar.
									idref = idref.substring(0, idref.lastIndexOf('_'));
								} else if (idref.endsWith("_t")) {
									idref = idref.substring(0, idref.length()-"_t".length());
									if (idref.endsWith("T2") || idref.endsWith("T3") || idref.endsWith("T4")
											|| idref.endsWith("T5") || idref.endsWith("T6") || idref.endsWith("T7")
											|| idref.endsWith("T8") || idref.endsWith("T9")) {
										// "T?" serves only for its length of two, so the T and its
										// digit are removed together.
										idref = idref.substring(0, idref.length()-"T?".length());
									} else if (idref.endsWith("T10")) {
										idref = idref.substring(0, idref.length()-"T10".length());
									}
								}
								// The stripped value is a local string used only for this
								// comparison; the model's own idref is not changed.
								if (modelId.equals(idref)) {
									targetSet.add(model);									
								}
							}
						}
					}
				} else if (ipc instanceof Action) {
					Action action = (Action)ipc;
					// Actions match only on an exact idref; no suffix stripping applies to them.
					if (modelId.equals(action.getIdref())) {
						targetSet.add(action);
						actionSet.add(action.getId());
					}
				} else if (ipc instanceof Presentation) {
					Presentation presentation = (Presentation)ipc;
					String idref = presentation.getIdref();
					if (actionSet.contains(idref)) {
						targetSet.add(presentation);
					}
				}
			}

			// customized解析処理
			processor.process(modelId, targetSet);

			numOfTargetSet = targetSet.size();
		}
		return numOfTargetSet;
	}

	/**
	 * Output: projectPackage
	 * @param project Project Object
	 */
	private void output_projectPackage(Project project) {
		// Writes projectPackage.xml, a project element carrying only the package attribute. The
		// root file declares no entity for it.
		Document doc = XMLManager.createDocument();
		Element element = doc.createElement("project");
		element.setAttribute("package", project.getPackage());
		doc.appendChild(element);
		// The comment node is appended after the root element, so in the file it follows the
		// element.
		doc.appendChild(doc.createComment(" for srcgen_template_javasrc target in build-dev.xml "));
		saveDocument("projectPackage", doc);
	}

	/**
	 * Output: environment
	 * @param project Project Object
	 */
	private void output_environment(Project project) {
		// With no environment, or if makeDocument fails, doc stays null. saveDocument then still
		// creates environment.xml holding only the XML declaration.
		Document doc = null;

		Environment environment = project.getEnvironment();
		if (environment != null) {
			try {
				doc = environment.makeDocument();
			} catch (ParserConfigurationException e) {
			}
		}
		saveDocument("environment", doc);
	}

	/**
	 * Output: manifestlist
	 * @param project Project Object
	 */
	private void output_manifestlist(Project project) {
		// The manifest list and jar file list share manifest.xml, manifest first. A missing list
		// or a null document is skipped.
		List<Document> list = new ArrayList<Document>();
		Document doc = null;
		Manifestlist manifestlist = project.getManifestlist();
		if (manifestlist != null) {
			try {
				doc = manifestlist.makeDocument();
				if (doc != null) {
					list.add(doc);
				}
			} catch (ParserConfigurationException e) {
			}
		}
		Jarfilelist jarfilelsit = project.getJarfilelist();
		if (jarfilelsit != null) {
			try {
				doc = jarfilelsit.makeDocument();
				if (doc != null) {
					list.add(doc);
				}
			} catch (ParserConfigurationException e) {
			}
		}
		saveDocument("manifest", list.toArray(new Document[0]));
	}

	/**
	 * Javascriptの出力
	 * @param project Project Object
	 */
	private void output_javascriptlist(Project project) {
		Document doc = null;
		Javascriptlist javascriptlist = project.getJavascriptlist();
		if (javascriptlist != null) {
			try {
				doc = javascriptlist.makeDocument();
			} catch (ParserConfigurationException e) {
			}
		}
		saveDocument("javascript", doc);
	}

	/**
	 * ACLの出力
	 * @param project Project Object
	 */
	private void output_acl(Project project) {
		Document doc = null;
		Acl acl = project.getAcl();
		if (acl != null) {
			// Each principal's permissions are taken out, deduplicated by Permission equality in a
			// HashSet, sorted with PermissionComparator and put back. This changes the project
			// object itself, and acl.xml gets a fixed order regardless of HashSet iteration.
			for (Principal principal: acl.getPrincipal()) {
				Collection<Permission> permissionSet = new HashSet<>();
				for (Permission permission: principal.getPermission()) {
					principal.removePermission(permission);
					permissionSet.add(permission);
				}
				Permission[] permission_arr = permissionSet.toArray(new Permission[0]);
				Arrays.sort(permission_arr, new PermissionComparator());
				principal.addPermission(permission_arr);
			}
			try {
				doc = acl.makeDocument();
			} catch (ParserConfigurationException e) {
			}
		}
		saveDocument("acl", doc);
	}

	/**
	 * Menubarの出力
	 * @param project Project Object
	 */
	private void output_menubar(Project project) {
		Document doc = null;
		Menubar menubar = project.getMenubar();
		if (menubar != null) {
			try {
				doc = menubar.makeDocument();
			} catch (ParserConfigurationException e) {
			}
		}
		saveDocument("menubar", doc);
	}

	/**
	 * JfcDomainsの出力
	 * @param project Project Object
	 */
	private void output_jfcdomains(Project project) {
		Document doc = null;
		Jfcdomains jfcdomains = project.getJfcdomains();
		if (jfcdomains != null) {
			try {
				doc = jfcdomains.makeDocument();
			} catch (ParserConfigurationException e) {
			}
		}
		saveDocument("jfcdomains", doc);
	}

	/**
	 * @param project Project Object
	 */
	private void output_jfcdomodels(Project project) {
		Document doc = null;
		Jfcmodels jfcmodels = project.getJfcmodels();
		if (jfcmodels != null) {
			try {
				doc = jfcmodels.makeDocument();
			} catch (ParserConfigurationException e) {
			}
		}
		saveDocument("jfcmodels", doc);
	}

	/**
	 * save Document to xml file.
	 * @param name 出力ファイル名
	 * @param obj 出力するDocumentオブジェクト
	 */
	private void saveDocument(String name, Object obj) {
		// Fragment files always land in the appschema subdirectory. For example, name acl with
		// output directory normalized_appschema gives normalized_appschema/appschema/acl.xml.
		final String filename = "appschema" + File.separator + name + ".xml";
		PrintWriter writer = null;
		try {
			StringBuilder header = new StringBuilder();
			createPreparedContent(header, getContent1());
			writer = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(createOutputFilename(filename)), encoding_)));
			writer.write(header.toString());
			writer.write(CR);
			SimpleXMLFormatter formatter = new SimpleXMLFormatter(writer);
			// Any other value, including null, writes nothing after the header, so the file holds
			// just the XML declaration.
			if (obj instanceof Document) {
				Document doc = (Document) obj;
				formatter.format(doc);
			} else if (obj instanceof Document[]) {
				Document[] docs = (Document[]) obj;
				for (Document doc : docs) {
					formatter.format(doc);
					writer.write(CR);
				}
			}
		} catch (Exception e) {
			// A failure is logged and the file keeps whatever was written so far. Closing in
			// finally flushes the buffered text.
			log.error(e);
			return;
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	/**
	 * Create output filename with directory name.
	 * @param outputfilename_ 出力ファイル名
	 * @return 出力ファイルの完全なパス名
	 */
	private String createOutputFilename(String outputfilename_) {
		StringBuilder sb = new StringBuilder();
		// A blank directory leaves the name relative to the working directory.
		if (StringUtils.isNotBlank(this.outputdirectory_)) {
			sb.append(outputdirectory_).append(File.separator);
		}
		sb.append(outputfilename_);
		return sb.toString();
	}

    /**
     * Create EntityReference
     * @param prefix entity prefix name
     * @param modelId model id
     * @return Entity Reference
     */
    private String createEntityReference(String prefix, String modelId) {
    	String entityname = createEntityName(prefix, modelId);
		StringBuilder sb = new StringBuilder();
    	sb.append("  &").append(entityname).append(";").append(CR);
    	return sb.toString();
    }
	
    /**
     * Create EntityElement
     * @param prefix entity prefix name
     * @param modelId model id
     * @return Entity Element
     */
    private String createEntityElement(String prefix, String modelId) {
    	String entityname = createEntityName(prefix, modelId);
    	String filename = createEntityFileName(prefix, modelId);
		StringBuilder sb = new StringBuilder();
    	// Produces, for example, <!ENTITY model-foo.xls SYSTEM "appschema/model-foo.xls.xml">,
    	// always using '/' in the path.
    	sb.append("<!ENTITY ").append(entityname).append(" SYSTEM \"").append(filename).append("\">");
    	sb.append(CR);
    	return sb.toString();
    }

    /**
     * Create function, createEntityFileName
     * @param prefix prefix name
     * @param modelId model id
     * @return EntityFileName
     */
    private String createEntityFileName(String prefix, String modelId) {
    	return createEntityFileName(prefix, modelId, "/");
    }

    /**
     * Create function, createEntityFileName
     * @param prefix prefix name
     * @param modelId model id
     * @param sep ファイル区切り文字
     * @return EntityFileName
     */
    private String createEntityFileName(String prefix, String modelId, String sep) {
		StringBuilder sb = new StringBuilder();
		sb.append("appschema").append(sep);
		sb.append(prefix);
		// A blank modelId drops the dash. That is how master and common files get names such as
		// appschema/master-foo.xls.xml from a prefix that already contains the id.
		if (StringUtils.isNotBlank(modelId)) {
			sb.append("-").append(modelId);
		}
		sb.append(".xls.xml");
		return sb.toString();
	}

    /**
     * Create function, createEntityCoreName
     * @param prefix prefix name
     * @param modelId model id
     * @return EntityCoreName
     */
    private String createEntityCoreName(String prefix, String modelId) {
		StringBuilder sb = new StringBuilder();
		sb.append(prefix);
		// Unlike createEntityFileName, the dash is always added, so a null id gives prefix-null.
		sb.append("-");
		sb.append(modelId);
		return sb.toString();
	}
	
    /**
     * Create function, createEntityName
     * @param prefix prefix name
     * @param modelId model id
     * @return EntityName
     */
	private String createEntityName(String prefix, String modelId) {
		StringBuilder sb = new StringBuilder();
		sb.append(createEntityCoreName(prefix, modelId));
		// The .xls suffix is part of the entity name, so references read &model-foo.xls;.
		sb.append(".xls");
		return sb.toString();
	}

	/**
	 * Create function, createPreparedContent
	 * @param sb 出力内容
	 * @param contents 出力内容の配列
	 */
	private void createPreparedContent(StringBuilder sb, String[] contents) {
		for (String s : contents) {
			// Each entry is appended at the end of sb, followed by a line separator.
			sb.append(s).append(CR);
		}
	}

    /**
     * Insert function, insertPreparedContent
     * @param sb 出力内容
     * @param contents 出力内容の配列
     */
    private void insertPreparedContent(StringBuilder sb, String[] contents) {
		StringBuilder tmp = new StringBuilder();
		for (String s : contents) {
			tmp.append(s).append(CR);
		}
		// Prepends the block, so repeated calls stack in reverse call order.
		sb.insert(0, tmp.toString());
	}

	/**
	 * normalized content1
	 * @return Content String Array.
	 */
	private String[] getContent1() {
		// Becomes the first line of every written file, carrying the constructor's encoding.
		String[] content1 = {
				"<?xml version=\"1.0\" encoding=\"" + encoding_ + "\"?>",
				};
		return content1;
	}

	/**
	 * normalized content2
	 * @return Content2 String Array.
	 */
	private String[] getContent2() {
		List<String> list = new ArrayList<>();
		// These fixed entity names must match the names saveDocument gives the fragment files; for
		// example, acl maps to appschema/acl.xml.
		list.add("<!DOCTYPE project SYSTEM \"appschema.dtd\" [");
		list.add("<!ENTITY environment SYSTEM \"appschema/environment.xml\">");
		list.add("<!ENTITY manifest SYSTEM \"appschema/manifest.xml\">");
		list.add("<!ENTITY javascript SYSTEM \"appschema/javascript.xml\">");
		list.add("<!ENTITY acl SYSTEM \"appschema/acl.xml\">");
		list.add("<!ENTITY menubar SYSTEM \"appschema/menubar.xml\">");
		list.add("<!ENTITY jfcdomains SYSTEM \"appschema/jfcdomains.xml\">");
		list.add("<!ENTITY jfcmodels SYSTEM \"appschema/jfcmodels.xml\">");
		list.add("<!ENTITY filter SYSTEM \"appschema/filter.xml\">");
		list.add("<!ENTITY common SYSTEM \"appschema/common.xml\">");
		list.add("<!ENTITY common-jcategory SYSTEM \"appschema/common-jcategory.xml\">");
		list.add("<!ENTITY common-jpermission SYSTEM \"appschema/common-jpermission.xml\">");
		list.add("<!ENTITY common-jprincipal SYSTEM \"appschema/common-jprincipal.xml\">");

		// Optional entities are declared only for processors that recorded a positive count.
		Integer size = elementSizeMap.get("menulinkaction");
		if (size != null && size > 0) {
			list.add("<!ENTITY menulinkaction SYSTEM \"appschema/menulinkaction.xml\">");
		}

		size = elementSizeMap.get("propertiesfile");
		if (size != null && size > 0) {
			list.add("<!ENTITY propertiesfile SYSTEM \"appschema/propertiesfile.xml\">");
		}

		size = elementSizeMap.get("printlayout");
		if (size != null && size > 0) {
			list.add("<!ENTITY printlayout SYSTEM \"appschema/printlayout.xml\">");
		}

		size = elementSizeMap.get("job");
		if (size != null && size > 0) {
			list.add("<!ENTITY job SYSTEM \"appschema/job.xml\">");
		}

		size = elementSizeMap.get("keyevent");
		if (size != null && size > 0) {
			list.add("<!ENTITY keyevent SYSTEM \"appschema/keyevent.xml\">");
		}

		size = elementSizeMap.get("wadgetlist");
		if (size != null && size > 0) {
			list.add("<!ENTITY wadgetlist SYSTEM \"appschema/wadgetlist.xml\">");
		}

		return list.toArray(new String[0]);
	}

	/**
	 * normalized content3
	 * @return Content3 String Array.
	 */
	private String[] getContent3() {
		List<String> list = new ArrayList<>();
		// The reference order here sets the order of sections inside the project element.
		list.add("  &environment;");
		list.add("  &manifest;");
		list.add("  &javascript;");
		list.add("  &acl;");
		list.add("  &menubar;");
		list.add("  &jfcdomains;");
		list.add("  &jfcmodels;");
		list.add("  &filter;");
		list.add("  &common;");
		list.add("  &common-jcategory;");
		list.add("  &common-jpermission;");
		list.add("  &common-jprincipal;");
		Integer size = elementSizeMap.get("menulinkaction");
		if (size != null && size > 0) {
			list.add("  &menulinkaction;");
		}
		size = elementSizeMap.get("propertiesfile");
		if (size != null && size > 0) {
			list.add("  &propertiesfile;");
		}
		size = elementSizeMap.get("keyevent");
		if (size != null && size > 0) {
			list.add("  &keyevent;");
		}
		return list.toArray(new String[0]);
	}

	/**
	 * normalized content4
	 * @return Content4 String Array.
	 */
	private String[] getContent4() {
		List<String> list = new ArrayList<>();
		// output_root emits these references after all model references.
		Integer size = elementSizeMap.get("printlayout");
		if (size != null && size > 0) {
			list.add("  &printlayout;");
		}
		size = elementSizeMap.get("job");
		if (size != null && size > 0) {
			list.add("  &job;");
		}
		size = elementSizeMap.get("wadgetlist");
		if (size != null && size > 0) {
			list.add("  &wadgetlist;");
		}
		return list.toArray(new String[0]);
	}

	/**
	 * 予約済みのModel ID
	 * @param modelId Model ID
	 * @return true to reserved.
	 */
	private boolean isReservedId(String modelId) {
		// These ids get no per-model entity or files from output_root; the processors write them
		// to common files instead. hour_m, minute_m and movestep_m are taken there only when their
		// type is master.
		if ("jpermission_m".equals(modelId)
				|| "jprincipal".equals(modelId)
				|| "jcategory".equals(modelId)
				|| "hour_m".equals(modelId)
				|| "minute_m".equals(modelId)
				|| "movestep_m".equals(modelId)
				|| "seq".equals(modelId)
				|| "jfcreminder".equals(modelId)
				) {
			return true;
		}
		return false;
	}

	/**
	 * Escape a value for use inside a double-quoted XML attribute.
	 * @param value attribute value
	 * @return escaped value
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return null;
		}
		// & is replaced first so the & of entities added by the later replacements is not escaped
		// again. For example, a"b<c&d becomes a&quot;b&lt;c&amp;d, while '>' and single quotes are
		// left as they are.
		return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	/**
	 * Built once in the static block and shared by main and showHelpMessage.
	 */
	private static Options options;
	
	static {
		options = new Options();

		// 引数のセットアップ
		OptionBuilder.withArgName("input");
		// OptionBuilder keeps its settings in static state until create, so each option's calls
		// must come right before its own create.
		OptionBuilder.withDescription("input appschema.xml file. the default value is 'appschema.xml'.");
		OptionBuilder.hasArg();
		Option input = OptionBuilder.create("input");

		OptionBuilder.withArgName("output");
		OptionBuilder.withDescription("output appschema.xml directory. the default value is 'normalized_appschema'.");
		OptionBuilder.hasArg();
		Option output = OptionBuilder.create("output");

		OptionBuilder.withArgName("encoding");
		OptionBuilder.withDescription("input file encoding. the default value is 'utf-8'.");
		OptionBuilder.hasArg();
		Option encoding = OptionBuilder.create("encoding");

		Option help = new Option("help", "print this message");
		
		options.addOption(input);
		options.addOption(output);
		options.addOption(encoding);
		options.addOption(help);
	}
	
	public static void main(String[] args) {
		String inputfilename = "appschema.xml";
		String outputdirectory = "normalized_appschema";
		String encoding = "utf-8";
		
        CommandLineParser parse = new PosixParser();
        try {
            // Only options present on the command line are visited; absent ones keep the defaults
            // above.
            CommandLine line = parse.parse(options, args);
            for (Iterator<Option> it = line.iterator(); it.hasNext(); ) {
                Option option = it.next();
                String oname = option.getOpt();
                if ("input".equals(oname)) {
                	inputfilename = option.getValue();
                } else if ("output".equals(oname)) {
                	outputdirectory = line.getOptionValue("output");
                } else if ("encoding".equals(oname)) {
                	encoding = line.getOptionValue("encoding");
                } else if ("help".equals(oname)) {
                	// Help prints usage and exits with status 1 at once, whatever other options
                	// were given.
                	showHelpMessage();
                	System.exit(1);
                }
            }
        } catch (ParseException e) {
        	System.err.println(e.getMessage());
            System.exit(1);
        }

		// Project読み込み
		File file = new File(inputfilename);
		if (!file.exists()) {
			log.error("File not found, " + inputfilename);
			// A missing input file stops the run with status 1 before anything is written.
			System.exit(1);
		}
		Project project = null;
		try {
            project = new Project(file);
		} catch (Exception e) {
			log.error("File read error, " + inputfilename + " " + e.getMessage());
			System.exit(1);
		}
		// Only the input's base name is kept. For example, input /x/appschema.xml with the default
		// directory writes normalized_appschema/appschema.xml.
		NormalizeXMLFormatter formatter = new NormalizeXMLFormatter(new File(inputfilename).getName(), encoding);
		formatter.setOutputDirectory(outputdirectory);
		formatter.format(project);
	}

	private static void showHelpMessage() {
		HelpFormatter formatter = new HelpFormatter();
		// Lists the four options registered in the static block.
		formatter.printHelp("Usage jp.dravovio.jfc.tools.xls2appschema.NormalizeXMLFormatter", options);
	}
	
}
