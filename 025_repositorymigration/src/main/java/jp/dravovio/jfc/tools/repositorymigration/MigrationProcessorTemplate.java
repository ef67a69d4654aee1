/*
 * Migrates a repository folder tree from baseSrc into baseDest in three phases. preProcess saves
 * the source version and handles root files. process walks each top-level folder down through
 * model folders to model item files. postProcess deletes queued folders, moves menu properties
 * into .menu/.menuorder, and either converts principal ids to numbers or renumbers them. In the
 * default hooks, model and model item files pass through copy, which parses each file as
 * Properties and writes it back, so subclasses can change content by overriding processModelInfo,
 * processModelitemInfo and similar methods. Principal handling shares authorityPrincipalInfoMap,
 * keyed by numeric id, between the loader, three SimpleFileVisitor inner classes and two savers.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.JFCAppGenerator;
import jp.dravovio.jfc.gen.VariableValidator;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repository.PropertiesUtil;
import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.jfc.tools.xls2appschema.AuthorityPrincipal;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.logging.Log;

/**
 * 変換Processorのテンプレートです。
 * implementsのかわりにこのクラスをextendsしてください。
 * 
 */
public class MigrationProcessorTemplate implements MigrationProcessor {

	/**
	 * Message lookups for log and exception text, read by getValue with keys such as
	 * rule.menu.start or rule.invalid.modelId.
	 */
	protected static ResourceManager rman = ResourceManagerFactory.getInstance("repositorymigration");
	protected static ResourceManager rman_x2aj = ResourceManagerFactory.getInstance("x2aj");
	/**
	 * Supplies the r.selector value that compactPrintLayout writes as the default show condition
	 * of an empty print layout slot.
	 */
	protected static ResourceManager ropt = ResourceManager.getInstance("options");
	/**
	 * Platform line separator used when principal files are rebuilt, so rewritten files use the
	 * line ending of the running OS.
	 */
	protected static final String CR = System.getProperty("line.separator");

	/** ユーザー定義プリンシパルIDの初期値. */
	protected final int USER_DEFINED_PRINCIPAL_INITIAL_ID = 1000;

	protected File baseSrc;
	protected File baseDest;
	/**
	 * Folders listed here are deleted recursively by postProcess before the menu step; a failed
	 * delete is only printed to stderr.
	 */
	protected List<File> removeFolderList;
	/**
	 * When true, checkIfCanBeSkip returns false at once, so no file is treated as skippable.
	 */
	protected boolean isForce;
	protected boolean isDebug;
	/**
	 * Filled by preProcess from project.txt before that file's version is overwritten;
	 * reconstructJfcmenu2 compares it with 8.1.0.
	 */
	protected String srcRepositoryVersion;
	/**
	 * Generator version captured once at construction time.
	 */
	protected String now_version;

	/**
	 * jfcMenu移行のため、
	 * 変換前(=src)リポジトリに結合されるリポジトリのパスです。
	 */
	protected String initRepository = File.separator + ".." + File.separator + "branches"
			+ File.separator + "wrb_20180130_0000001.zip";
	/**
	 * Insertion-ordered map from destination file to its parsed Properties; preProcess stores the
	 * customized project.txt here, and renumberingLineNumber accepts a map of this shape.
	 */
	protected Map<File, Properties> propertiesMap;

	/** 初期データリポジトリのmenu情報. キーはメニューファイル名(拡張子なし). */
	protected Map<String, Map<String, String>> initRepositoryMenu;
	/** 初期データリポジトリのmenu-order情報. キーはメニューファイル名(拡張子なし). */
	protected Map<String, Map<String, String>> initRepositoryMenuOrder;

	/** プリンシパルid移行の場合、必要に応じて設定します. */
	protected Set<String> needsToMigrateAuthorityPrincipalModelIdSet;

	/** プリンシパルid再割り振りをする場合、対象モデルIDを設定します. */
	protected Set<String> needsToRenumberingPrincipalModelIdSet;

	/**
	 * プリンシパル情報をIDごとに保持します。
	 * 値がnullの場合、再割り振りにより移動したIDという意味。
	 */
	protected Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap = new TreeMap<>();

	/**
	 * コンストラクタ。
	 * 
	 * @param baseSrc 変換元のリポジトリ
	 * @param baseDest 出力先
	 * @param needsCheckFolder フォルダをチェックする場合 true
	 * @throws Exception
	 */
	public MigrationProcessorTemplate(File baseSrc, File baseDest,
			boolean needsCheckFolder) throws Exception {
		this.baseSrc = baseSrc;
		this.baseDest = baseDest;
		this.removeFolderList = new ArrayList<>();
		this.propertiesMap = new LinkedHashMap<>();

		// checkFolder throws FileNotFoundException for a missing source and
		// IllegalArgumentException when source and destination are equal, so construction fails
		// before the version is read.
		if (needsCheckFolder) {
			checkFolder();
		}

		now_version = JFCAppGenerator.getVersion();
	}

	public Log getLogger() {
		return null;
	}

	//////////////////////// preProcess ////////////////////////

	@Override
	public Map<File, File> getTargetFolderAsMap() {
		// Only directories directly under baseSrc become entries, each paired with a same-named
		// path under baseDest in listFiles order, which the LinkedHashMap keeps; dot folders are
		// included here and filtered later by processDefDotFileFolder.
		Map<File, File> targetMap = new LinkedHashMap<>();
		File[] lists = baseSrc.listFiles();
		for (File src : lists) {
			if (src.isDirectory()) {
				String name = src.getName();
				File dest = new File(baseDest.getAbsolutePath() + SEP + name);
				targetMap.put(src, dest);
			}
		}
		return targetMap;
	}

	@Override
	public void preProcess() {

		// ソースリポジトリバージョンを保持
		Properties prop = RepositoryIO
				.loadProperties(baseSrc + File.separator + "project.txt");
		// The version is saved before the root files are handled, because customizeProjectFolder
		// replaces system/@version with the running generator version in the copy.
		srcRepositoryVersion = prop.getProperty("system/@version");

		// ルート階下のファイルをコピー
		File[] lists = baseSrc.listFiles();
		// Only plain files are handled here; directories are left to process. filelist.txt is
		// copied byte for byte, project.txt is customized and kept in propertiesMap, and any other
		// root file goes through copy.
		for (File src : lists) {
			String name = src.getName();
			File dest = new File(baseDest.getAbsolutePath() + SEP + name);
			if (src.isFile()) {
				processProjectFolder(src, dest);
			}
		}
	}

	@Override
	public void process(File src, File dest) {
		String name = src.getName();
		// The folder name is passed on as defFileId; for dot folders processDefFileFolder returns
		// right after the dot-folder check.
		processDefFileFolder(src, dest, name);
	}

	@Override
	public void postProcess() {

		// post処理
		if (0 < removeFolderList.size()) {
			for (File f : removeFolderList) {
				if (f.exists() && f.isDirectory()) {
					try {
						FileUtils.deleteDirectory(f);
					} catch (IOException e) {
						System.err.println("Failed to delete folder "
								+ f.getAbsolutePath());
					}
				}
			}
		}

		// jfcmenu系の初期化処理を追加
		reconstructJfcmenu();
		// reconstructJfcmenu writes the .menu and .menuorder files that reconstructJfcmenu2 then
		// overlays with initial icon, colour and order values, so this order is required.
		reconstructJfcmenu2();

		// .customizeフォルダは削除
		File oldCustomizeFolder = new File(baseDest, ".customize");
		// The .customize folder is dropped after the menu work; a failed delete is ignored.
		if (oldCustomizeFolder.exists()) {
			try {
				FileUtils.deleteDirectory(oldCustomizeFolder);
			} catch (IOException e) {
				// nothing to do
			}
		}

		// プリンシパルID移行の場合
		if (this.needsToRenumberingPrincipalModelIdSet != null
				&& 0 < this.needsToRenumberingPrincipalModelIdSet.size()) {
			// Renumbering wins when its set is non-empty. The format change runs only otherwise,
			// and only when the migrate set is non-null; an empty migrate set means every model in
			// changePrincipalFormat0.
			reassignPrincipalId();
		} else if (this.needsToMigrateAuthorityPrincipalModelIdSet != null) {
			changePrincipalFormat();
		}
	}

	/**
	 * プリンシパルの形式を変換します。
	 */
	protected void changePrincipalFormat() {
		// Works on baseDest because process has already copied the principal files there.
		changePrincipalFormat0(this.baseDest);
	}

	/**
	 * プリンシパルの変換を行う共通部品です。
	 * ここでは各セクションを取り出し、モデルベースでPrincipalFileVisitorを実行します。
	 * 
	 * @param base ベースのディレクトリです。
	 */
	protected void changePrincipalFormat0(File base) {
		// Principals already defined under base/.authority/.principal are loaded first, so the
		// visitors reuse their numeric ids instead of allocating new ones.
		loadAuthorityPrincipalMap(base, authorityPrincipalInfoMap);

		// 1.[authority]
		File[] lists = base.listFiles();
		// Walks base/<category>/<modelId>/.principal; names starting with a dot are skipped at
		// both folder levels.
		for (File src : lists) {
			if (src.isDirectory() && !src.getName().startsWith(".")) {
				File[] lists2 = src.listFiles();
				for (File src2 : lists2) {
					if (src2.isDirectory()) {
						String modelId = src2.getName();
						if (modelId.startsWith("."))
							continue;
						// An empty set selects every model; otherwise only model ids in the set
						// are converted.
						if (this.needsToMigrateAuthorityPrincipalModelIdSet.size() <= 0
								|| this.needsToMigrateAuthorityPrincipalModelIdSet
										.contains(modelId)) {
							Path path = src.toPath().resolve(modelId)
									.resolve(PRINCIPAL_DIR);
							if (Files.exists(path)) {
								try {
									// Each file under the model's .principal folder is rewritten
									// by PrincipalFileVisitor, which may add new category 7
									// principals to the shared map.
									Files.walkFileTree(path,
											new PrincipalFileVisitor(path,
													authorityPrincipalInfoMap));
								} catch (IOException e) {
									getLogger().error(e.getMessage(), e);
								}
							}
						}
					}
				}
			}

		}

		// 2.[Outerlink]
		File projectOuterlinkPrincipalFolder = new File(base,
				".project_outerlink_principal");
		// Outer-link principals are converted after model principals, so ids they allocate
		// continue after those allocated above.
		processProjectOuterlinkPrincipal(projectOuterlinkPrincipalFolder);

		// The map, now holding any newly allocated principals, is written to baseDest's principal
		// folder.
		saveAuthorityPrincipalMap(authorityPrincipalInfoMap);
	}

	/**
	 * プリンシパルのid再割り振りを行います。
	 * category 7以上で1000未満のidを1000以降へずらします。
	 */
	protected void reassignPrincipalId() {

		// このリポジトリのプリンシパルを読み込み
		loadAuthorityPrincipalMap(this.baseSrc, authorityPrincipalInfoMap);

		// 最大付番を導出
		int max_no = authorityPrincipalInfoMap.values().stream()
				.filter(p -> p != null).filter(p -> p.getCategory() < 7)
				.map(p -> p.getNo()).max(Comparator.naturalOrder()).orElse(-1)
				+ 1;

		// Maps old id to new id and is shared by every visitor, so a principal referenced from
		// many files is shifted once and every file gets the same new id. max_no above is one past
		// the largest no among principals with category below 7, or 0 when there are none.
		TreeMap<Integer, Integer> reassignMap = new TreeMap<>();
		// [Authority]
		File[] lists = this.baseDest.listFiles();
		for (File src : lists) {
			if (src.isDirectory() && !src.getName().startsWith(".")) {
				File[] lists2 = src.listFiles();
				for (File src2 : lists2) {
					if (src2.isDirectory()) {
						String modelId = src2.getName();
						if (modelId.startsWith(".")) {
							continue;
						}
						Path path = src.toPath().resolve(modelId).resolve(
								PRINCIPAL_DIR);
						if (Files.exists(path)) {
							try {
								// Only files whose principal qualifies for shifting are rewritten;
								// the others are left untouched.
								Files.walkFileTree(
										path,
										new ReassignPrincipalIdFileVisitor(
												path, authorityPrincipalInfoMap,
												reassignMap, max_no));
							} catch (IOException e) {
								getLogger().error(e.getMessage(), e);
							}
						}
					}
				}
			}
		}

		// After all files are rewritten, each moved principal gets its new id and is re-keyed, and
		// its old key keeps a null value so saveAuthorityPrincipalMap2 deletes the old file.
		// Example with max_no 6: id 10 becomes 10 + (1000 - 6) = 1004, leaving 10 mapped to null
		// and 1004 to the principal.
		if (reassignMap.size() > 0) {
			for (Map.Entry<Integer, Integer> entry : reassignMap.entrySet()) {
				int old_id = entry.getKey();
				int new_id = entry.getValue();

				AuthorityPrincipal principal = authorityPrincipalInfoMap
						.get(old_id);
				principal.setId(new_id);
				authorityPrincipalInfoMap.put(old_id, null);
				authorityPrincipalInfoMap.put(new_id, principal);
			}
		}
		// Writes only principals whose files do not exist yet and deletes the files of moved ids.
		saveAuthorityPrincipalMap2(authorityPrincipalInfoMap);
	}

	/**
	 * x2aj_repository直下のOuterlinkプリンシパルフォルダから
	 * 対象ファイルを取り出し変換します。
	 * 
	 * @param src .project_outerlink_principalフォルダ
	 */
	protected void processProjectOuterlinkPrincipal(File src) {
		// Nothing happens when the outer-link principal folder is absent.
		if (!src.exists())
			return;

		File[] files = src.listFiles();
		for (File file : files) {
			if (!file.isDirectory()) {
				continue;
			}
			String id = file.getName();
			// Each subfolder <id> is expected to hold <id>.txt; walkFileTree on a regular file
			// visits just that one file.
			Path path = src.toPath().resolve(id).resolve(id + ".txt");
			if (Files.exists(path)) {
				try {
					Files.walkFileTree(path,
							new OuterlinkPrincipalFileVisitor(path,
									authorityPrincipalInfoMap));
				} catch (IOException e) {
					getLogger().error(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * .project_outerlink_principalフォルダ配下のidとcontentを読み込み、
	 * プリンシパルIDを数値のidに置き換えます。
	 * 未登録のプリンシパルはcategory=7として新規採番します。
	 */
	public class OuterlinkPrincipalFileVisitor extends SimpleFileVisitor<Path> {

		private final Path source;
		/**
		 * The same map instance as the enclosing class's field, so principals added here are seen
		 * by later visits and by the saver.
		 */
		private final Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap;

		/**
		 * コンストラクタ.
		 *
		 * @param source ファイル名
		 * @param authorityPrincipalInfoMap プリンシパル情報
		 */
		public OuterlinkPrincipalFileVisitor(final Path source,
				Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap) {
			this.source = source;
			this.authorityPrincipalInfoMap = authorityPrincipalInfoMap;
		}

		/**
		 * テキストファイルを読み込み、プリンシパルIDを数値のidに置換する
		 * 
		 * @param path ファイル名
		 * @param attrs 属性
		 */
		@Override
		public FileVisitResult visitFile(Path path, BasicFileAttributes attrs)
				throws IOException {
			// buf collects every line except the id and content lines, so the rewritten file keeps
			// the other keys in their original order.
			StringBuilder buf = new StringBuilder();
			Integer nid = null;
			String id = null;
			String content = null;
			// 読み込み、置換後、読み込み終わり
			List<String> lines = Files.readAllLines(path);
			for (String line : lines) {
				if (line.startsWith("acl/principal/@id=")) {
					int ptr = line.indexOf("=");
					id = line.substring(ptr + 1);
					// An all-digit id means the file is already converted, so it is left as is and
					// the rest of the file is not read.
					if (NumberUtils.isDigits(id)) {
						// idがnumber型なので処理しない。
						return FileVisitResult.CONTINUE;
					}
					// Linear search by principalId; the first match in ascending id order supplies
					// the numeric id.
					for (Map.Entry<Integer, AuthorityPrincipal> entry : this.authorityPrincipalInfoMap
							.entrySet()) {
						AuthorityPrincipal authorityPrincipal = entry
								.getValue();
						if (id.equals(authorityPrincipal.getPrincipalId())) {
							nid = authorityPrincipal.getId();
							break;
						}
					}
				} else if (line.startsWith("acl/principal/@content=")) {
					int ptr = line.indexOf("=");
					content = line.substring(ptr + 1);
				} else {
					buf.append(line).append(CR);
				}
			}
			// 既存に見つからなければ新規採番
			if (nid == null) {
				// Without a content line no principal is created, nid stays null and the file is
				// reported by the error branch below.
				if (content == null) {
					getLogger().error("old principal format read error, id=" + id);
				} else {
					// Allocation starts from the largest key. An empty map gives -1 and a largest
					// key of 0 gives 0; in both cases nothing is created. A largest key from 1 to
					// 999 jumps to 1000, and anything larger is incremented, e.g. 1003 gives 1004.
					nid = this.authorityPrincipalInfoMap.keySet().stream()
							.max(Comparator.naturalOrder()).orElse(-1);
					if (0 < nid) {
						if (nid < USER_DEFINED_PRINCIPAL_INITIAL_ID) {
							nid = USER_DEFINED_PRINCIPAL_INITIAL_ID;
						} else {
							nid++;
						}
						AuthorityPrincipal principal = new AuthorityPrincipal();
						principal.setId(nid);
						principal.setPrincipalId(id);
						// The new content is a two-language JSON string with the old id as the en
						// text and the old content as the ja text.
						principal.setContent("{\"en\":\"" + id
								+ "\",\"ja\":\"" + content + "\"}");
						principal.setShowInSelect(true);
						principal.setEditable(true);
						// Category 7 marks the principal as user-defined, which the savers and the
						// renumbering visitor check.
						principal.setCategory(7);
						this.authorityPrincipalInfoMap.put(nid, principal);
					}
				}
			}
			// The file is deleted and rewritten in UTF-8 with the numeric id as its first line
			// followed by the preserved lines; the content line is not written back because it now
			// lives in the principal record.
			if (nid != null && 0 < nid) {
				// 入れ替え
				Files.delete(path);
				buf.insert(0, "acl/principal/@id=" + nid + CR);
				Files.write(path, buf.toString().getBytes(
						StandardCharsets.UTF_8.name()));
			} else {
				getLogger().error("ERROR, id=" + id + ",content=" + content);
			}
			return FileVisitResult.CONTINUE;
		}
	}

	/**
	 * プリンシパルファイルからプリンシパルIDと名称を抽出し、
	 * プリンシパル情報として保持します。
	 * 未登録のプリンシパルIDは1000から割り振ります。
	 * ファイルには数値のidとプリンシパルNOのみを残します。
	 */
	public class PrincipalFileVisitor extends SimpleFileVisitor<Path> {

		private final Path source;
		private final Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap;

		/**
		 * コンストラクタ.
		 *
		 * @param source ファイル名
		 * @param authorityPrincipalInfoMap プリンシパル情報
		 */
		public PrincipalFileVisitor(final Path source,
				Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap) {
			this.source = source;
			this.authorityPrincipalInfoMap = authorityPrincipalInfoMap;
		}

		/**
		 * テキストファイルを読み込み、プリンシパルIDを数値のidに置換する
		 * 
		 * @param path ファイル名
		 * @param attrs 属性
		 */
		@Override
		public FileVisitResult visitFile(Path path, BasicFileAttributes attrs)
				throws IOException {
			Integer nid = null;
			String id = null;
			String content = null;
			// Holds the whole @no line verbatim so it can be written back unchanged.
			String repositoryNo = null;
			// 読み込み、置換後、読み込み終わり
			List<String> lines = Files.readAllLines(path);
			for (String line : lines) {
				if (line.startsWith("acl/principal/@id=")) {
					int ptr = line.indexOf("=");
					id = line.substring(ptr + 1);
					// Already numeric ids are left alone, which makes a second conversion pass
					// harmless for converted files.
					if (NumberUtils.isDigits(id)) {
						// idがnumber型なので処理しない。
						return FileVisitResult.CONTINUE;
					}
					for (Map.Entry<Integer, AuthorityPrincipal> entry : this.authorityPrincipalInfoMap
							.entrySet()) {
						AuthorityPrincipal authorityPrincipal = entry
								.getValue();
						if (id.equals(authorityPrincipal.getPrincipalId())) {
							nid = authorityPrincipal.getId();
							break;
						}
					}
				} else if (line.startsWith("acl/principal/@content=")) {
					int ptr = line.indexOf("=");
					content = line.substring(ptr + 1);
				} else if (line.startsWith("acl/principal/@no")) {
					repositoryNo = line;
				}
			}
			// 既存に見つからなければ新規採番
			if (nid == null) {
				if (content == null) {
					getLogger().error(
							"old principal format read error, id=" + id
									+ ", path="
									+ path.toFile().getAbsolutePath() + " "
									+ Arrays.asList(lines));
				} else {
					// Same allocation rule as the outer-link visitor: a largest key from 1 to 999
					// jumps to 1000, a larger one is incremented, and an empty map or largest key
					// 0 allocates nothing.
					nid = this.authorityPrincipalInfoMap.keySet().stream()
							.max(Comparator.naturalOrder()).orElse(-1);
					if (0 < nid) {
						if (nid < USER_DEFINED_PRINCIPAL_INITIAL_ID) {
							nid = USER_DEFINED_PRINCIPAL_INITIAL_ID;
						} else {
							nid++;
						}
						AuthorityPrincipal principal = new AuthorityPrincipal();
						principal.setId(nid);
						principal.setPrincipalId(id);

						StringBuilder sb = new StringBuilder();
						sb.append("{\"en\":\"").append(id).append("\",\"ja\":\"").append(content).append("\"}");
						principal.setContent(sb.toString());
						principal.setShowInSelect(true);
						principal.setEditable(true);
						principal.setCategory(7);
						this.authorityPrincipalInfoMap.put(nid, principal);
					}
				}
			}
			// Unlike the outer-link visitor, every other line is discarded: the new file holds
			// only the numeric id and, when present and non-blank, the @no line.
			if (nid != null && 0 < nid) {
				Files.delete(path);
				StringBuilder sb = new StringBuilder();
				sb.append("acl/principal/@id=").append(nid).append(CR);
				if (StringUtils.isNotBlank(repositoryNo)) {
					sb.append(repositoryNo).append(CR);
				}
				Files.write(path, sb.toString().getBytes(
						StandardCharsets.UTF_8.name()));
			} else {
				getLogger().error("ERROR, id=" + id + ",content=" + content);
			}
			return FileVisitResult.CONTINUE;
		}
	}

	/**
	 * プリンシパルIDとcategoryを比較し、
	 * プリンシパルIDを再割り振りします。
	 */
	public class ReassignPrincipalIdFileVisitor extends SimpleFileVisitor<Path> {

		private final Path source;
		private final Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap;
		private final TreeMap<Integer, Integer> reassignMap;
		/**
		 * One past the largest no among category-below-7 principals, computed once by
		 * reassignPrincipalId and used as the offset base for every shifted id.
		 */
		private final int max_no;

		public ReassignPrincipalIdFileVisitor(
				final Path source,
				Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap,
				TreeMap<Integer, Integer> reassignMap, int max_no) {
			this.source = source;
			this.authorityPrincipalInfoMap = authorityPrincipalInfoMap;
			this.reassignMap = reassignMap;
			this.max_no = max_no;
		}

		/**
		 * テキストファイルを読み込み、プリンシパルIDを再割り振り後のidに置換する
		 * 
		 * @param path ファイル名
		 * @param attrs 属性
		 */
		@Override
		public FileVisitResult visitFile(Path path, BasicFileAttributes attrs)
				throws IOException {
			// -1 marks that no usable id was found; only the first id line of the file is
			// examined.
			int id = -1;
			// 読み込み、置換後、読み込み終わり
			List<String> lines = Files.readAllLines(path);
			for (String line : lines) {
				if (!line.startsWith("acl/principal/@id=")) {
					continue;
				}
				int ptr = line.indexOf("=");
				String idstr = line.substring(ptr + 1);
				// A non-numeric id is logged and leaves id at -1, so the file is skipped just
				// below.
				if (!NumberUtils.isDigits(idstr)) {
					getLogger().error(
							path.toFile().getAbsolutePath()
									+ " has illegal id, "
									+ idstr);
				} else {
					id = NumberUtils.toInt(idstr);
				}
				break;
			}
			if (id < 0) {
				getLogger().error(
						path.toFile().getAbsolutePath() + ", id:" + id + " is invalid.");
				return FileVisitResult.CONTINUE;
			}
			// An id already in reassignMap reuses its new id without checking the principal again.
			Integer nid = this.reassignMap.get(id);
			if (nid == null) {
				// まだ未処理
				AuthorityPrincipal principal = this.authorityPrincipalInfoMap
						.get(id);
				// Three cases: an id missing from the map is printed and left alone; a principal
				// with category 7 or more and id below 1000 is shifted; any other principal keeps
				// its id and its file is not rewritten.
				if (principal == null) {
					System.out.println("Not found " + id + ", "
							+ path.toFile().getAbsolutePath());
				} else if (7 <= principal.getCategory() && id < USER_DEFINED_PRINCIPAL_INITIAL_ID) {
					// 再割り振り候補のプリンシパルなので1000以降へずらす
					nid = id + (USER_DEFINED_PRINCIPAL_INITIAL_ID - this.max_no);
					// The offset is the same for every id, so relative order is kept: with max_no
					// 3, ids 7 and 8 become 1004 and 1005.
					this.reassignMap.put(id, nid);
				}
			}
			// Every line is kept except the id line, which is replaced, and each line, the last
			// included, is followed by CR.
			if (nid != null) {
				Files.delete(path);
				StringBuilder sb = new StringBuilder();
				for (String line : lines) {
					if (line.startsWith("acl/principal/@id=")) {
						sb.append("acl/principal/@id=" + nid).append(CR);
					} else {
						sb.append(line).append(CR);
					}
				}
				Files.write(path, sb.toString().getBytes(
						StandardCharsets.UTF_8.name()));
			}
			return FileVisitResult.CONTINUE;
		}
	}

	/**
	 * スキップすべきファイルかチェック.
	 * 
	 * @param src srcファイル
	 * @param dest destファイル
	 * @param modelProp モデルプロパティ
	 * @return スキップできるファイルの場合、true
	 */
	protected boolean checkIfCanBeSkip(File src, File dest, Properties modelProp) {

		// 強制フラグがONの際は、チェックなし
		if (this.isForce) {
			// Force mode disables every skip test.
			return false;
		}

		// The default list is empty, so nothing is skipped unless a subclass returns model ids
		// here.
		for (String target : getSkippableModelIds(modelProp)) {
			boolean ret = checkIfCanBeSkip0(target, src, dest, modelProp);
			if (ret) {
				return true;
			}
		}
		return false;
	}

	protected String[] getSkippableModelIds(Properties modelProp) {
		// Subclasses return name prefixes whose files may be skipped when their output folder
		// already exists.
		return new String[0];
	}

	protected boolean checkIfCanBeSkip0(String target, File src, File dest,
			Properties modelProp) {
		// A source file whose name starts with target is skippable when the destination holds a
		// sibling directory named after dest without .txt; e.g. dest out/cat/abc.txt is skippable
		// if out/cat/abc is a directory. dest's name must contain .txt.
		if (src.getName().startsWith(target)) {
			// フォルダがあるかをcheck
			String dname = dest.getName().substring(0,
					dest.getName().indexOf(".txt"));
			File dfolder = new File(dest.getAbsolutePath().substring(0,
					dest.getAbsolutePath().lastIndexOf(File.separator))
					+ File.separator + dname);
			if (dfolder.exists() && dfolder.isDirectory()) {
				// スキップOKなファイルとして判定
				return true;
			}
		}
		return false;

	}

	/**
	 * project直下に含まれるファイルを処理します。
	 * 
	 * @param src srcファイル
	 * @param dest destファイル
	 */
	protected void processProjectFolder(File src, File dest) {
		// filelist.txt is copied as raw bytes rather than reparsed as Properties.
		if (src.getName().equals("filelist.txt")) {
			try {
				FileUtils.copyFile(src, dest);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if ("project.txt".equals(src.getName())) {
			// project.txt is read, customized and stored in propertiesMap under its destination
			// path instead of being copied directly.
			Properties prop = readProperties(src);
			// カスタマイズする
			customizeProjectFolder(prop);
			propertiesMap.put(dest, prop);
		} else {
			copy(src, dest);
		}
	}

	protected void customizeProjectFolder(Properties prop) {
		// Subclasses can override this to change more project keys; the default only stamps the
		// running generator version.
		prop.setProperty("system/@version",
				JFCAppGenerator.getVersion());
	}

	/**
	 * ドット始まりフォルダの処理をします。
	 * .project_outerlinkで始まるフォルダ
	 * .menu
	 * .userDefinedItem
	 * .domain
	 * は全体をコピーし、それ以外のドット始まりフォルダは出力しません。
	 * @param srcModelFolder srcモデルID
	 * @param destModelFolder destモデルID
	 * @return ドット開始フォルダの場合 true
	 */
	protected boolean processDefDotFileFolder(File srcModelFolder,
			File destModelFolder) {
		String srcModelPath = srcModelFolder.getName();
		// Any name starting with a dot returns true so the caller stops, whether or not the folder
		// was copied.
		if (srcModelPath.startsWith(".")) {

			if (srcModelPath.startsWith(".project_outerlink")
					|| srcModelPath.equals(".menu")
					|| srcModelPath.equals(".userDefinedItem")
					|| srcModelPath.equals(".domain")) {
				// 全体コピー。
				try {
					// A copy failure is only printed; true is still returned below, so the folder
					// is not processed as a model folder.
					FileUtils.copyDirectory(srcModelFolder, destModelFolder);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * .会社名_プロジェクト名フォルダの下層処理をします。
	 * @param srcModelFolder srcモデルID
	 * @param destModelFolder destモデルID
	 * @param defFileId 定義ファイルID
	 */
	protected void processDefFileFolder(File srcModelFolder,
			File destModelFolder, String defFileId) {
		// 名前判定
		if (processDefDotFileFolder(srcModelFolder, destModelFolder)) {
			return;
		}
		// Two passes over the same listing. The first handles every file whose name contains .txt
		// and records its model type by base name. The second descends only into subfolders with a
		// recorded type, so a model folder without a matching <name>.txt file is ignored.
		Map<String, String> typeMap = new HashMap<String, String>();
		// 文書ファイル
		File[] lists = srcModelFolder.listFiles();
		for (File src : lists) {
			if (src.isFile()) {
				String name = src.getName();
				int ptr = name.indexOf(".txt");
				// corename is null when .txt is absent or at position 0; indexOf finds the first
				// occurrence, so a.txt.bak yields a.
				String corename = ptr > 0 ? name.substring(0, ptr) : null;
				if (corename != null) {
					File dest = new File(destModelFolder.getAbsolutePath() + SEP
							+ name);
					String type = processModelInfo(src, dest);
					// A null type from processModelInfo marks a skipped file, and its model folder
					// is then not processed in the second pass.
					if (type != null) {
						typeMap.put(name.substring(0, ptr), type);
					} else {
						getLogger().info("Skip file " + src.getAbsolutePath());
					}
				}
			}
		}

		for (File src : lists) {
			if (src.isDirectory()) {
				String name = src.getName();

				// An invalid model id is only logged and the folder is still processed, except
				// common-jfcpreferenceitem, which is skipped without a log.
				if (!isValidModelId(name)) {
					if (name.equals("common-jfcpreferenceitem"))
						continue;
					getLogger().error(
							rman.getValue("rule.invalid.modelId", name));
				}

				String type = typeMap.get(name);
				if (type != null) {
					File dest = new File(destModelFolder.getAbsolutePath() + SEP
							+ name);
					try {
						// forceMkdir creates missing parent folders; a failure skips only this
						// model folder.
						FileUtils.forceMkdir(dest);
					} catch (IOException e) {
						System.err.println("Failed to make directory "
								+ dest.getAbsolutePath());
						continue;
					}
					processModelFolder(src, dest, name, type);
				}
			}
		}
	}

	/**
	 * モデル定義ファイルの処理.
	 * @param src srcファイル
	 * @param dest destファイル
	 * @return モデルタイプ
	 */
	protected String processModelInfo(File src, File dest) {
		// The default always reports type model; overrides may transform content or return null to
		// skip the file and its folder.
		copy(src, dest);
		return "model";
	}

	/**
	 * modelフォルダの下層処理.
	 * @param srcModelDetailFolder srcモデルID
	 * @param destModelDetailFolder destモデルID
	 * @param modelId モデルID
	 * @param type モデルタイプ
	 */
	protected void processModelFolder(File srcModelDetailFolder,
			File destModelDetailFolder, String modelId, String type) {
		// 文書ファイル
		File[] lists = srcModelDetailFolder.listFiles();
		// Only directories are handled; plain files directly inside the model folder are not
		// copied.
		for (File src : lists) {
			String name = src.getName();
			if (src.isDirectory()) {
				File dest = new File(destModelDetailFolder.getAbsolutePath()
						+ SEP + name);
				// The destination subfolder is created for every directory, dot folders included.
				dest.mkdir();

				if (name.startsWith(".")) {
					// .initialdata is copied as a whole tree into the destination model folder;
					// other dot folders have only their direct entries passed through copy; any
					// other subfolder is a model item folder.
					if (name.equals(".initialdata")) {
						try {
							FileUtils.copyDirectoryToDirectory(src,
									destModelDetailFolder);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						File[] infiles = src.listFiles();
						for (File infile : infiles) {
							File outfile = new File(dest.getAbsoluteFile()
									+ SEP + infile.getName());
							copy(infile, outfile);
						}
					}
				} else {
					processModelitemFolder(src, dest, modelId);
				}
			}
		}
	}

	protected boolean isValidModelId(String modelId) {
		// A trailing .txt is stripped first, so abc.txt and abc give the same result.
		if (modelId.endsWith(".txt")) {
			modelId = modelId.substring(0, (modelId.length() - ".txt".length()));
		}
		return VariableValidator.isValidModelId(modelId);
	}

	protected boolean isValidName(String name) {
		if (name.endsWith(".txt")) {
			name = name.substring(0, name.length() - ".txt".length());
		}
		// Purely numeric names such as 12.txt are accepted before the general name rule is
		// applied.
		if (StringUtils.isNumeric(name)) {
			return true;
		}
		return VariableValidator.isValidName(name);
	}

	/**
	 * modelitemフォルダの下層処理.
	 * @param srcModelitemFolder srcモデルアイテムID
	 * @param destModelitemFolder destモデルアイテムID
	 * @param modelId モデルID
	 */
	protected void processModelitemFolder(File srcModelitemFolder,
			File destModelitemFolder, String modelId) {
		// Only files are processed; an invalid name is logged but the file is still handed to
		// processModelitemInfo.
		File[] lists = srcModelitemFolder.listFiles();
		for (File src : lists) {
			String name = src.getName();
			File dest = new File(destModelitemFolder.getAbsolutePath() + SEP
					+ name);
			if (src.isFile()) {
				if (!isValidName(name)) {
					getLogger().error(
							rman.getValue("rule.invalid.modelitem", name));
				}
				processModelitemInfo(src, dest, modelId, name);
			}
		}
	}

	/**
	 * modelitemの下層処理.
	 * @param src srcファイル
	 * @param dest destファイル
	 * @param modelId モデルアイテムID
	 * @param name モデルアイテム名
	 */
	protected void processModelitemInfo(File src, File dest, String modelId,
			String name) {
		// Default hook for model item files; subclasses override it to rewrite individual item
		// properties.
		copy(src, dest);
	}

	/**
	 * Propertiesオブジェクトを作成します。
	 */
	protected Properties createPropertiesConfiguration() {
		return PropertiesUtil.createPropertiesConfiguration();
	}

	/**
	 * ファイルを読み込みPropertiesオブジェクトを返却します。
	 * @param src ファイル情報
	 * @return Properties
	 */
	protected Properties readProperties(File src) {
		return PropertiesUtil.readProperties(src);
	}

	/**
	 * ファイルを書き込みます。
	 * @param prop Fileへ書き込む出力値
	 * @param dest 出力ファイル
	 */
	protected void writeProperties(Properties prop, File dest) {
		PropertiesUtil.writeProperties(prop, dest);
	}

	/**
	 * コピーします。処理としては、一度プロパティとして読み込み、出力します。
	 * @param src 読み込みファイル
	 * @param dest 出力ファイル
	 */
	protected void copy(File src, File dest) {
		// Because the file is reparsed, the output format is whatever
		// PropertiesUtil.writeProperties produces, not the original bytes.
		writeProperties(readProperties(src), dest);
	}

	/**
	 * フォルダが有効かどうかチェックする
	 * 
	 * @throws FileNotFoundException フォルダが存在しないとき
	 * @throws IllegalArgumentException 変換元と変換先のフォルダが同じである場合
	 */
	protected void checkFolder() throws FileNotFoundException,
			IllegalArgumentException {
		if (!baseSrc.exists()) {
			throw new FileNotFoundException(baseSrc.getAbsolutePath());
		}
		// File.equals compares abstract paths, so the same folder given through different path
		// strings is not caught here.
		if (baseSrc.equals(baseDest)) {
			throw new IllegalArgumentException(
					rman.getValue("rule.error.samefolder"));
		}
	}

	//////////////////// 共通処理 ////////////////////

	/**
	 * 行番号を振りなおします。
	 * モデルごとに、行番号の小さいほうから順に1から振りなおします。
	 * 行番号が無いものは末尾に並べます。
	 * 
	 * @param propertiesMap 有効プロパティ
	 */
	protected void renumberingLineNumber(Map<File, Properties> propertiesMap) {
		// 収集
		// 実装の都合で無いものは大きい番号を振っておく。
		int maxNo = Integer.MAX_VALUE;
		// Pass 1 groups items per model id into a TreeMap from line number to item name. Items
		// without a line number get descending keys from Integer.MAX_VALUE, so they sort after
		// numbered ones and in reverse of the order they were met.
		Map<String, Map<Integer, String>> allMap = new LinkedHashMap<>();
		for (File file : propertiesMap.keySet()) {
			Properties prop = propertiesMap.get(file);
			// Files outside a repository/trunk/<category>/<model>/ path, and files without a
			// modelitem name, are left out.
			String mid = getModelIdFromFilePath(file.getAbsolutePath());
			if (mid == null) {
				continue;
			}
			String name = prop.getProperty("model/modelitem/@name");
			if (StringUtils.isBlank(name)) {
				continue;
			}
			int no = -1;
			String lineNumberStr = prop.getProperty("model/modelitem/@__linenumber");
			if (lineNumberStr == null) {
				no = maxNo--;
			} else {
				no = NumberUtils.toInt(lineNumberStr);
			}
			Map<Integer, String> treeMap = allMap.get(mid);
			if (treeMap == null) {
				treeMap = new TreeMap<>();
				allMap.put(mid, treeMap);
			}
			// Two items with the same line number in one model share a key, so the later one
			// replaces the earlier, and the earlier keeps its old number in pass 3.
			treeMap.put(no, name);
		}

		// 生成
		Map<String, Map<Integer, String>> n_allMap = new LinkedHashMap<>();
		// Pass 2 assigns 1, 2, 3 in key order per model, e.g. line numbers 5, 10 and one missing
		// become 1, 2 and 3.
		for (String mid : allMap.keySet()) {
			Map<Integer, String> treeMap = allMap.get(mid);
			int count = 1;
			Map<Integer, String> n_treeMap = new TreeMap<>();
			n_allMap.put(mid, n_treeMap);
			for (Integer no : treeMap.keySet()) {
				String _name = treeMap.get(no);
				n_treeMap.put(count++, _name);
			}
		}

		// 反映
		Map<Integer, String> targetTreeMap = null;
		// Pass 3 finds each file's item name in its model's new map and writes the new number,
		// printing and logging only when an existing number changes.
		for (File file : propertiesMap.keySet()) {
			Properties prop = propertiesMap.get(file);
			String mid = getModelIdFromFilePath(file.getAbsolutePath());
			if (mid == null) {
				continue;
			}
			targetTreeMap = n_allMap.get(mid);
			if (targetTreeMap != null) {
				String _name = prop.getProperty("model/modelitem/@name");
				for (int no : targetTreeMap.keySet()) {
					String __name = targetTreeMap.get(no);
					// Matching is by name, so two files with the same name in one model both
					// receive the first matching number.
					if (__name.equals(_name)) {
						String o_no = prop.getProperty("model/modelitem/@__linenumber");
						prop.setProperty("model/modelitem/@__linenumber", no + "");
						if (o_no != null && NumberUtils.toInt(o_no) != no) {
							System.out.println("change lineNumber. " + mid
									+ "::" + _name + ", " + o_no + " -> " + no);
							getLogger().info(
									mid + "::" + _name + ", " + o_no + " -> "
											+ no);
						}
						break;
					}
				}
			}
		}
	}

	/** 移行先資源ファイルEntry部分. */
	private final String EntryPosition = "repository"+ File.separator +"trunk"+ File.separator;
	private static final String AUTHORITY_DIR = ".authority";
	/**
	 * .principal is looked up both under .authority at the repository root and inside each model
	 * folder.
	 */
	private static final String PRINCIPAL_DIR = ".principal";

	/**
	 * パスからモデルIDを取得します。
	 * 
	 * @param path 修正ファイルパス
	 * @return モデルID
	 */
	private String getModelIdFromFilePath(String path) {
		// Example: /x/repository/trunk/cat/model1/item.txt gives model1. Fewer than two separators
		// after trunk, or an empty category segment, give null.
		int ptr = path.indexOf(EntryPosition);
		if (ptr < 0) {
			return null;
		}
		String tmp = path.substring(ptr + EntryPosition.length());
		ptr = tmp.indexOf(File.separator);
		if (0 < ptr) {
			// カテゴリ部分を削除
			tmp = tmp.substring(ptr + 1);
			ptr = tmp.indexOf(File.separator);
			if (0 < ptr) {
				// モデルID部分を取得
				String ret = tmp.substring(0, ptr);
				return ret;
			}
		}
		return null;
	}

	@Override
	public void setForce(boolean b) {
		isForce = b;
	}

	@Override
	public void setDebug(boolean b) {
		isDebug = b;
	}

	/**
	 * 複数のプリントレイアウトを定義できるため、
	 * プリントレイアウトを再整理。
	 * 番号に空きがある場合に詰めて整列させます。
	 * 
	 * @param modelProp Properties
	 */
	public void compactPrintLayout(Properties modelProp) {

		// Master models keep their print layout keys unchanged.
		String type = modelProp.getProperty("model/@type");
		if ("master".equals(type))
			return;

		int max_index = -1;
		int registerred_count = 0;

		// Counts every printlayout/filenameN key whose suffix has no underscore after its first
		// character, and tracks the largest N whose value is non-empty; keys like filename1_2
		// belong to a slot and are not counted.
		for (String key : modelProp.stringPropertyNames()) {
			if (key.startsWith("printlayout/filename")) {
				String tmp = key.substring("printlayout/filename".length());
				if (tmp.indexOf("_") > 0)
					continue; // 枝葉は無視

				// 登録数をカウント
				registerred_count++;

				String value = modelProp.getProperty(key);
				if (StringUtils.isEmpty(value)) {
					continue;
				}
				try {
					// A non-numeric suffix is logged and ignored for max_index.
					int index = Integer.parseInt(tmp);
					max_index = Math.max(max_index, index);
				} catch (NumberFormatException e) {
					getLogger().error("Invalid index " + key);
				}
			}
		}

		// With no non-empty filename, slot 1 is reset to blank values plus the default show
		// condition, and nothing else changes.
		if (max_index == -1) {
			modelProp.setProperty("printlayout/dispositiontype1", "");
			modelProp.setProperty("printlayout/filename1", "");
			modelProp.setProperty("printlayout/outputfilename1", "");
			modelProp.setProperty("printlayout/template1/link/@showcondition",
					ropt.getValue("r.selector"));
			return;
		}

		Properties n_prop = new Properties();

		// Non-blank slots are copied to consecutive numbers with their _2, _3, disposition type
		// and show condition values; outputfilename is reset to empty in every kept slot.
		int count = 1;
		// The bound is the larger of the key count and max_index, so gaps below max_index are
		// visited too.
		for (int i = 1; i <= Math.max(registerred_count, max_index); i++) {
			String key1 = "printlayout/filename" + i;
			String filename = modelProp.getProperty(key1);
			if (StringUtils.isNotBlank(filename)) {
				n_prop.setProperty("printlayout/dispositiontype" + count,
						modelProp.getProperty("printlayout/dispositiontype"
								+ i));
				n_prop.setProperty("printlayout/filename" + count,
						modelProp.getProperty("printlayout/filename" + i));
				n_prop.setProperty("printlayout/filename" + count + "_2",
						modelProp.getProperty("printlayout/filename" + i + "_2"));
				n_prop.setProperty("printlayout/filename" + count + "_3",
						modelProp.getProperty("printlayout/filename" + i + "_3"));
				n_prop.setProperty("printlayout/outputfilename" + count, "");
				n_prop.setProperty("printlayout/template" + count
						+ "/link/@showcondition", modelProp.getProperty("printlayout/template"
						+ i + "/link/@showcondition"));
				count++;
			}
		}

		// count ends one past the number of kept slots, so count <= max_index means a gap was
		// closed. With slots 1 and 3 kept, count is 3 and max_index 3, so keys for slots 1 to 3
		// are removed and the two compacted slots written; with slots 1 and 2 kept, count 3
		// exceeds 2 and nothing changes.
		if (count <= max_index) {
			// 値を整列
			for (int i = 1; i <= Math.max(registerred_count, max_index); i++) {
				modelProp.removeProperty("printlayout/dispositiontype" + i);
				modelProp.removeProperty("printlayout/filename" + i);
				modelProp.removeProperty("printlayout/filename" + i + "_2");
				modelProp.removeProperty("printlayout/filename" + i + "_3");
				modelProp.removeProperty("printlayout/outputfilename" + i);
				modelProp.removeProperty("printlayout/template" + i + "/link/@showcondition");
			}
			for (String key : n_prop.stringPropertyNames()) {
				String value = n_prop.getProperty(key);
				modelProp.setProperty(key, value);
			}
		}
	}

	/**
	 * Both loaders read baseDest/.menu. reconstructJfcmenu2 returns early while initRepositoryMenu
	 * is null, so this must be called on the instance before postProcess for initial menu values
	 * to be applied.
	 */
	public void loadInitialMenuinfo() {
		loadInitialMenuIconAndColor();
		loadInitialMenuOrder();
	}

	private void loadInitialMenuIconAndColor() {
		Map<String, String> projectMap = null;

		// プロジェクト位置
		File jfcMenuFolder = new File(baseDest, ".menu");
		// プロジェクト
		File srcprojectfile = new File(jfcMenuFolder, "__project.txt");
		// Only project menu keys ending in _4 or _6 are taken from __project.txt; if there are
		// none, initRepositoryMenu stays null and the model files are not read at all.
		Properties srcpprop = readProperties(srcprojectfile);
		for (String key : srcpprop.stringPropertyNames()) {
			if ((key.startsWith("project/environment/menu/")
					&& key.endsWith("_4") || (key.startsWith("project/environment/menu/")
					&& key.endsWith("_6")))) {
				if (projectMap == null) {
					projectMap = new HashMap<String, String>();
				}
				projectMap.put(key, srcpprop.getProperty(key));
			}
		}
		if (projectMap == null) {
			return;
		}
		this.initRepositoryMenu = new HashMap<String, Map<String, String>>();
		this.initRepositoryMenu.put("__project", projectMap);

		// モデル
		File[] files = jfcMenuFolder.listFiles();
		// For each other file in .menu, non-blank action/@menuIconClass* and action/@menucolor*
		// values are stored under the file name without .txt; files with none get no entry.
		for (File file : files) {
			if (file.isFile()) {
				String mid = file.getName();
				if (mid.endsWith(".txt")) {
					mid = mid.substring(0, mid.length() - ".txt".length());
				}
				if (!mid.equals("__project")) {
					Map<String, String> map = null;
					Properties mprop = readProperties(file);
					for (String key : mprop.stringPropertyNames()) {
						if (key.startsWith("action/@menuIconClass")
								|| key.startsWith("action/@menucolor")) {
							String value = mprop.getProperty(key);
							if (StringUtils.isNotBlank(value)) {
								if (map == null) {
									map = new HashMap<String, String>();
								}
								map.put(key, value);
							}
						}
					}
					if (map != null) {
						this.initRepositoryMenu.put(mid, map);
					}
				}

			}
		}
	}

	private void loadInitialMenuOrder() {
		// プロジェクト位置
		File jfcMenuFolder = new File(baseDest, ".menu");
		// モデル
		File jfcMenuOrderFolder = new File(jfcMenuFolder, ".menuorder");
		// Without a .menuorder folder, initRepositoryMenuOrder stays null.
		if (!jfcMenuOrderFolder.exists()) {
			return;
		}
		this.initRepositoryMenuOrder = new HashMap<String, Map<String, String>>();

		File[] files = jfcMenuOrderFolder.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				String mid = file.getName();
				if (mid.endsWith(".txt")) {
					mid = mid.substring(0, mid.length() - ".txt".length());
				}
				Map<String, String> map = null;
				Properties mprop = readProperties(file);
				// Every non-blank value is kept, and __project.txt is included, unlike the icon
				// and colour loader.
				for (String key : mprop.stringPropertyNames()) {
					String value = mprop.getProperty(key);
					if (StringUtils.isNotBlank(value)) {
						if (map == null) {
							map = new HashMap<String, String>();
						}
						map.put(key, value);
					}
				}
				if (map != null) {
					this.initRepositoryMenuOrder.put(mid, map);
				}
			}
		}
	}

	/**
	 * .menuフォルダの再構成をします。
	 * project.txtおよびモデル定義ファイルのメニュー関連プロパティを.menu/.menuorderへ移動します。
	 */
	@Override
	public void reconstructJfcmenu() {
		File jfcMenuFolder = new File(this.baseDest.getAbsolutePath()
				+ File.separator + ".menu");

		// The default hook returns true; an override returning false logs the skip and leaves
		// project and model files untouched.
		if (!initReconstructJfcmenu(jfcMenuFolder)) {
			getLogger().info(
					rman.getValue("rule.menu.skip")
							+ jfcMenuFolder.getAbsolutePath());
			return;
		}

		getLogger().info(rman.getValue("rule.menu.start"));
		File jfcMenuOrderFolder = new File(
				jfcMenuFolder.getAbsolutePath() + File.separator
						+ ".menuorder");

		// The .menuorder folder is created only together with a new .menu folder.
		if (!jfcMenuFolder.exists()) {
			// フォルダを作成
			getLogger().info(rman.getValue("rule.menu.createfolder"));

			try {
				FileUtils.forceMkdir(jfcMenuFolder);
			} catch (IOException e) {
				getLogger()
						.error(
								rman.getValue("rule.menu.fail.jfcMenu",
										jfcMenuFolder.getAbsolutePath()), e);
				return;
			}
			try {
				FileUtils.forceMkdir(jfcMenuOrderFolder);
			} catch (IOException e) {
				getLogger().error(
						rman.getValue("rule.menu.fail.jfcMenuOrder",
								jfcMenuOrderFolder.getAbsolutePath()), e);
				return;
			}
		}

		getLogger().info(rman.getValue("rule.menu.step1"));

		File projectfile = new File(this.baseDest.getAbsolutePath()
				+ File.separator + "project.txt");
		Properties pprop = readProperties(projectfile);
		Properties n_project = new Properties();
		Properties n_project_order = new Properties();
		boolean changeFlag = false;

		for (String key : pprop.stringPropertyNames()) {
			if (key.startsWith("menutab[")
					|| key.startsWith("project/environment/menu/@")
					|| key.startsWith("project/environment/menu/")) {
				String value = pprop.getProperty(key);

				if ((key.startsWith("menutab[") && key.endsWith("/@order"))
						|| (key.startsWith("project/environment/menu/@") && key.endsWith("_2"))
						|| (key.startsWith("project/environment/menu/") && key.endsWith("_3"))) {
					// 並び順の項目はmenuorderへ
					n_project_order.setProperty(key, value);
				} else {
					// 他はこっちへ
					n_project.setProperty(key, value);
				}

				// sourceのプロパティからは削除
				pprop.removeProperty(key);

				changeFlag = true;
			}
		}

		// Files are written only when a key moved, so running again on migrated output leaves
		// project.txt and the menu files alone.
		if (changeFlag) {
			writeProperties(pprop, projectfile);
			writeProperties(n_project, new File(
					jfcMenuFolder.getAbsolutePath() + File.separator
							+ "__project.txt"));
			writeProperties(n_project_order, new File(
					jfcMenuOrderFolder.getAbsolutePath() + File.separator
							+ "__project.txt"));
		} else {
			getLogger().info(rman.getValue("rule.menu.project.nochange"));
		}

		getLogger().info(rman.getValue("rule.menu.step2"));

		// モデルの変換
		File[] files = this.baseDest.listFiles();
		// Each top-level folder except those whose names start with jfcDesigner is scanned for
		// .txt files directly inside it, without recursion.
		for (File file : files) {
			if (file.isDirectory()
					&& !file.getName().startsWith("jfcDesigner")) {
				Collection<File> mfiles = FileUtils.listFiles(file,
						new String[] { "txt" }, false);

				for (File modelfile : mfiles) {
					changeFlag = false;
					Properties mprop = readProperties(modelfile);
					Properties n_mprop = new Properties();
					Properties n_mprop_order = new Properties();
					String id = mprop.getProperty("model/@id");
					// Files without model/@id are skipped; the id names the output files in .menu
					// and .menuorder.
					if (StringUtils.isBlank(id)) {
						continue;
					}

					for (String key : mprop.stringPropertyNames()) {

						if (key.startsWith("action/@menu")
								|| key.startsWith("model/@menu")) {

							String value = mprop.getProperty(key);
							// action/@menuorder* and model/@menuorder go to .menuorder; all other
							// action/@menu* and model/@menu* keys go to .menu.
							if (key.startsWith("action/@menuorder")
									|| key.equals("model/@menuorder")) {

								n_mprop_order.setProperty(key, value);
							} else {
								n_mprop.setProperty(key, value);
							}
							// sourceのプロパティからは削除
							mprop.removeProperty(key);

							changeFlag = true;
						}
					}

					if (changeFlag) {
						writeProperties(mprop, modelfile);
						writeProperties(n_mprop, new File(
								jfcMenuFolder.getAbsolutePath()
										+ File.separator + id + ".txt"));
						writeProperties(n_mprop_order, new File(
								jfcMenuOrderFolder.getAbsolutePath()
										+ File.separator + id + ".txt"));
					} else {
						getLogger().info(
								rman.getValue("rule.menu.model.nochange", id));
					}
				}
			}
		}
	}

	/**
	 * 再構成を実行するかを返却。
	 * 返却の型としてはboolean値。
	 * デフォルトはtrue。
	 * 
	 * @param jfcMenuFolder .menuフォルダ
	 * @return true ( reconstructJfcmenuを実行 )
	 */
	protected boolean initReconstructJfcmenu(File jfcMenuFolder) {
		return true;
	}

	/**
	 * 初期データリポジトリのjfcMenu情報(アイコン、色、並び順)を引き継ぐ。
	 */
	@Override
	public void reconstructJfcmenu2() {

		// Runs only when the saved source version is blank or earlier than 8.1.0, as judged by
		// Utils.isBeforeDefFileVersion.
		if (StringUtils.isNotBlank(this.srcRepositoryVersion)
				&& !Utils.isBeforeDefFileVersion(this.srcRepositoryVersion,
						"8.1.0")) {
			System.out.println("[reconstructJfcmenu2] srcRepositoryVersion   is "
					+ this.srcRepositoryVersion + ". return.");
			return;
		}

		// 初期データリポジトリの値がない場合。
		if (this.initRepositoryMenu == null) {
			System.out.println("[reconstructJfcmenu2] initRepositoryMenu is null. return.");
			return;
		}

		File jfcMenuFolder = new File(this.baseDest, ".menu");
		if (!jfcMenuFolder.exists()) {
			System.out.println("[reconstructJfcmenu2] .menu is not found, " + jfcMenuFolder.getAbsolutePath());
			System.out.println("[reconstructJfcmenu2] check another folder...");
			// Fallback .menu folder beside the source path with trunk.temp replaced by
			// trunk.temp2; String.replace changes every occurrence in the path.
			jfcMenuFolder = new File(this.baseSrc.getAbsolutePath().replace("trunk.temp", "trunk.temp2")
					+ File.separator + ".menu");
			if (!jfcMenuFolder.exists()) {
				System.out.println("[reconstructJfcmenu2] jfcMenuFolder '" + jfcMenuFolder.getAbsolutePath() + "' is null. return.");
				return;
			}
		}
		File[] files = jfcMenuFolder.listFiles();
		for (File file : files) {
			if (!file.isDirectory()) {
				boolean changeFlag = false;
				Properties pprop = readProperties(file);
				// id is the file name minus its last four characters, so files here are expected
				// to end in .txt.
				String id = file.getName().substring(
						0,
						file.getName().length() - ".txt".length());

				// Every stored key overwrites the current value; for __project, <br/> tags are
				// also stripped from showAboutApp.
				Map<String, String> map = this.initRepositoryMenu.get(id);
				if (map != null) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						pprop.setProperty(entry.getKey(), entry.getValue());
					}
					changeFlag = true;
					if (id.equals("__project")) {
						String s = pprop.getProperty("project/environment/menu/showAboutApp");
						if (StringUtils.isNotBlank(s)) {
							s = s.replace("<br/>", "");
							pprop.setProperty("project/environment/menu/showAboutApp", s);
						}
					}
				}
				if (changeFlag) {
					writeProperties(pprop, file);
				}

			}
		}

		File jfcMenuOrderFolder = new File(
				jfcMenuFolder.getAbsolutePath() + File.separator
						+ ".menuorder");
		files = jfcMenuOrderFolder.listFiles();
		if (files == null) {
			files = new File[0];
		}
		for (File file : files) {
			if (!file.isDirectory()) {
				boolean changeFlag = false;
				Properties pprop = readProperties(file);
				String id = file.getName().substring(
						0,
						file.getName().length() - ".txt".length());

				// Values that are already equal are not set again, but the file is still saved
				// whenever a map exists for its id.
				Map<String, String> map = this.initRepositoryMenuOrder.get(id);
				if (map != null) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						String oldvalue = pprop.getProperty(entry.getKey());
						if (oldvalue != null
								&& oldvalue.equals(entry.getValue())) {
							continue;
						}
						pprop.setProperty(entry.getKey(), entry.getValue());
					}
					changeFlag = true;
				}
				if (changeFlag) {
					writeProperties(pprop, file);
				}

			}
		}

		// グラフ種別情報のファイルを削除
		String[] deleteFiles = { "jfcgraphsetting.txt",
				"jfcportletGraphType_m.txt", "jfcportletGraphColor_m.txt" };
		// The three graph setting files are removed from both .menu and .menuorder when present;
		// deleteQuietly ignores failures.
		for (String deleteFile : deleteFiles) {
			File f1 = new File(jfcMenuFolder, deleteFile);
			if (f1.exists()) {
				System.out.println("deleting " + f1.getAbsolutePath() + "...");
				FileUtils.deleteQuietly(f1);
			}
			File f2 = new File(jfcMenuOrderFolder, deleteFile);
			if (f2.exists()) {
				System.out.println("deleting " + f2.getAbsolutePath() + "...");
				FileUtils.deleteQuietly(f2);
			}
		}
	}

	/**
	 * .authority/.principal relative to a repository root; getAuthorityPrincipalDir lets
	 * subclasses relocate it for loading and for both savers.
	 */
	private static final String AUTHORITY_PRINCIPAL_DIR = AUTHORITY_DIR + File.separator + PRINCIPAL_DIR;

	protected String getAuthorityPrincipalDir() {
		return AUTHORITY_PRINCIPAL_DIR;
	}

	protected void loadAuthorityPrincipalMap(File base, Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap) {
		File principalDir = new File(base, getAuthorityPrincipalDir());
		// A missing folder only logs a warning and leaves the map unchanged.
		if (!principalDir.exists()) {
			getLogger().warn(principalDir.getAbsolutePath() + " does not found. Skip to load authority info.");
			return;
		}
		String id = null;
		for (File principalFile : principalDir.listFiles()) {
			String filename = principalFile.getName();
			// Only .txt files in the principal folder are read.
			if (!StringUtils.endsWith(filename, ".txt")) {
				continue;
			}
			AuthorityPrincipal principal = new AuthorityPrincipal();
			Properties properties = RepositoryIO.loadProperties(principalFile.getAbsolutePath());
			// Numeric values that do not parse leave the field at its default, except category,
			// which becomes 0; a blank order leaves order unset.
			for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				String value = properties.getProperty(key);
				if ("authority/principal/@id".equals(key)) {
					id = value;
					if (NumberUtils.isParsable(value)) {
						principal.setId(Integer.parseInt(id));
					}
					continue;
				}
				if ("authority/principal/@no".equals(key)) {
					if (NumberUtils.isParsable(value)) {
						principal.setNo(Integer.parseInt(value));
					}
					continue;
				}
				if ("authority/principal/@principalId".equals(key)) {
					principal.setPrincipalId(value);
					continue;
				}
				if ("authority/principal/@content".equals(key)) {
					principal.setContent(value);
					continue;
				}
				if ("authority/principal/@category".equals(key)) {
					if (NumberUtils.isParsable(value)) {
						principal.setCategory(Integer.parseInt(value));
					} else {
						principal.setCategory(0);
					}
					continue;
				}
				if ("authority/principal/@order".equals(key) && StringUtils.isNotBlank(value) ) {
					if (NumberUtils.isParsable(value)) {
						principal.setOrder(Integer.parseInt(value));
					}
					continue;
				}
				if ("authority/principal/@isEditable".equals(key)) {
					principal.setEditable(Boolean.parseBoolean(value));
					continue;
				}
				if ("authority/principal/@isShowInSelect".equals(key)) {
					principal.setShowInSelect(Boolean.parseBoolean(value));
				}
			}
			// The @id value becomes the map key; a key already present is never replaced, so
			// earlier entries and the first file loaded for an id win.
			int mkey = Integer.valueOf(id).intValue();

			if (!authorityPrincipalInfoMap.containsKey(mkey)) {
				authorityPrincipalInfoMap.put(mkey, principal);
			}
		}
	}

	private void saveAuthorityPrincipalMap(Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap) {
		// A missing principal folder only logs a warning and nothing is saved.
		File principalDir = new File(baseDest, getAuthorityPrincipalDir());
		if (!principalDir.exists()) {
			getLogger().warn(principalDir.getAbsolutePath() + " does not found. Skip to save authority info.");
			return;
		}

		// 最大付番を導出
		int max_no = authorityPrincipalInfoMap.values().stream()
				.filter(p -> p != null)
				.filter(p -> p.getCategory() < 7)
				.map(p -> p.getId())
				.max(Comparator.naturalOrder())
				.orElse(-1) + 1;

		// max_no is one past the largest id among category-below-7 principals, or 0 if none, and
		// supplies no values, counting up, to principals whose no is 0; e.g. system ids 1 to 5
		// give new principals nos 6, 7 and so on.
		for (Map.Entry<Integer, AuthorityPrincipal> entry : authorityPrincipalInfoMap.entrySet()) {
			AuthorityPrincipal principal = entry.getValue();
			// Entries lacking content or category are skipped; each saved file is named by the
			// principal's id.
			if (principal.getContent() == null || principal.getCategory() == null) {
				continue;
			}
			int fileNo = principal.getId();
			Path npath = Paths.get(principalDir.getAbsolutePath(),
					fileNo + ".txt");
			getLogger().debug("saving... " + entry.getKey() + "=" + entry.getValue());
			Properties properties = new Properties();
			properties.setProperty("authority/principal/@id", String.valueOf(principal.getId()));

			if (principal.getNo() == 0) {
				properties.setProperty("authority/principal/@no", String.valueOf(max_no++));
			} else {
				properties.setProperty("authority/principal/@no", String.valueOf(principal.getNo()));
			}
			properties.setProperty("authority/principal/@principalId", principal.getPrincipalId());
			properties.setProperty("authority/principal/@content", principal.getContent());
			properties.setProperty("authority/principal/@category", String.valueOf(principal.getCategory()));
			properties.setProperty("authority/principal/@isShowInSelect", String.valueOf(principal.isShowInSelect()));
			// A false isEditable is kept only for category below 7; category 7 and above are
			// always saved as editable.
			if (!principal.isEditable() && principal.getCategory() < 7) {
				properties.setProperty("authority/principal/@isEditable", String.valueOf(false));
			} else {
				properties.setProperty("authority/principal/@isEditable", String.valueOf(true));
			}
			Integer order = principal.getOrder();
			// A null order is saved as an empty string.
			if (order == null) {
				properties.setProperty("authority/principal/@order", "");
			} else {
				properties.setProperty("authority/principal/@order", String.valueOf(principal.getOrder()));
			}
			RepositoryIO.saveProperties(npath.toFile().getAbsolutePath(), properties);
		}
	}

	private void saveAuthorityPrincipalMap2(Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap) {
		File principalDir = new File(baseDest, getAuthorityPrincipalDir());
		if (!principalDir.exists()) {
			getLogger().warn(principalDir.getAbsolutePath() + " does not found. Skip to save authority info.");
			return;
		}
		// Unlike the first saver, existing files are left alone and only new ids are written.
		// max_no also counts entries whose file exists, so a new file's no is its 1-based position
		// among non-null entries with content and category, in ascending id order.
		int max_no = 1;
		for (Map.Entry<Integer, AuthorityPrincipal> entry : authorityPrincipalInfoMap.entrySet()) {
			AuthorityPrincipal principal = entry.getValue();
			// A null value marks an id moved by reassignPrincipalId; its old file is deleted if
			// present.
			if (principal == null) {
				Path path = Paths.get(principalDir.getAbsolutePath(),
						entry.getKey() + ".txt");
				if (Files.exists(path)) {
					try {
						Files.delete(path);
					} catch (IOException e) {
						getLogger().error("Failed to delete "+ path.toFile().getAbsolutePath());
					}
				}
				continue;
			}
			if (principal.getContent() == null || principal.getCategory() == null) {
				continue;
			}
			int fileNo = principal.getId();

			Path path = Paths.get(principalDir.getAbsolutePath(),
					fileNo + ".txt");
			if (Files.exists(path)) {
				max_no++;
				continue;
			}
			getLogger().debug("saving... " + entry.getKey() + "=" + entry.getValue());
			Properties properties = new Properties();
			properties.setProperty("authority/principal/@id", String.valueOf(principal.getId()));
			properties.setProperty("authority/principal/@no", String.valueOf(max_no));
			properties.setProperty("authority/principal/@principalId", principal.getPrincipalId());
			properties.setProperty("authority/principal/@content", principal.getContent());
			properties.setProperty("authority/principal/@category", String.valueOf(principal.getCategory()));
			// New files from renumbering are always saved as editable and shown in selection
			// lists.
			properties.setProperty("authority/principal/@isEditable", String.valueOf(Boolean.TRUE));
			properties.setProperty("authority/principal/@isShowInSelect", String.valueOf(Boolean.TRUE));
			RepositoryIO.saveProperties(path.toFile().getAbsolutePath(), properties);
			max_no++;
		}
	}
}
