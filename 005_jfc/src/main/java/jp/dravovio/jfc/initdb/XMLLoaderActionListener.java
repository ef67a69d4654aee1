/*
 * Callbacks an XMLLoader makes to report progress: once at the start and once at the end, and, for
 * each directory and file, the success or failure of import, update and export. Only errorExport
 * has a default empty body, so every other method must be implemented.
 */
package jp.dravovio.jfc.initdb;

import java.io.File;

import jp.dravovio.jfc.initdb.conf.Directory;

/**
 * XMLLoaderクラスを利用する場合に、読み込むコンテンツの状況を通知するリスナーです。
 */
public interface XMLLoaderActionListener {

	public void init(XMLLoader xmlloader, String propertiesNumber) throws IllegalStateException ;
	public void processEnd(XMLLoader xmlloader, String message) ;
	public void successImport(XMLLoader xmlloader, Directory dir, File f) ;
	public void errorImport(XMLLoader xmlloader, Directory dir, File f, Exception e) ;
	public void successUpdate(XMLLoader xmlloader, Directory dir, File f) ;
	public void errorUpdate(XMLLoader xmlloader, Directory dir, File f, Exception e) ;
	public void successExport(XMLLoader xmlloader, Directory dir, File f) ;
	public default void errorExport(XMLLoader xmlloader, Directory dir, File f, Exception e) {
	}

}
