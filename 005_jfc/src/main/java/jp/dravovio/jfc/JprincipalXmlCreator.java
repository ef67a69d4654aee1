/*
 * Builds one jprincipal.xml from the jprincipal XML files of a build's init data and of an export,
 * placed in a <data> root under <initdata> and <source> sections. main checks the two arguments
 * and that both paths exist, then calls create. The export may be a directory or a .zip file.
 * create streams the output into a temporary file, passing each file's text through
 * writeJprincipal, which normalises it via a Jprincipal round trip. Only a complete temporary file
 * is renamed over the output, and the previous output is kept as a .tmp2 file.
 */
package jp.dravovio.jfc;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.bind.JAXB;

import jp.dravovio.jfc.model.jprincipal.Jprincipal;
import jp.dravovio.util.JaxbUtil;
import jp.dravovio.util.XMLUtil;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

public class JprincipalXmlCreator {

	private static final String JprincipalXmlFilename = "jprincipal.xml";

	public static void main(String[] arg) {

		// Exactly two arguments are required; otherwise usage is printed and nothing is written.
		if (arg.length != 2) {
			System.out.println("jprincipal.xml ファイルを作成するツール");
			System.out.println("Usage>[command] [init_dir] [export_dir]");
			System.out.println("init_dir: ビルドした際に作成された jprincipal が含まれているディレクトリ");
			System.out.println("export_dir: export したデータの jprincipal が含まれているディレクトリ");
			return;
		}

		String init_importdir = arg[0];
		String source_importdir = arg[1];

		File initdata_file = new File(init_importdir);
		File sourcedata_file = new File(source_importdir);

		// A .zip export passes this check as a file. Failures from create are printed here, not
		// rethrown, so main returns normally.
		if (initdata_file.exists() && sourcedata_file.exists()) {
			try {
				create(init_importdir, source_importdir);
				System.out.println("[INFO] " + JprincipalXmlFilename + " ファイルの作成に成功しました。");

			} catch (Exception e) {
				System.out.println("[ERROR] " + JprincipalXmlFilename + " ファイルの作成に失敗しました。");
				e.printStackTrace();
			}
		} else {
			if (!initdata_file.exists()) {
				System.out.println("[ERROR] 指定したディレクトリ " + init_importdir + " は存在しません。");
			}
			if (!sourcedata_file.exists()) {
				System.out.println("[ERROR] 指定したディレクトリ " + source_importdir + " は存在しません。");
			}
		}
	}


	/**
	 * jprincipal.xmlを作成する.
	 * @param initdata_importdir
	 * @param source_importdir
	 */
	public static void create(String initdata_importdir, String source_importdir) throws Exception {
		// Both inputs are looked up under <dir>/init/jprincipal. For a .zip path this directory
		// does not exist, so the zip branch below is taken.
		File initdata_dir = new File(new File(initdata_importdir, "init"), "jprincipal");
		File source_dir = new File(new File(source_importdir, "init"), "jprincipal");

		// The relative name places the temporary and final files in the current working directory.
		File temp_outxmlfile = new File(JprincipalXmlFilename + ".tmp");
		FileOutputStream ostream = new FileOutputStream(temp_outxmlfile);
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(ostream, "UTF-8");
			writer = new BufferedWriter(writer);

			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			writer.write("<data>");

			// A missing directory only warns, and its section element is then left out of the
			// output.
			if (initdata_dir.exists()) {
				writer.write("<initdata>");
				writeJprincipalDir(writer, initdata_dir);
				writer.write("</initdata>");
			}
			else {
				System.out.println("[WARN] " + initdata_dir.getAbsolutePath() + " が見つかりません。");
			}
			if (source_dir.exists()) {
				writer.write("<source>");
				writeJprincipalDir(writer, source_dir);
				writer.write("</source>");
			}
			else if (source_importdir.endsWith(".zip")) {
				// zip圧縮ファイル
				File zipFile = new File(source_importdir);
				// When the export is a .zip, its entries are streamed and written as a directory's
				// files are.
				InputStream zin = null;
				ZipArchiveInputStream zip_archive_in = null;
				try {
					writer.write("<source>");

					zin = new BufferedInputStream(
							new FileInputStream(zipFile));
					zip_archive_in = new ZipArchiveInputStream(zin);

					ZipArchiveEntry entry = null;
					while ((entry = zip_archive_in.getNextZipEntry()) != null) {
						String name = entry.getName();

						// The check indexOf > 0 needs "/jprincipal/" after the start of the entry
						// name. For example, "x/init/jprincipal/a.xml" matches, but
						// "jprincipal/a.xml" gives 0 and is skipped. Unlike the directory branch,
						// the ".xml" test is case-sensitive.
						if (name.indexOf("/jprincipal/") > 0 
								&& name.endsWith(".xml")) {

							// The archive stream is positioned at the current entry, so the read
							// takes that entry's content.
							writeJprincipal(writer, XMLUtil.readFileContent(
									zip_archive_in, "UTF-8", false));
						}
					}

					writer.write("</source>");
				}
				catch (Exception e) {
					// Errors while reading the zip are printed and passed on, so the existing
					// jprincipal.xml is not replaced.
					System.out.println("[ERROR] " + e.getMessage());
					throw e;
				}
				finally {
					if (zip_archive_in != null) {
						try {
							zip_archive_in.close();
							zip_archive_in = null;
						}
						catch (IOException e) {}
					}
					if (zin != null) {
						try {
							zin.close();
							zin = null;
						}
						catch (Exception e) {}
					}
				}
			}
			else {
				System.out.println("[WARN] " + source_dir.getAbsolutePath() + " が見つかりません。");
			}

			writer.write("</data>");
		}
		finally {
			// Closing the outer BufferedWriter flushes it and closes the streams it wraps. ostream
			// is closed directly only when the writer was never created.
			if (writer != null) {
				writer.close();
			}
			else {
				ostream.close();
			}
		}

		// A stale .tmp2 file is removed first so that the current output can be renamed onto it.
		File temp2_outxmlfile = new File(JprincipalXmlFilename + ".tmp2");
		if (temp2_outxmlfile.exists()) {
			if (!temp2_outxmlfile.delete()) {
				throw new IOException("failed delete file " + temp2_outxmlfile);
			}
		}

		File outxmlfile = new File(JprincipalXmlFilename);
		if (outxmlfile.exists()) {
			if (!outxmlfile.renameTo(temp2_outxmlfile)) {
				throw new IOException("failed rename to file " + temp2_outxmlfile + " from " + outxmlfile);
			}
		}
		if (!temp_outxmlfile.renameTo(outxmlfile)) {
			// If the new file cannot take its place, the old output is moved back before the
			// failure is reported. The result of this rename is not checked.
			temp2_outxmlfile.renameTo(outxmlfile);
			
			throw new IOException("failed rename to file " + outxmlfile + " from " + temp_outxmlfile);
		}

	}

	/**
	 * 指定したディレクトリ内のxmlファイルについてwriterに書き込む
	 * @param writer - 書き込み対象
	 * @param dir - jprincipalのxmlファイルを含むディレクトリ
	 * @throws Exception
	 */
	private static void writeJprincipalDir(Writer writer, File dir) throws Exception {
		// listFiles gives null when the path is not a readable directory, which is treated as
		// empty. File order follows whatever the platform returns.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}

		for (int i=0; i<files.length; i++) {
			File file = files[i];
			// The extension match ignores case, so "A.XML" is included. Subdirectories are not
			// searched.
			if (file.isFile() && file.getName().toLowerCase().endsWith(".xml")) {
				writeJprincipal(writer, XMLUtil.readFileContent(file));
			}
		}
	}

	/**
	 * Writes one jprincipal file through a Jprincipal round trip, so that every file, from a
	 * directory or a zip, is written in one form. JAXB.marshal prepends an XML declaration.
	 */
	private static void writeJprincipal(Writer writer, String in) throws Exception {
		// The text is unmarshalled into a Jprincipal and then marshalled again.
		Jprincipal jprincipal = JaxbUtil.unmarshal(in, Jprincipal.class);

		StringWriter buf = new StringWriter();
		JAXB.marshal(jprincipal, buf);

		String content = buf.toString();

		// XML宣言(<?xml...>)ヘッダなどスキップ
		int ptr = content.indexOf("<jprincipal ");
		writer.write(content.substring(ptr));
	}

}
