/*
 * Operations a loader offers on one table: create and drop it, insert from a String, File,
 * Document or other object, update from a Document, report its status, control the transaction,
 * close, and read all rows through a Cursor.
 */
package jp.dravovio.jfc.initdb;

import java.io.File;

import org.w3c.dom.Document;

public interface XML2DBLoaderDao {

	public void createTable() throws Exception ;

	public void dropTable() throws Exception ;

	public boolean insert(String s) throws Exception ;

	public boolean insert(File f) throws Exception ;

	public boolean insert(Document doc) throws Exception ;

	public <T> boolean insert(T obj) throws Exception ;

	public boolean isCanUpdate();


	public int NOTEXISTS = 0;
	public int EXISTS = 1;
	public int UNKNOWN = 2;
	public int getTableStatus() throws Exception ;

	public boolean update(Document doc) throws Exception ;

	public void rollback();

	public void commit();

	public void close();
	
	/**
	 * テーブルの全レコードを順に読み出すカーソルを取得します。
	 */
	public Cursor selectAsCursor() throws Exception ;

	public void evict(Object obj);
}
