/*
 * Collects the web application's startup settings from servlet context init parameters into one
 * object, applies defaults and range checks, and hands several of them on to other components.
 * Spring injects the optional ServletContext and SecurityProperties plus a required map key
 * string, and the @PostConstruct init() then runs initBaseService, initMisc, the workflow
 * directory setup and the map key step in that order. Nearly every field starts at a sentinel
 * (null, -1, Integer.MIN_VALUE or ""), and each init step reads its parameter only while the field
 * still holds that sentinel, so calling init again mostly keeps the values already loaded. Some
 * settings are pushed into static holders (CheckPermission, FilenameList, WorkflowSettingUtil, the
 * static JSP encoding) and into servlet context attributes. Getters return the loaded values and
 * fall back to defaults where a field can still be null.
 */
package jp.dravovio.jfc.service;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.servlet.ServletContext;

import jp.dravovio.jfc.CheckPermission;
import jp.dravovio.jfc.CheckPermissionFactory;
import jp.dravovio.jfc.ClusterManagerFactory;
import jp.dravovio.jfc.FilenameList;
import jp.dravovio.jfc.FilenameListDeleteMode;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.WorkflowSettingUtil;
import jp.dravovio.jfc.autoconfiguration.SecurityProperties;
import jp.dravovio.jfc.core.charset.Charsets;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.address.AddressResolver;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.ClassUtils;

public class JfcConfig {

	private static final Logger logger = Logger
			.getLogger(JfcConfig.class.getName());

	/**
	 * Optional; when present, springSecurityLogonModule reads it to choose between the JDBC and
	 * plain Spring Security logon module names.
	 */
	@Autowired(required = false)
	protected SecurityProperties securityProperties;

	public SecurityProperties getSecurityProperties() {
		return securityProperties;
	}

	/**
	 * Optional; when Spring has no ServletContext to inject, the no-argument init does nothing and
	 * init(ServletContext) must be called directly.
	 */
	@Autowired(required = false)
	private ServletContext servletContext;

	public ServletContext getServletContext() {
		return this.servletContext;
	}

	private String googlemapkey;

	/**
	 * Required injection of the String bean qualified "googlemap_key"; initGooglemapKey later
	 * copies it into a servlet context attribute when it is not blank.
	 */
	@Autowired
	@Qualifier("googlemap_key")
	public void setGooglemapKey(String googlemapkey) {
		this.googlemapkey = googlemapkey;
	}

	/**
	 * Returns the static copy written by initBaseService, so it stays null until some instance has
	 * run initBaseService.
	 */
	public static String getStaticJspEncoding() {
		return _jsp_encoding;
	}

	/**
	 * -1 doubles as the "not yet read" marker: initMisc reads max_logon while the value is below
	 * zero, so a configured negative value is read again on the next init.
	 */
	private int MaxLogon = -1;
	private int MaxMultipleLogon = -1;
	public static final int DEFAULT_MAX_LOGON = -1;
	public static final int DEFAULT_MAX_MULTIPLE_LOGON = -1;

	/**
	 * Null until initMisc sets it; isAutoLogoff unboxes it, so it must not be called before init.
	 */
	public Boolean AutoLogoff;
	private String[] IgnorePankuzu;

	/**
	 * -1 means unread; initMisc substitutes DEFAULT_SESSION_TIMEOUT (1200) when the parameter is
	 * absent or not an integer.
	 */
	private int SessionTimeout = -1;
	public static final int DEFAULT_SESSION_TIMEOUT = 1200;
	/**
	 * Null means unread; the isSave...AtLogoff getters fall back to the DEFAULT_ constants while
	 * these stay null.
	 */
	private Boolean SavePreferenceAtLogoff;
	private static final boolean DEFAULT_SAVE_PREFERENCE_AT_LOGOFF = true;
	private Boolean SaveLastAccessTimeAtLogoff;
	private static final boolean DEFAULT_SAVE_LASTACCESSTIME_AT_LOGOFF = false;

	/**
	 * Null-safe: reports false until initMisc has stored a value.
	 */
	public boolean isOutputRemoteAddrInLogData() {
		return isOutputRemoteAddrInLogData != null
				&& isOutputRemoteAddrInLogData;
	}

	/**
	 * The empty string marks "not yet read"; setAuthenticationType stores either a non-blank value
	 * or null, so after one read this check no longer matches.
	 */
	private String authenticationType = "";

	private String icsfilename;
	private Boolean opennewtab;

	/**
	 * Servlet context attribute names under which init publishes the build and release timestamps
	 * from getBuildTimestamp.
	 */
	private static final String BUILD_TIMESTAMP_KEY = "__jfc_buildTimestamp";
	private static final String RELEASE_TIMESTAMP_KEY = "__jfc_releaseTimestamp";

	/**
	 * Init parameter holding a comma-separated list of names; init splits it into
	 * realip_parameternames.
	 */
	public static final String REALIP_PARAMETERNAME = "realIP_parameter_name";

	protected JfcConfig() {
		// constructor of JfcConfig
	}

	/**
	 * Container entry point; it returns at once without a ServletContext so that construction
	 * outside a web container does not fail.
	 */
	@PostConstruct
	public synchronized void init() {
		if (servletContext == null) {
			return;
		}
		init(servletContext);
	}

	/**
	 * Order matters: initBaseService and initMisc fill the fields before the static registrations
	 * at the end hand this object to JFCUtils, PankuzuNode and User.
	 */
	public synchronized void init(ServletContext sc) {
		initBaseService(sc);
		initMisc(sc);
		initWorkflowSettingUtil(sc);
		initGooglemapKey(sc);
		// A missing or empty sidebar_width falls back to "8em;", and the string is stored as
		// given, trailing semicolon included.
		String sidebar_width = sc.getInitParameter("sidebar_width");
		if (sidebar_width == null || sidebar_width.length() == 0) {
			sidebar_width = "8em;";
		}
		sc.setAttribute("__jfc_sidebararea_width", sidebar_width);

		// jfc build timestamp
		if (sc.getAttribute(BUILD_TIMESTAMP_KEY) == null
				|| sc.getAttribute(RELEASE_TIMESTAMP_KEY) == null) {
			// Both keys are rewritten together whenever either one is missing, so the two always
			// come from a single getBuildTimestamp call.
			Map<String, String> timestamp = getBuildTimestamp();
			sc.setAttribute(BUILD_TIMESTAMP_KEY,
					timestamp.get(BUILD_TIMESTAMP_KEY));
			sc.setAttribute(RELEASE_TIMESTAMP_KEY,
					timestamp.get(RELEASE_TIMESTAMP_KEY));
		}
		String[] sa;
		// For example " A , ,B" splits to " A ", " " and "B", and trimming with blank removal
		// leaves {"A","B"}.
		String pnamestr = sc.getInitParameter(REALIP_PARAMETERNAME);
		if (!StringUtils.isBlank(pnamestr)) {
			sa = pnamestr.split(",");
			List<String> list = new ArrayList<String>();
			for (String s : sa) {
				s = s.trim();
				if (!StringUtils.isBlank(s)) {
					list.add(s);
				}
			}
			// When every entry is blank the previous array, null at first, is kept.
			if (list.size() >= 1) {
				realip_parameternames = list.toArray(new String[0]);
			}
		}

		// Registration happens last so these static holders receive an object whose fields are
		// already filled.
		JFCUtils.setJfcConfig(this);
		PankuzuNode.setJfcConfig(this);
		User.setJfcConfig(this);
	}

	public String getLogonModuleName() {
		return LogonModuleName;
	}

	public int getMaxLogon() {
		return MaxLogon;
	}

	public int getMaxMultipleLogon() {
		return MaxMultipleLogon;
	}

	public boolean isAutoLogoff() {
		return AutoLogoff;
	}

	/**
	 * Returns a copy so callers cannot change the stored list; it is null before initMisc has run.
	 */
	public String[] getIgnorePankuzu() {
		if (IgnorePankuzu != null) {
			return IgnorePankuzu.clone();
		}
		return null;
	}

	public int getSessionTimeout() {
		return SessionTimeout;
	}

	public String getAnormHorbUrl() {
		return anorm_horburl;
	}

	public String getAnormUrl() {
		return anorm_url;
	}

	public boolean isSavePreferenceAtLogoff() {
		if (SavePreferenceAtLogoff == null) {
			return DEFAULT_SAVE_PREFERENCE_AT_LOGOFF;
		} else {
			return SavePreferenceAtLogoff;
		}
	}

	public boolean isSaveLastAccessTimeAtLogoff() {
		if (SaveLastAccessTimeAtLogoff == null) {
			return DEFAULT_SAVE_LASTACCESSTIME_AT_LOGOFF;
		} else {
			return SaveLastAccessTimeAtLogoff;
		}
	}

	// -------------------------------------------------------------------------
	private String userinfo_passwd_digest_algorithm = null;
	/**
	 * Integer.MIN_VALUE marks "not yet read", separate from -1, which the setters store when the
	 * parameter is absent or rejected.
	 */
	private int userinfo_failedpassword_count = Integer.MIN_VALUE;
	private int userinfo_passwd_expire_period = Integer.MIN_VALUE;
	private int userinfo_passwd_change_warn_period = Integer.MIN_VALUE;
	private int userinfo_oldpasswd_save_size = Integer.MIN_VALUE;

	public String getUserinfoPasswdDigestAlgorithm() {
		return userinfo_passwd_digest_algorithm;
	}

	public int getUserinfoFailedpasswordCount() {
		return userinfo_failedpassword_count;
	}

	public int getUserinfoPasswdExpirePeriod() {
		return userinfo_passwd_expire_period;
	}

	public int getUserinfoPasswdChangeWarnPeriod() {
		return userinfo_passwd_change_warn_period;
	}

	public int getUserinfoOldpasswdSaveSize() {
		return userinfo_oldpasswd_save_size;
	}

	/**
	 * The username and password start as "" to mark "not yet read"; their setters store null or a
	 * non-blank string, so initMisc reads each only once.
	 */
	private Boolean ignore_logoncheck = null;
	private String ignore_logoncheckUsername = "";
	private String ignore_logoncheckPassword = "";

	public boolean isIgnoreLogoncheck() {
		if (ignore_logoncheck == null) {
			return false;
		} else {
			return ignore_logoncheck;
		}
	}

	public String getIgnoreLogoncheckUsername() {
		return ignore_logoncheckUsername;
	}

	public String getIgnoreLogoncheckPassword() {
		return ignore_logoncheckPassword;
	}

	public String getJspEncoding() {
		return jsp_encoding;
	}

	public String getCsvEncoding() {
		return csv_encoding;
	}

	public Charset getDownloadCharset() {
		return download_charset;
	}

	public String getEncodingConvert() {
		return encoding_convert;
	}

	/**
	 * May return null before initBaseService; afterwards it holds the parameter or
	 * DEFAULT_IGNORE_SECURITYCHECK.
	 */
	public Boolean getIgnoreSecurityCheck() {
		return ignore_securitycheck;
	}

	public URL getSecurityPolicyUrl() {
		return security_policy_url;
	}

	/**
	 * Once set, the path always ends with File.separator, so callers can append a file name
	 * directly.
	 */
	public String getDownloadDir() {
		return download_dir;
	}

	/**
	 * A null flag, which means useSubmenu was absent, counts as true.
	 */
	public boolean getUseSubmenuFlag() {

		if (useSubmenuFlag == null) {
			return true;
		} else {
			return useSubmenuFlag;
		}
	}

	/**
	 * Like getUseSubmenuFlag, an absent refreshJuserEveryAccess parameter counts as true.
	 */
	public boolean getRefreshJuserEveryAccess() {
		if (refreshJuserEveryAccess == null) {
			return true;
		} else {
			return refreshJuserEveryAccess;
		}
	}

	public String getICSfilename() {
		return icsfilename;
	}

	/**
	 * Null until initMisc resolves it from file_delete_mode or from FilenameList's current
	 * default.
	 */
	private FilenameListDeleteMode filenameListDeleteMode;

	/**
	 * Each block runs only while its field is still null, so a second call leaves loaded values
	 * alone; the jmaster block and the cluster manager lookup run on every call.
	 */
	public void initBaseService(ServletContext sc) {
		if (jsp_encoding == null) {
			jsp_encoding = sc.getInitParameter("jsp_encoding");
			if (jsp_encoding == null) {
				jsp_encoding = "Shift_JIS";
			}
			// The value is also copied to the static field, so getStaticJspEncoding reflects the
			// last instance to initialise it.
			_jsp_encoding = jsp_encoding;
			logger.info("(admin@localhost) * jsp_encoidng is set to "
					+ jsp_encoding);
		}
		if (csv_encoding == null) {
			csv_encoding = sc.getInitParameter("csv_encoding");
			if (csv_encoding == null) {
				csv_encoding = "Shift_JIS";
			}
			logger.info("(admin@localhost) * csv_encoidng is set to "
					+ csv_encoding);
		}
		if (download_charset == null) {
			// An absent parameter makes Charset.forName throw IllegalArgumentException, which also
			// covers illegal charset names; unknown names throw UnsupportedCharsetException. Every
			// one of these ends in the Shift_JIS fallback below.
			try {
				download_charset = Charset.forName(sc
						.getInitParameter("download_charset"));
			} catch (UnsupportedCharsetException e) {
				// don't care
			} catch (IllegalArgumentException e) {
				//don't care
			}
			if (download_charset == null) {
				download_charset = Charsets.Shift_JIS.charset();
			}
			logger.info("(admin@localhost) * download_charset is set to "
					+ download_charset.toString());
		}
		if (encoding_convert == null) {
			encoding_convert = sc.getInitParameter("encoding_convert");
			if (encoding_convert == null) {
				encoding_convert = "true";
			}
			logger.info("(admin@localhost) * encoidng_convert is set to "
					+ encoding_convert);
		}
		if (ignore_securitycheck == null) {
			String s = sc.getInitParameter("ignore_securitycheck");
			if (s != null) {
				// Boolean.valueOf gives true only for "true" in any letter case, so a value such
				// as "yes" turns the check off as false.
				ignore_securitycheck = Boolean.valueOf(s);
			} else {
				ignore_securitycheck = DEFAULT_IGNORE_SECURITYCHECK;
			}
			logger.info("(admin@localhost) * ignore security check is set to "
					+ ignore_securitycheck);
			// The resolved flag also becomes the CheckPermission default, so permission checks
			// follow this parameter.
			CheckPermission checkPermission = CheckPermissionFactory
					.getCheckPermission();
			checkPermission.setDefaultIgnoreSecuritycheck(ignore_securitycheck);
		}
		if (security_policy_url == null) {
			// ${DEPLOYHOME} in the parameter, or in the default jar path, is replaced with the
			// path from JFCUtils.createDeployHomePath.
			String s = sc.getInitParameter("security_url");
			if (s == null) {
				s = "file:${DEPLOYHOME}/WEB-INF/lib/jfcapp.jar";
			}
			s = StringUtil.replace(s, "${DEPLOYHOME}",
					JFCUtils.createDeployHomePath(sc));
			try {
				security_policy_url = new URL(s);
			} catch (MalformedURLException e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00051),
						LogCodeManager.getMessage(LogCode.JFC00051, s));
				logger.debug(e);
				if (logger.isDebugEnabled()) {
					e.printStackTrace();
				}
				// A malformed URL is logged, then an empty string is tried; if that fails too the
				// field stays null, nothing is passed to CheckPermission, and the next init tries
				// again.
				s = "";
				try {
					security_policy_url = new URL(s);
				} catch (MalformedURLException e2) {
					logger.log(LogCodeManager.getPriority(LogCode.JFC00052),
							LogCodeManager.getMessage(LogCode.JFC00052, s));
					logger.debug(e2);
					if (logger.isDebugEnabled()) {
						e2.printStackTrace();
					}
				}
			}
			if (security_policy_url != null) {
				logger.info("(admin@localhost) * security_policy_url is set to "
						+ security_policy_url);
				CheckPermission checkPermission = CheckPermissionFactory
						.getCheckPermission();
				checkPermission.setDefaultSecurityPolicyUrl(security_policy_url);
			}
		}
		if (download_dir == null) {
			download_dir = sc.getInitParameter("download_dir");
			if (download_dir == null) {
				// ${APPHOME} is replaced with JFCUtils.createAppHomePath, so the default becomes a
				// download_dir folder under the application home.
				download_dir = "${APPHOME}/download_dir";
			}
			download_dir = StringUtil.replace(download_dir, "${APPHOME}",
					JFCUtils.createAppHomePath(sc));
			// For example "/opt/app/download_dir" becomes "/opt/app/download_dir/" on a system
			// whose separator is "/".
			if (!download_dir.endsWith(File.separator)) {
				download_dir += File.separator;
			}
			logger.info("(admin@localhost) * download_dir is set to "
					+ download_dir);
		}
		if (anorm_horburl == null) {
			// An absent parameter leaves the field null, so it is read again on the next init; an
			// empty value is stored but not logged.
			anorm_horburl = sc.getInitParameter("anorm_horburl");
			if (anorm_horburl != null && anorm_horburl.length() > 0) {
				logger.info("(admin@localhost) * Address Normalization request url is set to "
						+ anorm_horburl);
			}
		}
		if (anorm_url == null) {
			anorm_url = sc.getInitParameter("anorm_url");
			if (anorm_url != null && anorm_url.length() > 0) {
				logger.info("(admin@localhost) * Address Normalizer request url is set to "
						+ anorm_url);
			}
		}
		// Not guarded by a field, so this parameter is reread on every init and the address data
		// loads only when a non-blank directory is given; the file name defaults to zipcode.dat.
		String jmaster_dir = sc.getInitParameter("jmaster_dir");
		if (StringUtils.isNotBlank(jmaster_dir)) {
			jmaster_dir = StringUtil.replace(jmaster_dir,
					"${DEPLOYHOME}", JFCUtils.createDeployHomePath(sc));
			String jmaster_file = sc.getInitParameter("jmaster_file");
			if (StringUtils.isBlank(jmaster_file)) {
				jmaster_file = "zipcode.dat";
			}
			// load jmaster
			AddressResolver.getInstance(jmaster_dir, jmaster_file);
			// AddressResolver.isValid is checked after getInstance, and the result only decides
			// which log message is written.
			if (AddressResolver.isValid()) {
				logger.info("(admin@localhost) * jmaster " + jmaster_dir + "/"
						+ jmaster_file + " is loaded successfully.");
			} else {
				logger.error("(admin@localhost) * Failed to load jmaster "
						+ jmaster_dir + "/" + jmaster_file + ".");
			}
		}

		ClusterManagerFactory.getClusterManager();

		if (useSubmenuFlag == null) {
			// The flag stays null when the parameter is absent, so getUseSubmenuFlag applies its
			// default of true.
			String _useSubmenuFlagStr = sc.getInitParameter("useSubmenu");
			if (_useSubmenuFlagStr != null) {
				useSubmenuFlag = Boolean.valueOf(_useSubmenuFlagStr);
			}
		}

		if (refreshJuserEveryAccess == null) {
			String _refreshJuserEveryAccessStr = sc
					.getInitParameter("refreshJuserEveryAccess");
			if (_refreshJuserEveryAccessStr != null) {
				refreshJuserEveryAccess = Boolean
						.valueOf(_refreshJuserEveryAccessStr);
			}
		}

		if (icsfilename == null) {
			icsfilename = sc.getInitParameter("icsfilename");
			if (icsfilename != null && icsfilename.length() > 0) {
				logger.info("(admin@localhost) * icsfilename is set to "
						+ icsfilename);
			}
		}
	}

	/**
	 * Works like initBaseService: each setting is read only while its field holds the sentinel,
	 * and an unparseable number keeps the default.
	 */
	private void initMisc(ServletContext sc) {
		if (MaxLogon < 0) {
			MaxLogon = DEFAULT_MAX_LOGON;
			String s = sc.getInitParameter("max_logon");
			if (s != null)
				try {
					MaxLogon = Integer.parseInt(s);
				} catch (NumberFormatException ex) {
				}
			logger.info("(admin@localhost) * Max Logon Size is set to "
					+ MaxLogon);
		}
		if (MaxMultipleLogon < 0) {
			MaxMultipleLogon = DEFAULT_MAX_MULTIPLE_LOGON;
			String s = sc.getInitParameter("max_multiple_logon");
			if (s != null)
				try {
					MaxMultipleLogon = Integer.parseInt(s);
				} catch (NumberFormatException ex) {
				}
			logger.info("(admin@localhost) * Max Multiple Logon Size is set to "
					+ MaxMultipleLogon);
		}
		// Boolean.valueOf does not throw, so the result is true only for "true" in any case and
		// false for everything else.
		if (AutoLogoff == null) {
			AutoLogoff = Boolean.FALSE;
			String s = sc.getInitParameter("auto_logoff");
			if (s != null)
				try {
					AutoLogoff = Boolean.valueOf(s);
				} catch (Exception ex) {
				}
			logger.info("(admin@localhost) * Auto Logoff mode is set to "
					+ AutoLogoff);
		}
		if (IgnorePankuzu == null) {
			List<String> l = new ArrayList<String>();
			String s = sc.getInitParameter("ignore_pankuzu");
			if (s != null) {
				// Commas and spaces both separate tokens, so "a, b,c" gives [a, b, c]; an absent
				// parameter gives an empty, non-null array, so this is not read again.
				StringTokenizer st = new StringTokenizer(s, ", ");
				while (st.hasMoreTokens())
					l.add(st.nextToken());
			}
			IgnorePankuzu = l
					.toArray(new String[0]);
			logger.info("(admin@localhost) * Ignore Pankuzu List is set to "
					+ l);
		}
		if (SessionTimeout < 0) {
			SessionTimeout = DEFAULT_SESSION_TIMEOUT;
			String s = sc.getInitParameter("session_timeout");
			if (s != null) {
				try {
					SessionTimeout = Integer.parseInt(s);
				} catch (NumberFormatException ex) {
				}
			}
			logger.info("(admin@localhost) * Session Timeout is set to "
					+ SessionTimeout);
		}
		// The logon_module parameter, or "JFCApp" when it is absent, is replaced whenever
		// springSecurityLogonModule returns a non-blank name.
		if (LogonModuleName == null) {
			// default logon module, replaced when Spring Security is present
			LogonModuleName = sc.getInitParameter("logon_module");
			if (LogonModuleName == null) {
				LogonModuleName = "JFCApp";
			}
			final String springSecurityLogonModule = springSecurityLogonModule();
			if (StringUtils.isNotBlank(springSecurityLogonModule)) {
				LogonModuleName = springSecurityLogonModule;
			}
			logger.info("(admin@localhost) * LogonModuleName is set to "
					+ LogonModuleName);
		}
		if (SavePreferenceAtLogoff == null) {
			String s = sc.getInitParameter("save_preference_at_logoff");
			if (s != null) {
				SavePreferenceAtLogoff = Boolean.valueOf(s);
			} else {
				SavePreferenceAtLogoff = DEFAULT_SAVE_PREFERENCE_AT_LOGOFF;
			}
			logger.info("(admin@localhost) * save preference at logoff is set to "
					+ SavePreferenceAtLogoff);
		}

		if (SaveLastAccessTimeAtLogoff == null) {
			String s = sc.getInitParameter("save_lastaccesstime_at_logoff");
			if (s != null) {
				SaveLastAccessTimeAtLogoff = Boolean.valueOf(s);
			} else {
				SaveLastAccessTimeAtLogoff = DEFAULT_SAVE_LASTACCESSTIME_AT_LOGOFF;
			}
			logger.info("(admin@localhost) * save_lastaccesstime_at_logoff is set to "
					+ SaveLastAccessTimeAtLogoff);
		}
		// -------------------------------------------------------------------------
		if (userinfo_passwd_digest_algorithm == null) {
			// Expire period must be set before the change warning period, because
			// setUserinfoPasswdChangeWarnPeriod checks its value against
			// userinfo_passwd_expire_period.
			setUserinfoPasswdDigestAlgorithm(sc
					.getInitParameter("userinfo_passwd_digest_algorithm"));
		}
		if (userinfo_failedpassword_count == Integer.MIN_VALUE) {
			setUserinfoFailedpasswordCount(sc
					.getInitParameter("userinfo_failedpassword_count"));
		}
		if (userinfo_passwd_expire_period == Integer.MIN_VALUE) {
			setUserinfoPasswdExpirePeriod(sc
					.getInitParameter("userinfo_passwd_expire_period"));
		}
		// When the expire period was left at -1, every warning value of 1 or more is above it and
		// is reset to -1.
		if (userinfo_passwd_change_warn_period == Integer.MIN_VALUE) {
			setUserinfoPasswdChangeWarnPeriod(sc
					.getInitParameter("userinfo_passwd_change_warn_period"));
		}
		if (userinfo_oldpasswd_save_size == Integer.MIN_VALUE) {
			setUserinfoOldpasswdSaveSize(sc
					.getInitParameter("userinfo_oldpasswd_save_size"));
		}
		// --------------------------------------------------------------------------
		if (isOutputRemoteAddrInLogData == null) {
			String s = sc.getInitParameter("is_output_remote_addr_in_logdata");
			if (s != null) {
				isOutputRemoteAddrInLogData = Boolean.valueOf(s);
			} else {
				isOutputRemoteAddrInLogData = Boolean.FALSE;
			}
			logger.info("(admin@localhost) * is_output_remote_addr_in_logdata is set to "
					+ isOutputRemoteAddrInLogData);
		}
		// A name that FilenameListDeleteMode.valueOf rejects is logged with the current default; a
		// valid one replaces FilenameList's static default, and otherwise the current default is
		// copied here.
		if (filenameListDeleteMode == null) {
			String s = sc.getInitParameter("file_delete_mode");
			if (s != null) {
				try {
					filenameListDeleteMode = FilenameListDeleteMode.valueOf(s);
				} catch (IllegalArgumentException e) {
					logger.log(
							LogCodeManager.getPriority(LogCode.JFC00053),
							LogCodeManager.getMessage(LogCode.JFC00053, s,
									String.valueOf(FilenameList.getDefaultDeleteTargetMode())));
				}
			}
			if (filenameListDeleteMode != null) {
				FilenameList.setDefaultDeleteTargetMode(filenameListDeleteMode);
				logger.info("(admin@localhost) * file delete mode is set to "
						+ filenameListDeleteMode);
			} else {
				filenameListDeleteMode = FilenameList.getDefaultDeleteTargetMode();
			}
		}
		// Runs before the username setter because that setter calls isIgnoreLogoncheck to decide
		// whether to log.
		if (ignore_logoncheck == null) {
			setIgnoreLogoncheck(sc.getInitParameter("ignore_logoncheck"));
		}
		if ("".equals(ignore_logoncheckUsername)) {
			setIgnoreLogoncheckUsername(sc
					.getInitParameter("ignore_logoncheckUsername"));
		}
		if ("".equals(ignore_logoncheckPassword)) {
			setIgnoreLogoncheckPassword(sc
					.getInitParameter("ignore_logoncheckPassword"));
		}
		if ("".equals(authenticationType)) {
			setAuthenticationType(sc.getInitParameter("authentication_type"));
		}
		if (opennewtab == null) {
			setOpennewtab(sc.getInitParameter("opennewtab"));
		}
	}

	/**
	 * Matches exact lowercase names only; "MD5" or any unknown name is logged and leaves "raw",
	 * which is also the result when the parameter is absent.
	 */
	private void setUserinfoPasswdDigestAlgorithm(final String s) {
		userinfo_passwd_digest_algorithm = "raw"; // default
		if (s != null) {
			if (s.equals("md5")) {
				userinfo_passwd_digest_algorithm = "md5";
			} else if (s.equals("sha-1")) {
				userinfo_passwd_digest_algorithm = "sha-1";
			} else if (s.equals("sha-256")) {
				userinfo_passwd_digest_algorithm = "sha-256";
			} else if (s.equals("sha-384")) {
				userinfo_passwd_digest_algorithm = "sha-384";
			} else if (s.equals("sha-512")) {
				userinfo_passwd_digest_algorithm = "sha-512";
			} else if (s.equals("raw")) {
				userinfo_passwd_digest_algorithm = "raw";
			} else {
				logger.log(
						LogCodeManager.getPriority(LogCode.JFC00054),
						LogCodeManager.getMessage(LogCode.JFC00054, s));
			}
		}
		logger.info("(admin@localhost) * userinfo_passwd_digest_algorithm is set to \""
				+ userinfo_passwd_digest_algorithm + "\".");
	}

	/**
	 * Values below 1 are logged and stored as -1, as are non-numbers; for example "0" gives -1 and
	 * "5" gives 5.
	 */
	public void setUserinfoFailedpasswordCount(final String s) {
		userinfo_failedpassword_count = -1;
		if (s != null) {
			try {
				userinfo_failedpassword_count = Integer.parseInt(s);
				if (userinfo_failedpassword_count < 1) {
					userinfo_failedpassword_count = -1;
					logger.log(
							LogCodeManager.getPriority(LogCode.JFC00055),
							LogCodeManager.getMessage(LogCode.JFC00055, s));
				}
			} catch (NumberFormatException nfe) {
				logger.log(
						LogCodeManager.getPriority(LogCode.JFC00056),
						LogCodeManager.getMessage(LogCode.JFC00056, s));
			}
		}
		logger.info("(admin@localhost) * userinfo_failedpassword_count is set to \""
				+ userinfo_failedpassword_count + "\".");
	}

	/**
	 * Zero is accepted here, unlike the failed password count; negative or non-numeric input is
	 * logged and becomes -1.
	 */
	public void setUserinfoPasswdExpirePeriod(String s) {
		userinfo_passwd_expire_period = -1;
		if (s != null) {
			try {
				userinfo_passwd_expire_period = Integer.parseInt(s);
				if (userinfo_passwd_expire_period < 0) {
					userinfo_passwd_expire_period = -1;
					logger.log(
							LogCodeManager.getPriority(LogCode.JFC00057),
							LogCodeManager.getMessage(LogCode.JFC00057, s));
				}
			} catch (NumberFormatException nfe) {
				logger.log(
						LogCodeManager.getPriority(LogCode.JFC00058),
						LogCodeManager.getMessage(LogCode.JFC00058, s));
			}
		}
		logger.info("(admin@localhost) * userinfo_passwd_expire_period is set to \""
				+ userinfo_passwd_expire_period + "\".");
	}

	/**
	 * Valid only from 1 up to the current expire period; with an expire period of 90, "100" is
	 * logged and becomes -1 while "7" is kept.
	 */
	public void setUserinfoPasswdChangeWarnPeriod(String s) {
		userinfo_passwd_change_warn_period = -1;
		if (s != null) {
			try {
				userinfo_passwd_change_warn_period = Integer.parseInt(s);
				if (userinfo_passwd_change_warn_period < 1
						|| userinfo_passwd_change_warn_period > userinfo_passwd_expire_period) {
					userinfo_passwd_change_warn_period = -1;
					logger.log(
							LogCodeManager.getPriority(LogCode.JFC00059),
							LogCodeManager.getMessage(LogCode.JFC00059, s));
				}
			} catch (NumberFormatException nfe) {
				logger.log(
						LogCodeManager.getPriority(LogCode.JFC00060),
						LogCodeManager.getMessage(LogCode.JFC00060, s));
			}
		}
		logger.info("(admin@localhost) * userinfo_passwd_change_warn_period is set to \""
				+ userinfo_passwd_change_warn_period + "\".");
	}

	/**
	 * Zero is accepted; negative or non-numeric input is logged and stored as -1.
	 */
	public void setUserinfoOldpasswdSaveSize(String s) {
		userinfo_oldpasswd_save_size = -1;
		if (s != null) {
			try {
				userinfo_oldpasswd_save_size = Integer.parseInt(s);
				if (userinfo_oldpasswd_save_size < 0) {
					userinfo_oldpasswd_save_size = -1;
					logger.log(
							LogCodeManager.getPriority(LogCode.JFC00061),
							LogCodeManager.getMessage(LogCode.JFC00061, s));

				}
			} catch (NumberFormatException nfe) {
				logger.log(
						LogCodeManager.getPriority(LogCode.JFC00062),
						LogCodeManager.getMessage(LogCode.JFC00062, s));

			}
		}
		logger.info("(admin@localhost) * userinfo_oldpasswd_save_size is set to \""
				+ userinfo_oldpasswd_save_size + "\".");
	}

	/**
	 * Empty or absent input gives false; otherwise Boolean.valueOf applies, so only "true" in any
	 * case turns it on.
	 */
	private void setIgnoreLogoncheck(final String s) {
		ignore_logoncheck = Boolean.FALSE;
		if (StringUtils.isNotEmpty(s)) {
			ignore_logoncheck = Boolean.valueOf(s);
		}
		logger.info("(admin@localhost) * ignore_logoncheck is set to "
				+ "\"" + ignore_logoncheck + "\".");
	}

	/**
	 * Blank input is stored as null, and the value is logged only when ignore_logoncheck is on.
	 */
	private void setIgnoreLogoncheckUsername(final String s) {
		ignore_logoncheckUsername = null;
		if (StringUtils.isNotBlank(s)) {
			ignore_logoncheckUsername = s;
		}
		if (isIgnoreLogoncheck()) {
			logger.info("(admin@localhost) * ignore_logoncheckUsername is set to " + "\""
					+ ignore_logoncheckUsername + "\".");
		}
	}

	/**
	 * Same blank-to-null rule as the username, but the value is not written to the log.
	 */
	private void setIgnoreLogoncheckPassword(final String s) {
		ignore_logoncheckPassword = null;
		if (StringUtils.isNotBlank(s)) {
			ignore_logoncheckPassword = s;
		}
	}

	/**
	 * When the Spring Security configuration class is on the classpath, the parameter is ignored
	 * and "remote_user" is stored.
	 */
	private void setAuthenticationType(String value) {
		if (isSpringSecurity()) {
			value = "remote_user";
		}
		authenticationType = null; // null means "other" (not remote)
		if (StringUtils.isNotBlank(value)) {
			authenticationType = value;
			logger.info("(admin@localhost) * authentication_type is set to " + "\""
					+ authenticationType + "\".");
		}
	}

	private boolean isSpringSecurity() {
		// A null class loader makes ClassUtils use its default class loader; the check is whether
		// the configuration class is present at all.
		boolean springSecurityClassPresent = ClassUtils.isPresent(
				"jp.dravovio.jfc.autoconfiguration.SecurityConfiguration",
				null);
		return springSecurityClassPresent;
	}

	/**
	 * @return if not use spring security, result is null.
	 */
	protected String springSecurityLogonModule() {
		// Protected so subclasses can choose another module name; JDBC authentication in
		// SecurityProperties selects the JDBC variant.
		if (!isSpringSecurity()) {
			return null;
		}
		if (securityProperties != null
				&& securityProperties.isValidJdbcAuthentication()) {
			return "JFCAppSpringSecurityJDBC";
		}
		return "JFCAppSpringSecurity";
	}

	/**
	 * Runs on every init without a sentinel; each directory is passed on only when its parameter
	 * exists, with ${DEPLOYHOME} replaced first.
	 */
	private void initWorkflowSettingUtil(ServletContext sc) {
		String flowDefinitionOutputDirectory = sc
				.getInitParameter("flowDefinitionOutputDirectory");
		String flowDefinitionCustomizeDirectory = sc
				.getInitParameter("flowDefinitionCustomizeDirectory");
		String participantDefinitionOutputDirectory = sc
				.getInitParameter("participantDefinitionOutputDirectory");

		if (flowDefinitionOutputDirectory != null) {
			WorkflowSettingUtil.setFlowDefinitionOutputDirectory(StringUtil
					.replace(flowDefinitionOutputDirectory, "${DEPLOYHOME}",
							JFCUtils.createDeployHomePath(sc)));
		}
		if (flowDefinitionCustomizeDirectory != null) {
			WorkflowSettingUtil.setFlowDefinitionCustomizeDirectory(StringUtil
					.replace(flowDefinitionCustomizeDirectory, "${DEPLOYHOME}",
							JFCUtils.createDeployHomePath(sc)));
		}
		if (participantDefinitionOutputDirectory != null) {
			WorkflowSettingUtil
					.setParticipantDefinitionOutputDirectory(StringUtil
							.replace(participantDefinitionOutputDirectory,
									"${DEPLOYHOME}",
									JFCUtils.createDeployHomePath(sc)));
		}
	}

	/**
	 * A blank or absent key sets no attribute, so any existing "googlemap_key" context attribute
	 * is left as it was.
	 */
	private void initGooglemapKey(final ServletContext sc) {
		try {
			if (StringUtils.isNotBlank(googlemapkey)) {
				sc.setAttribute("googlemap_key", googlemapkey);
			}
		} catch (NoSuchBeanDefinitionException e) {
			// don't care
		}
	}

	/**
	 * Both values start as the current time in yyyyMMdd-HHmm form and are replaced only by
	 * matching entries in the buildlog bundle; a missing bundle returns these defaults.
	 */
	private Map<String, String> getBuildTimestamp() {
		Map<String, String> timestamp = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmm");
		timestamp.put(BUILD_TIMESTAMP_KEY, sdf.format(new Date()));
		timestamp.put(RELEASE_TIMESTAMP_KEY, sdf.format(new Date()));

		ResourceBundle rb;
		try {
			rb = ResourceBundle.getBundle("buildlog");
			if (rb == null) {
				return timestamp;
			}

			for (Enumeration<String> e = rb.getKeys(); e.hasMoreElements();) {
				String key = e.nextElement();
				// The release stamp is taken from this entry only when the value ends in
				// whitespace followed by eight digits, a dash and four digits; that final group is
				// used.
				if ("wagby.version".equals(key)) {
					String version = rb.getString(key);
					Matcher m = Pattern.compile(".*\\s(\\d{8}-\\d{4})")
							.matcher(version);
					if (m.matches()) {
						timestamp.put(RELEASE_TIMESTAMP_KEY, m.group(1));
					}
				}
				if ("build.timestamp".equals(key)) {
					String buildTimestamp = rb.getString(key);
					// Dashes, spaces and colons are removed, so a value shaped yyyy-MM-dd HH:mm
					// becomes yyyyMMddHHmm, without the dash the default format has.
					buildTimestamp = StringUtils.replace(buildTimestamp, "-",
							"");
					buildTimestamp = StringUtils.replace(buildTimestamp, " ",
							"");
					buildTimestamp = StringUtils.replace(buildTimestamp, ":",
							"");
					timestamp.put(BUILD_TIMESTAMP_KEY, buildTimestamp);
				}

			}
		} catch (MissingResourceException e) {
			return timestamp;
		}

		return timestamp;
	}

	/**
	 * Null unless init found at least one non-blank name; the getter returns this array itself.
	 */
	private String[] realip_parameternames;

	public String[] getRealIPParameterNames() {
		return realip_parameternames;
	}

	private String LogonModuleName;

	/**
	 * Static, so it is shared by every instance and holds whichever encoding was set last.
	 */
	private static String _jsp_encoding;

	private String jsp_encoding;

	private String csv_encoding;

	private Charset download_charset;

	private String encoding_convert;
	private URL security_policy_url;
	private Boolean ignore_securitycheck;
	private static final boolean DEFAULT_IGNORE_SECURITYCHECK = false;
	private String download_dir;

	private String anorm_horburl;
	private String anorm_url;

	/**
	 * Null means the parameter was absent; the getters treat null as true.
	 */
	private Boolean useSubmenuFlag;
	private Boolean refreshJuserEveryAccess;

	private Boolean isOutputRemoteAddrInLogData = null;

	public String getAuthenticationType() {
		return authenticationType;
	}

	/**
	 * True only for the exact string "remote_user", which setAuthenticationType always stores when
	 * Spring Security is present.
	 */
	public boolean isAuthenticationTypeRemoteUser() {
		return "remote_user".equals(authenticationType);
	}

	/**
	 * Empty or absent input stores false; otherwise only "true" in any case stores true.
	 */
	private void setOpennewtab(final String s) {
		opennewtab = Boolean.FALSE;
		if (StringUtils.isNotEmpty(s)) {
			opennewtab = Boolean.valueOf(s);
		}
		logger.info("(admin@localhost) * opennewtab is set to "
				+ "\"" + opennewtab + "\".");
	}

	/**
	 * Unboxes the field, so it must only be called after initMisc has set it.
	 */
	public boolean isOpennewtab() {
		return opennewtab;
	}
}
