package jp.dravovio.jfc.app;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
}
