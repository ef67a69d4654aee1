/*
 * Turns the project description into generated sources by running every .xsl stylesheet under a
 * source folder, recursively, against a DOM built from the project. Each stylesheet receives the
 * same input and the output encoding from getEncoding. It also receives parameters hbmfilename1 to
 * hbmfilename10, naming customization .hbm.xml files gathered from configured folders. The
 * transformed text, plus an optional marker comment, goes to createSource under the stylesheet's
 * relative path without ".xsl". Exceptions during the run are logged, not thrown.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ベースのXSLテンプレートによるソース生成クラスです。　
 */
public class BaseXslGenerator extends SourceGenerator {

	/** エラーログ出力用 */
	private static final Logger logger = LogManager.getLogger(BaseXslGenerator.class);

	/** リソースマネージャクラス */
	protected ResourceManager rman =
			ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

	/** 出力ソースフォルダ */
	private String Srcdir;

	/**
	 * コンストラクタ
	 * <p>
	 * 
	 * @param project プロジェクト設定情報
	 * @param Srcdir ソースフォルダ
	 */
	public BaseXslGenerator (Project project, String Srcdir) {

		super(project);
		this.Srcdir = Srcdir;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public String getFileSuffix () {

		return "";
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void process () {

		try {
			// The project DOM is built once and reused as input for every stylesheet in the tree.
			DOMSource inputsrc = new DOMSource(project.makeDocument());
			// XML入力ソース

			TransformerFactory factory = TransformerFactory.newInstance();
			process(inputsrc, factory, null);

		} catch (Exception e) {
			logger.error("failed process", e);
		}
	}

	/**
	 * プロジェクト情報を組み込んだ生成ソースを得ます。<br>
	 * 
	 * @param inputsrc プロジェクト情報を表わすDOMツリー
	 * @param factory XSLTファクトリ
	 * @throws Exception
	 */
	private void process (Source inputsrc, TransformerFactory factory, String srcfile)
			throws Exception {
		// ソースフォルダ内のファイルを読込む

		File parent;
		// srcfile is a path relative to Srcdir. Null means the top folder, and recursion passes
		// each subfolder's relative name.
		if (null == srcfile) {
			parent = new File(Srcdir);

		} else {
			parent = new File(Srcdir, srcfile);
		}

		if (parent.isDirectory() == false) {
			logger.warn("nothing directory " + parent);

			return;
		}

		// listFiles returns null on an I/O error, and its order is unspecified, so files may be
		// generated in any order.
		File[] files = parent.listFiles();
		if (files == null) {
			logger.warn("failed list files " + parent);

			return;
		}

		int len = files.length;
		for (int i = 0; i < len; i++) {
			File file = files[i];
			String shortfilename = file.getName();
			String filename;
			if (null == srcfile) {
				filename = shortfilename;

			} else {
				filename = new File(srcfile, shortfilename).toString();
			}

			if (file.isDirectory()) {
				process(inputsrc, factory, filename);

			} else if (shortfilename.toLowerCase().endsWith(".xsl")) {
				StreamSource xslsrc = new StreamSource(file);

				Transformer transformer = factory.newTransformer(xslsrc);
				transformer.setOutputProperty(OutputKeys.ENCODING, getEncoding());
				List<String> filelist = createHbmFileList();
				// Parameter numbers are 1-based: hbmfilename1 gets element 0. The list always
				// holds exactly ten entries, so all ten parameters are set.
				for (int j = 1; j <= filelist.size(); j++) {
					transformer.setParameter("hbmfilename" + j, filelist.get(j - 1));
				}

				StringWriter writer = new StringWriter();
				StreamResult destresult = new StreamResult(writer);

				transformer.transform(inputsrc, destresult);

				// Drops the four-character suffix. For example, "sub/a.java.xsl" becomes
				// "sub/a.java". The suffix check ignores case, so ".XSL" is removed too.
				String outputfilename = filename.substring(0, filename.length() - 4);

				// ファイル生成
				createSource(writer.toString() + getGeneratorClassName(), outputfilename, "", false);
			}
		}
	}

	@Override
	protected String getGeneratorClassName () {

		// Only when this system property is set does each output end with an XML comment naming
		// the concrete generator class.
		if (System.getProperty("jfc.output.genclassname") != null) {
			return "<!-- genclassname:" + this.getClass().getName() + " -->" + CR;
		}

		return "";
	}

	/**
	 * カスタマイズ用hbm.xml ファイルリスト
	 * <p>
	 * 固定長であることに注意。
	 * <p>
	 * 10ファイルで足りなくなる場合は修正が必要
	 */
	private static List<String> HBM_FILE_LIST;

	private static final int MAX_HBM_FILES = 10;

	public List<String> getHbmFileList () {

		// The cache is static and shared by all instances, so the first call fixes its content for
		// the rest of the JVM's life. The check is not synchronized.
		if (null == HBM_FILE_LIST) {
			HBM_FILE_LIST = createHbmFileList();
		}
		return HBM_FILE_LIST;
	}

	/**
	 * カスタマイズ用hbm.xmlファイルリスト（ファイル名）を返します。
	 * <p>
	 * 重複は除外されます。<br>
	 * 対象フォルダはプロパティ"CustomizeHbmXmlBasedirs"で複数設定できます。<br>
	 * 
	 */
	private List<String> createHbmFileList () {

		String[] basedirs = rman.getValueStrArray("CustomizeHbmXmlBasedirs");

		// The LinkedHashSet keeps first-seen order and drops duplicates. It stores bare file
		// names, so one name found in two folders counts once.
		Set<String> allFileSet = new LinkedHashSet<>();
		if (basedirs != null) {
			for (int i = 0; i < basedirs.length; i++) {
				allFileSet.addAll(createHbmFileList(basedirs[i]));

				// Scanning stops once ten names are collected, but a single folder can still push
				// the set past ten. The trim below handles that.
				if (allFileSet.size() >= MAX_HBM_FILES) {
					break;
				}
			}
		}

		List<String> allFileList = new ArrayList<>(allFileSet);
		if (allFileList.size() > BaseXslGenerator.MAX_HBM_FILES) {
			// Keeps the first ten names in insertion order. Padding then does nothing, since the
			// size is exactly ten.
			allFileList = allFileList.subList(0, MAX_HBM_FILES);
			logger.warn("too many hbm files. only first " + allFileList + " files are used.");
		}

		for (String s : allFileList) {
			logger.info("customize hbm file: " + s);
		}

		// 要素数がMAX_HBM_FILES未満の場合は空文字で埋めておく
		if (allFileList.size() < MAX_HBM_FILES) {
			int currentSize = allFileList.size();
			for (int j = currentSize; j < MAX_HBM_FILES; j++) {
				allFileList.add("");
			}
		}

		return allFileList;
	}


	/**
	 * 指定のフォルダ以下に存在するカスタマイズ用hbm.xmlファイル一覧を得ます。
	 */
	private List<String> createHbmFileList (String basedir) {

		Path startPath = Paths.get(basedir);

		// A missing folder yields an empty list, logged at debug level only.
		if (Files.exists(startPath) == false) {
			logger.debug("not exists directory: " + basedir);
			return List.of();
		}

		try (Stream<Path> walk = Files.walk(startPath)) {
			// Walks every depth and keeps regular files whose path ends in ".hbm.xml". Each is
			// reduced to its bare file name and sorted alphabetically within this folder. Across
			// folders, the configured folder order decides which names come first.
			List<String> fileList = walk
					.filter(path -> Files.isRegularFile(path))
					.map(Path::toString)
					.filter(s -> s.endsWith(".hbm.xml"))
					.map(s -> Paths.get(s).getFileName().toString())
					.sorted()
					.collect(Collectors.toList());

			return fileList;
		} catch (IOException e) {
			logger.error("failed to get file list", e);
			return List.of();
		}
	}
}
