/*
 * Reads an uploaded ZIP archive as a sequence of delimited-text entries, processed one at a time,
 * and exposes the remaining entries as attachments. readHeader opens the archive and scans every
 * entry. Entries under a "files" path segment, and non-directory entries the CSV processor does
 * not accept, go to the attachment set. Each accepted entry has its header checked through the
 * monitor. Valid entry names are sorted into the processing order; filecnt indexes that list,
 * openFile and closeFile walk it using the shared reader and SepChar, and processEnd closes the
 * archive.
 */
package jp.dravovio.jfc;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipException;

import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.util.CSVUtil;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.log4j.Logger;

class DbUploadUpdateRunnableMonitorFileProcessorImpl_Zip
		implements
			DbUploadUpdateRunnableMonitorFileProcessor {

	private static final Logger logger = Logger
			.getLogger(DbUploadUpdateRunnableMonitorFileProcessorImpl_Zip.class);

	public static boolean isProcessFile(String filename) {
		return filename.toLowerCase().endsWith(".zip");
	}

	protected File file;
	protected AbstractDbUploadUpdateRunnableMonitor monitor;
	protected ActionParameter p;
	protected Reader reader;
	/**
	 * Holds the separator of the entry being read; readHeader and _openFile overwrite it per entry
	 * from the entry name.
	 */
	protected char SepChar = ',';
	protected String encoding;

	/**
	 * Index into entrynames of the entry currently open or next to open; only closeFile advances
	 * it.
	 */
	protected int filecnt;
	protected List<String> entrynames;
	protected Set<String> attachmentnames;
	protected ZipFile zipfile;
	/**
	 * Entry names inside the archive are decoded with this charset when the ZipFile is built.
	 */
	private static final String ZipFileFilenameEncoding = "MS932";

	public DbUploadUpdateRunnableMonitorFileProcessorImpl_Zip() {
	}

	public void setBaseFile(File file) {
		this.file = file;
	}

	public void setDbUploadUpdateRunnableMonitor(
			AbstractDbUploadUpdateRunnableMonitor monitor) {
		this.monitor = monitor;
	}

	public void setActionParameter(ActionParameter p) {
		this.p = p;
	}

	public Reader getReader() {
		return this.reader;
	}

	public void setSeparateCharacter(char c) {
	}

	public void setEncoding(String s) {
		this.encoding = s;
	}

	public String getEncoding() {
		return this.encoding;
	}

	public String getNumberFormat() {
		return null;
	}

	public void setNumberFormat(String numberFormatStr) {
	}

	public String getYmdFormat() {
		return null;
	}

	public void setYmdFormat(String ymdFormatStr) {
	}

	public String getHmsFormat() {
		return null;
	}

	public void setHmsFormat(String hmsFormatStr) {
	}

	public String getYmdhmsFormat() {
		return null;
	}

	public void setYmdhmsFormat(String ymdhmsFormatStr) {
	}

	public int getFileCount() {
		return this.filecnt;
	}

	public boolean isProcessMultiFiles() {
		return true;
	}

	public String getOpenFilename() {
		// Returns null once every entry has been closed, e.g. with two entries and filecnt == 2.
		if (this.filecnt >= this.entrynames.size()) {
			return null;
		}
		final String entryname = this.entrynames.get(this.filecnt);
		return entryname;
	}

	public List<String> getOpenFilenames() {
		if (this.entrynames == null) {
			return Collections.emptyList();
		}
		return this.entrynames;
	}

	/**
	 * Requires a successful readHeader, since entrynames is only assigned there.
	 */
	public boolean hasNextFile() {
		return this.filecnt < this.entrynames.size();
	}

	private boolean isOpenFile() throws IOException {
		return this.reader != null;
	}

	public void openFile() throws IOException {
		// Repeat calls while an entry is open do nothing, so the header is not read or reported
		// twice.
		if (isOpenFile()) {
			return;
		}

		_openFile();

		// The first row of the entry is consumed as its header and passed on with true, unlike the
		// validation pass in readHeader_csv which passes false.
		final String[] header = readRowData();

		this.monitor.readHeader(header, true);
	}

	private void _openFile() throws IOException {
		final String entryname = this.entrynames.get(this.filecnt);
		final ZipArchiveEntry entry = this.zipfile.getEntry(entryname);
		if (entry == null) {
			logger.debug("No csv file in zip file, entryname=" + entryname);
			throw new IOException();
		}

		// The separator is derived again here because readHeader leaves SepChar set for whichever
		// entry it scanned last; entries with a zero separator were never listed, which the assert
		// relies on.
		final char sep = DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv
				.getSeparator(entryname);
		assert sep != 0;
		this.SepChar = sep;

		final InputStream istream = this.zipfile.getInputStream(entry);
		// If building the reader fails, such as an unsupported encoding name, the raw stream is
		// closed before the exception is rethrown.
		try {
			this.reader = new InputStreamReader(istream, this.encoding);
			this.reader = new BufferedReader(this.reader);
		} catch (final IOException e) {
			try {
				if (this.reader != null) {
					this.reader.close();
					this.reader = null;
				} else {
					istream.close();
				}
			} catch (final IOException e1) {
			}
			throw e;
		}
	}

	public void _closeFile() throws IOException {
		if (this.reader != null) {
			this.reader.close();
			this.reader = null;
		}
	}

	/**
	 * Reopens the same entry, since filecnt is unchanged, and skips its header row without
	 * notifying the monitor.
	 */
	public void reopenFile() throws IOException {
		_closeFile();
		_openFile();

		readRowData();
	}

	public void closeFile() throws IOException {
		try {
			_closeFile();
		} finally {
			// Advancing in finally moves on to the next entry even when closing fails.
			this.filecnt++;
		}
	}

	public void processStart() {
	}

	public void processEnd() {
		if (this.zipfile != null) {
			try {
				this.zipfile.close();
			} catch (final IOException e) {
				logger.warn("Failed to close zip file", e);
			}
		}
	}

	public void processFailed(Exception e) {
	}

	public void readHeader() throws IOException {
		// Closing a previously opened archive keeps repeated calls from leaving it open.
		if (this.zipfile != null) {
			this.zipfile.close();
		}
		this.zipfile = new ZipFile(this.file, ZipFileFilenameEncoding);

		// Collects errors for the whole archive, while p.errors serves as per-entry scratch space
		// inside readHeader_csv.
		final Jfcerrors errors = new Jfcerrors();
		final ArrayList<String> entrynames = new ArrayList<String>();
		final Set<String> attachmentnames = new HashSet<String>();
		final Enumeration<ZipArchiveEntry> enu = getZipFileEntries();
		while (enu.hasMoreElements()) {
			final ZipArchiveEntry entry = enu.nextElement();
			final String entryname = entry.getName();
			logger.debug("entryname=" + entryname);

			if (isAttachmentFile(entryname)) {
				logger.debug("add attachmentnames entryname=" + entryname);
				attachmentnames.add(entryname);
				continue;
			}

			if (DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv
					.isProcessFile(entryname)) {
				final char sep = DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv
						.getSeparator(entryname);
				// Entries whose name yields no separator are dropped entirely, neither processed
				// nor treated as attachments.
				if (sep == 0) {
					continue;
				}

				this.SepChar = sep;

				readHeader_csv(errors, entrynames, entry, entryname);

			} else if (!entry.isDirectory()) {
				logger.debug("add attachmentnames entryname=" + entryname);
				attachmentnames.add(entryname);
			}
		}

		// Because this is the same object, the empty-archive error added below is also visible
		// through p.errors.
		this.p.errors = errors;

		if (this.p.errors.sizeJfcerror() > 0) {
			return;
		}

		if (entrynames.size() == 0) {
			final JFCErrorManager errorManager = this.p.appctx
					.getBean(JFCErrorManager.class);
			errors
					.addJfcerror(errorManager.getJfcerror(
							"error.uploadUpdateProcessBean.empty_multifile",
							this.p.locale));
			return;
		}

		// Sorting fixes a lexicographic processing order, e.g. "b.csv" and "a.csv" are processed
		// as "a.csv" then "b.csv".
		Collections.sort(entrynames);

		this.entrynames = Collections.unmodifiableList(entrynames);
		this.attachmentnames = Collections.unmodifiableSet(attachmentnames);
	}

	// Any entry below a "files" directory is treated as an attachment
	private boolean isAttachmentFile(String entryname) {
		// Both slash kinds separate path segments, e.g. "data\files\a.png" matches, but
		// "myfiles/a.png" does not because a segment must equal "files" exactly.
		final StringTokenizer stk = new StringTokenizer(entryname, "\\/");
		while (stk.hasMoreTokens()) {
			final String token = stk.nextToken();
			if (token.equals("files")) {
				return true;
			}
		}
		return false;
	}

	private void readHeader_csv(final Jfcerrors errors,
			final ArrayList<String> entrynames, final ZipArchiveEntry entry,
			final String entryname) throws IOException, ZipException,
			UnsupportedEncodingException {
		final JFCErrorManager errorManager = this.p.appctx
				.getBean(JFCErrorManager.class);

		Reader reader = null;
		try {
			final InputStream istream = this.zipfile.getInputStream(entry);
			reader = new InputStreamReader(istream, this.encoding);
			reader = new BufferedReader(reader);

			// An EOFException raised while reading this first row is reported as an empty-file
			// error below.
			final String[] header = readRowData(reader);

			this.monitor.readHeader(header, false);

		} catch (final EOFException e) {
			logger.debug("empty file " + this.file, e);
			this.p.errors
					.addJfcerror(errorManager.getJfcerror(
							"error.uploadUpdateProcessBean.empty_file",
							this.p.locale));

		} finally {
			if (reader != null) {
				reader.close();
			}
		}

		// Any errors left in p.errors for this entry are rewrapped with the entry name into the
		// archive-level list, then cleared so the next entry starts empty; only entries without
		// errors are listed for processing.
		if (this.p.errors.sizeJfcerror() > 0) {
			final Jfcerror[] errormsgs = this.p.errors.getJfcerror();
			for (int i = 0; i < errormsgs.length; i++) {
				final Object ep[] = { errormsgs[i].getContent(), entryname };
				errors
						.addJfcerror(errorManager
								.getJfcerror(
										"error.uploadUpdateProcessBean.failed_readheader_multifile",
										ep, this.p.locale));
			}
			this.p.errors.clearJfcerror();

		} else if (this.p.errors.sizeJfcerror() == 0) {
			logger.debug("add entrynames entryname=" + entryname);
			entrynames.add(entryname);
		}
	}

	public String[] readRowData() throws IOException {
		return readRowData(this.reader);
	}

	private String[] readRowData(Reader reader) throws IOException {
		// Fields are split with the current SepChar and '"' as the quote character.
		return CSVUtil
				.parse(reader, '"', this.SepChar, -1);
	}

	public CellAttrs readRowDataWithAttr() throws IOException {
		final String[] values = readRowData();

		// Only raw values are available for ZIP entries, so no per-cell attributes are supplied.
		return new CellAttrs() {

			public String[] getValues() {
				return values;
			}

			public CellAttr[] getCellAttr() {
				return null;
			}

		};
	}

	private Enumeration<ZipArchiveEntry> getZipFileEntries() {
		return this.zipfile.getEntries();
	}

	/**
	 * Returns the set built by readHeader, or null if readHeader has not completed successfully.
	 */
	public Set<String> getAttachmentFilenameSet() {
		if (logger.isDebugEnabled()) {
			for (final String s : this.attachmentnames) {
				logger.debug("attachmentnames=" + s);
			}
		}
		return this.attachmentnames;
	}

	public InputStream getAttachmentInputStream(String filename)
			throws IOException {

		// Returns a new stream straight from the archive, or null when the name is absent; it is
		// only usable before processEnd closes the archive.
		final ZipArchiveEntry entry = this.zipfile.getEntry(filename);
		if (entry == null) {
			logger.debug("No csv file in zip file, " + filename);
			return null;
		}

		final InputStream istream = this.zipfile.getInputStream(entry);

		return istream;
	}
}
