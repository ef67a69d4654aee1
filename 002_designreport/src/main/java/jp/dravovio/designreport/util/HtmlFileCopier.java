/*
 * Copies every regular file under one folder tree into another, keeping each file's path relative
 * to the source root; empty folders are not recreated.
 */
package jp.dravovio.designreport.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 一時フォルダに書き出したドキュメント（HTML と、画面レイアウト・CSS などのサブフォルダ）を出力フォルダにコピーする。
 */
public final class HtmlFileCopier {

	private HtmlFileCopier() {
	}

	/**
	 * from 配下のファイルをフォルダ構成を保って to にコピーする。to は無ければ作り、同名のファイルは上書きする。
	 *
	 * @throws UncheckedIOException 読み書きに失敗したとき
	 */
	public static void copy(Path from, Path to) {
		try (Stream<Path> stream = Files.walk(from)) {
			// The whole tree is walked before anything is written, so files copied into a target
			// that lies inside the source are not walked and copied again.
			List<Path> files = stream.filter(Files::isRegularFile).collect(Collectors.toList());
			Files.createDirectories(to);
			for (Path file : files) {
				// Converting the relative path to a string lets the source and target sit on
				// different file systems; for example from/css/a.css becomes to/css/a.css.
				Path target = to.resolve(from.relativize(file).toString());
				Files.createDirectories(target.getParent());
				Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new UncheckedIOException("出力フォルダへのコピーに失敗しました: " + to.toAbsolutePath(), e);
		}
	}
}
