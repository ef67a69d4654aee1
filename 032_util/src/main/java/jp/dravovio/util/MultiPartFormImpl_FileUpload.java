/*
 * Reads a multipart/form-data request with the Commons FileUpload streaming iterator and passes
 * each item to the storage methods of MultiPartFormBase. Every item's field name is stored first.
 * Form fields are read into Strings, and file items with a non-empty name are saved through
 * saveFile. Each item's stream is closed before the next item is fetched.
 */
package jp.dravovio.util;

import com.sk_jp.mail.MailUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.servlet.ServletRequestContext;
import org.apache.commons.fileupload.util.Streams;
import org.apache.log4j.Logger;

/**
 * Commons FileUpload を使った MultiPartForm 実装クラス。
 */
public class MultiPartFormImpl_FileUpload extends MultiPartFormBase
{
    /**
     * Logger
     */
    private static Logger logger = Logger.getLogger(MultiPartFormImpl_FileUpload.class);

    @Override
    public boolean isMultipartContent(HttpServletRequest request) {
        return ServletFileUpload.isMultipartContent(
            new ServletRequestContext(request));
    }

    @Override
    protected void readLocal(HttpServletRequest request, String encoding)
        throws Exception, IOException
    {
        ServletFileUpload upload = new ServletFileUpload();
        // The per-file limit is set on the upload itself, so an item stream longer than
        // getMaxFileSize() throws while it is being read.
        upload.setFileSizeMax(getMaxFileSize());

        FileItemIterator it = upload.getItemIterator(request);

        // i counts every item, skipped ones included, starting at 1, so a nameless second item is
        // stored as unknown2.
        int i = 1;
        while (it.hasNext()){
            FileItemStream item = it.next();
            String filename = item.getName();
            String paramname = item.getFieldName();
            if (paramname == null){
                paramname = "unknown" + i;
            }
            i++;
            storeParamname(paramname);
            if (logger.isDebugEnabled()){
                logger.debug("paramname="+paramname);
            }

            // The iterator reads the request in one pass, so each item's stream must be finished
            // before it.next(); the finally closes it even on continue.
            InputStream istream = item.openStream();
            try{
                if (item.isFormField()){
                    if (checkMaxTextNum()){
                        String s;
                        if (encoding != null){
                            // With no encoding given, Streams.asString uses the platform default
                            // charset.
                            s = Streams.asString(istream, encoding);
                        }else{
                            s = Streams.asString(istream);
                        }
                        storeTextValue(paramname, s);
                    }
                }else{
                    if (!checkMaxFileNum()){
                        continue;
                    }

                    if (filename != null && !filename.equals("")){
                        if (logger.isDebugEnabled()){
                            logger.debug("receive filename:"+filename);
                        }
                        // RFC2047, RFC2231 compatible
                        String srcfilename = MailUtility.decodeText(filename);

                        // Windowsパスで渡された場合、サーバーサイドに転送したいのはブラウザ先方で
                        // のbasename なので、ここで変換する
                        srcfilename = AsciiFilenameUtilities.basename(srcfilename);

                        // The size argument here is -1L with removal set to true, not this
                        // object's settings, since the size limit above already applies.
                        File file = saveFile(srcfilename, istream, -1L, true);
                        storeFileValue(paramname, filename, srcfilename, file);
                    }else{
                        if (logger.isDebugEnabled()){
                            logger.debug("Filename is empty. skip.");
                        }
                    }
                }
            }finally{
                istream.close();
            }
        }
    }
}
