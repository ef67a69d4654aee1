/*
 * Walks a base directory tree and turns each file whose absolute path ends with the extension into
 * a T through createCustomizeSource. processCustomizeFile may then adjust it, and it is added to
 * the caller's set unless an equal one is already there. Folders are excluded by exact name or by
 * a prefix ending in "*". Subclasses supply the factory and an optional per-file step, and the
 * caller's set is both filled and returned.
 */
package jp.dravovio.designreport;

import java.io.File;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CollectProcessorクラス
 *
 * @param <T> CustomizeSource を継承したクラス
 */
public abstract class CollectProcessor<T extends CustomizeSource> {
	private static final Logger log = LoggerFactory.getLogger(CollectProcessor.class);
	
	private Project project;
	private String base;
	private String extension;
	private Set<String> ignoreFolders;

	public CollectProcessor(Project project, String base, String extension) {
		Objects.requireNonNull(project);
		Objects.requireNonNull(base);
		Objects.requireNonNull(extension);
		
		this.project = project;
		this.base = base;
		this.extension = extension;

		this.ignoreFolders = new HashSet<>();
	}
	
	public Project getProject() {
		return project;
	}
	
	public void addIgnoreFolder(String s) {
		if (StringUtils.isNotEmpty(s)) {
			ignoreFolders.add(s);
		}
	}
	
	public Set<? super T> collect(Set<? super T> collection) {
		File f = new File(base);
		// A missing base, or one that is a file, returns the set unchanged without raising an
		// error.
		if (f.exists() == false || f.isDirectory() == false) {
			return collection;
		}
		
		listFilesRecursively(f, collection);

		return collection;
	}

	protected boolean isSkip(File f) {
		if (ignoreFolders.size() == 0) return false;
		
		for (String folder : ignoreFolders) {
			// 末尾が*の場合には前方一致する
			if (folder.endsWith("*")) {
				// "gen*" becomes "gen", which matches "gen" and "generated". Reassigning the loop
				// variable leaves the stored entry untouched.
				folder = folder.substring(0, folder.length() - 1);
				if (f.getName().startsWith(folder)) {
					log.debug("[SKIP] {}", f.getName());
					return true;
				}
			} else {
				if (f.getName().equals(folder)) {
					log.debug("[SKIP] {}", f.getName());
					return true;
				}
			}
		}
		return false;
		
	}
	
	protected void listFilesRecursively(File dir, Set<? super T> collection) {
		File[] l = dir.listFiles();
		// listFiles returns null when the path cannot be read, and that case is treated as an
		// empty folder.
		if (l == null) return;
		
		for (File f : l) {
			if (f.isDirectory() && isSkip(f) == false) {
				listFilesRecursively(f, collection);
			} else {
				String fname = f.getAbsolutePath();

				if (fname.endsWith(extension)) {
					// Adding one to the base path's length also drops the separator, so base
					// /w/src with file /w/src/a/B.java gives "a/B.java".
					int ptr = new File(this.base).getAbsolutePath().length();
					String fname2 = fname.substring(ptr + 1);
					T cs = createCustomizeSource(fname, fname2);
					
					// プロジェクトごとの個別処理
					processCustomizeFile(cs);
					
					// The duplicate test relies on CustomizeSource equality and runs after
					// processCustomizeFile. The first file found wins, and later matches are only
					// printed.
					if (collection.contains(cs)) {
						System.out.println("スキップ(重複) " + cs.getFilename());
					} else {
						collection.add(cs);
					}
				}
			}
		}
	}

	public abstract T createCustomizeSource(String fullfilename, String filename);

	public void processCustomizeFile(T cs) {}
	
}
