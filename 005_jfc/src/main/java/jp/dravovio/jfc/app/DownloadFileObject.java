package jp.dravovio.jfc.app;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.autoconfiguration.DownloadFileObjectConfiguration.KeySetting;

/**
 * Closeable per download. close() is redeclared without a checked exception, so try-with-resources
 * needs no catch.
 */
public interface DownloadFileObject extends AutoCloseable {

    String getDescription();

    boolean canRead();

    long length();

    void write(OutputStream output)throws IOException;

    Map<String,Object> getScriptParameter();

    String getScriptParameterDescription();

    String checkFile(HttpServletRequest request,HttpServletResponse response,String fname,String modelId,String pkey,String modelitemName);

    @Override
    void close();

    /** The settings of the storage key the file is kept under. */
    KeySetting getKeySetting();

    /** Whether the download goes by redirection to getRedirectUrl() instead of streaming. */
    boolean isRedirectUrl();

    /** The address to redirect the download to; null when the file is streamed. */
    URL getRedirectUrl();
}
