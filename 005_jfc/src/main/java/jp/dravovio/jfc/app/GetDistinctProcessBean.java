/*
 * Returns the distinct, non-null values of one property of a Hibernate entity, sorted, as a
 * String[]. The property and entity names come from the "distinctname" and "objectname" parameters
 * and are checked to contain only identifier characters and dots before being spliced into HQL.
 * Missing or rejected names and query failures return an error message String instead, so callers
 * must check the result type.
 */
package jp.dravovio.jfc.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbProcessBean;
import jp.dravovio.jfc.JFCUtils;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * GetDistinctProcessBean
 */
public class GetDistinctProcessBean extends DbProcessBean
{

    /**
     * カテゴリ
     */
    private final static Logger logger = Logger.getLogger(GetDistinctProcessBean.class.getName());

    /**
     * コンストラクタ
     */
    public GetDistinctProcessBean() {
        super();
    }

    /**
     * コンストラクタ
     * 
     * @param p
     */
    public GetDistinctProcessBean(ActionParameter p) {
        super(p);
    }

    /**
     * 重複除外された単一カラムの値をSourceIdとする
     * 
     * @return 重複除外された単一カラムの値
     */
    @Override
    public Object run()
    {
        StringBuilder errmsg = new StringBuilder();

        final String _distinctname = (String)getParameter("distinctname");
        // Problems are reported as returned message strings, not exceptions. These checks run
        // before any session is opened.
        if (_distinctname == null || _distinctname.length() <= 0) {
            return "distinctname is null.";
        }
        final String _objectname = (String)getParameter("objectname");
        if (_objectname == null || _objectname.length() <= 0) {
            return "objectname is null.";
        }
        // クエリに直接埋め込むため、名前として使える文字以外は受け付けない
        if (!isValidName(_distinctname)) {
            return "distinctname is invalid.";
        }
        if (!isValidName(_objectname)) {
            return "objectname is invalid.";
        }

        String expression = null;
        String[] ret = null;

        // The session is opened outside the try, so the finally block always has a session to
        // close.
        Session session = HibernateUtil.openSession();

        try {
            StringBuilder sb = new StringBuilder();
            // Example: distinctname "code" and objectname "Item" give "select distinct c.code from
            // Item as c order by c.code". objectname is an HQL entity name, not a table name.
            sb.append("select distinct c.");
            sb.append(_distinctname);
            sb.append(" from ");
            sb.append(_objectname);
            sb.append(" as c");
            sb.append(" order by c.");
            sb.append(_distinctname);
            expression = sb.toString();
            Query query = session.createQuery(expression);

            List<String> rlist = new ArrayList<String>();
            List<Object> list = (List<Object>)query.list();
            for (int i = 0; i < list.size(); i++) {

                Object o = list.get(i);

                // Null values are dropped and the others are turned into strings with toString(),
                // so the array can be shorter than the number of distinct values.
                if (o == null) {
                    continue;

                } else {
                    rlist.add(o.toString());
                }
            }
            ret = rlist.toArray(new String[0]);
            // The finally block still runs before this return, logging the values and closing the
            // session.
            return ret;

        } catch (Exception e) {
            // On failure ret stays null and errmsg is filled; after the finally block the message
            // is returned in place of an array.
            errmsg.append(convertErrorMessage(e));
            String errlogmsg = "Failed to execute query " + errmsg.toString() + ", expression:" + expression;
            logger.debug(JFCUtils.logmsg(p, errlogmsg), e);
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }

        } finally {
            StringBuilder debugmsg = new StringBuilder();
            if (ret == null) {
                debugmsg.append("No data is found, " + _objectname + ".");

            } else {
                debugmsg.append(Arrays.asList(ret));
            }

            debugmsg.append(" expression:");
            debugmsg.append(expression);
            logger.debug(JFCUtils.logmsg(p, debugmsg.toString()));

            session.close();
        }

        // errmsg is only non-empty after a caught exception.
        if (errmsg.length() > 0) {
            return errmsg.toString();
        }

        return ret;
    }

    /**
     * 名前（識別子と"."）だけで構成されているかを返す
     * 
     * @param name 名前
     * @return 名前として使える文字だけならtrue
     */
    private static boolean isValidName(String name) {
        // Accepts characters allowed in Java identifiers plus '.'. Example: "item.code_1" passes,
        // while "code desc" fails on the space. An empty name would pass, but run rejects empty
        // names earlier.
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != '.' && !Character.isJavaIdentifierPart(c)) {
                return false;
            }
        }
        return true;
    }

}
