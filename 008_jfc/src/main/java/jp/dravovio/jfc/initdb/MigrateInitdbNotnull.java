/*
 * Fills NULLs in columns that the Hibernate-style mapping files mark not-null but that the
 * database still allows to be null. createColumnMap reads a <table>.hbm.xml resource for each
 * directory entry with a table name and collects, per class table, the column names, the not-null
 * ones and any default attributes. migrateBeforeNotnull then reads each table's current columns
 * from JDBC metadata. For every existing nullable column that the mapping marks not-null, it runs
 * an UPDATE setting NULLs to a value derived from the default attribute or a per-type fallback.
 * Parse and SQL errors are logged, not rethrown.
 */
package jp.dravovio.jfc.initdb;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.initdb.conf.Directory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MigrateInitdbNotnull {

	private static final Logger logger = LogManager.getLogger(MigrateInitdbNotnull.class);

	private XML2DBLoader initloader;

	public MigrateInitdbNotnull(XML2DBLoader initloader) {
		this.initloader = initloader;
	}


	/**
	 * migratedb実行前に実行する。
	 */
	public void migrateBefore() {
		logger.debug("migrateBefore");

		try {

			//新しいテーブル名，カラム名，not-nullカラム名のMapを保持する
			Map<String, Set<String>> newColumnMap = new HashMap<>();
			Map<String, Set<String>> newNotnullColumnMap = new HashMap<>();

			//デフォルト値のMapを作成しMigrate処理を実行する
			Map<String, Map<String, String>> newDefaultColumnMap = new HashMap<>();
			createColumnMap(newColumnMap, newNotnullColumnMap, newDefaultColumnMap);
			migrateBeforeNotnull(newNotnullColumnMap, newDefaultColumnMap);

		} catch (ParserConfigurationException | SAXException | IOException e) {
			logger.error("failed migrate before not null", e);
		}

	}


	/**
	 * Only column elements nested directly as class > property > column count, so columns under
	 * other parents are skipped; the map key is the class element's table attribute, not the
	 * directory entry's name. A parse error on any mapping ends the scan and, through
	 * migrateBefore, prevents all updates.
	 */
	private void createColumnMap(Map<String, Set<String>> columnmap, Map<String, Set<String>> notnullcolumnmap, Map<String, Map<String, String>> defaultColumnMap) throws ParserConfigurationException, SAXException, IOException {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();

		ClassLoader cl = MigrateInitdbNotnull.class.getClassLoader();

		for (Directory dir : initloader.dirs) {

			if (StringUtils.isBlank(dir.getTablename())) {
				continue;
			}

			// The resource is looked up by name through the class loader, e.g. table users gives
			// users.hbm.xml; a missing resource is skipped.
			String hbmfilename = dir.getTablename() + ".hbm.xml";
			InputStream istream = cl.getResourceAsStream(hbmfilename);
			if (istream == null) {
				logger.debug("nothing resource " + hbmfilename);
				continue;
			}

			Document doc = db.parse(istream);

			NodeList nl = doc.getElementsByTagName("column");
			for (int i = 0; i < nl.getLength(); i++) {
				Node columnNode = nl.item(i);
				if (!(columnNode instanceof Element)) {
					logger.debug("! (columnNode instanceof Element) " + i + " " + hbmfilename);
					continue;
				}
				Element columnElem = (Element)columnNode;
				String columnname = columnElem.getAttribute("name");
				if (StringUtils.isBlank(columnname)) {
					logger.debug("StringUtils.isBlank(columnname) " + columnname + " " + hbmfilename);
					continue;
				}
				String notnullAttr = columnElem.getAttribute("not-null");
				String defaultAttr = columnElem.getAttribute("default");

				Node parent = columnNode.getParentNode();
				if (!(parent instanceof Element)) {
					logger.debug("! (parent1 instanceof Element) " + columnname + " " + hbmfilename);
					continue;
				}

				Element propertyElem = (Element)parent;
				if (!propertyElem.getTagName().equals("property")) {
					logger.debug("! classElem.getTagName().equals(\"property\") " + columnname + " " + hbmfilename);
					continue;
				}

				parent = propertyElem.getParentNode();
				if (!(parent instanceof Element)) {
					logger.debug("! (parent2 instanceof Element) " + columnname + " " + hbmfilename);
					continue;
				}

				Element classElem = (Element)parent;
				if (!classElem.getTagName().equals("class")) {
					logger.debug("! classElem.getTagName().equals(\"class\") " + columnname + " " + hbmfilename);
					continue;
				}

				String tablename = classElem.getAttribute("table");
				if (StringUtils.isBlank(tablename)) {
					logger.debug("StringUtils.isBlank(tablename) " + columnname + " " + hbmfilename);
					continue;
				}
				{
					// Each accepted column creates its table's entry in all three maps even
					// without a default or not-null flag, so migrateBeforeNotnull can call
					// newDefaultColumnMap.get(tablename) for any table it iterates without a null
					// check.
					Set<String> columnnames = columnmap.get(tablename);
					if (columnnames == null) {
						columnnames = new HashSet<>();
						columnmap.put(tablename, columnnames);
					}
					columnnames.add(columnname);
				}
				{
					Map<String, String> defaultmap = defaultColumnMap.get(tablename);
					if (defaultmap == null) {
						defaultmap = new HashMap<>();
						defaultColumnMap.put(tablename, defaultmap);
					}
					if (StringUtils.isNotBlank(defaultAttr)) {
						defaultmap.put(columnname, defaultAttr);
					}
				}
				{
					Set<String> notnullcolumnnames = notnullcolumnmap.get(tablename);
					if (notnullcolumnnames == null) {
						notnullcolumnnames = new HashSet<>();
						notnullcolumnmap.put(tablename, notnullcolumnnames);
					}
					// getAttribute returns an empty string for a missing attribute, and
					// Boolean.valueOf is true only for "true" in any case, so any other value
					// leaves the column out of the not-null set.
					if (notnullAttr != null && Boolean.valueOf(notnullAttr)) {
						notnullcolumnnames.add(columnname);
					}
				}
			}

		}

	}

	/**
	 * Updates for all tables share one connection and the single commit at the end.
	 */
	private void migrateBeforeNotnull(Map<String, Set<String>> newNotnullColumnMap, Map<String, Map<String, String>> newDefaultColumnMap) {

		try (Connection con = initloader.createConnection()) {

			//メタ情報を取得する
			DatabaseMetaData meta = con.getMetaData();

			for (String tablename : newNotnullColumnMap.keySet()) {

				Set<String> newNotnullColumns = newNotnullColumnMap.get(tablename);

				//DBのnot-nullカラムと種別（型）を取得する
				Set<String> nowNotnullColumns = new HashSet<>();
				Map<String, Integer> nowColumnTypes = new HashMap<>();
				if (logger.isDebugEnabled()) {
					logger.debug("tablename " + tablename);
					logger.debug("con.getCatalog() " + con.getCatalog());
				}
				// Backticks are stripped only for the metadata lookup and column matching, e.g.
				// `order` becomes order; the quoted name is kept for the UPDATE and the default
				// lookup.
				String tablename1 = tablename.replace("`", "");
				// The catalog comes from the connection, a null schema means no schema filter, and
				// "%" matches every column.
				try (ResultSet rs = meta.getColumns(con.getCatalog(), null, tablename1, "%")) {
					getColumns(rs, nowNotnullColumns, nowColumnTypes);
				}
				Set<String> nowColumns = nowColumnTypes.keySet();

				// Three cases: a column not yet in the database is skipped, a column already
				// not-null is skipped, and only an existing nullable column gets its NULLs filled.
				for (String newNotnullColumn : newNotnullColumns) {

					String newNotnullColumn1 = newNotnullColumn.replace("`", "");
					if (!nowColumns.contains(newNotnullColumn1)) {
						if (logger.isDebugEnabled()) {
							logger.debug("not-null column tablename " + tablename + " column " + newNotnullColumn);
							logger.debug("現在 存在しないカラム -> migratedb後 not-nullカラム XXX");
						}
						continue;
					}

					if (nowNotnullColumns.contains(newNotnullColumn1)) {
						if (logger.isDebugEnabled()) {
							logger.debug("not-null column tablename " + tablename + " column " + newNotnullColumn);
							logger.debug("現在 not-nullカラム -> migratedb後 not-nullカラム なにもしない");
						}
						continue;
					}

					if (logger.isDebugEnabled()) {
						logger.debug("not-null column tablename " + tablename + " column " + newNotnullColumn);
						logger.debug("現在 通常のカラム -> migratedb後 not-nullカラム update sqlを実行");
					}

					// Unboxing cannot meet null here, because the column was found in nowColumns,
					// the key set of nowColumnTypes.
					int datatype = nowColumnTypes.get(newNotnullColumn1);
					// The inner map exists for every table here; the value is null when the column
					// has no default attribute, which setNotnullDefaultValue turns into a per-type
					// fallback.
					String defaultValue = newDefaultColumnMap.get(tablename).get(newNotnullColumn);

					//カラムへのdefault値セット
					executeUpdateNotnullColumn(con, tablename, newNotnullColumn, datatype, defaultValue);

				}

			}

			// An SQLException on any table skips the remaining tables and this commit; it is
			// logged and not rethrown.
			con.commit();

		} catch (SQLException e) {
			logger.error("sql exception", e);
		}

	}

	/**
	 * Both occurrences of {1} take the column name, and names are inserted as text while only the
	 * value is bound. Example: table `t` and column c give UPDATE `t` SET c = ? WHERE c IS NULL.
	 */
	private static final String NOTNULL_STATEMENT = "UPDATE {0} SET {1} = ? WHERE {1} IS NULL";
	private static final MessageFormat NOTNULL_STATEMENT_FORMAT = new MessageFormat(NOTNULL_STATEMENT);

	/**
	 * When the type has no case, the statement is closed without executing and the column keeps
	 * its NULLs.
	 */
	private void executeUpdateNotnullColumn(Connection con, String tablename, String columnname, int datatype, String defaultValue) throws SQLException {

		Object[] oa = new Object[] {tablename, columnname};
		String updatesql = NOTNULL_STATEMENT_FORMAT.format(oa);

		int idx = 1;

		try (PreparedStatement st = con.prepareStatement(updatesql)) {

			Object value = setNotnullDefaultValue(st, idx, datatype, defaultValue);
			if (value == null) {
				logger.info("Unknown sql type " + datatype + ". tablename " + tablename + " not-null columnname " + columnname);
				return;
			}

			if (logger.isDebugEnabled()) {
				logger.debug("updatesql " + updatesql + ". tablename " + tablename + " not-null columnname " + columnname + " value " + value);
			}

			int cnt = st.executeUpdate();

			logger.info("update " + cnt + " rows. tablename " + tablename + " not-null columnname " + columnname + " value " + value);

		}

	}

	private static final LocalDate DEFAULT_DATE = LocalDate.of(1970, 1, 1);
	private static final LocalTime DEFAULT_TIME = LocalTime.of(0, 0);
	private static final LocalDateTime DEFAULT_DATETIME = LocalDateTime.of(1970, 1, 1, 0, 0);
	private static final String DEFAULT_STR = "Undefined";
	/**
	 * Extracts the text inside a ('...') wrapper, e.g. ('abc') yields abc.
	 */
	private static final Pattern DefaultConstraintPattern = Pattern.compile("\\('([^']*)'\\)", Pattern.CASE_INSENSITIVE);

	/**
	 * Binds the fill value at idx and returns it for logging, or returns null without binding when
	 * the JDBC type has no case.
	 */
	private Object setNotnullDefaultValue(PreparedStatement st, int idx, int datatype, String defaultValue) throws SQLException {

		Object num;

		//default属性のないカラムは既定値を使う
		if (defaultValue == null) {
			// Turning null into an empty string lets every branch fall back through its blank
			// check.
			defaultValue = "";
		}

		switch (datatype) {
		case Types.LONGNVARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.LONGVARCHAR:
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.CLOB:
		case Types.NCLOB:
			// Example: ('N/A') yields N/A through the pattern, 'N/A' yields N/A after stripping
			// quotes, and a missing or blank default yields Undefined.
			String str = DEFAULT_STR;
			Matcher matcher = DefaultConstraintPattern.matcher(defaultValue);
			if (matcher.find()) {
				defaultValue = matcher.group(1);
			}
			String defaultValue1 = defaultValue.replace("'", "");
			if (StringUtils.isNotBlank(defaultValue1)) {
				str = defaultValue1;
			}
			st.setString(idx, str);
			num = str;
			break;

		case Types.TINYINT:
		case Types.INTEGER:
		case Types.SMALLINT:
			// Numeric defaults are parsed as given, without removing quotes: 5 gives 5, while '5'
			// or 5.0 makes parseInt throw NumberFormatException, which is not among the exceptions
			// migrateBefore catches; the long, double and float branches parse the same way.
			int num0 = 0;
			if (StringUtils.isNotBlank(defaultValue)) {
				num0 = Integer.parseInt(defaultValue);
			}
			st.setInt(idx, num0);
			num = num0;
			break;

		case Types.BIGINT:
			long numl = 0;
			if (StringUtils.isNotBlank(defaultValue)) {
				numl = Long.parseLong(defaultValue);
			}
			st.setLong(idx, numl);
			num = numl;
			break;

		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.DOUBLE:
			// NUMERIC and DECIMAL are bound through setDouble, so a default such as 12.34 goes in
			// as a double.
			double numd = 0;
			if (StringUtils.isNotBlank(defaultValue)) {
				numd = Double.parseDouble(defaultValue);
			}
			st.setDouble(idx, numd);
			num = numd;
			break;

		case Types.FLOAT:
		case Types.REAL:
			float numf = 0;
			if (StringUtils.isNotBlank(defaultValue)) {
				numf = Float.parseFloat(defaultValue);
			}
			st.setFloat(idx, numf);
			num = numf;
			break;

		case Types.DATE:
			// After quotes are stripped, Date.valueOf needs yyyy-[m]m-[d]d and otherwise throws
			// IllegalArgumentException; with no default the value is 1970-01-01.
			Date sqldate = Date.valueOf(DEFAULT_DATE);
			defaultValue1 = defaultValue.replace("'", "");
			if (StringUtils.isNotBlank(defaultValue1)) {
				sqldate = Date.valueOf(defaultValue1);
			}
			st.setDate(idx, sqldate);
			num = sqldate;
			break;

		case Types.TIME:
		case Types.TIME_WITH_TIMEZONE:
			// Time.valueOf needs hh:mm:ss; with no default the value is 00:00:00.
			Time sqltime = Time.valueOf(DEFAULT_TIME);
			defaultValue1 = defaultValue.replace("'", "");
			if (StringUtils.isNotBlank(defaultValue1)) {
				sqltime = Time.valueOf(defaultValue1);
			}
			st.setTime(idx, sqltime);
			num = sqltime;
			break;

		case Types.TIMESTAMP:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			// Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss with an optional fraction; with no
			// default the value is 1970-01-01 00:00:00.
			Timestamp sqldatetime = Timestamp.valueOf(DEFAULT_DATETIME);
			defaultValue1 = defaultValue.replace("'", "");
			if (StringUtils.isNotBlank(defaultValue1)) {
				sqldatetime = Timestamp.valueOf(defaultValue1);
			}
			st.setTimestamp(idx, sqldatetime);
			num = sqldatetime;
			break;

		default:
			// Types such as BIT, BOOLEAN or BLOB land here, and the caller skips the update.
			num = null;
		}

		return num;
	}

	/**
	 * Records the type of every column, but adds anything not reported as columnNullable to the
	 * not-null set, so columnNoNulls and columnNullableUnknown both count as not-null and those
	 * columns are left untouched.
	 */
	private void getColumns(ResultSet rs, Set<String> nowNotnullColumns, Map<String, Integer> nowColumnTypes) throws SQLException {

		while (rs.next()) {
			int nullable = rs.getInt("NULLABLE");
			String columnname = rs.getString("COLUMN_NAME");
			int datatype = rs.getInt("DATA_TYPE");

			if (logger.isDebugEnabled()) {
				String is_nullable = rs.getString("IS_NULLABLE");
				logger.debug("nullable " + nullable + " is_nullable " + is_nullable + " columnname " + columnname + " datatype " + datatype);
			}

			nowColumnTypes.put(columnname, datatype);

			if (nullable == DatabaseMetaData.columnNullable) {
				continue;
			}
			nowNotnullColumns.add(columnname);
		}
	}


}
