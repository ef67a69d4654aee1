/*
 * Copies stylesheet resources from an input web root into an output root in two passes: first the
 * whole css tree recursively, then the .css files from each other first-level folder, leaving
 * WEB-INF out. Target folders are created as needed and existing files are overwritten.
 * IOExceptions raised inside the walk lambda are wrapped and then unwrapped, so callers still
 * receive IOException.
 */
package jp.dravovio.designreport.thymeleafconverter;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.springframework.stereotype.Service;

/**
 * 入力フォルダから出力フォルダへのファイルコピーを担当するサービス
 *
 * 【責務】
 * - css/フォルダの全ファイルコピー
 * - css/・WEB-INF/以外の各機能フォルダから.cssファイルのみコピー
 * - WEB-INF/フォルダはスキップ
 */
@Service
public class FileCopyService {

	/**
	 * CSS関連ファイルをコピーする
	 *
	 * @param inputFolder 入力ルートフォルダ
	 * @param outputFolder 出力ルートフォルダ
	 * @throws IOException ファイルコピー失敗時
	 */
	public void copyCssResources(Path inputFolder, Path outputFolder) throws IOException {
		// The second pass skips the css folder, so the two passes never copy the same file.
		copyRootCssDirectory(inputFolder, outputFolder);
		copySubfolderCssFiles(inputFolder, outputFolder);
	}

	/**
	 * css/ ディレクトリを再帰的にコピーする
	 *
	 * @param inputFolder 入力ルートフォルダ
	 * @param outputFolder 出力ルートフォルダ
	 * @throws IOException ファイルコピー失敗時
	 */
	private void copyRootCssDirectory(Path inputFolder, Path outputFolder) throws IOException {
		Path sourceCssDir = inputFolder.resolve("css");
		Path targetCssDir = outputFolder.resolve("css");

		// A missing css path, or one that is not a directory, is not an error; the pass simply
		// does nothing.
		if (!Files.exists(sourceCssDir) || !Files.isDirectory(sourceCssDir)) {
			return;
		}

		// css/ ディレクトリを再帰的にコピー
		try (Stream<Path> stream = Files.walk(sourceCssDir)) {
			stream.forEach(sourcePath -> {
				try {
					// Mirrors the layout: source css/a/b.css relativizes to a/b.css and lands at
					// output css/a/b.css.
					Path relative = sourceCssDir.relativize(sourcePath);
					Path targetPath = targetCssDir.resolve(relative);

					if (Files.isDirectory(sourcePath)) {
						Files.createDirectories(targetPath);
					} else {
						Path parent = targetPath.getParent();
						if (parent != null) {
							Files.createDirectories(parent);
						}
						Files.copy(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
					}
				} catch (IOException e) {
					// The lambda cannot throw a checked exception, so the IOException travels out
					// inside a RuntimeException.
					throw new RuntimeException("CSSディレクトリコピーに失敗しました: " + sourcePath, e);
				}
			});
		} catch (RuntimeException e) {
			if (e.getCause() instanceof IOException) {
				throw (IOException) e.getCause();
			}
			throw e;
		}
	}

	/**
	 * css/・WEB-INF/以外の各サブフォルダから.cssファイルのみコピーする
	 *
	 * @param inputFolder 入力ルートフォルダ
	 * @param outputFolder 出力ルートフォルダ
	 * @throws IOException ファイルコピー失敗時
	 */
	private void copySubfolderCssFiles(Path inputFolder, Path outputFolder) throws IOException {
		try (DirectoryStream<Path> dirs = Files.newDirectoryStream(inputFolder)) {
			for (Path child : dirs) {
				if (!Files.isDirectory(child)) {
					continue;
				}

				String dirName = child.getFileName().toString();

				// css/ と WEB-INF/ はスキップ
				if ("css".equals(dirName) || "WEB-INF".equals(dirName)) {
					continue;
				}

				// サブフォルダ内の.cssファイルのみコピー
				Path targetDir = outputFolder.resolve(dirName);
				// The target folder is created even when the source folder holds no .css files.
				Files.createDirectories(targetDir);

				// Only direct entries matching *.css are listed, so deeper subfolders are not
				// searched.
				try (DirectoryStream<Path> files = Files.newDirectoryStream(child, "*.css")) {
					for (Path cssFile : files) {
						Path targetFile = targetDir.resolve(cssFile.getFileName());
						Files.copy(cssFile, targetFile, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}
	}
}
