package jp.dravovio.jfc.app;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.ContainerBase;

/**
 * Where the files of file items are kept (local files, object storage, ...): it stores the
 * uploaded data, hands out the stored files for download, and follows the life of the entities
 * that hold them.
 */
public interface DownloadFileObjectFactory {

	/** Whether this store can be used with the present settings. */
	boolean isAvailable();

	/** The stored file with the given name, for download. */
	DownloadFileObject create(String localfilename, HttpServletRequest request);

	/** Stores the data of a file item; returns the name it is stored under. */
	String putJshfilename(String modelid, String itemname, String title, byte[] data, HttpServletRequest request) throws IOException;

	<T extends ContainerBase<T>> void beforeInsert(T entity, ActionParameter p);

	<T extends ContainerBase<T>> void afterInsert(T entity, ActionParameter p);

	<T extends ContainerBase<T>> void beforeUpdate(T entity, ActionParameter p);

	<T extends ContainerBase<T>> void afterUpdate(T entity, ActionParameter p);

	<T extends ContainerBase<T>> void beforeDelete(T entity, ActionParameter p);

	<T extends ContainerBase<T>> void afterDelete(T entity, ActionParameter p);
}
