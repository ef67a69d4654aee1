/*
 * Adapts a scrollable JDBC result set to both Cursor and paged-list access, turning each row into
 * an object through a table object found by reflection. For each row, the table's
 * makeDocument(ResultSet) builds a DOM Document. The element type of the array returned by the
 * table's no-argument select method is then constructed from that Document. The wrapper owns the
 * statement and result set, and release closes both.
 */
package jp.dravovio.jfc.initdb;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.dravovio.jfc.Releasable;
import jp.dravovio.jfc.ResultListWrapper;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * ResultListWrapperの実装クラスです。
 */
class RelaxerJdbcResultListWrapper implements ResultListWrapper , Releasable ,Cursor{

	private final static Logger logger = Logger.getLogger(RelaxerJdbcResultListWrapper.class);

	private ResultSet rs;
	private Statement st;

	private Object table;

	/**
	 * @param rs select命令を行った結果のResultSetオブジェクト
	 * @param st select命令を行うのに利用したStatementオブジェクト
	 */
	RelaxerJdbcResultListWrapper(ResultSet rs,Statement st,Object table){
		this.rs = rs;
		this.st = st;
		this.table = table;
	}

	/**
	 * 次のレコードに現在のレコードの位置を進めます。
	 * @return 次のレコードが存在する場合には true ,存在しない場合には false を返します。
	 */
	public boolean next() throws Exception{
		return rs.next();
	}

	/**
	 * 現在のレコードのオブジェクトを取得します。
	 */
	private Method makeDocumentMethod = null; //for reference speed up
	/**
	 * Both reflective lookups are done on the first row and reused for every later row.
	 */
	private Constructor objectConstructor = null;
	public Object getObject() throws Exception{
		if(makeDocumentMethod == null){
			Class tableclass =  table.getClass();
			makeDocumentMethod = tableclass.getMethod("makeDocument",new Class[]{ResultSet.class});
		}
		Document doc = (Document)makeDocumentMethod.invoke(table,new Object[]{rs});
		if(objectConstructor == null){
			Class tableclass =  table.getClass();
			Method selectMethod = tableclass.getMethod("select",null);
			Class rettype = selectMethod.getReturnType();
			// A select method that does not return an array is logged and yields null, which
			// getResultListE treats as the end of the page.
			if(!rettype.isArray()){
				logger.error("Failed to process select method, selectmethod:" + selectMethod.toString() + " returntype:" + rettype);
				return null;
			}
			Class comptype = rettype.getComponentType();
			objectConstructor = comptype.getConstructor(new Class[]{Document.class});
		}
		return objectConstructor.newInstance(new Object[]{doc});
	}

	public void release() {
		try{
			rs.close();
		}catch(Exception e){
			logger.debug("Failed to close result set.",e);
			if(logger.isDebugEnabled()) e.printStackTrace();
		}
		try{
			st.close();
		}catch(Exception e){
			logger.debug("Failed to close statement.",e);
			if(logger.isDebugEnabled()) e.printStackTrace();
		}
	}

	@SuppressWarnings("rawtypes")
	public List getResultList(int start, int end) {
		try {
			return getResultListE(start, end);
		} catch (Exception e) {
			logger.error("Failed to get result.",e);
			if(logger.isDebugEnabled()) e.printStackTrace();
			// Any failure is logged as an error and shows up to the caller as an empty list.
			return Collections.EMPTY_LIST;
		}
	}

	@SuppressWarnings("rawtypes")
	private List getResultListE(int start, int end) throws Exception
	{
		// start is a zero-based index and end is exclusive: start 10 and end 15 give len 5, and
		// absolute(11) moves to the eleventh row.
		int len = end - start;
		if(len<=0){
			return Collections.EMPTY_LIST;
		}

		// absolute needs a scrollable result set; false means start is past the last row.
		if(!rs.absolute(start + 1)) return Collections.EMPTY_LIST;
		ArrayList list = new ArrayList();
		{
			int i = 0;
			do{
				Object obj = getObject();
				if(obj == null) return list;
				list.add(obj);
				i++;
				// The loop stops after len objects or when the rows run out, whichever comes
				// first.
				if(i < len && next()) continue;
				return list;
			}while(true);
		}
	}
	public int getResultSize() {
		try{
			// This leaves the cursor on the last row, so a later next() returns false until the
			// cursor is moved back.
			if(!rs.last()) return 0;
			return rs.getRow();
		}catch(Exception e){
			logger.debug("Failed to get result size.",e);
			if(logger.isDebugEnabled()) e.printStackTrace();
			return 0;
		}
	}

	public boolean isIncludeResults(int start, int end) {
		return true;
	}

}
