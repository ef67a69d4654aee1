/*
 * Turns exceptions into user-facing messages read from the locale's "errormsgconv" resource
 * bundle. get unwraps Spring and Hibernate wrappers down to an SQLException. It then looks up keys
 * built from the configured database type and the SQL state: a regex whose first group captures a
 * name from the driver's message, and a replacement format that shows that name, or the label a
 * parameter row gives it. When no converted text results, the exception's simple class name is
 * used as a key instead. The database type is read once, when the single shared instance is
 * created.
 */
package jp.dravovio.jfc;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.exception.GenericJDBCException;
import org.springframework.dao.DataAccessException;

public class JFCErrorMessageConverter {
	public static final String  JFCErrorMessageConverterResourceName = "errormsgconv";

	private static JFCErrorMessageConverter _instance;
	/**
	 * Read from TableConfigManager when the instance is built, and used as the first segment of
	 * every key that createPropKey makes.
	 */
	private String dbType = TableConfigManager.getInstance().getDbtype();

	private static final Logger logger = Logger.getLogger(JFCErrorMessageConverter.class.getName());

	private JFCErrorMessageConverter() {
	}

	private ResourceBundle rb(String locale) {
		return JFCUtils.getResourceBundleInLocaleStrings(locale, JFCErrorMessageConverterResourceName);
	}

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static JFCErrorMessageConverter getInstance() {
		if (_instance == null) {
			_instance = new JFCErrorMessageConverter();
		}
		return _instance;
	}

	/**
	 * With no parameter rows, a captured name appears in the message exactly as the driver wrote
	 * it.
	 */
	public String get(Exception e, String locale) {
		return get(e, (String[][]) null, locale);
	}

	/**
	 * Parameters of one conversion: the rows {matched text, replacement} applied to the captured
	 * part of an SQL error message.
	 */
	public static class ConvertParameter {
		private final String[][] params;

		public ConvertParameter() {
			this((String[][]) null);
		}

		public ConvertParameter(String[][] params) {
			this.params = params;
		}

		/**
		 * The rows of a model: each item's name, the table name, and each unique key, to the
		 * labels that the message shows in their place.
		 */
		public ConvertParameter(EntityInfo entity) {
			// Order matters, because convertMessage takes the first row whose first column
			// matches: item names are checked before the table name, and the table name before
			// unique keys.
			List<String[]> rows = new ArrayList<String[]>();
			// A LinkedHashMap keeps unique keys in first-seen order and groups the labels of items
			// that share a key. For example, items labelled A and B with key uk1 give the row
			// {uk1, "A, B"}.
			Map<String, List<String>> uniqueKeys = new LinkedHashMap<String, List<String>>();
			for (EntityModelitemInfo item : entity.items) {
				rows.add(new String[] { item.name, item.label });
				if (StringUtils.isNotBlank(item.uniqueKey)) {
					// Items with a blank unique key are left out of the grouped rows.
					uniqueKeys.computeIfAbsent(item.uniqueKey, k -> new ArrayList<String>()).add(item.label);
				}
			}
			rows.add(new String[] { entity.tablename, entity.label });
			for (Map.Entry<String, List<String>> e : uniqueKeys.entrySet()) {
				rows.add(new String[] { e.getKey(), StringUtils.join(e.getValue(), ", ") });
			}
			this.params = rows.toArray(new String[rows.size()][]);
		}

		public String[][] getParams() {
			return params;
		}
	}

	/**
	 * A model whose errors are converted: its id, table, label and key or unique items (the rows
	 * of ConvertParameter use the table, label and items).
	 */
	public static class EntityInfo {
		private final String tablename;
		private final String label;
		private final EntityModelitemInfo[] items;

		public EntityInfo(String modelId, String tablename, String label, EntityModelitemInfo[] items) {
			this.tablename = tablename;
			this.label = label;
			this.items = items;
		}
	}

	/**
	 * An item of such a model: whether it is a primary key or unique, its unique key, name and
	 * label (the rows use the unique key, name and label).
	 */
	public static class EntityModelitemInfo {
		private final String uniqueKey;
		private final String name;
		private final String label;

		public EntityModelitemInfo(boolean primaryKey, boolean unique, String uniqueKey, String name, String label) {
			this.uniqueKey = uniqueKey;
			this.name = name;
			this.label = label;
		}
	}

	/**
	 * A null ConvertParameter means no rows.
	 */
	public String get(Exception e, ConvertParameter params, String locale) {
		return get(e, params == null ? null : params.getParams(), locale);
	}

	/**
	 * The branches are tested in order. A DataAccessException recurses on its cause; a null cause
	 * returns "", which is blank, so the fallback then uses the DataAccessException's own class
	 * name.
	 */
	public String get(Exception e, String[][] params, String locale) {
		if (e == null) {
			return "";
		}
		String msg = null;
		if (e instanceof SQLException) {
			SQLException se = (SQLException) e;
			msg = convertMessage(se, params, locale);
	    } else if (e instanceof DataAccessException) {
			msg = get((Exception)e.getCause(), params, locale);
		} else if (e instanceof GenericJDBCException) {
			GenericJDBCException ge = (GenericJDBCException)e;
			SQLException se = ge.getSQLException();
			msg = convertMessage(se, params, locale);
		} else if (e instanceof ConstraintViolationException) {
			ConstraintViolationException ce = (ConstraintViolationException)e;
			SQLException se = ce.getSQLException();
			msg = convertMessage(se, params, locale);
		} else if (e instanceof JFCClientAbortException) {
			msg = convertMessage((JFCClientAbortException)e, params, locale);
		}
		// Null or blank text, for example when convertMessage finds neither a pattern nor a state
		// entry, falls back to the class-name lookup.
		if (StringUtils.isBlank(msg)) {
			msg = convertExceptionToMessage(e, params, locale);
		}
		return msg;
	}
	/**
	 * The key is the simple class name, for example "NullPointerException". The bundle text is a
	 * MessageFormat whose {0} receives the exception's message, or "" when that is blank. A
	 * missing key yields "".
	 */
	protected String convertExceptionToMessage(Exception exception, String[][] params, String locale){
		String messageKey = exception.getClass().getSimpleName();
		String message;
		try {
			message = rb(locale).getString(messageKey);
			if (StringUtils.isNotBlank(message)) {
				String arg = exception.getMessage();
				if (StringUtils.isBlank(arg)) {
					arg = "";
				}
				message = MessageFormat.format(message, arg);
			}
			logger.debug(message);
		} catch (MissingResourceException e) {
			logger.debug("MissingResourceException", e);
			message = "";
		}
		return message;
	}

	private String convertMessage(SQLException se, String[][] params, String locale) {
		SQLException next;
		// Walks the chained exceptions to the last one, whose SQL state and message are used.
		while ((next = se.getNextException()) != null) {
			se = next;
		}
		String state = se.getSQLState();
		String message = null;
		ResourceBundle rb = rb(locale);

		// Keys take the form "<dbType>.original_pattern.<state>". A missing pattern leaves null
		// and skips to the state lookup.
		String original_message_pattern_key = createPropKey("original_pattern", state);
		String original_message_pattern = null;
		try {
			original_message_pattern = rb.getString(original_message_pattern_key);
		} catch (MissingResourceException e) {
		}

		if (original_message_pattern != null) {
			String replace_message_key = createPropKey("replace_message", state);
			String replace_message = null;
			try {
				replace_message = rb.getString(replace_message_key);
			} catch (MissingResourceException e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00104),
						   LogCodeManager.getMessage(LogCode.JFC00104, replace_message_key));
				// A pattern without a replacement message is logged as JFC00104 and returns null,
				// so get falls back to the class-name message.
				return null;
			}

			Pattern pattern = Pattern.compile(original_message_pattern);
			Matcher matcher = pattern.matcher(se.getMessage());
			// If the pattern fails on the original text, it is tried again on the lowercased
			// message.
			if (!matcher.find()) {
				matcher = pattern.matcher(se.getMessage().toLowerCase());
			}
			// find(0) resets the matcher and searches from the start. group(1) needs the pattern
			// to define at least one capture group.
			if (matcher.find(0)) {
				String hitstr = matcher.group(1);
				Object[] oa = { hitstr };

				if (params != null) {
					for (int i = 0; i < params.length; i++) {
						// Case-insensitive, and the first matching row wins. For example, a
						// capture "USER_NAME" matches the row {"user_name", "User name"}, so {0}
						// becomes "User name".
						if (hitstr.toLowerCase().equals(params[i][0].toLowerCase())) {
							oa = new Object[] { params[i][1] };
							break;
						}
					}
				}
				message = new MessageFormat(replace_message).format(oa);
			}
		}

		// Reached when there is no pattern or no match; "<dbType>.state.<state>" gives a fixed
		// message, and a missing key leaves null.
		if (message == null) {
			String message_key = createPropKey("state", state);
			try {
				message = rb.getString(message_key);
			} catch (MissingResourceException e) {
			}
		}
		return message;

	}

	/**
	 * Looks up the text under the class's simple name without arguments, and yields "" when the
	 * key is absent.
	 */
	private String convertMessage(JFCClientAbortException cae, String[][] params, String locale) {
		String message_key = "JFCClientAbortException";
		String message;
		try {
			message = rb(locale).getString(JFCClientAbortException.class.getSimpleName());
			logger.debug(message);
		} catch (MissingResourceException e) {
			logger.debug("MissingResourceException", e);
			message = "";
		}
		return message;
	}

	/**
	 * For example, dbType "mysql", key "state" and state "23000" give "mysql.state.23000".
	 */
	private String createPropKey(String key, String state) {
		StringBuffer sb = new StringBuffer(this.dbType);
		sb.append(".");
		sb.append(key);
		sb.append(".");
		sb.append(state);
		return sb.toString();
	}
}
