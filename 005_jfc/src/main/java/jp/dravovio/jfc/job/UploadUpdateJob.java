/*
 * Runs an upload-update job over either one configured file or every matching file in a directory,
 * applying each to the database through an AbstractDbUploadUpdateRunnableMonitor2 bean. The outer
 * executeInternal0 validates settings in init, lists the files, and for each file moves it to a
 * processing name, runs the monitor through the per-file executeInternal0 and execute, then
 * renames or deletes it in postProcess; on failure it moves the file to an error name instead. The
 * fields startdate, startfiledate, filecnt and totalfilecnt are shared by all renames as
 * MessageFormat arguments, and message collects the report returned as the job result. The request
 * attributes "processfile" and "errorfile" carry result file locations between steps, and job data
 * map values override the configured properties.
 */
package jp.dravovio.jfc.job;

import java.io.EOFException;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.AbstractDbUploadUpdateRunnableMonitor2;
import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbUploadUpdateRunnableMonitorManager;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LockManager;
import jp.dravovio.jfc.LockManagerFactory;
import jp.dravovio.jfc.LockObject;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.core.util.FileUtils;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.error.Jfcinfo;
import jp.dravovio.jfc.error.Jfcwarn;
import jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus;
import jp.dravovio.util.MultiPartForm;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.JobExecutionException;
import org.springframework.core.io.ResourceLoader;

/**
 * Per-run state lives in instance fields that executeInternal0 resets at the start of each run, so
 * the rename templates and the report see the current file's values.
 */
public class UploadUpdateJob extends JFCBaseJobBean {
	
	private static final Logger logger = Logger
			.getLogger(UploadUpdateJob.class.getName());

	/** Single file to process. */
	private String _processfilename;
	
	/** Directory whose files are processed. */
	private String _processDirname;
	
	/** File name pattern for the files in the process directory. */
	private String _processDirfilter = ".*\\.(csv|tsv|xls|xlsx|zip)";
	
	/**
	 * Makes the directory filter ignore case, so with the default pattern "DATA.CSV" is accepted
	 * as well as "data.csv".
	 */
	private static final int _processDirfilterflag = Pattern.CASE_INSENSITIVE;
	
	/** Compiled pattern of the directory filter. */
	private Pattern _processDirfilterPattern;
	
	/** Start time of the job */
	private Date startdate;
	
	/** Start time of the current file */
	private Date startfiledate;
	
	/** Number of the current file (1-based) */
	private int filecnt;
	
	/** Number of files to process */
	private int totalfilecnt;
	
	/** Message returned as the job result */
	private StringBuilder message;

	public String getProcessFilename() {
		return _processfilename;
	}

	/**
	 * A non-blank "processfilename" in the job data wins; a blank or absent entry falls back to
	 * the configured property.
	 */
	public String getProcessFilename(Map<String, Object> dataMap) {
		String pfilename = (String)dataMap.get("processfilename");
		if (StringUtils.isNotBlank(pfilename)) {
			return pfilename;
		}
		return _processfilename;
	}

	public void setProcessFilename(String _processfilename) {
		this._processfilename = _processfilename;
	}

	public String getProcessDirname() {
		return _processDirname;
	}

	/**
	 * Same override rule as getProcessFilename: a non-blank "processdirname" in the job data
	 * replaces the configured directory.
	 */
	public String getProcessDirname(Map<String, Object> dataMap) {
		String pdirname = (String)dataMap.get("processdirname");
		if (StringUtils.isNotBlank(pdirname)) {
			return pdirname;
		}
		return _processDirname;
	}

	public void setProcessDirname(String _processDirname) {
		this._processDirname = _processDirname;
	}
	
	public String getProcessDirFilter() {
		return _processDirfilter;
	}

	/**
	 * A non-blank "processdirfilter" in the job data replaces the configured pattern; init
	 * compiles whichever value this returns.
	 */
	public String getProcessDirfilter(Map<String, Object> dataMap) {
		String pdirfilter = (String)dataMap.get("processdirfilter");
		if (StringUtils.isNotBlank(pdirfilter)) {
			return pdirfilter;
		}
		return _processDirfilter;
	}

	public void setProcessDirFilter(String _processDirfilter) {
		this._processDirfilter = _processDirfilter;
	}

	/**
	 * Key under which DbUploadUpdateRunnableMonitorManager checks and registers the running
	 * monitor, so two runs with the same status are refused.
	 */
	private String status;
	private boolean _isLockModel;
	/**
	 * Model name used for the whole-model lock; registLockModel returns it unchanged.
	 */
	private String modelid;
	/**
	 * When set, the monitor is looked up by this bean id for every file and replaces the injected
	 * monitor; when null the injected monitor is reused.
	 */
	private String monitorbid;
	private AbstractDbUploadUpdateRunnableMonitor2 monitor;
	
	private JFCErrorManager errorManager;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setLockModel(boolean _isLockModel) {
		this._isLockModel = _isLockModel;
	}

	public String getModelId() {
		return modelid;
	}

	public void setModelId(String modelid) {
		this.modelid = modelid;
	}
	
	public String getMonitorBeanId() {
		return monitorbid;
	}
	
	public void setMonitorBeanId(String monitorbid) {
		this.monitorbid = monitorbid;
	}
	
	public AbstractDbUploadUpdateRunnableMonitor2 getMonitor() {
		return monitor;
	}
	
	/* setter */
	public void setMonitor(AbstractDbUploadUpdateRunnableMonitor2 monitor) {
		this.monitor = monitor;
	}

	/* setter */
	public void setErrorManager(JFCErrorManager errorManager) {
		this.errorManager = errorManager;
	}
	
	/**
	 * Returns "" when there is nothing to process, otherwise the whole report. A per-file
	 * JobExecutionException is caught so that the remaining files still run, and the collected
	 * failure texts are added to the job status after the loop.
	 */
	@Override
	protected String executeInternal0(
			Map<String, Object> jobparamMap, 
			Map<String, Object> dataMap,
			Map<String, Object> ctxMap,
			ActionParameter p) throws JobExecutionException {
		init(dataMap, p);
		
		startdate = new Date();
		File[] pfiles = null;
		
		pfiles = getProcessFile(dataMap, p);
		if (pfiles == null) {
			return "";
		}
		
		// filecnt is 1-based and only advances when the processing rename succeeded. For example,
		// with three files where the second cannot be renamed, the third is processed as file 2
		// while totalfilecnt stays 3.
		filecnt = 1;
		totalfilecnt = pfiles.length;
		
		// Progress reporting is optional; when the request carries no job status object, all
		// status updates below are skipped.
		IJfcjobstatus jobstatus = (IJfcjobstatus)p.request.getAttribute(IJfcjobstatus.class.getName());
		JfcjobstatusRegistryService service = p.appctx
				.getBean(JfcjobstatusRegistryService.class);
		message = new StringBuilder();
		StringBuilder errormessage = new StringBuilder();
		for (File pfile: pfiles) {
			if (jobstatus != null) {
				jobstatus.setStatustype(IJfcjobstatus.Statustype.Processing.toString());
				service.addInfo(jobstatus, "progressFileCount", Integer.toString(filecnt));
				service.addInfo(jobstatus, "maximumFileCount", Integer.toString(totalfilecnt));
				service.updateJfcjobstatus(p, jobstatus);
			}
			startfiledate = new Date();
			appendMessage("---------------------------------------------");
			String msg = JFCUtils.getRValue("__jfc_common.uploadUpdateJob.processing", pfile.toString(), p.locale);
			logger.info(msg);
			appendMessage(msg);
			// With no processing settings the default footer is appended, so "a.csv" becomes
			// "a.csv.processing" and no longer matches the default directory filter. A null result
			// means the rename failed and was already reported, so the file is skipped.
			File ppfile = renameProcessingFile(dataMap, p, pfile);
			if (ppfile != null) {
				try {
					executeInternal0(ppfile, dataMap, p);
					// Read after the call because executeInternal0 may have replaced the monitor
					// field by bean lookup.
					File processfile = monitor.getProcessFile();
					// result file
					p.request.setAttribute("processfile", processfile);
					File errorfile = monitor.getErrorFile();
					// error file
					p.request.setAttribute("errorfile", errorfile);
					// postProcess reads the two request attributes set just above and rewrites
					// them when it moves the result files into a rename directory.
					postProcess(ppfile, pfile.getName(), dataMap, p);
					/* postProcess may have moved the result files */
					processfile = (File)p.request.getAttribute("processfile");
					errorfile = (File)p.request.getAttribute("errorfile");
					
					if (jobstatus != null) {
						// The first file uses the plain keys and later files add their number,
						// e.g. "processfile2" and "errorfile2" for the second.
						if (filecnt == 1) {
							service.addInfoFilename(jobstatus, "processfile", processfile.getName(), processfile);
							service.addInfoFilename(jobstatus, "errorfile", errorfile.getName(), errorfile);
						} else {
							service.addInfoFilename(jobstatus, "processfile" + filecnt, processfile.getName(), processfile);
							service.addInfoFilename(jobstatus, "errorfile" + filecnt, errorfile.getName(), errorfile);
						}
					}
				} catch(JobExecutionException e) {
					// The failed file is moved to its error name using the original name, so error
					// templates see "a.csv" rather than "a.csv.processing".
					logger.debug("occur Exception", e);
					msg = e.getMessage();
					logger.error(msg);
					appendMessage(msg);
					if (errormessage.length() > 0) {
						errormessage.append("\n");
					}
					errormessage.append(msg);
					renameErrorFile(dataMap, p, ppfile, pfile.getName());
				}
				// A blank line separates the report sections of consecutive files.
				message.append("\n");
				filecnt ++;
			}
		}
		if (errormessage.length() > 0) {
			setJobstatusErrorMessage(p, errormessage.toString());
		}
		
		return message.toString();
	}
	
	/**
	 * Appends to any existing "errormessage" entry instead of replacing it; for example, an
	 * existing "A" plus "B" is stored as "A\nB". Does nothing when the request has no job status.
	 */
	public void setJobstatusErrorMessage(ActionParameter p, String errmsg) {
		IJfcjobstatus jobstatus = (IJfcjobstatus)p.request.getAttribute(IJfcjobstatus.class.getName());
		if (jobstatus == null) {
			return ;
		}
		final String ErrorMessageKey = "errormessage";
		JfcjobstatusRegistryService service = p.appctx
				.getBean(JfcjobstatusRegistryService.class);
		String nowerrmsg = service.getInfo(jobstatus, ErrorMessageKey);
		if (nowerrmsg == null) {
			nowerrmsg = errmsg;
		} else {
			nowerrmsg = nowerrmsg + "\n" + errmsg;
		}
		service.addInfo(jobstatus, ErrorMessageKey, nowerrmsg);
	}
	
	/**
	 * Moves the file to be processed to its processing name.
	 */
	private File renameProcessingFile(
			Map<String, Object> dataMap,
			ActionParameter p,
			File pfile) {
		// The success message of this rename is only logged, not added to the report, because the
		// false flag suppresses it.
		return renameFile(
				pfile,
				pfile.getName(),
				dataMap,
				p,
				"processingdir", 
				"processingfilenameheader", 
				"processingfilename",
				"processingfilenamefooter", 
				".processing", 
				JFCUtils.getRValue(
						"__jfc_common.uploadUpdateJob.renameProcessingFile.failedmessage", p.locale),
				false);
	}

	/**
	 * Moves the file to its error name after a failure.
	 */
	private File renameErrorFile(
			Map<String, Object> dataMap,
			ActionParameter p,
			File ppfile, String srcfilename) {
		// Uses the original file name for the name templates, while moving the file currently
		// under its processing name.
		return renameFile(
				ppfile,
				srcfilename,
				dataMap,
				p,
				"errordir", 
				"errorfilenameheader", 
				"errorfilename",
				"errorfilenamefooter", 
				".error", 
				JFCUtils.getRValue(
						"__jfc_common.uploadUpdateJob.renameErrorFile.failedmessage", p.locale),
				true);
	}

	/**
	 * Runs one file. checkMonitor refuses to start while another run with the same status is
	 * active. The finally block pairs uncheckMonitor with that successful check and marks the
	 * monitor ended, even when execute throws.
	 */
	protected void executeInternal0(
			File pfile,
			Map<String, Object> dataMap,
			ActionParameter p) throws JobExecutionException {
		DbUploadUpdateRunnableMonitorManager manager = DbUploadUpdateRunnableMonitorManager.getInstance();
		if (!manager.checkMonitor(p, getStatus())) {
			throw new JobExecutionException(errorManager.getJfcerror("error.dbaccess.running", p.locale).getContent());
		}
		// Resets the job start date for each file, so {0} in processed and error name templates is
		// this time, while a file's processing rename still sees the previous value.
		startdate = new Date();
		
		try
		{
			// monitor bean
			if (getMonitorBeanId() != null) {
				monitor = (AbstractDbUploadUpdateRunnableMonitor2) p.appctx.getBean(getMonitorBeanId());
			}// if
			// Processed files are deleted by the monitor unless they are renamed into a rename
			// directory.
			monitor.setDeleteProcessFiles(isDeleteProcessFiles(dataMap, p));
			
			long lastaccesstime = new Date().getTime();
			// First initialisation, with no form or lock object, happens before the monitor is
			// registered; execute initialises it again with the lock object.
			monitor.init(p, pfile, null, null, lastaccesstime);
			// register the monitor
			manager.addMonitor(p, getStatus(), registLockModel(p), isLockModel(dataMap, p), monitor);
			// execute
			execute(pfile, dataMap, p);
			
			// Only reached when execute returns normally, so a failed file gets no summary block.
			outputEndStatus(p);
		}
		finally
		{
			monitor.setEndStatus();
			manager.uncheckMonitor(p, getStatus());
		}
	}
	
	private void outputEndStatus(ActionParameter p)
	{
		// Argument order for the result messages: {0} start, {1} end, {2} status, {3} processed,
		// {4} inserted, {5} updated, {6} deleted, {7} failed; both result lines receive the same
		// array.
		Object[] args =
		{
			monitor.getStartDate(),
			monitor.getEndDate(),
			monitor.getStatusString(),
			monitor.getProcessCount(),
			monitor.getInsertProcessCount(),
			monitor.getUpdateProcessCount(),
			monitor.getDeleteProcessCount(),
			monitor.getFailedProcessCount()
		};
		
		appendMessage("");
		appendMessage(JFCUtils.getRValue("__jfc_common.uploadUpdateJob.results.1", args, p.locale));
		appendMessage(JFCUtils.getRValue("__jfc_common.uploadUpdateJob.results.2", args, p.locale));
		
		Jfcerrors errors = monitor.getJfcerrors();
		
		Jfcerror[] error = errors.getJfcerror();
		for (Jfcerror c : error)
		{
			appendMessage(JFCUtils.getRValue("__jfc_common.uploadUpdateJob.results.errorheader", p.locale) + c.getContent());
		}// for
		
		Jfcwarn[] warn = errors.getJfcwarn();
		for (Jfcwarn c : warn)
		{
			appendMessage(JFCUtils.getRValue("__jfc_common.uploadUpdateJob.results.warnheader", p.locale) + c.getContent());
		}// for
		
		Jfcinfo[] info = errors.getJfcinfo();
		for (Jfcinfo c : info)
		{
			appendMessage(JFCUtils.getRValue("__jfc_common.uploadUpdateJob.results.infoheader", p.locale) + c.getContent());
		}// for
		
		appendMessage("");
	}
	
	// Compiles the directory filter and checks the file name settings
	private void init(
			Map<String, Object> dataMap, 
			ActionParameter p) throws JobExecutionException {
		// key and value are declared outside the try so the catch can report which parameter was
		// rejected.
		String key = null, value = null;
		// pattern check
		try {
			key = "processdirfilter";
			value = getProcessDirfilter(dataMap);
			// An invalid regular expression throws PatternSyntaxException, a RuntimeException, and
			// becomes illegal_jobparameter. A blank filter leaves the compiled pattern as it was,
			// which is fine because getProcessFiles then lists without a filter.
			if (StringUtils.isNotBlank(value)) {
				_processDirfilterPattern = Pattern.compile(value,
						_processDirfilterflag);
			}
			// A non-ResourceLoader value fails the cast here and is reported through the same
			// catch.
			ResourceLoader resloader = (ResourceLoader)dataMap.get("__jfcjob_script_fileresloader");
			p.request.setAttribute("__jfc_script_fileresloader", resloader);
		} catch (RuntimeException e) {
			logger.debug("Runtime Exception", e);
			throw new JobExecutionException(JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.illegal_jobparameter",
					key, value, p.locale));
		}
		
		// message format check of the file name settings
		String[] keys = {
			"processingdir",
			"processingfilenameheader", 
			"processingfilename",
			"processingfilenamefooter",
			"errordir", 
			"errorfilenameheader", 
			"errorfilename",
			"errorfilenamefooter",
			"renamedir",
			"renamefilenameheader", 
			"renamefilename",
			"renamefilenamefooter",
		};
		// Checking every name template before any file is listed or moved makes a bad template
		// fail the whole run up front.
		checkMessageFormat(dataMap, p, keys);
	}
	
	/**
	 * Sample arguments in the same layout filterFilename uses: {0} job start, {1} file start, {2}
	 * file count, {3} total, {4} name, {5} name without extension, {6} extension. For example
	 * "{2,number,000}_{5}" formats to "001_a".
	 */
	private static final Object[] CheckMessageFormatTestData =
		new Object[] {
			new Date(), new Date(), 
			Integer.valueOf(1), Integer.valueOf(2),
			"a.csv", "a", ".csv"
		};
	
	/**
	 * Values without "{" are skipped, the same rule filterFilename applies. A pattern such as "a{"
	 * makes MessageFormat throw IllegalArgumentException, which is reported as
	 * illegal_jobparameter.
	 */
	private void checkMessageFormat(
			Map<String, Object> dataMap, 
			ActionParameter p, String[] keys) throws JobExecutionException {
		for (String key: keys) {
			String value = (String)dataMap.get(key);
			if (StringUtils.isBlank(value)) {
				continue;
			}
			if (value.indexOf("{") < 0) {
				continue;
			}
			try {
				new MessageFormat(value).format(CheckMessageFormatTestData);
			} catch(RuntimeException e) {
				logger.debug("Runtime Exception", e);
				throw new JobExecutionException(JFCUtils.getRValue(
						"__jfc_common.uploadUpdateJob.illegal_jobparameter",
						key, value, p.locale));
			}
		}
	}
	

	/*
	 * Processed files are kept only when they are renamed
	 * into a rename directory.
	 */
	private boolean isDeleteProcessFiles(Map<String, Object> dataMap,
			ActionParameter p) {
		// Example: mode "rename" with a blank renamedir still returns true; any other mode,
		// including null, returns true.
		String mode = (String)dataMap.get("processedfilemode");
		if (mode != null && mode.equals("rename")) {
			String value = (String)dataMap.get("renamedir");
			if (StringUtils.isNotBlank(value)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the files to process, or null when there are none.
	 */
	private File[] getProcessFile(
			Map<String, Object> dataMap,
			ActionParameter p) throws JobExecutionException {
		// An explicit file wins over the directory. A missing file makes the job return "" without
		// an error.
		String pfilename = getProcessFilename(dataMap);
		if (StringUtils.isNotBlank(pfilename)) {
			File file = new File(pfilename);
			if (!file.exists()) {
				logger.info("No processfile " + file);
				return null;
			}
			return new File[] { file };
		}
		return getProcessFiles(dataMap, p);
	}
	
	/**
	 * Returns the matching files of the process directory sorted by name.
	 */
	protected File[] getProcessFiles(
			Map<String, Object> dataMap,
			ActionParameter p) throws JobExecutionException {
		// A blank directory setting is an error, but an existing directory with no matching files
		// only returns null.
		String pdirname = getProcessDirname(dataMap);
		if (StringUtils.isBlank(pdirname)) {
			throw new JobExecutionException(JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.nothing_processdirname",
					p.locale));
		}
		String pdirfilter = getProcessDirfilter(dataMap);
		File dir = new File(pdirname);
		File[] files;
		if (StringUtils.isBlank(pdirfilter)) {
			// Without a filter, listFiles also returns subdirectories; the filtered branch admits
			// plain files only.
			files = dir.listFiles();
		} else {
			files = dir.listFiles(new FileFilter() {
				public boolean accept(File file) {
					if (!file.isFile()) {
						return false;
					}
					return acceptProcessDirFilter(file);
				}
			});
		}
		// listFiles returns null when the path is not a readable directory.
		if (files == null) {
			throw new JobExecutionException(JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.failed_get_processdir",
					pdirname, p.locale));
		} else if (files.length == 0) {
			logger.info("No processfile in processdir " + pdirname);
			return null;
		}
		// Plain String comparison is case-sensitive, so "B.csv" is processed before "a.csv".
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File o1, File o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		return files;
	}

	/**
	 * Checks the file name against the directory filter.
	 * @param file file
	 * @return true when the file is to be processed.
	 */
	protected boolean acceptProcessDirFilter(File file) {
		// matches() requires the whole name to match, and the pattern must have been compiled by
		// init first.
		String name = file.getName();
		return _processDirfilterPattern.matcher(name).matches();
	}

	/*
	 * Reads the header and runs the monitor on the file.
	 */
	private void execute(
			File file, 
			Map<String, Object> dataMap, 
			ActionParameter p) throws JobExecutionException {
		// No multipart form exists for a file-based run, so null is passed to the monitor.
		MultiPartForm multi = null;
		
		// lock type
		boolean isLockModel = isLockModel(dataMap, p);
		// The two lock modes exclude each other: either the whole model is locked here or the
		// monitor locks single records.
		boolean isLockData = !isLockModel;
		// model lock
		LockObject lo = null;
		if (isLockModel) {
			// Throws when the model is already locked; this happens before the try, so processEnd
			// is not called for it.
			lo = createLockModelObject(p);
		}
		boolean isStartMonitor = false;
		try
		{
			long lastaccesstime = new Date().getTime();
			// getSession() gives the request a session if it has none, and its id is stored for
			// the monitor.
			p.request.setAttribute("__jfc_sessionid", p.request.getSession().getId());
			monitor.init(p, file, multi, lo, lastaccesstime);
			monitor.setLockData(isLockData);
			try
			{
				// EOFException must be caught before IOException because it is a subclass; the
				// reverse order does not compile. An empty file gets its own message.
				monitor.readHeader();
			}
			catch(EOFException e)
			{
				logger.info("empty file " + file, e);
				throw new JobExecutionException(
						errorManager.getJfcerror("error.uploadUpdateProcessBean.empty_file", p.locale).getContent());
			}
			catch(IOException e)
			{
				logger.info("failed read header " + file, e);
				throw new JobExecutionException(
						errorManager.getJfcerror("error.uploadUpdateProcessBean.illegal_file", p.locale).getContent());
			}
			
			// readHeader reports header problems through p.errors rather than by throwing, so the
			// list is checked here and each entry is copied into the report.
			if (p.errors.sizeJfcerror() > 0) {
				logger.info("illegal header");
				Jfcerror[] error = p.errors.getJfcerror();
				for (Jfcerror c : error) {
					logger.info(c.getContent());
					appendMessage(JFCUtils.getRValue(
							"__jfc_common.uploadUpdateJob.results.errorheader",
							p.locale) + c.getContent());
				}
				throw new JobExecutionException(
						errorManager.getJfcerror("error.uploadUpdateProcessBean.illegal_header", p.locale).getContent());
			}

			// Set just before run, so the finally block calls processEnd only when the monitor
			// never started.
			isStartMonitor = true;
			monitor.run();
		}
		catch(JobExecutionException e)
		{
			// Rethrown unchanged to keep its specific message; any other exception is logged and
			// replaced by a generic one.
			throw e;
		}
		catch(Exception e)
		{
			logger.warn("failed to process", e);
			throw new JobExecutionException("Failed start process");
		}
		finally
		{
			if (!isStartMonitor)
			{
				monitor.processEnd();
			}
		}
	}
	
	/**
	 * Renames or deletes the processed file.
	 */
	private void postProcess(
			File file,
			String srcfilename,
			Map<String, Object> dataMap,
			ActionParameter p) throws JobExecutionException {
		// A missing mode means "delete". A failed rename and an unknown mode both fall through to
		// deleting the file, the latter after a warning.
		String mode = (String)dataMap.get("processedfilemode");
		if (mode == null) {
			mode = "delete";
		}
		if (mode.equals("rename")) {
			if (rename(file, srcfilename, dataMap, p)) {
				return;
			}
		} else if (!mode.equals("delete")) {
			String msg = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.unknown_processedfilemode",
					mode, p.locale);
			logger.warn(msg);
			appendMessage(msg);
		}
		delete(file, dataMap, p);
	}
	
	/**
	 * Every appended piece ends with a newline, so an empty string adds a blank line.
	 */
	private void appendMessage(String s) {
		message.append(s);
		message.append("\n");
	}

	/**
	 * Deletes the processed file.
	 */
	private void delete(
			File file,
			Map<String, Object> dataMap,
			ActionParameter p) throws JobExecutionException {
		// A failed delete is reported but not thrown, so the file still counts as processed.
		if (file.delete()) {
			String msg = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.delete.success",
					file.toString(), p.locale);
			logger.info(msg);
			appendMessage(msg);
		} else {
			String msg = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.delete.failed",
					file.toString(), p.locale);
			logger.warn(msg);
			appendMessage(msg);
		}
		showResultfile(p);
	}

	/**
	 * Both messages receive {0} the result file and {1} the error file as the monitor reports
	 * them.
	 */
	private void showResultfile(ActionParameter p) {
		File pfile = monitor.getProcessFile();
		File efile = monitor.getErrorFile();
		
		Object[] resultArgs = new Object[] {pfile, efile};
		String msg = JFCUtils.getRValue(
				"__jfc_common.uploadUpdateJob.show_resultfile", resultArgs, p.locale);
		logger.info(msg);
		appendMessage(msg);
		msg = JFCUtils.getRValue(
				"__jfc_common.uploadUpdateJob.show_errorfile", resultArgs, p.locale);
		logger.info(msg);
		appendMessage(msg);
	}
	
	private String filterFilename(String s) {
		return filterFilename(s, new Object[0]);
	}

	/**
	 * Blank values and values without "{" are returned as they are, so literal names such as
	 * "it's.csv" escape MessageFormat quoting. Base arguments take {0} to {3} and extra ones
	 * follow from {4}. For example "{2}_{5}{6}" with filecnt 3 and ("a.csv", "a", ".csv") gives
	 * "3_a.csv".
	 */
	private String filterFilename(String s, Object[] extraArgs) {
		if (StringUtils.isBlank(s)) {
			return s;
		}
		if (s.indexOf("{") < 0) {
			return s;
		}
		Object[] baseArgs = new Object[] {
				startdate, startfiledate, 
				Integer.valueOf(filecnt),
				Integer.valueOf(totalfilecnt)};
		if (extraArgs == null || extraArgs.length == 0) {
			return new MessageFormat(s).format(baseArgs);
		}
		// Builds a single argument array with the base values first, then the extras.
		Object[] args = new Object[extraArgs.length + baseArgs.length];
		for (int i = 0; i < baseArgs.length; i ++) {
			args[i] = baseArgs[i];
		}
		for (int i = 0; i < extraArgs.length; i ++) {
			args[i + baseArgs.length] = extraArgs[i];
		}
		return new MessageFormat(s).format(args);
	}

	/**
	 * Renames the processed file and moves the result files into the rename directory.
	 */
	private boolean rename(
			File file,
			String srcfilename,
			Map<String, Object> dataMap,
			ActionParameter p) throws JobExecutionException {
		// Returns false only when the processed file could not be renamed, which makes postProcess
		// delete it. Result and error file moves that fail are only reported.
		if (renameProcessedFile(file, srcfilename, dataMap, p) == null) {
			return false;
		}
		// The directory was already created by renameProcessedFile; this resolves it again to
		// learn where to move the result files.
		File rdir = getRenameDir(file, dataMap, p);
		// Without a rename directory the result files stay where the monitor wrote them.
		if (rdir == null) {
			showResultfile(p);
			return true;
		}
		File pfile = (File)p.request.getAttribute("processfile");
		Object[] pfileArgs = new Object[] {pfile, rdir};
		String msg;
		try {
			FileUtils.moveFileToDirectory(pfile, rdir, true);
			String msg1 = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.rename.resultfile.success",
					pfileArgs, p.locale);
			logger.info(msg1);
			appendMessage(msg1);
			// The request attribute is updated so the caller records the moved location in the job
			// status.
			pfile = new File(rdir, pfile.getName());
			p.request.setAttribute("processfile", pfile);
		} catch (IOException e) {
			logger.debug("occur Exception", e);
			msg = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.rename.resultfile.failed",
					pfileArgs, p.locale);
			logger.warn(msg);
			appendMessage(msg);
		}
		
		File efile = (File)p.request.getAttribute("errorfile");
		Object[] efileArgs = new Object[] {efile, rdir};
		try {
			FileUtils.moveFileToDirectory(efile, rdir, true);
			msg = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.rename.errorfile.success",
					efileArgs, p.locale);
			logger.info(msg);
			appendMessage(msg);
			efile = new File(rdir, efile.getName());
			p.request.setAttribute("errorfile", efile);
		} catch (IOException e) {
			logger.debug("occur Exception", e);
			msg = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.rename.errorfile.failed",
					efileArgs, p.locale);
			logger.warn(msg);
			appendMessage(msg);
		}
		return true;
	}

	private File getRenameDir(
			File file,
			Map<String, Object> dataMap,
			ActionParameter p) {
		// The directory setting may itself be a template and is expanded with the base arguments
		// only.
		String rdirname = (String)dataMap.get("renamedir");
		rdirname = filterFilename(rdirname);
		if (StringUtils.isBlank(rdirname)) {
			return null;
		}
		return getRenameDir(file, rdirname, p);
	}

	private File getRenameDir(File file, String rdirname, ActionParameter p) {
		File rdir;
		try {
			// When createFile gives null, the name is resolved against the file's own directory
			// below; IllegalStateException is reported as not a directory.
			rdir = JFCUtils.createFile(rdirname);
		}
		catch(IllegalStateException e) {
			String msg = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.rename.not_dir_renamedir", rdirname, p.locale);
			logger.warn(msg);
			appendMessage(msg);
			return null;
		}
		// relative to the directory of the file
		if (rdir == null) {
			rdir = new File(file.getParentFile(), rdirname);
		}
		// A missing directory is created with all parents; if creation fails, null tells the
		// caller to give up.
		if (!rdir.exists() && !rdir.mkdirs()) {
			String msg = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.rename.mkdirs_renamedir",
					rdir.toString(), p.locale);
			logger.warn(msg);
			appendMessage(msg);
			return null;
		}
		if (!rdir.isDirectory()) {
			String msg = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.rename.not_dir_renamedir",
					rdir.toString(), p.locale);
			logger.warn(msg);
			appendMessage(msg);
			return null;
		}
		return rdir;
	}

	/**
	 * Renames the processed file.
	 */
	private File renameProcessedFile(
			File file,
			String srcfilename,
			Map<String, Object> dataMap,
			ActionParameter p) {
		return renameFile(
				file, 
				srcfilename, 
				dataMap, 
				p,
				"renamedir",
				"renamefilenameheader",
				"renamefilename", 
				"renamefilenamefooter", 
				".processed",
				JFCUtils.getRValue(
						"__jfc_common.uploadUpdateJob.renameProcessedFile.failedmessage",
						p.locale),
				true
		);
	}

	/**
	 * The target name is header + name + footer in the directory under dirkey, each part expanded
	 * as a template. isChanged records whether any setting altered the directory or name; if none
	 * did, defaultfooter is appended so the target differs from the source. For example,
	 * errorfilename "{5}_err{6}" turns "a.csv" into "a_err.csv" in the same directory.
	 */
	private File renameFile(
			File	file,
			String	srcfilename,
			Map<String, Object> dataMap,
			ActionParameter p,
			String dirkey, 
			String headerkey,
			String filenamekey, 
			String footerkey,
			String defaultfooter, 
			String failedmessage, 
			boolean isOutputSuccessMessage) {
		boolean isChanged = false;
		String rdirname = (String)dataMap.get(dirkey);
		rdirname = filterFilename(rdirname);
		File rdir;
		if (StringUtils.isNotBlank(rdirname)) {
			// getRenameDir has already reported the error.
			if ((rdir = getRenameDir(file, rdirname, p)) == null) {
				// getRenameDir has already reported the error
				return null;
			}
			isChanged = true;
		} else {
			rdir = file.getParentFile();
		}
		StringBuilder fn = new StringBuilder();
		String rheader = (String)dataMap.get(headerkey);
		rheader = filterFilename(rheader);
		if (StringUtils.isNotBlank(rheader)) {
			fn.append(rheader);
			isChanged = true;
		}
		String rfilename = (String)dataMap.get(filenamekey);
		if (StringUtils.isNotBlank(rfilename)) {
			String name = srcfilename;
			String namewoext;
			String ext;
			// Splits at the last dot: "data.tar.gz" gives "data.tar" and ".gz", a name without a
			// dot gives an empty extension, and ".hidden" gives "" and ".hidden".
			int cnt = name.lastIndexOf('.');
			if (cnt >= 0) {
				namewoext = name.substring(0, cnt);
				ext = name.substring(cnt);
			} else {
				namewoext = name;
				ext = "";
			}
			Object[] nameArgs = new Object[] {
					name, namewoext, ext
			};
			fn.append(filterFilename(rfilename, nameArgs));
			isChanged = true;
		} else {
			fn.append(srcfilename);
		}
		String rfooter = (String)dataMap.get(footerkey);
		rfooter = filterFilename(rfooter);
		if (StringUtils.isNotBlank(rfooter)) {
			fn.append(rfooter);
			isChanged = true;
		}
		// without any setting the default footer keeps the name distinct
		if (!isChanged) {
			fn.append(defaultfooter);
		}
		File dstfile = new File(rdir, fn.toString());
		if (!renameFile(file, dstfile, failedmessage,
				isOutputSuccessMessage, p)) {
			return null;
		}
		return dstfile;
	}

	/**
	 * Moves the file to dstfile, replacing an existing file.
	 */
	private boolean renameFile(
			File file,
			File dstfile,
			String failedmessage,
			boolean isOutputSuccessMessage,
			ActionParameter p) {
		Object[] fileArgs = new Object[] {file, dstfile};
		// Moving onto itself is refused. An existing target is deleted first, so an older file of
		// the same name is replaced; every failure message ends with the caller's failedmessage.
		if (dstfile.equals(file)) {
			String msg = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.renameFile.same_file",
					fileArgs, p.locale) + failedmessage;
			logger.warn(msg);
			appendMessage(msg);
			return false;
		}
		if (dstfile.exists() && !dstfile.delete()) {
			String msg = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.renameFile.failed_delete_dstfile",
					fileArgs, p.locale) + failedmessage;
			logger.warn(msg);
			appendMessage(msg);
			return false;
		}
		try {
			FileUtils.moveFile(file, dstfile);
			String msg = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.renameFile.success",
					fileArgs, p.locale);
			logger.info(msg);
			// The move is always logged, but added to the report only when the caller asks for it.
			if (isOutputSuccessMessage) {
				appendMessage(msg);
			}
		} catch (IOException e) {
			logger.debug("occur Exception", e);
			String msg = JFCUtils.getRValue(
					"__jfc_common.uploadUpdateJob.renameFile.failed",
					fileArgs, p.locale) + failedmessage;
			logger.warn(msg);
			appendMessage(msg);
			return false;
		}
		return true;
	}

	/*
	 * Whether the whole model is locked instead of single data.
	 */
	public boolean isLockModel(Map<String, Object> dataMap, ActionParameter p) {
		// Boolean(String) is true only for "true" ignoring case, so "yes" or "1" in the job data
		// turns model locking off.
		String value = (String)dataMap.get("isLockModel");
		// the job data overrides the configured value
		if (value != null) {
			return new Boolean(value).booleanValue();
		}
		return _isLockModel;
	}

	/*
	 * Locks the model; throws when it is locked by another user.
	 */
	protected LockObject createLockModelObject(ActionParameter p)
			throws JobExecutionException {
		// Fails with error.parameter.invalid, naming the user, when no model is set. addLockObject
		// returns null when the lock is taken, otherwise the existing lock, whose holder is named
		// in error.dbaccess.lock.
		LockManager lman = LockManagerFactory.getLockManager(p);

		LockObject lo = createLockObject(p, lman);

		if (lo == null) {
			String username = "";
			if (p.user != null) {
				username = p.user.getUsername();
			}
			Object[] usernameArgs = new Object[] { username };
			throw new JobExecutionException(errorManager.getJfcerror(
					"error.parameter.invalid", usernameArgs, p.locale)
					.getContent());
		}
		LockObject _lo;
		if ((_lo = lman.addLockObject(lo)) == null) {
			logger.debug(lo + " LockManager locks the object successfully.");
			return lo;
		}

		// already locked
		logger.log(LogCodeManager.getPriority(LogCode.JFC00069),
				LogCodeManager.getMessage(LogCode.JFC00069, p.user, lo
						.toString()));
		logger.debug("_lo (locked object) is " + _lo);
		Object[] lockedArgs = new Object[] {_lo.getUsername()};
		throw new JobExecutionException(errorManager.getJfcerror(
				"error.dbaccess.lock", lockedArgs, p.locale).getContent());
	}

	/**
	 * Creates a lock object for the whole model.
	 * @param p action parameter
	 * @param lman lock manager
	 * @return lock object, or null when no model is registered.
	 */
	public LockObject createLockObject(ActionParameter p, LockManager lman) {
		// The lock covers every record of the model and is keyed by the session id and user.
		String modelname = registLockModel(p);
		if (modelname != null) {
			HttpSession session_ = p.request.getSession();
			String sessionid = session_.getId();
			LockObject lo = lman.createLockObjectForAll(modelname, sessionid,
					p.user);
			logger.debug("lo is " + lo);
			return lo;
		}
		return null;
	}

	/*
	 * Name of the model to lock.
	 */
	public String registLockModel(ActionParameter p) {
		// Also passed to addMonitor as the locked model name when the monitor is registered.
		return modelid;
	}
}
