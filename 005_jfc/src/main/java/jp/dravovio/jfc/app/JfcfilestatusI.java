package jp.dravovio.jfc.app;

import jp.dravovio.jfc.model.ContainerBase;

/**
 * The row of the jfcfilestatus model of an application, which records where each download file
 * is kept (DownloadFileObjectFactoryJfcfilestatusImpl): the application's jfcfilestatus model
 * class extends it.
 */
public abstract class JfcfilestatusI<T extends JfcfilestatusI<T>> extends ContainerBase<T> {

	public abstract void setJshfilenameid(String jshfilenameid);

	/** One of the ids of DownloadFileObjectFactoryJfcfilestatusImpl.JfcfilestatusStatus. */
	public abstract int getStatus();

	public abstract void setStatus(int status);

	/** One of the ids of DownloadFileObjectFactoryJfcfilestatusImpl.JfcfilestatusFiletype. */
	public abstract int getFiletype();

	public abstract void setFiletype(int filetype);

	/** The local file path or the S3 key of the file. */
	public abstract String getFilelocation();

	public abstract void setFilelocation(String filelocation);
}
