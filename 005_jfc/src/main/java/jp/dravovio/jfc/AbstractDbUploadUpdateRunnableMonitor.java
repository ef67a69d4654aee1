/*
 * Runs an upload of a CSV, ZIP or XLS file that applies its rows to a model, keeping row counts
 * and a run status that other code can query. init picks a file processor by file name and wires
 * it to this monitor; run then calls processStart and loops over the processor's files (open, read
 * rows through the subclass's readData until end of input, close). Whatever happens, run finishes
 * with processEnd, setEndStatus, afterProcessEnd and removal from the monitor manager. The
 * volatile status field is polled between steps, so stop, called from another thread, ends the
 * loops early. Subclasses supply the model id, user, error output and per-row reading, and raise
 * the counters.
 */
package jp.dravovio.jfc;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.controller.DbUploadUpdateBaseController;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.job.JfcjobstatusRegistryService;
import jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public abstract class AbstractDbUploadUpdateRunnableMonitor implements
	DbUploadUpdateRunnableMonitor, Runnable {

	private static final Logger logger = Logger
			.getLogger(AbstractDbUploadUpdateRunnableMonitor.class);

	/**
	 * Three localized column titles (success, process, message), in the same order as the three
	 * entries built by getStatusData.
	 */
	protected String[] statusHeader;

	// 0: initialized, 1: complete, 2: interrupted, 3: running, 4: interrupted and complete
	private volatile int status = 0;
	/**
	 * Set by run and setEndStatus; the getters return copies, or the current time while a date is
	 * still unset.
	 */
	private Date start_date = null;
	private Date end_date = null;

	private String actionstatus;

	/**
	 * filerowcnt counts rows of the current file and is cleared by resetFileProcessCount;
	 * totalrowcnt runs across all files and is reported minus one, so 11 increments show as 10.
	 */
	protected int filerowcnt = 0;
	protected int totalrowcnt = 0;
	/**
	 * Raised by subclasses while reading rows; logged every minute and pushed into the job status
	 * after each row.
	 */
	protected int insert_rowcnt = 0;
	protected int update_rowcnt = 0;
	protected int delete_rowcnt = 0;
	protected int failed_rowcnt = 0;

	/**
	 * Assigned only in init, and most getters and setters below delegate to it, so init must come
	 * before them.
	 */
	protected DbUploadUpdateRunnableMonitorFileProcessor fileProcessor;

	protected AttachmentFileMap attachmentFileMap;

	private String username;

	protected ActionParameter p;

	/**
	 * Must run before run(); username stays null when p or its user is null.
	 */
	public void init(ActionParameter p, File file) {
		this.p = p;

		statusHeader = new String[3];
		statusHeader[0] = JFCUtils.getRValue(
				"__jfc_common.csvHeader.success", p.locale);
		statusHeader[1] = JFCUtils.getRValue(
				"__jfc_common.csvHeader.process", p.locale);
		statusHeader[2] = JFCUtils.getRValue(
				"__jfc_common.csvHeader.message", p.locale);

		final String filename = file.getName();
		// The first matching processor wins, and a name that matches none falls back to the CSV
		// processor.
		if (DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv
				.isProcessFile(filename)) {
			fileProcessor = new DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv();
		} else if (DbUploadUpdateRunnableMonitorFileProcessorImpl_Zip
				.isProcessFile(filename)) {
			fileProcessor = new DbUploadUpdateRunnableMonitorFileProcessorImpl_Zip();
		} else if (DbUploadUpdateRunnableMonitorFileProcessorImpl_Xls
				.isProcessFile(filename)) {
			fileProcessor = new DbUploadUpdateRunnableMonitorFileProcessorImpl_Xls();
		} else {
			fileProcessor = new DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv();
		}

		// Wiring happens here so the processor is ready when processStart calls into it.
		fileProcessor.setBaseFile(file, filename);
		fileProcessor.setDbUploadUpdateRunnableMonitor(this);
		fileProcessor.setActionParameter(p);
		// the model whose scripts read the file's rows
		fileProcessor.setModelId(getModelId());

		attachmentFileMap = new AttachmentFileMap(this);

		username = (p == null || p.user == null ? null : p.user.getUsername());
	}

	@Override
	public void run() {
		try {
			start_date = new Date();
			status = 3;
			logger.info(JFCUtils.logmsg(username, "start process."));
			processStart();
			// Status is rechecked after each step, so a stop takes effect before the next open,
			// read or close; the loop also ends once hasNextFile returns false.
			while (status == 3) {
				if (hasNextFile() == true) {
					openFile();
				} else {
					break;
				}
				if (status == 3) {
					processFile();
				} else {
					break;
				}
				if (status == 3) {
					closeFile();
				} else {
					break;
				}
			}
		} catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00212), LogCodeManager.getMessage(LogCode.JFC00212,
					e.getMessage()));
			logger.debug(e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			processFailed(e);
		} finally {
			// An exception from processEnd is only logged, so the final status, the
			// afterProcessEnd script and deregistration still happen.
			try {
				processEnd();
			} catch (Exception e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00213), LogCodeManager.getMessage(LogCode.JFC00213,
						e.getMessage()));
				logger.debug(e);
			} finally {
				// Runs in every case, so the manager always drops this monitor and the status
				// always ends as 1 or 4.
				setEndStatus();
				afterProcessEnd();
				DbUploadUpdateRunnableMonitorManager _instance = DbUploadUpdateRunnableMonitorManager.getInstance();
				_instance.endMonitor(getUsername(), this);
				logger.info(JFCUtils.logmsg(username, "end process. "
						+ getStatusString() + " all:" + getProcessCount()
						+ "/insert:" + getInsertProcessCount()
						+ "/update:" + getUpdateProcessCount()
						+ "/delete:" + getDeleteProcessCount() + "/failed:"
						+ getFailedProcessCount()));
			}
		}
	}

	/**
	 * An interrupted run (2) becomes 4; any other status, such as a normal 3, becomes 1.
	 */
	public void setEndStatus() {
		end_date = new Date();
		if (status == 2) {
			status = 4;
		} else {
			status = 1;
		}
	}

	/**
	 * Calls readData once per row until it throws EOFException or status leaves 3; a progress line
	 * is logged at most once every 60 seconds, counted from the start of this file.
	 */
	protected void processFile() throws IOException {
		long print_count_time = System.currentTimeMillis() + 60 * 1000;
		while (status == 3) {
			try {
				readData();
			} catch (EOFException e) {
				break;
			}

			long now_time = System.currentTimeMillis();
			if (print_count_time <= now_time) {
				logger.info(JFCUtils.logmsg(username, "processing. "
						+ getStatusString() + " all:" + getProcessCount()
						+ "/insert:" + getInsertProcessCount()
						+ "/update:" + getUpdateProcessCount()
						+ "/delete:" + getDeleteProcessCount()
						+ "/failed:" + getFailedProcessCount()));
				print_count_time = now_time + 60 * 1000;
			}

			// Looked up after every row; when present, progress and maximum are both set to
			// getProcessCount and the four counts are stored as extra info before the interval
			// update.
			IJfcjobstatus jobstatus = (IJfcjobstatus) p.request
					.getAttribute(IJfcjobstatus.class.getName());
			if (jobstatus != null) {
				jobstatus.setStatustype(IJfcjobstatus.Statustype.Processing
						.toString());
				jobstatus.setProgress(getProcessCount());
				jobstatus.setMaximum(getProcessCount());
				JfcjobstatusRegistryService service = p.appctx
						.getBean(JfcjobstatusRegistryService.class);
				service.addInfo(jobstatus, "insert", Integer
						.toString(getInsertProcessCount()));
				service.addInfo(jobstatus, "update", Integer
						.toString(getUpdateProcessCount()));
				service.addInfo(jobstatus, "delete", Integer
						.toString(getDeleteProcessCount()));
				service.addInfo(jobstatus, "failed", Integer
						.toString(getFailedProcessCount()));
				service.updateJfcjobstatusInterval(p, jobstatus);
			}
		}
	}

	/**
	 * Format and encoding settings are held by the file processor, so these only work after init.
	 */
	public void setSeparateCharacter(char c) {
		fileProcessor.setSeparateCharacter(c);
	}

	public void setEncoding(String encoding) {
		fileProcessor.setEncoding(encoding);
	}

	public String getEncoding() {
		return fileProcessor.getEncoding();
	}

	public String getNumberFormat() {
		return fileProcessor.getNumberFormat();
	}

	public void setNumberFormat(String numberFormat) {
		fileProcessor.setNumberFormat(numberFormat);
	}

	public String getYmdFormat() {
		return fileProcessor.getYmdFormat();
	}

	public void setYmdFormat(String ymdFormatStr) {
		fileProcessor.setYmdFormat(ymdFormatStr);
	}

	public String getHmsFormat() {
		return fileProcessor.getHmsFormat();
	}

	public void setHmsFormat(String hmsFormatStr) {
		fileProcessor.setHmsFormat(hmsFormatStr);
	}

	public String getYmdhmsFormat() {
		return fileProcessor.getYmdhmsFormat();
	}

	public void setYmdhmsFormat(String ymdhmsFormatStr) {
		fileProcessor.setYmdhmsFormat(ymdhmsFormatStr);
	}

	/**
	 * Does nothing while already stopped (0, 1 or 4), so a monitor not yet run cannot be marked
	 * interrupted; otherwise sets 2, which run and processFile poll.
	 */
	@Override
	public void stop() {
		if (isStopped() == true) {
			return;
		}
		status = 2;
	}

	/**
	 * Only 2 (stop requested but not yet finished) and 3 (running) count as not stopped.
	 */
	@Override
	public boolean isStopped() {
		if (status == 0
				|| status == 1
				|| status == 4) {
			return true;
		}
		return false;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public String getStatusString() {
		return DbUploadUpdateBaseController.getStatusString(status);
	}

	/**
	 * A copy is returned so callers cannot change the stored date.
	 */
	@Override
	public Date getStartDate() {
		if (start_date == null) {
			return new Date();
		}
		return new Date(start_date.getTime());
	}

	@Override
	public Date getEndDate() {
		if (end_date == null) {
			return new Date();
		}
		return new Date(end_date.getTime());
	}

	@Override
	public abstract String getUsername();

	public abstract String getModelId();

	/**
	 * One less than the number of incrementProcessCount calls; 0 calls give -1.
	 */
	@Override
	public int getProcessCount() {
		return totalrowcnt - 1;
	}

	@Override
	public int getFileProcessCount() {
		return filerowcnt;
	}

	@Override
	public int getInsertProcessCount() {
		return insert_rowcnt;
	}

	@Override
	public int getUpdateProcessCount() {
		return update_rowcnt;
	}

	@Override
	public int getDeleteProcessCount() {
		return delete_rowcnt;
	}

	@Override
	public int getFailedProcessCount() {
		return failed_rowcnt;
	}

	@Override
	public int getFileCount() {
		return fileProcessor.getFileCount();
	}

	@Override
	public boolean isProcessMultiFiles() {
		return fileProcessor.isProcessMultiFiles();
	}

	@Override
	public String getOpenFilename() {
		return fileProcessor.getOpenFilename();
	}

	@Override
	public List<String> getOpenFilenames() {
		return fileProcessor.getOpenFilenames();
	}

	@Override
	public abstract Jfcerrors getJfcerrors();

	@Override
	public abstract String getUploadFilename();

	@Override
	public abstract File getProcessFile();

	@Override
	public abstract File getErrorFile();

	/**
	 * Runs the model's script method processStart first, in the script named "UploadUpdate" plus
	 * getModelId() passed through StringUtil.capFirst, then starts the file processor and the
	 * attachment map.
	 */
	protected void processStart() {
		ScriptCodeRunner scr = new ScriptCodeRunner(getModelId());
		scr.process(
				"UploadUpdate" + StringUtil.capFirst(getModelId()),
				"processStart", p);

		fileProcessor.processStart();
		attachmentFileMap.processStart();
	}

	/**
	 * Stops attachments and the file processor before the script's processEnd, the reverse of
	 * processStart.
	 */
	protected void processEnd() {
		attachmentFileMap.processEnd();
		fileProcessor.processEnd();

		ScriptCodeRunner scr = new ScriptCodeRunner(getModelId());
		scr.process(
				"UploadUpdate" + StringUtil.capFirst(getModelId()),
				"processEnd", p);
	}

	/**
	 * Called from run after setEndStatus, so the script sees the final status and end date.
	 */
	protected void afterProcessEnd() {
		ScriptCodeRunner scr = new ScriptCodeRunner(getModelId());
		scr
				.process("UploadUpdate"
						+ StringUtil.capFirst(getModelId()),
						"afterProcessEnd", p);
	}

	protected void processFailed(Exception e) {
		fileProcessor.processFailed(e);
	}

	protected boolean hasNextFile() {
		return fileProcessor.hasNextFile();
	}

	protected void openFile() throws IOException {
		fileProcessor.openFile();
	}

	protected void reopenFile() throws IOException {
		fileProcessor.reopenFile();
	}

	protected void closeFile() throws IOException {
		fileProcessor.closeFile();
	}

	/**
	 * Raises both the per-file and the total counter, keeping the two in step until the next
	 * reset.
	 */
	protected void incrementProcessCount() {
		filerowcnt++;
		totalrowcnt++;
	}

	/**
	 * Clears only the per-file count; the total keeps running across files.
	 */
	protected void resetFileProcessCount() {
		filerowcnt = 0;
	}

	public void readHeader() throws IOException {
		fileProcessor.readHeader();
	}

	public String[] readRowData() throws IOException {
		return fileProcessor.readRowData();
	}

	public DbUploadUpdateRunnableMonitorFileProcessor.CellAttrs readRowDataWithAttr()
			throws IOException {
		return fileProcessor.readRowDataWithAttr();
	}

	/**
	 * Logs the set's size, the processor class and every name before returning the set unchanged.
	 */
	public Set<String> getAttachmentFilenameSet() {
		Set<String> set = fileProcessor.getAttachmentFilenameSet();
		logger.info(JFCUtils.logmsg(username,
				"getAttachmentFilenameSet size=" + set.size()));
		logger.info(JFCUtils.logmsg(username,
				"getAttachmentFilenameSet fileProcessor.getClass()="
						+ fileProcessor.getClass()));
		for (String filename : set) {
			logger.info(JFCUtils.logmsg(username, "getAttachmentFilenameSet="
					+ filename));
		}
		return set;
	}

	public InputStream getAttachmentInputStream(String filename)
			throws IOException {
		return fileProcessor.getAttachmentInputStream(filename);
	}

	/**
	 * Null by default; subclasses may override.
	 */
	protected File getAttachmentFileParentDir() throws IOException {
		return null;
	}

	protected File getCurrentDir() {
		return null;
	}

	abstract public void readHeader(String[] header,
			boolean readrecommendedlockkey) throws IOException;

	/**
	 * Reads and applies one row; must throw EOFException at end of input, since that is how
	 * processFile stops.
	 */
	abstract public void readData() throws IOException;

	/**
	 * Scans header and data pairwise up to the shorter length, skipping empty keys or values;
	 * returns the first value whose header equals the localized status title, ignoring case, else
	 * null. With header {"id","status"} and data {"5"}, only "id" is checked and null is returned.
	 */
	protected String getCsvDataStatusString(String[] data, String[] header, ActionParameter p) {
		int len = header.length;
		if (len > data.length) {
			len = data.length;
		}
		for (int i = 0; i < len; i++) {
			String key = header[i];
			String content = data[i];
			if (key.length() == 0 || content.length() == 0) {
				;
			} else {
				if (key.equalsIgnoreCase(JFCUtils.getRValue(
						"__jfc_common.csvHeader.status", p.locale))) {
					return content;
				}
			}
		}
		return null;
	}

	protected enum CsvDataStatus {
		Auto, Insert, Update, Delete, None
	};

	/**
	 * Null or blank gives Auto; the trimmed value is then matched without case, so " U " gives
	 * Update; any other text throws IllegalStateException carrying that text.
	 */
	protected CsvDataStatus getCsvDataStatus(String[] data, String[] header, ActionParameter p)
			throws IllegalStateException {
		String status = getCsvDataStatusString(data, header, p);
		if (status == null) {
			return CsvDataStatus.Auto;
		}
		status = status.trim();
		if (status.equals("")) {
			return CsvDataStatus.Auto;
		} else if (status.equalsIgnoreCase("i")) {
			return CsvDataStatus.Insert;
		} else if (status.equalsIgnoreCase("u")) {
			return CsvDataStatus.Update;
		} else if (status.equalsIgnoreCase("d")) {
			return CsvDataStatus.Delete;
		} else if (status.equalsIgnoreCase("n")) {
			return CsvDataStatus.None;
		} else {
			throw new IllegalStateException(status);
		}
	}

	/**
	 * Builds a row in statusHeader order: "Error" if any message exists, else "Success"; the
	 * status name, or "Unknown" for null; and the messages joined by newlines with none trailing,
	 * so "a" and "b" give "a\nb".
	 */
	protected String[] getStatusData(Jfcerror[] errormsgs, CsvDataStatus datastatus, ActionParameter p) {
		String[] statusdata = new String[3];
		if (errormsgs.length > 0) {
			statusdata[0] = "Error";
		} else {
			statusdata[0] = "Success";
		}
		if (datastatus == null) {
			statusdata[1] = "Unknown";
		} else {
			switch (datastatus) {
			case Auto:
				statusdata[1] = "Auto";
				break;
			case Insert:
				statusdata[1] = "Insert";
				break;
			case Update:
				statusdata[1] = "Update";
				break;
			case Delete:
				statusdata[1] = "Delete";
				break;
			case None:
				statusdata[1] = "None";
				break;
			default:
				statusdata[1] = "Unknown";
				break;
			}
		}
		StringBuilder errmsg = new StringBuilder();
		for (int i = 0; i < errormsgs.length; i++) {
			errmsg.append(errormsgs[i].getContent());
			if (i + 1 < errormsgs.length) {
				errmsg.append("\n");
			}
		}
		statusdata[2] = errmsg.toString();
		return statusdata;
	}

	/**
	 * Returns the lock on success or when an equal lock is already held; on null arguments or a
	 * lock held by another entry it adds an error to p.errors and returns null.
	 */
	protected LockObject addLockObject(ActionParameter p, JFCErrorManager errorManager, String modelname,
			Object primarykey, String sessionid) {
		if (modelname == null || primarykey == null || sessionid == null) {
			p.errors.addJfcerror(errorManager.getJfcerror("error.model.invalid",
					p.locale));
			logger.debug("modelname or primarykey is null");
			return null;
		}
		LockManager lman = LockManagerFactory.getLockManager(p);
		LockObject lo = lman.createLockObject(
				modelname, primarykey, sessionid, p);
		LockObject _lo;
		logger.debug("lo is " + lo);
		// The lock manager returns null for a new lock, otherwise the lock already held for the
		// key.
		if ((_lo = lman.addLockObject(lo)) == null) {
			logger.debug(lo
					+ " LockManager locks the object successfully.");
			return lo;
		} else if (_lo.equals(lo)) {
			logger.debug(lo
					+ " LockManager has already locked the same key.");
			return lo;
		} else {
			// The holder's username becomes the parameter of the lock error message.
			logger.debug("_lo (locked object) is " + _lo);
			Object[] ep = new Object[1];
			ep[0] = _lo.getUsername();
			p.errors.addJfcerror(errorManager.getJfcerror("error.dbaccess.lock",
					ep, p.locale));
			return null;
		}
	}

	/**
	 * True for an empty array, or when every entry is null, empty or whitespace.
	 */
	protected boolean isAllEmptyStringArray(String[] sa) {
		for (String s : sa) {
			if (StringUtils.isNotBlank(s)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True as soon as one entry is null, empty or whitespace; false for an empty array.
	 */
	protected boolean isExistsEmptyStringArray(String[] sa) {
		for (String s : sa) {
			if (StringUtils.isBlank(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only stored for callers; nothing in this class reads it.
	 */
	@Override
	public void setActionStatus(String actionStatus) {
		this.actionstatus = actionStatus;
	}

	@Override
	public String getActionStatus() {
		return actionstatus;
	}
}
