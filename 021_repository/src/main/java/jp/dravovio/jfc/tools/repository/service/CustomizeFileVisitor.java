/*
 * Copies each file the walk visits from source into destination, keeping its relative path. In
 * that path, ${packagename} becomes the package's folders, and in text files the content's
 * ${packagename} becomes the dotted package name. Each written file is added to logList as
 * customize plus the rewritten relative path. Directories get no callback of their own, so parent
 * folders are created per file.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * アドオンの customize フォルダのファイルを、開発フォルダの customize フォルダへ写します。
 * パスの ${packagename} はプロジェクトのパッケージのフォルダ (例: com/example) に、ソースの
 * ${packagename} はパッケージ名に置き換えます。写したファイルは customize/&lt;パス&gt; として
 * インストールログに加えます (アンインストールはこの記録でファイルを消します)。
 */
public class CustomizeFileVisitor extends SimpleFileVisitor<Path> {

	private static final Logger logger = LogManager.getLogger(CustomizeFileVisitor.class);

	private static final String PLACEHOLDER = "${packagename}";
	private static final String[] TEXT_SUFFIXES = { ".java", ".jsp", ".html", ".js", ".xml", ".properties", ".txt", ".css", ".vm" };

	private final AddonService addonService;
	private final Path source;
	private final Path destination;
	private final String packagename;
	private final List<String> logList;

	public CustomizeFileVisitor(AddonService addonService, Path source, Path destination, String packagename, List<String> logList) {
		this.addonService = addonService;
		this.source = source;
		this.destination = destination;
		this.packagename = packagename;
		this.logList = logList;
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
		// Builds the relative path with the placeholder turned into folders: with packagename
		// com.example, src/${packagename}/Foo.java becomes src/com/example/Foo.java when the
		// separator is '/'.
		String relative = source.relativize(file).toString()
				.replace(PLACEHOLDER, packagename.replace(".", File.separator));
		Path target = destination.resolve(relative).normalize();
		// After normalize, a path whose '..' segments climb above destination fails this check,
		// and that file is neither written nor logged.
		if (!target.startsWith(destination.normalize())) {
			return FileVisitResult.CONTINUE;
		}
		Files.createDirectories(target.getParent());
		// Text files are read and written as UTF-8 with the placeholder replaced. Other files are
		// copied byte for byte, overwriting any existing target.
		if (isText(file)) {
			String content = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
			Files.write(target, content.replace(PLACEHOLDER, packagename).getBytes(StandardCharsets.UTF_8));
		} else {
			Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
		}
		logList.add("customize" + File.separator + relative);
		logger.debug("[" + addonService.getClass().getSimpleName() + "] copy " + file + " -> " + target);
		return FileVisitResult.CONTINUE;
	}

	/**
	 * The suffix match is case-sensitive, so Foo.JAVA is copied as a binary file.
	 */
	private static boolean isText(Path file) {
		String name = file.getFileName().toString();
		for (String suffix : TEXT_SUFFIXES) {
			if (name.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}
}
