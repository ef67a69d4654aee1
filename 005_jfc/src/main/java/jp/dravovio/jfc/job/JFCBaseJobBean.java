/*
 * Runs a scheduled or queued job inside the application's logon, permission, lock,
 * maintenance-mode and job-status handling, leaving the real work to a subclass's
 * executeInternal0. The Quartz entry point marks the run as Schedule, copies the application
 * context into the job data and hands over to the map-based executeInternal; executeFromQueue does
 * the same for queued runs. That method logs on the job's user, builds an ActionParameter, records
 * the run as processing unless status saving is skipped, and calls _executeInternal.
 * _executeInternal checks permission, takes locks, may switch to maintenance mode and runs the
 * body; its finally block releases locks, clears caches, mails or logs the result and logs off.
 * The username and debug fields are instance state set during each run, so username must be
 * assigned before logon reads it.
 */
package jp.dravovio.jfc.job;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.CheckPermission;
import jp.dravovio.jfc.CheckPermissionFactory;
import jp.dravovio.jfc.JFCAppMode;
import jp.dravovio.jfc.JFCAppModeManager;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LockManager;
import jp.dravovio.jfc.LockManagerFactory;
import jp.dravovio.jfc.LockObject;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.LogonStatus;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.app.CacheManagerUtil;
import jp.dravovio.jfc.app.MailSendProcessBean;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus;
import jp.dravovio.jfc.service.JfcConfig;
import jp.dravovio.jfc.service.LogonService;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * Subclasses override one executeInternal0 overload and may override getPermission,
 * getLockModelIds, getClearCacheModelIds, useMaintenanceMode and
 * isEnableStartInLimitBackgroundProcessStartMode to set defaults that the job data can add to or
 * replace.
 */
public abstract class JFCBaseJobBean extends QuartzJobBean {
	private static final Logger logger = Logger.getLogger(JFCBaseJobBean.class
			.getName());

	/**
	 * Line separator of the running JVM, read once when the class loads.
	 */
	protected final static String CR = System.getProperty("line.separator");

	public final static String JobNameKey = "__jfcjob_jobname";

	/**
	 * Job-data key whose value becomes the username that logon uses; a blank or absent value means
	 * the job runs without a logged-on user.
	 */
	public final static String JobUsernameKey = "__jfcjob_username";

	public final static String JobPasswordKey = "__jfcjob_password";

	/**
	 * Job-data key that overrides whether the job status is saved; getIgnoreSaveJfcjobstatus shows
	 * how Boolean, String and other values are read.
	 */
	public final static String IgnoreSaveJfcjobstatus = "__jfcjob_ignoreSaveJfcjobstatus";

	/**
	 * The Spring ApplicationContext is read from the scheduler context under this key and copied
	 * into the job data under the same key, where the map-based executeInternal requires it.
	 */
	public final static String JobAppctxKey = "__jfcjob_appctx";

	/**
	 * The Quartz entry point fills this key with the application context only when the job data
	 * has no value of its own for it.
	 */
	public static final String JobScriptFileResloaderKey = "__jfcjob_script_fileresloader";

	/**
	 * Request attribute that holds the job data map, so code reached through the ActionParameter
	 * can read the job's parameters.
	 */
	public final static String DataMapKey = "__jfcjob_dataMap";

	// プログラム内で変更し、決して使用者が変更しないこと。
	private boolean debug;

	/**
	 * Set from the job data at the start of every run; read by logon, the maintenance option
	 * checks, the result log line and getLogHeader.
	 */
	private String username;

	/**
	 * Reflects the "debug" parameter of the latest run that gave a non-blank value; a run with a
	 * blank value keeps the previous setting.
	 */
	protected boolean isDebug() {
		return this.debug;
	}

	/**
	 * Returns false by default; nothing in this class reads it.
	 */
	protected boolean isUseDatabase() {
		return false;
	}

	/**
	 * Used only when the job data lacks permname or permaction; a null result makes
	 * checkPermission skip the check.
	 */
	public Permission getPermission() {
		// デフォルトは権限チェックしない
		return null;
	}

	public String getUsername() {
		return this.username;
	}

	/**
	 * When false, the "maintenance" parameter has no effect: no option handling, no switch to
	 * Maintenance and no return to Normal.
	 */
	public boolean useMaintenanceMode() {
		return true;
	}

	/**
	 * Whether the job may start while the application mode is LimitBackgroundProcessStart.
	 */
	public boolean isEnableStartInLimitBackgroundProcessStartMode() {
		return false;
	}

	/**
	 * True only when "maintenance" is present and parses as true, ignoring case; absent, "false"
	 * or any other text gives false. A non-String value fails the cast.
	 */
	protected boolean checkMaintenance(Map<String, Object> dataMap) {
		boolean ret = false;
		String is_maintenance_str = (String) dataMap.get("maintenance");
		if (is_maintenance_str != null) {
			if (Boolean.parseBoolean(is_maintenance_str)) {
				ret = true;
			} else {
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * How other logged-on users are treated when the job enters maintenance mode;
	 * checkMaintenanceModeOption acts on it.
	 */
	protected enum MaintenanceModeOption {
		None, ForceLogout, Failure
	}

	/**
	 * Matching ignores case, so "LOGOUT" gives ForceLogout and "Fail" gives Failure; blank, absent
	 * or any other text, such as "stop", gives None.
	 */
	protected MaintenanceModeOption getMaintenanceModeOption(
			Map<String, Object> dataMap) {
		String maintenanceOption = (String) dataMap.get("maintenanceOption");
		if (StringUtils.isNotBlank(maintenanceOption)) {
			if (maintenanceOption.equalsIgnoreCase("logout")) {
				return MaintenanceModeOption.ForceLogout;
			} else if (maintenanceOption.equalsIgnoreCase("fail")) {
				return MaintenanceModeOption.Failure;
			}
		}
		return MaintenanceModeOption.None;
	}

	/**
	 * Model ids locked on every run; the "lock" parameter adds more, and duplicates collapse in
	 * createLockObjectList's set.
	 */
	public String[] getLockModelIds() {
		return ArrayUtils.EMPTY_STRING_ARRAY;
	}

	/**
	 * Model ids cleared from cache after every run; the "cache" parameter adds more.
	 */
	public String[] getClearCacheModelIds() {
		return ArrayUtils.EMPTY_STRING_ARRAY;
	}

	/**
	 * Called by Spring's QuartzJobBean for scheduled runs.
	 */
	protected void executeInternal(JobExecutionContext ctx)
			throws JobExecutionException {
		JobDataMap dataMap = ctx.getJobDetail().getJobDataMap();
		Map<String, Object> jobMap = new HashMap<String, Object>();
		// The Quartz context reaches executeInternal0 inside jobMap, keyed by its class name.
		jobMap.put(JobExecutionContext.class.getName(), ctx);
		Map<String, Object> ctxMap = new HashMap<String, Object>();
		try {
			// Marking the run as Schedule makes getIgnoreSaveJfcjobstatus skip status saving
			// unless the job data says otherwise.
			dataMap.put("exectype", IJfcjobstatus.Exectype.Schedule.toString());
			// The application context is in the scheduler context (applicationContextSchedulerContextKey),
			// since a JDBC job store can't serialize it in the data map; it is the script loader too
			// unless the job was given another.
			Object appctx = ctx.getScheduler().getContext().get(JobAppctxKey);
			dataMap.put(JobAppctxKey, appctx);
			if (!dataMap.containsKey(JobScriptFileResloaderKey)) {
				dataMap.put(JobScriptFileResloaderKey, appctx);
			}
			executeInternal(jobMap, dataMap, ctxMap);
		} catch (SchedulerException e) {
			// JobExecutionException is a subclass of SchedulerException, so a failure thrown by
			// the job itself is also caught here and wrapped in a new JobExecutionException.
			throw new JobExecutionException(e);
		} finally {
			// Whatever the job put in ctxMap, such as the jobComplete flag, is copied into the
			// Quartz context even when the run throws, so code reading that context afterwards can
			// see it.
			for (Map.Entry<String, Object> entry : ctxMap.entrySet()) {
				ctx.put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Entry for queued runs: the caller supplies all three maps, including the application context
	 * under JobAppctxKey, which this path does not fill in. Queue runs save the job status unless
	 * the job data turns it off.
	 */
	public void executeFromQueue(Map<String, Object> jobMap,
			Map<String, Object> dataMap, Map<String, Object> ctxMap)
			throws JobExecutionException {
		dataMap.put("exectype", IJfcjobstatus.Exectype.Queue.toString());
		executeInternal(jobMap, dataMap, ctxMap);
	}

	/**
	 * Precondition: dataMap holds an ApplicationContext under JobAppctxKey; without it the bean
	 * lookup fails before any status is saved.
	 */
	public void executeInternal(Map<String, Object> jobMap,
			Map<String, Object> dataMap, Map<String, Object> ctxMap)
			throws JobExecutionException {
		logger.debug("start");
		boolean ignoreSaveJfcjobstatus = getIgnoreSaveJfcjobstatus(dataMap);
		ApplicationContext appctx = (ApplicationContext) dataMap
				.get(JobAppctxKey);
		JfcjobstatusRegistryService service = appctx
				.getBean(JfcjobstatusRegistryService.class);

		// Must be assigned before createActionParameter, because its logon reads this field.
		username = (String) dataMap.get(JobUsernameKey);

		// Logon happens outside the try, so a logon failure throws before any status record is
		// written or updated.
		ActionParameter p = createActionParameter(appctx);
		// The job data travels with the request so code reached through p can read it under
		// DataMapKey.
		p.request.setAttribute(DataMapKey, dataMap);
		ActionParameterContainer container = p.appctx.getBean("ActionParameterContainer",
				ActionParameterContainer.class);
		container.set(p);

		IJfcjobstatus jobstatus = null;
		
		try {
			// 処理中のジョブ登録処理
			if (!ignoreSaveJfcjobstatus) {
				// The returned status is kept as a request attribute; updateEndJfcjobstatus later
				// receives only p and dataMap.
				jobstatus = service.saveProcessingJfcjobstatus(p, dataMap);
				p.request.setAttribute(IJfcjobstatus.class.getName(), jobstatus);
			}

			_executeInternal(jobMap, dataMap, ctxMap, p);

			// 処理後のジョブ登録処理。正常系
			if (!ignoreSaveJfcjobstatus) {
				service.updateEndJfcjobstatus(p, dataMap,
						IJfcjobstatus.Statustype.End);
			}
			logger.debug("success");
		} catch (JobExecutionException e) { // 自分の把握している例外なので、そのまま終わり。
			// 処理後のジョブ登録処理。異常系
			if (!ignoreSaveJfcjobstatus) {
				// A failed run is recorded as Aborted before the exception is passed on, in both
				// catch branches.
				service.updateEndJfcjobstatus(p, dataMap,
						IJfcjobstatus.Statustype.Aborted);
			}

			if (logger.isDebugEnabled()) {
				logger.debug("failed, occur Exception", e);
				e.printStackTrace();
			}
			throw e;
		} catch (Throwable e) { // 全ての例外が対象
			// 処理後のジョブ登録処理。異常系
			if (!ignoreSaveJfcjobstatus) {
				service.updateEndJfcjobstatus(p, dataMap,
						IJfcjobstatus.Statustype.Aborted);
			}

			if (logger.isDebugEnabled()) {
				logger.debug("failed, occur Exception", e);
				e.printStackTrace();
			}
			throw e;
		}
	}

	/**
	 * Runs the guarded part of a job; anything its try block sets up is undone in its finally
	 * block, whether the body succeeds, fails or is skipped.
	 */
	protected void _executeInternal(Map<String, Object> jobMap,
			Map<String, Object> dataMap, Map<String, Object> ctxMap,
			ActionParameter p) throws JobExecutionException {
		String _debug_str = (String) dataMap.get("debug");
		if (StringUtils.isNotBlank(_debug_str)) {
			// Only a non-blank value changes the field, and text other than "true", such as "yes",
			// sets it to false.
			this.debug = Boolean.parseBoolean(_debug_str);
		}

		Set<String> clearCacheModelIdSet = createClearCacheModelIdSet((String) dataMap
				.get("cache"));
		// The permission check comes before any lock is taken, and both come before the try below,
		// so a failure in either does not reach that finally block. This is why both methods log
		// off the user themselves before throwing.
		// permission check
		checkPermission(dataMap, p);

		List<LockObject> lockObjectList = createLockObjectList(
				(String) dataMap.get("lock"), p);
		

		// ret stays null when the job is skipped or the body throws; setErrorMessage may then
		// replace it with the exception message.
		String ret = null;
		JFCAppModeManager appModeManager = p.appctx.getBean(JFCAppModeManager.class);
		boolean isMaintenance = checkMaintenance(dataMap);
		try {
			// While the application limits background processing, only jobs that allow it start.
			boolean isJobEnable = appModeManager.getMode() != JFCAppMode.LimitBackgroundProcessStart
					|| isEnableStartInLimitBackgroundProcessStartMode();
			// The maintenance result replaces isJobEnable, so a job disabled by
			// LimitBackgroundProcessStart can be enabled again here, and "fail" with other users
			// logged on disables it.
			if (useMaintenanceMode() && isMaintenance) {
				isJobEnable = processMaintenanceMode(dataMap, p, appModeManager);
			}

			// A skipped job ends quietly: no exception and no jobComplete flag, while the finally
			// block still mails or logs a null result.
			if (isJobEnable) {
				// 本処理
				ret = executeInternal0(jobMap, dataMap, ctxMap, p);

				//ジョブが正常に終了したことのフラグ
				ctxMap.put("jobComplete", new Boolean(true));
			}

		} catch (JobExecutionException e) { // 自分の把握している例外なので、そのまま終わり。
			logger.log(LogCodeManager.getPriority(LogCode.JFC00911),
					LogCodeManager.getMessage(LogCode.JFC00911,
							p.user, StringUtils.defaultString(e.getMessage())), e);
			// ret is always null here because the body threw, so it either becomes the exception
			// text or stays null.
			ret = setErrorMessage(dataMap, ret, e);

			throw e;
		} catch (Throwable e) { // 全ての例外が対象
			logger.log(LogCodeManager.getPriority(LogCode.JFC00911),
					LogCodeManager.getMessage(LogCode.JFC00911,
							p.user, StringUtils.defaultString(e.getMessage())), e);
			ret = setErrorMessage(dataMap, ret, e);

			// Other throwables become a JobExecutionException carrying only the message; the cause
			// is logged above but not chained.
			throw new JobExecutionException(e.getMessage());
		} finally {
			// ロック取得しているものの解除。
			releaseLockObject(p, lockObjectList);
			// Caches are cleared after the locks are released, for every run that got past
			// locking, including failed and skipped ones.
			clearCache(clearCacheModelIdSet, p);

			// 処理結果のログor送信
			boolean status = do_sendmail(ret, dataMap, p);
			// When no mail went out, the result goes to the info log with CRLF line breaks turned
			// into the platform separator.
			if (!status) {

				if (StringUtils.isBlank(ret)) {
					logger.debug("No message is returned.");
				} else {
					String message = ret.replace("\r\n", IOUtils.LINE_SEPARATOR);
					logger.info("(" + username + "@localhost)" + message);
				}
			}

			// Normal mode is restored whenever maintenance was requested, even if the switch to
			// Maintenance never happened because the option check threw.
			if (useMaintenanceMode() && isMaintenance) {
				appModeManager.setMode(JFCAppMode.Normal, username);
				logger.log(LogCodeManager.getPriority(LogCode.JFC90014),
						LogCodeManager.getMessage(LogCode.JFC90014, p.user));
			}

			// 必ずログオフ
			if (p.user != null) {
				p.user.logoff();
			}
		}
	}

	/**
	 * The "cache" parameter is split on spaces and merged with the defaults; the TreeSet sorts and
	 * drops duplicates, so "b a  a" with no defaults gives [a, b].
	 */
	protected Set<String> createClearCacheModelIdSet(String input_id) {
		Set<String> clearCacheModelIdSet = new TreeSet<String>();
		clearCacheModelIdSet.addAll(Arrays.asList(getClearCacheModelIds()));
		if (StringUtils.isNotBlank(input_id)) {
			String[] ids = StringUtils.split(input_id, " ");
			clearCacheModelIdSet.addAll(Arrays.asList(ids));
		}
		if (logger.isDebugEnabled()) {
			logger.debug("clear cache model:" + clearCacheModelIdSet);
		}
		return clearCacheModelIdSet;
	}

	/**
	 * A null user from logon still yields a parameter; any failure other than
	 * JobExecutionException is wrapped with its message only.
	 */
	protected ActionParameter createActionParameter(ApplicationContext appctx)
			throws JobExecutionException {
		ActionParameter p = null;
		try {
			User user = logon(appctx);
			p = JFCUtils.createActionParameter(user, appctx);
			return p;
		} catch (JobExecutionException e) {
			throw e;
		} catch (Exception e) {
			logger.debug("occur Exception", e);
			throw new JobExecutionException(e.getMessage());
		}
	}

	protected User logon(ApplicationContext appctx)
			throws JobExecutionException {
		// A blank username skips logon, so the job runs with p.user null and every later logoff is
		// skipped.
		if (!StringUtils.isNotBlank(this.username)) {
			return null;
		}

		Jfcerrors errors = new Jfcerrors();
		LogonService logonService = appctx.getBean(
				"logonService", LogonService.class);
		JFCErrorManager errorManager = appctx
				.getBean(JFCErrorManager.class);
		logonService.setJFCErrorManager(errorManager);

		JfcConfig jfcConfig = appctx.getBean(JfcConfig.class);
		logonService.setJFCConfig(jfcConfig);

		LogonStatusManager lsman = appctx
				.getBean(LogonStatusManager.class);

		logonService.setLogonStatusManager(lsman);

		// The service's collaborators are set just above, before this call; errors collects
		// messages that are only logged, so a non-null user with errors still runs the job.
		User user = logonService.logon(this.username, "", errors,
				JFCUtils.getLocaleString(), "JFCAppJob", null, false);

		if (user == null) {
			throw new JobExecutionException("Failed to log on by user "
					+ this.username);
		}

		// The job keeps the object returned by referenceObject, not the one logon returned.
		user = user.referenceObject();

		if (errors.sizeJfcerror() > 0) {
			for (Jfcerror e : errors.getJfcerror()) {
				logger.error(e.getContent());
			}
		}

		// Logging off at the end of the job then saves neither preferences nor last access time
		// for this user.
		user.setSavePreferenceAtLogoff(false);
		user.setSaveLastAccessTimeAtLogoff(false);

		return user;
	}

	/**
	 * Builds a sorted set from getLockModelIds and the space-separated "lock" parameter, then
	 * locks each id in that order under the request's session id; only locks newly taken by this
	 * run are returned.
	 */
	protected List<LockObject> createLockObjectList(String input_id,
			ActionParameter p) throws JobExecutionException {
		Set<String> lockModelIdSet = new TreeSet<String>();
		lockModelIdSet.addAll(Arrays.asList(getLockModelIds()));
		if (StringUtils.isNotBlank(input_id)) {
			String[] ids = StringUtils.split(input_id, " ");
			lockModelIdSet.addAll(Arrays.asList(ids));
		}
		if (logger.isDebugEnabled()) {
			logger.debug("lock model:" + lockModelIdSet);
		}
		List<LockObject> lockObjectList = new ArrayList<LockObject>();
		// With no ids, neither the lock manager nor the session is touched.
		if (lockModelIdSet.size() == 0) {
			return lockObjectList;
		}
		LockManager lman = LockManagerFactory.getLockManager(p);
		String sessionid = p.request.getSession().getId();
		for (String id : lockModelIdSet) {
			LockObject lo = lman.createLockObjectForAll(id, sessionid, p.user);
			LockObject _lo = null;
			// A null return means the lock was newly taken; a non-null return is treated as the
			// lock already held for that key.
			if ((_lo = lman.addLockObject(lo)) == null) {
				logger.debug(lo + " LockManager locks the object successfully.");
				lockObjectList.add(lo);
			} else {
				// A lock equal to ours is accepted but not added to the list, so this run will not
				// release it.
				if (_lo.equals(lo)) {
					logger.debug(lo
							+ " LockManager has already locked the same key.");
				} else { // すでにロックされている場合（nullでもなく同じロックオブジェクトでもない）
					boolean isLockSuccess = false;

					String lockusername = _lo.getUsername();
					// Only a lock held under the same username is released and retried; a lock
					// held by another user fails at once.
					if (p.user != null && lockusername != null
							&& lockusername.equals(p.user.getUsername())) {
						// １度だけ再ロックチャレンジ。再びロックに失敗したらその時はあきらめる。

						// 自分がロックをかけているのであれば、ロック解除
						if (lman.releaseLockObject(_lo)) {
							logger.debug(_lo
									+ " is released the lock automatically.");
						}
						
						if ((_lo = lman.addLockObject(lo)) == null) {
							logger.debug(lo
									+ " LockManager locks the object successfully. (second challenge)");
							isLockSuccess = true;
							lockObjectList.add(lo);
						} else {
							if (_lo.equals(lo)) {
								logger.debug(lo
										+ " LockManager has already locked the same key. (second challenge)");
								isLockSuccess = true;
							}
						}
					}

					// Locks taken earlier in the loop are released before throwing; with ids [a,
					// b] and b held by another user, a's lock is released.
					if (isLockSuccess == false) {
						logger.log(LogCodeManager.getPriority(LogCode.JFC00069),
								LogCodeManager.getMessage(LogCode.JFC00069,
										p.user, lo.toString()));
						logger.debug("_lo (locked object) is " + _lo);
						releaseLockObject(p, lockObjectList);

						// 必ずログオフ
						if (p.user != null) {
							p.user.logoff();
						}
						throw new JobExecutionException("Lock Error.");
					}
				}
			}
		}
		return lockObjectList;
	}

	/**
	 * A permission from the job data needs both permname and permaction non-blank; with either
	 * missing, getPermission's default is used.
	 */
	protected void checkPermission(Map<String, Object> dataMap, ActionParameter p)
			throws JobExecutionException {
		Permission perm = null;
		String permname = (String) dataMap.get("permname");
		String permactions = (String) dataMap.get("permaction");
		if (StringUtils.isNotBlank(permname)
				&& StringUtils.isNotBlank(permactions)) {
			perm = new JFCAppPermission(permname, permactions);
		} else {
			perm = getPermission();
		}

		// 権限チェック
		CheckPermission checkp = CheckPermissionFactory.getCheckPermission();
		if (perm != null) {
			if (checkp.process(p.user, perm) == false) {
				// 必ずログオフ
				if (p.user != null) {
					p.user.logoff();
				}
				throw new JobExecutionException("Insufficient privileges");
			}
		}
	}
	/**
	 * The option check runs before the switch, so a failed forced logout throws with the mode
	 * unchanged, while "fail" with other users logged on still sets Maintenance and returns false.
	 */
	protected boolean processMaintenanceMode(Map<String, Object> dataMap,
			ActionParameter p, JFCAppModeManager appModeManager)
			throws JobExecutionException {
		// メンテナンスモードへの移行
		boolean isJobEnable = checkMaintenanceModeOption(dataMap, p, appModeManager);

		if (useMaintenanceMode()) {
			appModeManager.setMode(JFCAppMode.Maintenance, username);
			logger.log(LogCodeManager.getPriority(LogCode.JFC90013),
					LogCodeManager.getMessage(LogCode.JFC90013, p.user));
		}
		return isJobEnable;
	}

	/**
	 * Applies the "maintenanceOption" of the job data to the other users' sessions: "fail" makes the
	 * job disabled (false) while any is logged on, "logout" logs them off.
	 */
	protected boolean checkMaintenanceModeOption(Map<String, Object> dataMap,
			ActionParameter p, JFCAppModeManager appModeManager)
			throws JobExecutionException {
		boolean isJobEnable = true;
		LogonStatusManager LSMAN = p.appctx
				.getBean(LogonStatusManager.class);
		MaintenanceModeOption option = getMaintenanceModeOption(dataMap);
		if (option == MaintenanceModeOption.Failure) {

			int count = 0;
			// Sessions of the job's own user are not counted; with job, alice and bob logged on,
			// count is 2 and the job is disabled.
			for (LogonStatus lstatus : LSMAN.getCurrentLogonUsers()) {
				if (lstatus.getUsername().equals(this.username) == false) {
					count++;
				}
			}

			if (count > 0) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC90021),
						LogCodeManager.getMessage(LogCode.JFC90021,
								String.valueOf(count)));
				isJobEnable = false;
			}
		} else if (option == MaintenanceModeOption.ForceLogout) {
			LogonStatus[] lstatus_ary = LSMAN.getCurrentLogonUsers();
			for (LogonStatus lstatus : lstatus_ary) {
				// 自分自身は除外する。
				if (lstatus.getUsername().equals(this.username) == false) {
					// Each other user's session is released, one session at a time, by username
					// and session id.
					LSMAN.releaseUserObject(lstatus.getUsername(),
							lstatus.getSessionId());
					logger.log(
							LogCodeManager.getPriority(LogCode.JFC90022),
							LogCodeManager.getMessage(LogCode.JFC90022,
									lstatus.getUsername()));
				}
			}
			// More than one remaining session fails the run; for example, the job's user logged on
			// twice gives a count of 2 and an exception listing both sessions.
			int count = LSMAN.getCount();

			if (count > 1) {
				StringBuilder sb0 = new StringBuilder();
				for (LogonStatus lstatus : LSMAN.getCurrentLogonUsers()) {
					sb0.append(lstatus.getUsername());
					sb0.append(" (");
					sb0.append(lstatus.getSessionId());
					sb0.append(") ");
				}

				logger.log(LogCodeManager.getPriority(LogCode.JFC90023),
						LogCodeManager.getMessage(LogCode.JFC90023,
								sb0.toString()));
				throw new JobExecutionException("Failed to logout users, "
						+ sb0.toString());
			}
		}
		return isJobEnable;
	}

	/**
	 * Unless "mail:setErrorMessage" is non-blank and other than "true" ignoring case, the
	 * exception message replaces ret; "false" or "no" returns ret unchanged.
	 */
	protected String setErrorMessage(Map<String, Object> dataMap, String ret,
			Throwable e) {
		String setErrorMessage = (String) dataMap.get("mail:setErrorMessage");
		boolean isSetErrorMessage = true;
		if (StringUtils.isNotBlank(setErrorMessage)) {
			if (!Boolean.valueOf(setErrorMessage).booleanValue()) {
				isSetErrorMessage = false;
			}
		}
		if (isSetErrorMessage) {
			ret = e.getMessage();
		}
		return ret;
	}

	// 以降汎用的なメソッド

	protected void releaseLockObject(ActionParameter p,
			List<LockObject> lockObjectList) {
		// Only listed locks are released; a failure to release is logged at debug level and not
		// raised.
		if (lockObjectList.size() == 0) {
			return;
		}
		LockManager lman = LockManagerFactory.getLockManager(p);

		for (LockObject lo : lockObjectList) {
			if (lman.releaseLockObject(lo)) {
				logger.debug(lo + " success to release lock.");
			} else {
				logger.debug(lo + " failed to release lock.");
			}
		}
	}

	protected void clearCache(Set<String> clearCacheModelIdSet,
			ActionParameter p) {
		// An empty set skips the cache manager; otherwise all ids go to CacheManagerUtil in one
		// call, in sorted order.
		if (clearCacheModelIdSet.size() == 0) {
			return;
		}

		String[] ids = clearCacheModelIdSet
				.toArray(new String[clearCacheModelIdSet.size()]);

		CacheManagerUtil.clear(ids, p);
	}

	/**
	 * メールを送信します。
	 *
	 * @return 送信したらtrue, 送信しなかったらfalse
	 */
	private boolean do_sendmail(String message, Map<String, Object> dataMap,
			ActionParameter p) {
		// Mail is skipped when mail:doNotSendEmptyMessage is "true" and the message is blank, or
		// when mail:to is blank; returning false makes the caller log the result instead.
		String doNotSendEmptyMessage_ = (String) dataMap
				.get("mail:doNotSendEmptyMessage");
		if (doNotSendEmptyMessage_ != null
				&& new Boolean(doNotSendEmptyMessage_)
				&& StringUtils.isBlank(message)) {
			return false;
		}

		String to_ = (String) dataMap.get("mail:to");
		if (StringUtils.isBlank(to_)) {
			return false;
		}

		String mailhost_ = (String) dataMap.get("mail:host");
		String protocol_ = (String) dataMap.get("mail:protocol");

		String auth_ = (String) dataMap.get("mail:auth");
		String auth_user_ = (String) dataMap.get("mail:auth_user");
		String auth_password_ = (String) dataMap.get("mail:auth_password");

		String popauth_mailhost_ = (String) dataMap.get("mail:popauth_mailhost");
		String popauth_protocol_ = (String) dataMap.get("mail:popauth_protocol");
		String popauth_useapop_str_ = (String) dataMap
				.get("mail:popauth_useapop");
		Boolean popauth_useapop_ = null;
		// The flag stays null unless the text is "true", so "false" passes null rather than FALSE.
		if (popauth_useapop_str_ != null
				&& new Boolean(popauth_useapop_str_).booleanValue() == true) {
			popauth_useapop_ = Boolean.TRUE;
		}
		String popauth_user_ = (String) dataMap.get("mail:popauth_user");
		String popauth_password_ = (String) dataMap.get("mail:popauth_password");

		String from_ = (String) dataMap.get("mail:from");
		// A missing sender is logged and nothing is sent.
		if (StringUtils.isBlank(from_)) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC90013),
					LogCodeManager.getMessage(LogCode.JFC90013,
							p.user, to_));
			return false;
		}
		String subject_ = (String) dataMap.get("mail:subject");
		if (StringUtils.isBlank(subject_)) {
			subject_ = "Message from Wagby Job Manager";
		}

		String cc_ = (String) dataMap.get("mail:cc");
		String bcc_ = (String) dataMap.get("mail:bcc");

		MailSendProcessBean mbean = new MailSendProcessBean(p);
		if (StringUtils.isNotBlank(mailhost_)) {
			mbean.setParameter("mailhost", mailhost_);
		}
		if (StringUtils.isNotBlank(protocol_)) {
			mbean.setParameter("protocol", protocol_);
		}

		if (StringUtils.isNotBlank(auth_)) {
			mbean.setParameter("auth", Boolean.valueOf(auth_));
		}
		if (StringUtils.isNotBlank(auth_user_)) {
			mbean.setParameter("auth_user", auth_user_);
		}
		if (StringUtils.isNotBlank(auth_password_)) {
			mbean.setParameter("auth_password", auth_password_);
		}

		// POP settings are passed only when mail:popauth_mailhost is given; the other four may
		// then be null.
		if (StringUtils.isNotBlank(popauth_mailhost_)) {
			mbean.setParameter("popauth_mailhost", popauth_mailhost_);
			mbean.setParameter("popauth_protocol", popauth_protocol_);
			mbean.setParameter("popauth_useapop", popauth_useapop_);
			mbean.setParameter("popauth_user", popauth_user_);
			mbean.setParameter("popauth_password", popauth_password_);
		}

		mbean.setParameter("from", from_);
		mbean.setParameter("to", to_);
		mbean.setParameter("subject", subject_);
		// body may be null when the job produced no result and doNotSendEmptyMessage was not set.
		mbean.setParameter("body", message);
		if (StringUtils.isNotBlank(cc_)) {
			mbean.setParameter("cc", cc_);
		}
		if (StringUtils.isNotBlank(bcc_)) {
			mbean.setParameter("bcc", bcc_);
		}

		try {
			Object o = mbean.process();
			// A String result is an error message; any other result, null included, counts as
			// sent.
			if (o != null && o instanceof String) {
				String errormessage = (String) o;
				logger.log(
						LogCodeManager.getPriority(LogCode.JFC00914),
						LogCodeManager.getMessage(LogCode.JFC00914, p.user,
								to_, errormessage));
				return false;
			}
		} catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00915),
					LogCodeManager.getMessage(LogCode.JFC00915, p.user,
							to_, e.getMessage()));
			logger.debug("", e);
			// Any exception from sending is logged and reported as not sent, so it never fails the
			// job.
			return false;
		}
		return true;
	}

	/**
	 * Same prefix as the result line logged in _executeInternal.
	 */
	protected String getLogHeader() {
		return "(" + username + "@localhost)";
	}

	/**
	 * Schedule runs skip saving by default, other runs save. An explicit value wins: a Boolean is
	 * used as is, a String is parsed ("TRUE" gives true, "x" false), and any other non-null type
	 * means skip.
	 */
	public static boolean getIgnoreSaveJfcjobstatus(Map<String, Object> dataMap) {
		String exectype = (String) dataMap.get("exectype");
		boolean ignoreSaveJfcjobstatus = false;
		if(exectype != null && exectype.equals(IJfcjobstatus.Exectype.Schedule.toString())){
			ignoreSaveJfcjobstatus = true;
		}
		Object ignoreSaveJfcjobstatusObj = dataMap.get(IgnoreSaveJfcjobstatus);
		if (ignoreSaveJfcjobstatusObj != null) {
			if (ignoreSaveJfcjobstatusObj instanceof Boolean) {
				ignoreSaveJfcjobstatus = (Boolean) ignoreSaveJfcjobstatusObj;
			} else if (ignoreSaveJfcjobstatusObj instanceof String) {
				ignoreSaveJfcjobstatus = Boolean
						.valueOf((String) ignoreSaveJfcjobstatusObj);
			} else {
				ignoreSaveJfcjobstatus = true;
			}
		}
		return ignoreSaveJfcjobstatus;
	}

	// ***実装してください***
	protected String executeInternal0(Map<String, Object> jobparamMap,
			Map<String, Object> dataMap, Map<String, Object> ctxMap, ActionParameter p)
			throws JobExecutionException {
		// Default bridge to the context-based overload; on queue runs ctx is null unless the
		// caller put it in jobMap.
		JobExecutionContext ctx = (JobExecutionContext) jobparamMap
				.get(JobExecutionContext.class.getName());
		return executeInternal0(ctx, p);
	}

	protected String executeInternal0(JobExecutionContext ctx, ActionParameter p)
			throws JobExecutionException {
		// Subclasses must override one of the two overloads; otherwise every run fails here and is
		// reported as a JobExecutionException.
		throw new IllegalStateException("Not implemented executeInternal0 method");
	}

	/**
	 * Non-Boolean input must be a String; null gives false and other types throw
	 * ClassCastException.
	 */
	public Boolean getBoolean(Object s) {
		if (s instanceof Boolean) {
			return (Boolean) s;
		}
		return new Boolean((String) s);
	}

	/**
	 * Non-Integer input must be a String holding a decimal integer; null or "12a" throws
	 * NumberFormatException.
	 */
	public Integer getIntValue(Object s) {
		if (s instanceof Integer) {
			return (Integer) s;
		}
		return new Integer((String) s);
	}

}
