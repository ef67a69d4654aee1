/*
 * Generates the initial-data source files for an application schema: master data items,
 * store-model data files, sequence start values, domains, model descriptors and copies of prepared
 * initial-data XML. process walks the project once and fills local maps keyed by model id or
 * sequence name, then passes each map to an output_ method that builds an XML string and hands it
 * to SourceWriter under "init". The copy step reparses each source XML file and rewrites its text
 * nodes through a StringFilter chosen per model in the static filterMap, which process fills
 * during its walk. A failed write is logged and the remaining outputs still run.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Inititem;
import jp.dravovio.jfc.gen.appschema.Inititem2;
import jp.dravovio.jfc.gen.appschema.Jfcdomain;
import jp.dravovio.jfc.gen.appschema.Jfcdomains;
import jp.dravovio.jfc.gen.appschema.Jfcmodel;
import jp.dravovio.jfc.gen.appschema.Jfcmodels;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringCRLFFilter;
import jp.dravovio.util.StringConvAlphabetZ2HFilter;
import jp.dravovio.util.StringConvKanaH2ZFilter;
import jp.dravovio.util.StringConvKigouZ2HFilter;
import jp.dravovio.util.StringConvNumZ2HFilter;
import jp.dravovio.util.StringDecodeXMLCharFilter;
import jp.dravovio.util.StringFilter;
import jp.dravovio.util.StringNormalizeZenkakuMinusFilter;
import jp.dravovio.util.StringRemoveSpaceFilter;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * アプリケーションスキーマから、初期データソースを出力します。<br>
 */
public class InititemGenerator implements ISourceVariable
{
	/**
	* アプリケーションスキーマから情報を取得するProjectです。<br>
	*/
	protected Project project;
	
	/**
	* リソースバンドルマネージャです。<br>
	*/
	protected ResourceManager rman;
	
	/**
	* ロガーです。<br>
	*/
	protected Logger logger = null;

	/**
	 * IDごとのフィルターです。<br>
	 */
	private static Map<String, StringFilter> filterMap = new HashMap<String, StringFilter>();

	/**
	* コンストラクターです。<br>
	*/
	public InititemGenerator(Project project)
	{
		this.project = project;
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
		logger = LogManager.getLogger(getClass().getName());
	}
	
	/**
	* inititem（マスタなど初期データのソース）を作成します。<br>
	*/
	public void process()
	{
		// A project with no content produces no output at all, not even domains or models, because
		// this returns before any output_ call.
		IProjectChoice [] ipc = project.getContent();
		if(ipc == null) return;
		
		Map<String, Integer> seqMap = new HashMap<String, Integer>(); //キーはuseseq
		Map<String, Set<Inititem>> initMap = new HashMap<String, Set<Inititem>>(); //キーはmodel id
		Map<String, Set<Inititem2>> initMap2 = new HashMap<String, Set<Inititem2>>(); //キーはmodel id
		Map<String, File> initialdataSaveDirMap = new HashMap<String, File>(); //キーはmodel id

		for(int i=0; i< ipc.length; i++)
		{
			if(ipc[i] instanceof Model)
			{
				Model model = (Model)ipc[i];
				
				// Store models can contribute an initial-data directory, a sequence start value
				// and Inititem2 entries; master models contribute only Inititem entries.
				if("store".equals(model.getType()))
				{
					// 初期データの保存ディレクトリ
					String savedir = model.getInitialDataSaveDir();
					if (savedir != null) {
						logger.debug("model " + model.getId() + " dir:" + savedir);
						initialdataSaveDirMap.put(model.getId(), new File(savedir));

						// presentationモデルのcontent項目からフィルターを決定
						Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
						Modelitem pmitem = AppSchemaUtil.getModelitem("content", pmodel);
						if (pmitem != null) {
							if ("commonfilter".equals(pmitem.getFilter())) {
								filterMap.put(model.getId(), commonfilter);
							} else {
								filterMap.put(model.getId(), minimalfilter);
							}
						}
					}

					// シーケンスの格納種別が2の場合、シーケンスの初期値を出力対象に追加
					int seqtype = DbTypeManager.getSequenceStorageType(project.getEnvironment(), model);
					if(seqtype == 2)
					{
						putSeqMap(seqMap, model);
					}
					IModelChoice [] imc = model.getContent();
					if(imc != null)
					{
						putInititem(initMap2, model, imc, Inititem2.class);
					}
				}
				else if("master".equals(model.getType()))
				{
					String storage = model.getStorage();
					int storagetype = AppSchemaUtil.getStorageType(storage);
					// Master models whose storage type is 3 are skipped, so their items are never
					// written.
					if(storagetype != 3)
					{
						IModelChoice [] imc = model.getContent();
						if(imc != null)
						{
							putInititem(initMap, model, imc, Inititem.class);
						}
					}
				}
			}
		}
		// Outputs run in a fixed order after the walk, so every map is complete before anything is
		// written.
		output_seq(seqMap);
		output_data(initMap);
		output_data(initMap2);
		
		output_domains();
		
		Jfcmodels jfcmodels = project.getJfcmodels();
		output_models(jfcmodels);		
		output_models4dataMaintenance(jfcmodels);		
		output_initialdata(initialdataSaveDirMap);
	}

	/**
	 * Records the start value of each primary key that names a sequence, keyed by sequence name. A
	 * start below 1 or a missing name is ignored. If two keys share a sequence name, the one
	 * processed last wins; for example, starts 10 and then 5 on "S1" leave 5.
	 */
	private void putSeqMap(Map<String, Integer> seqMap , Model model)
	{
		PrimaryKey [] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		if(pkeys != null)
		{
			for(int j=0; j< pkeys.length; j++)
			{
				int start = pkeys[j].getStart();
				String name = pkeys[j].getUseseq();
				if(name != null && start >= 1)
				{
					seqMap.put(pkeys[j].getUseseq(), Integer.valueOf(start));
				}
			}
		}
	}
		
	/**
	 * Adds every element of imc that is an instance of itemClass to the set for the model's id,
	 * creating an empty LinkedHashSet first if needed, so an id can map to an empty set. The set
	 * keeps insertion order and drops items already present.
	 */
	private <T extends IModelChoice> void putInititem(Map<String, Set<T>> initMap, Model model, IModelChoice[] imc, Class<T> itemClass)
	{
		String id = model.getId();
		Set<T> set = initMap.get(id);
		if(set == null)
		{
			set = new LinkedHashSet<T>();
			initMap.put(id, set);
		}
		for(int j=0; j< imc.length; j++)
		{
			if(itemClass.isInstance(imc[j]))
			{
				// The cast is unchecked, but isInstance on the line above guarantees the element
				// really is a T.
				T value = (T)imc[j];
				set.add(value);
			}
		}
	}
		
	/**
	* jfcmodelを出力します。<br>
	*/
	private void output_models(Jfcmodels jfcmodels)
	{
		String basedir = project.getBasedir();
		String enc = "UTF-8";
		// Unlike the other outputs, no CR follows this declaration, so the model XML starts on the
		// same line.
		StringBuilder header = new StringBuilder();
		header.append("<?xml version=\"1.0\" encoding=\"");
		header.append(enc);
		header.append("\"?>");

		// Every jfcmodel is written, system models included; output_models4dataMaintenance is the
		// step that filters them out.
		for(Jfcmodel jfcmodel : jfcmodels.getJfcmodel())
		{
			try
			{
				SourceWriter.write( basedir, "init",
					"jfcmodel", jfcmodel.getNameEn(), ".xml",
					(header + jfcmodel.toString()), enc);
			}
			catch(Exception e)
			{
				logger.error(e);
			}
		}	
	}

	/**
	* jfcmodel4dmを出力します。<br>
	*/
	private void output_models4dataMaintenance(Jfcmodels jfcmodels) {

		String basedir = project.getBasedir();
		String enc = "UTF-8";

		for (Jfcmodel jfcmodel : jfcmodels.getJfcmodel()) {

			// システムモデルは除外
			if (JFCUtils.isSystemModel(jfcmodel.getNameEn())) {
				continue;
			}

			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"");
			sb.append(enc);
			sb.append("\"?>");
			sb.append(CR);

			sb.append("<jfcmodel4dm>");
			sb.append(CR);

			// Both names are escaped with replaceCharEntity because they are inserted into
			// hand-built XML.
			sb.append("  ").append("<name_en>").append(WebStringEncodeUtilities.replaceCharEntity(jfcmodel.getNameEn())).append("</name_en>").append(CR);
			sb.append("  ").append("<name_jp>").append(WebStringEncodeUtilities.replaceCharEntity(jfcmodel.getNameJp())).append("</name_jp>").append(CR);

			sb.append("</jfcmodel4dm>");
			sb.append(CR);

			// 出力
			try
			{
				SourceWriter.write( basedir, "init",
					"jfcmodel4dm", jfcmodel.getNameEn(), ".xml",
					sb.toString(), enc);
			}
			catch(Exception e)
			{
				logger.error(e);
			}
		}
	}
	
	/**
	* シーケンスを出力します。<br>
	*/
	private void output_seq(Map<String, Integer> seqMap)
	{
		// A sequence is written only when its name was collected by putSeqMap, that is, only for
		// store models with sequence storage type 2.
		if(seqMap == null || seqMap.size() == 0) return;
		String basedir = project.getBasedir();
		String enc = "UTF-8";

		Iterator<String> it = seqMap.keySet().iterator();
		while(it.hasNext())
		{
			String name = it.next();
			Integer num = seqMap.get(name);

			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"");
			sb.append(enc);
			sb.append("\"?>");
			sb.append(CR);

			sb.append("<seq>");
			sb.append(CR);

			sb.append("  ").append("<name>").append(WebStringEncodeUtilities.replaceCharEntity(name)).append("</name>").append(CR);
			// The number is the Integer start value; putSeqMap only stores values of at least 1.
			sb.append("  ").append("<number>").append(num).append("</number>").append(CR);
			
			sb.append("</seq>");
			sb.append(CR);

			// 出力
			try
			{
				SourceWriter.write( basedir, "init",
					"seq", name, ".xml",
					sb.toString(), enc);
			}
			catch(Exception e)
			{
				logger.error(e);
			}

		}
	}

	/**
	* 初期化データを出力します。<br>
	*/
	private <T extends IModelChoice> void output_data(Map<String, Set<T>> initMap)
	{
		// Called twice, once for master Inititem sets and once for store Inititem2 sets, with the
		// model id used as the directory argument for SourceWriter.
		if(initMap == null || initMap.size() == 0) return;
		String basedir = project.getBasedir();
		String enc = "UTF-8";

		Iterator<String> it = initMap.keySet().iterator();
		while(it.hasNext())
		{
			String id = it.next();
			Set<T> set = initMap.get(id);
			Iterator<T> it2 = set.iterator();
			while(it2.hasNext())
			{
				IModelChoice item = it2.next();
				
				String filename;
				String content;
				// Inititem is written as its own XML form under "item_" plus its id. Inititem2
				// supplies both the file name and the content, so two Inititem2 entries with the
				// same file name under one model target the same output.
				if(item instanceof Inititem)
				{
					filename = "item_" + ((Inititem)item).getId();
					content = item.toString();
				}
				else if(item instanceof Inititem2)
				{
					filename = ((Inititem2)item).getFilename();
					content = ((Inititem2)item).getContent();
				}
				else continue;

				StringBuilder sb = new StringBuilder();
				sb.append("<?xml version=\"1.0\" encoding=\"");
				sb.append(enc);
				sb.append("\"?>");
				sb.append(CR);
				sb.append(content);
				sb.append(CR);

				// 出力
				try
				{
					SourceWriter.write( basedir, "init",
						id, filename, ".xml",
						sb.toString(), enc);
				}
				catch(Exception e)
				{
					logger.error(e);
				}
			}	
		}
	}

	/**
	* domainを保存します。<br>
	*/
	private void output_domains()
	{
		Jfcdomains jfcdomains = project.getJfcdomains();
		if(jfcdomains == null) return;
		String basedir = project.getBasedir();
		String enc = "UTF-8";

		for(Jfcdomain jfcdomain : jfcdomains.getJfcdomain())
		{
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"");
			sb.append(enc);
			sb.append("\"?>");
			sb.append(CR);
			sb.append(jfcdomain.toString());
			sb.append(CR);
			// 出力
			try
			{
				SourceWriter.write( basedir, "init",
					"jfcdomain", String.valueOf(jfcdomain.getId()), ".xml",
					sb.toString(), enc);
			}
			catch(Exception e)
			{
				logger.error(e);
			}
		}
		
	}
	
	private void output_initialdata(Map<String, File> initialdataSaveDirMap) {
		DocumentBuilder builder;
		try {
			// External general and parameter entities and external DTD loading are disabled, so
			// parsing a source file does not fetch other resources. One builder and one
			// transformer are shared by every file in the loop below.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 外部エンティティを読み込まない
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			logger.error("Failed output initialdata", e);
			return;
		}
		Transformer trans;
		try {
			// A Transformer created without a stylesheet copies the DOM unchanged, so the filtered
			// tree is serialised as it stands.
			trans = TransformerFactory.newInstance().newTransformer();
		} catch (TransformerConfigurationException e) {
			logger.error("Failed output initialdata", e);
			return;
		} catch (TransformerFactoryConfigurationError e) {
			logger.error("Failed output initialdata", e);
			return;
		}

		String basedir = project.getBasedir();
		for (Map.Entry<String, File> e : initialdataSaveDirMap.entrySet()) {
			File src = e.getValue();

			File srcFile = null;
			try {
				// A saved directory that does not exist or is a plain file is skipped without a
				// log entry.
				if (src.isDirectory()) {
					// A null extension array makes listFiles return every file, and true makes it
					// recurse into subdirectories. Only the bare file name is kept in the output
					// path, so files with the same name in different subdirectories map to the
					// same target.
					for (Object obj : FileUtils.listFiles(src, null, true)) {
						if (!(obj instanceof File)) continue;
						srcFile = (File)obj;
						SourceWriter.write(basedir, "init/" + e.getKey() + "/" + srcFile.getName(),
								readInitialdata(e.getKey(), srcFile, builder, trans), "UTF-8");
					}
				}
			} catch (IOException ioe) {
				logger.error("Failed output initialdata file " + srcFile, ioe);
			}
		}
	}

	/**
	 * Parses the file, filters its text, and serialises the document to a string. SAX and
	 * transformer errors are wrapped in IOException so the caller handles a single exception type.
	 */
	private String readInitialdata(String id, File srcFile, DocumentBuilder builder, Transformer trans) throws IOException {
		try {
			Document doc = builder.parse(srcFile);
			filterText(id, doc);
			StringWriter writer = new StringWriter();
			trans.transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		} catch (SAXException e) {
			throw new IOException(e);
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}

 	/**
 	 * Walks the DOM depth-first and rewrites only nodes of type TEXT_NODE. Attribute values are
 	 * not children, so they are left as they are; CDATA and comment nodes have other node types
 	 * and are only recursed into.
 	 */
 	private void filterText(String id, Node node) {
		if (node.getNodeType() == Node.TEXT_NODE) {
			node.setNodeValue(filterContent(id, node.getNodeValue()));
		} else if (node.hasChildNodes()) {
			Node child = node.getFirstChild();
			// The do-while can start without a null check because hasChildNodes guaranteed a first
			// child.
			do {
				filterText(id, child);
			} while ((child = child.getNextSibling()) != null);
		}
	}

	/**
	 * Full filter: the seven conversion filters are nested around StringDecodeXMLCharFilter, with
	 * StringRemoveSpaceFilter given "prepost" as it stands. Being static and final, both filters
	 * are shared by all instances.
	 */
	private	static final StringFilter commonfilter = new StringNormalizeZenkakuMinusFilter(new StringConvKanaH2ZFilter(new StringConvKigouZ2HFilter(new StringConvNumZ2HFilter(new StringConvAlphabetZ2HFilter(new StringCRLFFilter(new StringRemoveSpaceFilter(new StringDecodeXMLCharFilter(), "prepost")))))));
	private	static final StringFilter minimalfilter = new StringCRLFFilter(new StringDecodeXMLCharFilter());

	/**
	 * Looks up the filter stored for the model id and uses commonfilter when none was stored.
	 * Because filterMap is static, entries from an earlier process run stay in effect.
	 */
	private static String filterContent(String id, String s) {
		StringFilter sfilter = filterMap.get(id);
		if (sfilter == null) sfilter = commonfilter;
		return sfilter.filter(s);
	}

}
