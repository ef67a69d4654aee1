/*
 * Builds a Hibernate LIKE condition whose search text is escaped for the current SQL dialect
 * before it is used. The constructor stores the raw text, and escapeValue rewrites it once, on the
 * first call to toSqlString or getTypedValues. That rewrite picks an escape character from the
 * dialect, escapes the escape character, _ and %, and turns * and ? into wildcards for EXACT. It
 * then applies the match mode and writes the result back into the parent's private value field by
 * reflection.
 */
package jp.dravovio.jfc.hibernate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.MatchMode;
import org.hibernate.dialect.DB2Dialect;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.HSQLDialect;
import org.hibernate.dialect.MySQLDialect;
import org.hibernate.dialect.Oracle8iDialect;
import org.hibernate.dialect.Oracle9Dialect;
import org.hibernate.dialect.PostgreSQL81Dialect;
import org.hibernate.dialect.SQLServerDialect;
import org.hibernate.engine.spi.TypedValue;

/**
 * Like条件を生成します。他の点は{@link org.hibernate.criterion.LikeExpression}と同じです。
 *
 */
public class LikeExpression extends org.hibernate.criterion.LikeExpression {

    /**
     * マッチモード。
     */
    protected MatchMode matchMode;

    /** 一度だけエスケープするためのフラグ */
    private boolean escaped = false;

    /**
     * {@link LikeExpression}を生成します。
     * <p>
     * 渡される値はそのmatchMode.toMatchStringの値と評価されます。
     * </p>
     *
     * @param propertyName プロパティ名
     * @param value 評価値
     * @param matchMode マッチモード
     */
    public LikeExpression(String propertyName, String value, MatchMode matchMode) {
        // The raw text is stored with no escape character because the dialect, which decides the
        // escape character, is known only once a CriteriaQuery arrives.
        super(propertyName, value, null, false);
        // A null match mode leaves the escaped value without added % wildcards.
        this.matchMode = matchMode;
    }

    @Override
    public String toSqlString(Criteria criteria, CriteriaQuery criteriaQuery) throws HibernateException {
        // Escaping first means the escape character set through setEscapeChar is in place before
        // the parent writes the SQL.
        escapeValue(criteriaQuery.getFactory().getDialect());
        return super.toSqlString(criteria, criteriaQuery);
    }

    @Override
    public TypedValue[] getTypedValues(Criteria criteria, CriteriaQuery criteriaQuery)
            throws HibernateException {
        // The same call is made here so the bound value is rewritten even if this runs before
        // toSqlString.
        escapeValue(criteriaQuery.getFactory().getDialect());
        return super.getTypedValues(criteria, criteriaQuery);
    }

    /**
     * 文字列をエスケープします。<br>
     * エスケープ文字、"_"、"%"の前にエスケープ文字を付加します。
     *
     * @param value 検索文字列
     * @param escapeChar エスケープ文字
     * @return エスケープされた文字列
     */
    protected String escape(String value, Character escapeChar) {
        if (escapeChar == null) {
            // With no escape character the value passes through unchanged, so any _ or % in it
            // still act as wildcards.
            return value;
        }
        String escapeString = escapeChar.toString();
        // The escape character must be doubled first, or the escapes added before _ and % would be
        // doubled too; with '\\', a_b%c\ becomes a\_b\%c\\.
        return value.replace(escapeString, escapeString + escapeString).replace("_", escapeString + "_")
                .replace("%", escapeString + "%");
    }

    /**
     * 値をエスケープし、必要に応じて*をワイルドカードと解釈して"%"や"_"に置き換えます。
     *
     * @param dialect ダイアレクト
     */
    protected void escapeValue(Dialect dialect) {
        // Both entry points call this, and a second pass would escape the escapes again, turning
        // a\_b into a\\\_b.
        if (escaped) {
            return;
        }
        try {
            // The parent has no setter, so its private value field is read and written by
            // reflection.
            String value = (String) FieldUtils.readField(this, "value", true);
            Character escapeChar = escapeChar(dialect);
            value = escape(value, escapeChar);
            // Only EXACT turns * and ? into SQL wildcards; other modes keep them literal and wrap
            // the text in %.
            if (MatchMode.EXACT == matchMode) {
                value = replaceWildcards(value, escapeChar);
            }
            if (matchMode != null) {
                // For example, START turns ab into ab%.
                value = matchMode.toMatchString(value);
            }
            FieldUtils.writeField(this, "value", value, true);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }

        // The flag is set only after the write succeeds, so a reflection failure leaves it false.
        escaped = true;
    }

    /**
     * エスケープ文字を取得します。
     * <ul>
     * <li>SQLServerDialect： \</li>
     * <li>DB2Dialect： \</li>
     * <li>HSQLDialect： \</li>
     * <li>MySQLDialect： \</li>
     * <li>Oracle8iDialect： \</li>
     * <li>Oracle9Dialect： \</li>
     * <li>PostgreSQL81Dialect： \</li>
     * </ul>
     *
     * @param dialect ダイアレクト
     * @return エスケープ文字。エスケープ文字がない場合は{@code null}
     */
    protected Character escapeChar(Dialect dialect) {
        // The first matching branch wins, so a subclass of a listed dialect gets the same
        // character.
        if (dialect instanceof SQLServerDialect) {
            setEscapeChar('\\');
            return '\\';
        } else if (dialect instanceof DB2Dialect) {
            setEscapeChar('\\');
            return '\\';
        } else if (dialect instanceof HSQLDialect) {
            setEscapeChar('\\');
            return '\\';
        } else if (dialect instanceof MySQLDialect) {
            // The text is escaped with a backslash here, but setEscapeChar is not called, so the
            // parent's field keeps the null passed by the constructor.
            return '\\';
        } else if (dialect instanceof Oracle8iDialect || dialect instanceof Oracle9Dialect) {
            setEscapeChar('\\');
            return '\\';
        } else if (dialect instanceof PostgreSQL81Dialect) {
            return '\\';
        }
        return null;
    }

    /**
     * エスケープ文字を親クラスの属性へ設定します。
     *
     * @param escapeChar エスケープ文字。エスケープ文字がない場合は{@code null}
     */
    protected void setEscapeChar(Character escapeChar) {
        try {
            // This sets the parent's private escapeChar field, which the parent reads when it
            // writes the SQL.
            FieldUtils.writeField(this, "escapeChar", escapeChar, true);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * LIKE検索用に文字列中のワイルドカードを置換します。
     *
     * 置き換え表を(\\*,\\?,\\\\*,\\\\?,*,?)→(*,?,*,?,%,_)で作成し
     * エスケープと干渉しないようにします。
     *
     * @param value 文字列
     * @param escapeChar エスケープ文字
     * @return 置き換え後の文字列
     */
    protected String replaceWildcards(String value, Character escapeChar) {
        if (value.contains("*") || value.contains("?")) {
            // Without a backslash escape character, a literal star or question mark is written as
            // \* or \?.
            String[] searchList = new String[] { "\\*", "\\?", "*", "?" };
            String[] replacementList = new String[] { "*", "?", "%", "_" };
            if (Character.valueOf('\\').equals(escapeChar)) {
                // After escape() with '\\', an input \* has become \\*; for example a\*b*c becomes
                // a\\*b*c and then a*b%c.
                searchList = new String[] { "\\\\*", "\\\\?", "*", "?" };
            }
            // replaceEach makes one pass and does not rescan what it inserts, so the * produced
            // from \\* is not turned into %.
            return StringUtils.replaceEach(value, searchList, replacementList);
        }

        return value;
    }

}
