/*
 * Places a verified modular model into the web application's destination directories and then
 * adjusts the copied files. init resolves the repo and doc destination roots from properties and
 * aborts bean creation when either is not a directory; every later method works in a per-ID
 * subdirectory under these two roots. copy must run first: it fills repo/<ID> and doc/<ID> from
 * the source. After that, changeRepository rewrites each model's text file and changeDocument
 * rewrites links in HTML files through the nested visitor. The repository and document edits log
 * their I/O errors instead of throwing them.
 */
package jp.dravovio.jfc.modularmodel.verifier;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.MalformedInputException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DestinationDirectoryManager {

	private static Logger LOGGER = LogManager.getLogger();

	@Value("${src.dir.repo}")
	private String src_dir_repo_;

	@Value("${src.dir.doc}")
	private String src_dir_doc_;

	@Value("${dest.webapp.repo.dir}")
	private String dest_webapp_repo_dir_;

	@Value("${dest.webapp.doc.dir}")
	private String dest_webapp_doc_dir_;

	/**
	 * Destination roots, set in init from the trimmed property values and shared by every method
	 * below.
	 */
	private Path webinf_repo_;

	private Path webinf_doc_;

	@Value("${modularmodel.metadata.filename}")
	private String filename_metadata;

	@Value("${modularmodel.auth.key.filename}")
	private String filename_authkey;


	//--- private methods, set-ups ---//

	@PostConstruct
	private void init() throws FileNotFoundException {
		// Property values are trimmed, so trailing spaces in the properties file do not become
		// part of the path.
		webinf_repo_ = Paths.get(dest_webapp_repo_dir_.trim());
		webinf_doc_ = Paths.get(dest_webapp_doc_dir_.trim());

		if(!Files.isDirectory(webinf_repo_)) {
			String msg = "Destination Repository Dir [" + dest_webapp_repo_dir_ + "] "
					+ "does not exist. Double-check the application.properties.";
			LOGGER.error(msg);
			// Throwing from the PostConstruct method fails bean creation, so the application stops
			// before any command is processed.
			throw new FileNotFoundException(msg);
		}

		if(!Files.isDirectory(webinf_doc_)) {
			String msg = "Destination Document Dir [" + dest_webapp_doc_dir_ + "] "
					+ "does not exist. Double-check the application.properties";
			LOGGER.error(msg);
			throw new FileNotFoundException(msg);
		}

	}


//-----------------------------------------------------------------------------
//  Getter & Setter
//-----------------------------------------------------------------------------


	public Path getDestWebInfoRepo() {
		return webinf_repo_;
	}

	public Path getDestWebInfoDoc() {
		return webinf_doc_;
	}



//-----------------------------------------------------------------------------
// D e s t i n a t i o n
//-----------------------------------------------------------------------------

	public void copy(String modularModelId, Path srcDir, boolean forceOverwrite) throws IOException {

		// With overwrite, both existing ID directories are removed first so the existence check
		// below passes; a delete failure is rethrown with this message in place of the original
		// cause.
		if (forceOverwrite) {
			try {
				deleteExistingDirInDestination(modularModelId);
			} catch (IOException e) {
				throw new IOException("Failed to delete existing dir [" + modularModelId + "] under the destination (to copy the new directory).");
			}
		}

		Path srcRepoDir = srcDir.resolve(src_dir_repo_);
		Path srcDocDir = srcDir.resolve(src_dir_doc_);
		Path destRepoDir = webinf_repo_.resolve(modularModelId);
		Path destDocDir = webinf_doc_.resolve(modularModelId);

		// Both destinations must be absent, or nothing is copied. A failure part way leaves what
		// was already copied in place, since no earlier step is undone.
		if (!Files.exists(destRepoDir) &&
				!Files.exists(destDocDir)) {

			//-- action/repository --//
			try {
				FileUtils.copyDirectory(srcRepoDir.toFile() , destRepoDir.toFile());
			}  catch (IOException e) {
				throw new IOException("Failed to copy 'repo/' dir to the dest.");
			}

			//-- doc/ directory --//
			try {
				FileUtils.copyDirectory(srcDocDir.toFile() , destDocDir.toFile());
			}  catch (IOException e) {
				throw new IOException("Failed to copy 'doc/' dir to the dest.");
			}

			//-- metadata --//
			try {
				// The metadata file is required and is stored inside the repo destination, not the
				// doc one; Files.copy without options fails if the target already exists.
				Path metadataFile = srcDir.resolve(filename_metadata);
				Files.copy(metadataFile, destRepoDir.resolve(filename_metadata));
			} catch (IOException e) {
				throw new IOException("Failed to copy '" + filename_metadata + "' to the dest.");
			}

			//--- basic auth key file ---//

			Path authFile = srcDir.resolve(filename_authkey);
			// The auth key file is optional and is copied only when it is present in the source
			// root.
			if (Files.exists(authFile)) {
				try {
					Files.copy(authFile, destRepoDir.resolve(filename_authkey));
				} catch (IOException e) {
					throw new IOException("Failed to copy '" + filename_authkey + "' to the dest.");
				}
			}

		} else {
			throw new IOException("Dest dir [" + modularModelId + "] already exists. Cannot copy them.");
		}

	}

	public void deleteExistingDirInDestination(String modularModelId) throws IOException {
		Path destRepoDir = webinf_repo_.resolve(modularModelId);
		Path destDocDir = webinf_doc_.resolve(modularModelId);
		// Each directory is deleted only if it is present, so for an ID with no destinations this
		// does nothing.
		if (Files.exists(destRepoDir)) FileUtils.deleteDirectory(destRepoDir.toFile());
		if (Files.exists(destDocDir)) FileUtils.deleteDirectory(destDocDir.toFile());
	}


	public void changeRepository(String modularModelId, String[] modelIds4ro, String packageName, boolean isClearAppId) {
		// A null list means no model is made read-only; the set turns each check into a lookup by
		// directory name.
		Set<String> readOnlyTargetSet = (modelIds4ro != null) ? new HashSet<>(Arrays.asList(modelIds4ro)) : null;

		Path destRepoDir = webinf_repo_.resolve(modularModelId);
		try {
			for (Path path : Files.list(destRepoDir).collect(Collectors.toList())) {
				// Each model is a subdirectory of repo/<ID>; '.customize' is skipped and plain
				// files are ignored.
				if (Files.isDirectory(path) && !path.toFile().getName().equals(".customize")) {
					changeRepository0(path, readOnlyTargetSet, packageName, isClearAppId);
				}
			}
		} catch (IOException e) {
			// An error while listing stops the loop, and models already processed keep their
			// changes.
			LOGGER.error("Unexpected error has occured while processing repository.", e);
		}
	}

	private void changeRepository0(Path path, Set<String> readOnlyTargetSet, String packageName, boolean isClearAppId) {

		// for readonly

		boolean changeReadonly = false;
		if (readOnlyTargetSet != null && readOnlyTargetSet.contains(path.toFile().getName())) {
			changeReadonly = true;
		}

		// read lines

		Path modeltxt = path.resolve(path.toFile().getName() + ".txt");
		// Model directory N must hold N.txt, a line-based key=value file; if it is missing, the
		// IOException is logged and that model stays unchanged.
		List<String> lines;
		List<String> n_lines = new ArrayList<>();
		PrintWriter out = null;
		try {
			lines = Files.readAllLines(modeltxt);

			for(String line : lines) {
				// Example with packageName 'a.b': 'action/script/run=a.b.Main' becomes
				// 'action/script/run=${packagename}.Main'. Only the text after the first '=' is
				// rewritten, and a line without '=' is kept as is.
				if (line.startsWith("action/script") && packageName != null) {

					int ptr = line.indexOf("=");
					if (ptr < 0) {
						n_lines.add(line);
						continue;
					}

					String key = line.substring(0, ptr);
					String value = line.substring(ptr + 1);
					while (true) {
						if (value.indexOf(packageName) < 0) { break; }
						// replace substitutes every occurrence in one call; the loop repeats until
						// no occurrence is left.
						value = value.replace(packageName, "${packagename}");
					}

					n_lines.add(key + "=" + value);

				} else if (line.startsWith("model/@editable")) {
					// For a read-only model every existing editable line is dropped and a single
					// 'false' entry is appended after the loop, so the file ends with exactly one
					// such key.
					if (changeReadonly) continue;
					n_lines.add(line);

				} else if ((isClearAppId && line.startsWith("system/@key")) ||
						   (isClearAppId && line.startsWith("system/@lastupdated"))) {
					// With -c, the application key and last-updated lines are removed completely,
					// not blanked.
					continue;

				} else {
					n_lines.add(line);
				}
			}

			if (changeReadonly) n_lines.add("model/@editable=false");


			// The file is rewritten in place as UTF-8, the same charset readAllLines decodes with;
			// if reading failed, nothing is written and the original stays intact.
			out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(modeltxt.toFile().getAbsolutePath()), "utf-8")));
			for(String line : n_lines) {
				out.println(line);
			}

		} catch (IOException e) {
			LOGGER.error("Unexpected error has occured while processing repository " + modeltxt.toFile().getAbsolutePath(), e);
		} finally {
			// Closing flushes the buffered writer; without it the rewritten file could stay empty
			// or cut short.
			if (out != null) out.close();
		}

	}

	public void changeDocument(String prefixurl) {
		Path doc = webinf_doc_;
		try {
			// The walk covers every file under the doc root, including other IDs' directories; an
			// IOException thrown for a visited file ends the walk and is logged here.
			Files.walkFileTree(webinf_doc_, new ImageSourceOverwriteVisitor(webinf_doc_, prefixurl));
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	* Prepends the prefix url to relative img/@src and a/@href values in the html files.
	*/
	public class ImageSourceOverwriteVisitor extends SimpleFileVisitor<Path> {

	  private final Path source;
	  private final String prefixurl;

	  public ImageSourceOverwriteVisitor(Path source, String prefixurl) {
	    this.source = source;
	    this.prefixurl = prefixurl;
	  }

	  @Override
	  public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
	      throws IOException {

		String filename = file.toFile().getAbsolutePath();

		// Only paths ending in '.html' are rewritten; every other file is passed over.
		if (!filename.endsWith(".html")) {
			return FileVisitResult.CONTINUE;
		}

		// read lines
		List<String> lines = null;
		PrintWriter out = null;
		try {
			// readAllLines decodes as UTF-8; a file in another encoding throws
			// MalformedInputException and is skipped, while other read errors propagate and stop
			// the walk.
			lines = Files.readAllLines(file);
		} catch (MalformedInputException e) {
			LOGGER.error(e.getMessage() + "," + file);
			// leave the unreadable file untouched
			return FileVisitResult.CONTINUE;
		}

		final String IMGTAG = "<IMG ";
		final String IMGSRC = "SRC=\"";
		// img src values are converted first, then a href values on that result; tags and
		// attributes are searched in the upper-cased line, so any letter case in the HTML matches.
		lines = convertURL(lines, IMGTAG, IMGSRC);

		final String ANCHORTAG = "<A ";
		final String ANCHORHREF = "HREF=\"";
		lines = convertURL(lines, ANCHORTAG, ANCHORHREF);

		out = new PrintWriter(
				new BufferedWriter(
				new OutputStreamWriter(
				new FileOutputStream(file.toFile().getAbsolutePath()),"utf-8")));

		for (String line : lines) {
			// Each rewritten line is also echoed to standard output.
			System.out.println(line);
			out.println(line);
		}

		out.close();

	    return FileVisitResult.CONTINUE;
	  }

	  /**
	   * For each line the loop finds the next tag, then its attribute, then the closing quote,
	   * copies everything up to the opening quote, writes the converted value, and continues after
	   * the closing quote. Example with prefix 'pre/': '<img src="i/a.png">' becomes '<img
	   * src="pre/i/a.png">', while a value starting with 'http' is kept unchanged.
	   */
	  private List<String> convertURL(List<String> lines, String TAG, String SRC) {
		  List<String> n_lines = new ArrayList<String>();

		  if (lines == null || lines.size() == 0) {
			  return n_lines;
		  }

		  for (String line : lines) {
			  StringBuilder sb = new StringBuilder();

			  String s = new String(line);

			  // --- parse ---

			  L1:while (true) {
				  int ptr = s.toUpperCase().indexOf(TAG);
				  //-- cannot find tag and remaining string
				  if (ptr < 0) {
					  sb.append(s);
					  break L1;
				  }

				  //-- cannot find src attribute
				  int ptr2 = s.substring(ptr + TAG.length()).toUpperCase().indexOf(SRC);
				  if (ptr2 < 0) {
					  // When a tag has no such attribute, or below when the closing quote is
					  // missing, the line is kept exactly as read, so values converted earlier in
					  // the same line are not kept.
					  sb = new StringBuilder(line);
					  break L1;
				  }

				  // from here, "prefix + <img src="   xxxxxxxxxxxx " + rest
				  //                                  ^         ptr3
				  sb.append(s.substring(0, ptr + TAG.length() + ptr2 + SRC.length()));
				  String rest = s.substring(ptr + TAG.length() + ptr2 + SRC.length());

				  int ptr3 = rest.indexOf("\"");
				  //-- cannot find double quote
				  if (ptr3 < 0) {
					  sb = new StringBuilder(line);
					  break L1;
				  }

				  String content = rest.substring(0, ptr3);
				  if (!content.startsWith("http")) {
					  sb.append(prefixurl);
					  // if prefix and content there are same slash, content's head slash is eliminated
					  if (prefixurl.endsWith("/") && content.startsWith("/")) {
						  // Example: prefix 'pre/' with '/i/a.png' gives 'pre/i/a.png' rather than
						  // 'pre//i/a.png'.
						  content = content.substring(1);
					  }
					  sb.append(content);
					  sb.append("\"");
				  } else {
					  sb.append(content);
					  sb.append("\"");
				  }

				  s = rest.substring(ptr3 + 1);
			  }
			  n_lines.add(sb.toString());
		  }

		  return n_lines;
	  }

	}



}
