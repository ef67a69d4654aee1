/*
 * Reads JasperReports version data from the jar files in one directory and reduces it to one major
 * version, 6 or 7. scanDirectory selects jars by file name and passes each to analyzeJarSilently.
 * That method runs analyzeJar, which tries Maven pom.properties entries, then pom.xml entries
 * parsed by readPom, then the file name; on any exception it falls back to the file name.
 * detectDirectoryMajorVersion picks one major from the scan results. getMajorVersion caches that
 * major in a static field, which init fills from a fixed relative lib directory on the first call.
 */
package jp.dravovio.jfc.gen;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Directory-based JasperReports version scanner.
 * - Input  : a directory that contains jasperreports*.jar
 * - Output : per-jar core version (from META-INF/maven pom.properties / pom.xml, filename fallback)
 * - Extra  : determine directory-wide major (6 or 7): the core jar first, otherwise the largest major among all
 */
public final class JasperReportsJarInspector {
	protected static Logger logger = LogManager.getLogger(JasperReportsJarInspector.class.getName());

	/**
	 * Group id that marks JasperReports Maven metadata: inside one jar, an entry with this group
	 * beats entries of other groups, and readPom substitutes it when a pom.xml names no group.
	 */
	private static final String JR_GROUP = "net.sf.jasperreports";
	// ファイル名から「-x.y.z.jar」の x.y.z を拾う（pom.properties が無い jar 用のフォールバック）
	private static final Pattern FILE_NAME_VERSION = Pattern.compile("-(\\d+(?:\\.\\d+)*(?:[-.][A-Za-z0-9]+)*)\\.jar$", Pattern.CASE_INSENSITIVE);

	/** 1つの jar の解析結果 */
	public static final class JarVersionInfo {
		public final Path jarPath;
		public final String groupId;
		public final String artifactId;
		public final String version;
		public final Integer major; // 6 or 7 (or null if unknown)
		public final String source; // "properties" | "pom.xml" | "filename" | "unknown"

		/**
		 * The major is derived once here from the version; a null or blank version leaves it null,
		 * so callers must null-check it. For example, "7.0.1" gives 7, "6.20.0" gives 6 and
		 * "5.6.0" gives null.
		 */
		public JarVersionInfo(Path jarPath, String groupId, String artifactId, String version, String source) {
			this.jarPath = jarPath;
			this.groupId = groupId;
			this.artifactId = artifactId;
			this.version = version;
			this.source = source;
			this.major = (version == null || version.isBlank()) ? null : majorFromVersion(version);
		}

		/**
		 * Only the artifact id is compared, so a jar whose data came from a fallback still counts
		 * as core when its artifact id is exactly jasperreports.
		 */
		public boolean isCore() {
			return "jasperreports".equals(artifactId);
		}

		@Override
		public String toString() {
			// Nulls print as placeholders, e.g. "jasperreports-6.20.0.jar |
			// net.sf.jasperreports:jasperreports | version=6.20.0 (major=6) via properties".
			return String.format("%s | %s:%s | version=%s (major=%s) via %s",
					jarPath.getFileName(),
					groupId != null ? groupId : "(n/a)",
					artifactId != null ? artifactId : "(n/a)",
					version != null ? version : "(unknown)",
					major != null ? major : "(unknown)",
					source);
		}
	}

	private JasperReportsJarInspector() {
	}

	/** ディレクトリ直下の jasperreports*.jar を一覧し、コアの正確なバージョンを列挙 */
	public static List<JarVersionInfo> scanDirectory(Path dir) throws IOException {
		// Both checks throw IllegalArgumentException rather than IOException, which is why init
		// tests that the directory exists before calling.
		if (dir == null)
			throw new IllegalArgumentException("dir is null");
		if (!Files.isDirectory(dir))
			throw new IllegalArgumentException("Not a directory: " + dir);

		try (Stream<Path> s = Files.list(dir)) {
			// Paths are sorted in natural order before analysis, so the list, and the first core
			// match in detectDirectoryMajorVersion, follow file-name order.
			return s
					.filter(Files::isRegularFile)
					.filter(p -> {
						String name = p.getFileName().toString().toLowerCase(Locale.ROOT);
						// The name is lowercased first, so JasperReports-6.20.0.JAR matches. A
						// digit must follow the hyphen directly, so jasperreports-fonts-6.20.0.jar
						// is not picked up.
						return name.matches("^jasperreports-\\d.*\\.jar$"); // jasperreports-7.2.1.jar などにマッチ
						// 依存ライブラリ（jsqlparser 等）は除外される
					})
					.sorted()
					.map(JasperReportsJarInspector::analyzeJarSilently)
					.filter(Objects::nonNull)
					.collect(Collectors.toList());
		}
	}

	/**
	 * ディレクトリ毎のメジャーを判定。
	 * コア artifactId=jasperreports を最優先、無ければ最大のメジャーを採用。
	 */
	public static int detectDirectoryMajorVersion(Path dir) throws IOException {
		// The directory is scanned again here instead of reusing an earlier result, so init and
		// main read every jar twice.
		List<JarVersionInfo> list = scanDirectory(dir);
		if (list.isEmpty())
			return -1;

		// 1) コア（jasperreports）優先
		Optional<JarVersionInfo> core = list.stream()
				.filter(JarVersionInfo::isCore)
				.filter(v -> v.major != null)
				.findFirst();
		// A core jar with a known major decides on its own, even when another jar reports a higher
		// one. Without one, the highest known major wins, and -1 results when no jar has a known
		// major.
		if (core.isPresent())
			return core.get().major;

		// 2) 無ければ最大メジャー
		return list.stream()
				.map(v -> v.major)
				.filter(Objects::nonNull)
				.max(Integer::compareTo)
				.orElse(-1);
	}

	// ========= 例外飲み込み版（上位呼び出し用） =========
	private static JarVersionInfo analyzeJarSilently(Path jarPath) {
		try {
			// Any failure, including an unreadable jar or one malformed pom.properties or pom.xml
			// entry, is logged, and the jar's version is then taken from the file name.
			return analyzeJar(jarPath);
		} catch (Exception e) {
			logger.warn("Failed to read version info from jar: " + jarPath, e);
			// Unlike the filename stage inside analyzeJar, this fallback leaves the group null, so
			// toString shows (n/a) for it.
			return new JarVersionInfo(jarPath, null, baseArtifactIdFromFileName(jarPath), versionFromFileName(jarPath), "filename");
		}
	}

	// ========= ファイル1本からバージョン情報を取得 =========
	private static JarVersionInfo analyzeJar(Path jarPath) throws Exception {
		// The jar stays open for all three stages and is closed on every exit, including the early
		// returns.
		try (JarFile jar = new JarFile(jarPath.toFile())) {
			// (1) META-INF/maven/**/pom.properties の列挙
			List<JarEntry> propEntries = jar.stream()
					.filter(e -> !e.isDirectory()
							&& e.getName().startsWith("META-INF/maven/")
							&& e.getName().endsWith("pom.properties"))
					.collect(Collectors.toList());

			JarVersionInfo preferredFromProps = null;
			// Entries are read in jar order. An entry missing groupId, artifactId or version is
			// skipped, the first complete entry is kept as the fallback, and the first complete
			// entry in JR_GROUP replaces it and ends the loop.
			for (JarEntry e : propEntries) {
				try (InputStream in = jar.getInputStream(e)) {
					Properties p = new Properties();
					p.load(in);
					String groupId = p.getProperty("groupId");
					String artifactId = p.getProperty("artifactId");
					String version = p.getProperty("version");
					if (groupId != null && artifactId != null && version != null) {
						JarVersionInfo info = new JarVersionInfo(
								jarPath, groupId.trim(), artifactId.trim(), version.trim(), "properties");

						// JasperReports コアを最優先
						if (JR_GROUP.equals(info.groupId)) {
							preferredFromProps = info;
							break;
						}
						if (preferredFromProps == null) {
							preferredFromProps = info; // フォールバックとして保持
						}
					}
				}
			}
			// Any complete properties entry stops the search here, even one from another group, so
			// pom.xml entries are read only when none exists.
			if (preferredFromProps != null)
				return preferredFromProps;

			// (2) pom.xml から取得（JasperReports のグループを優先、無ければ最初に読めたもの）
			List<JarEntry> xmlEntries = jar.stream()
					.filter(e -> !e.isDirectory()
							&& e.getName().startsWith("META-INF/maven/")
							&& e.getName().endsWith("pom.xml"))
					.collect(Collectors.toList());

			JarVersionInfo preferredFromXml = null;
			// The same preference applies here. Because readPom substitutes JR_GROUP for a missing
			// group, a pom without a group also ends the loop.
			for (JarEntry e : xmlEntries) {
				try (InputStream in = jar.getInputStream(e)) {
					Pom pom = readPom(in);
					if (pom != null) {
						JarVersionInfo info = new JarVersionInfo(
								jarPath, pom.groupId, pom.artifactId, pom.version, "pom.xml");
						if (JR_GROUP.equals(info.groupId)) {
							preferredFromXml = info;
							break;
						}
						if (preferredFromXml == null) {
							preferredFromXml = info;
						}
					}
				}
			}
			if (preferredFromXml != null)
				return preferredFromXml;

			// (3) 最終手段：ファイル名
			String artifactId = baseArtifactIdFromFileName(jarPath);
			String version = versionFromFileName(jarPath);
			// This path sets the group to JR_GROUP. The version is null when the name holds no
			// version, which leaves the major null.
			return new JarVersionInfo(jarPath, JR_GROUP, artifactId, version, "filename");
		}
	}

	// ========= ヘルパ =========
	private static String baseArtifactIdFromFileName(Path jarPath) {
		String name = jarPath.getFileName().toString();
		if (name.toLowerCase(Locale.ROOT).endsWith(".jar")) {
			name = name.substring(0, name.length() - 4);
		}
		// The pattern runs on the untrimmed name, and the artifact id is everything before the
		// matched hyphen: jasperreports-fonts-6.20.0.jar matches at -6.20.0.jar and gives
		// jasperreports-fonts.
		Matcher m = FILE_NAME_VERSION.matcher(jarPath.getFileName().toString());
		if (m.find()) {
			String before = jarPath.getFileName().toString().substring(0, m.start());
			if (before.toLowerCase(Locale.ROOT).endsWith(".jar"))
				before = before.substring(0, before.length() - 4);
			// そのうえで末尾に .jar が残っていたら剥がす（保険）
			int dot = before.toLowerCase(Locale.ROOT).lastIndexOf(".jar");
			if (dot >= 0)
				before = before.substring(0, dot);
			return before;
		}
		// With no version in the name, only a trailing .jar is removed, so jasperreports.jar gives
		// jasperreports.
		return name; // version 無い場合はベース名だけ
	}

	private static String versionFromFileName(Path jarPath) {
		// find() takes the leftmost hyphen that starts a version running up to the final .jar.
		// Group 1 drops both the hyphen and .jar, so jasperreports-7.0.1-beta.jar gives
		// 7.0.1-beta.
		Matcher m = FILE_NAME_VERSION.matcher(jarPath.getFileName().toString());
		return m.find() ? m.group(1) : null;
	}

	/**
	 * Only the first non-space character is examined, so any version starting with 6 or 7 maps to
	 * that major, and every other version maps to null.
	 */
	private static Integer majorFromVersion(String v) {
		if (v == null || v.isEmpty())
			return null;
		char c = v.trim().charAt(0);
		if (c == '6')
			return 6;
		if (c == '7')
			return 7;
		return null;
	}

	private static final class Pom {
		final String groupId, artifactId, version;

		Pom(String g, String a, String v) {
			this.groupId = g;
			this.artifactId = a;
			this.version = v;
		}
	}

	private static Pom readPom(InputStream in) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(false);
		dbf.setExpandEntityReferences(false);
		// A parser that rejects one of these features throws, and the catch then skips the
		// features after it and parses anyway. Once disallow-doctype-decl is accepted, a pom.xml
		// with a DOCTYPE fails to parse, and the jar falls back to its file name.
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Throwable ignore) {
		}

		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(in);
		Element root = doc.getDocumentElement();
		if (root == null || !"project".equals(root.getTagName()))
			return null;

		// Only direct children of project are read, so tags inside parent or dependencies are
		// not used here.
		String groupId = firstChildText(root, "groupId");
		String artifactId = firstChildText(root, "artifactId");
		String version = firstChildText(root, "version");

		// A group or version missing at top level is taken from the first parent element.
		// getElementsByTagName searches all descendants, so item(0) is the first parent element in
		// document order.
		if (groupId == null || groupId.isBlank() || version == null || version.isBlank()) {
			NodeList parents = root.getElementsByTagName("parent");
			if (parents.getLength() > 0) {
				Element p = (Element) parents.item(0);
				if (groupId == null || groupId.isBlank())
					groupId = firstChildText(p, "groupId");
				if (version == null || version.isBlank())
					version = firstChildText(p, "version");
			}
		}

		if (artifactId == null || artifactId.isBlank()) {
			artifactId = baseArtifactIdFromFileName(Paths.get("unknown.jar"));
		}
		if (groupId == null || groupId.isBlank()) {
			groupId = JR_GROUP; // 可能な範囲で補完
		}

		return new Pom(safeTrim(groupId), safeTrim(artifactId), safeTrim(version));
	}

	/**
	 * Returns the trimmed text of the first direct child element with that tag, including the text
	 * of nested elements. It returns null when no such child exists and an empty string when the
	 * element is empty.
	 */
	private static String firstChildText(Element parent, String tag) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element && tag.equals(((Element) children.item(i)).getTagName())) {
				String t = children.item(i).getTextContent();
				return t != null ? t.trim() : null;
			}
		}
		return null;
	}

	private static String safeTrim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * Cached major; it stays null until the first getMajorVersion call and is never reset
	 * afterwards.
	 */
	private static Integer majorVersion;

	private static void init() {
		// The value is set to 6 first, so a missing directory, an empty scan or an IOException all
		// leave 6 as the answer.
		majorVersion = 6;
		try {
			// The path is resolved against the JVM's working directory, so the result depends on
			// where the process was started.
			Path rel = Paths.get("../../customize/webapp/WEB-INF/lib");
			Path dir = rel.toAbsolutePath().normalize();
			if (!Files.exists(dir) || !Files.isDirectory(dir)) {
				logger.warn("指定のフォルダが見つかりません: " + dir);
				return;
			}
			List<JarVersionInfo> infos = scanDirectory(dir);
			if (infos.isEmpty()) {
				logger.debug("No jasperreports*.jar found under: " + dir.toAbsolutePath());
			} else {
				logger.info("Scan results under: " + dir.toAbsolutePath());
				for (JarVersionInfo info : infos) {
					logger.info(" - " + info);
				}
				// This can store -1 when no jar yields a known major; neither log line is written
				// in that case.
				majorVersion = detectDirectoryMajorVersion(dir);
				if (majorVersion == 6) {
					logger.info("Treat as JasperReports 6.x");
				} else if (majorVersion == 7) {
					logger.info("Treat as JasperReports 7.x");
				}
			}
		} catch (IOException e) {
			logger.debug(e.getMessage(), e);
		}
	}

	/**
	 * synchronized lets only one concurrent caller run init. Later calls return the cached value
	 * without rescanning, so jar changes made after the first call are not seen.
	 */
	public static synchronized int getMajorVersion() {
		if (majorVersion == null) {
			init();
		}
		return majorVersion.intValue();
	}

	public static void main(String[] args) throws Exception {
		// The directory comes from the first argument or defaults to customize/lib under the
		// working directory; a path that is not a directory throws from scanDirectory.
		Path dir = Paths.get((args != null && args.length > 0) ? args[0] : "customize/lib");
		List<JarVersionInfo> infos = scanDirectory(dir);

		if (infos.isEmpty()) {
			System.out.println("No jasperreports*.jar found under: " + dir.toAbsolutePath());
			return;
		}

		System.out.println("# Scan results under: " + dir.toAbsolutePath());
		for (JarVersionInfo info : infos) {
			System.out.println(" - " + info);
		}

		int major = detectDirectoryMajorVersion(dir);
		System.out.println();
		System.out.println("Directory major: " + (major > 0 ? major : "(unknown)"));

		if (major == 6) {
			System.out.println("→ Treat as JasperReports 6.x");
		} else if (major == 7) {
			System.out.println("→ Treat as JasperReports 7.x");
		}
	}
}
