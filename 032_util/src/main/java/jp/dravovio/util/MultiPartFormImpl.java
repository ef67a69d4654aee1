/*
 * Parses a multipart/form-data request body with JavaMail and hands each field to the storage
 * methods of MultiPartFormBase. readLocal wraps the request stream as a DataSource, and read walks
 * the parts. A part with a file name goes to saveFile and storeFileValue. Any other part is
 * reduced to a String and passed to storeTextValue. Every part's name goes to storeParamname
 * first. Names, file names and text are read by JavaMail as ISO-8859-1, so when an encoding is
 * given their chars are turned back into bytes and decoded again in that charset. A body that is
 * itself multipart/alternative is treated as a single text value.
 */
package jp.dravovio.util;

import com.sk_jp.mail.MailUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.activation.DataSource;
import javax.mail.BodyPart;
import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * MultiPartForm 実装クラス。
 * JavaMail API を使っている。
 * MimeMessage の中に複数のmultipartを含むケースには対応していない。
*/
public class MultiPartFormImpl extends MultiPartFormBase
{
    /**
     * Logger
     */
    private static Logger logger = Logger.getLogger(MultiPartFormImpl.class);

    /**
     * MultiPart Content-Type
     */
    private static final String MultiPartContentType = "multipart/form-data";

    /**
     * ファイルサイズ超過フラグ初期値
     */
    private boolean isRemoveOverMaxFileSize = false;

    /**
     * ファイルサイズ超過フラグセットメソッド
     */
    public void setRemoveOverMaxFileSize(boolean removeOverMaxFileSize){
        // Read by the next call to read, which passes this flag to saveFile together with
        // getMaxFileSize(); it defaults to false.
        this.isRemoveOverMaxFileSize = removeOverMaxFileSize;
    }

    /**
     * ファイルサイズ超過フラグアクセッサメソッド
     */
    public boolean isRemoveOverMaxFileSize(){
        return this.isRemoveOverMaxFileSize;
    }
    /**
     * HttpServletRequest から InputStream を取得して Multipart を読み込む。
     *
     * @throws Exception
     * @throws IOException
     * */
    @Override
    public void readLocal(HttpServletRequest request, String encoding)
        throws Exception, IOException
    {
        // MimeMultipart finds the part boundary in the request's Content-Type, and the request
        // stream is handed over without buffering, so the body must not have been read before this
        // call.
        String contentType = request.getContentType();
        InputStream istream = request.getInputStream();
        DataSource datasrc = new InputStreamDataSource(contentType, istream);
        Multipart multipart = new MimeMultipart(datasrc);
        read(multipart, encoding);
    }
	
    /**
     * Multipartを読んで、
     * パラメータ名、ファイル、テキストを格納する。
     * readLocalの中から呼び出される。
     */
    public void read(Multipart multipart, String encoding)
        throws Exception, IOException
    {
        // A top-level multipart/alternative holds one value rather than named fields, so it is
        // stored under the fixed name unknown0 and the per-part loop is not run.
        if (isMultipartAlternative(multipart)){
            String paramname = "unknown" + 0; // 区分けにくいので 0 固定
            storeParamname(paramname);
            if (logger.isDebugEnabled()) {
                logger.debug("paramname="+paramname);
            }
            String s = getTextAlternative(multipart);
            if (s != null && checkMaxTextNum()){
                // getBytes("8859_1") maps each char back to the single byte it came from, and the
                // String constructor decodes those bytes in the real charset; e.g. two UTF-8 bytes
                // seen as two Latin-1 chars become one character again.
                if (encoding != null){
                    // iso-8859-1 から変換する
                    s = new String(s.getBytes("8859_1"), encoding);
                }
                storeTextValue(paramname, s);
            }
            return;
        }
        // MIME Multipart Head

        int cnt = multipart.getCount();
        // i is the part's position and is used only to name parts that lack a name parameter, so a
        // nameless third part is stored as unknown2.
        for (int i=0; i<cnt; i++){
            // MIME Multipart Mix
            BodyPart bodypart = multipart.getBodyPart(i);

            // Content-Disposition は、非 ASCII 文字においても multibyte が使える
            //  参考) RFC 1806 - Communicating Presentation Information in Internet Messages

            String filename = null;
            String paramname = null;
            Map<String,String> map = null;

            // bodypart にはこのヘッダがない場合がある。
            String[] headers = bodypart.getHeader("Content-Disposition");
            if (headers != null){
                // 注意：filename が header.length>=2 で2つ目以降に入っている可能性
                // がある。もし有効なfilenameが既に取れていたら
                // 2つ目以降の filename で上書きしてはいけない。
                for (int j=0; j<headers.length; j++){
                    // Each header value is parsed on its own, and the null checks keep the first
                    // filename and the first name found across repeated headers.
                    map = analyzeHeader(headers[j]);
                    if (filename == null) {
                        filename = map.get("filename");
                    }
                    if (paramname == null){
                        paramname = map.get("name");
                    }
                }
            }else{
                logger.info("No Content-Disposition is found, map=" + map);
            }

            // Both values are converted only when they were found, since getBytes on null would
            // throw.
            if (encoding != null){
                if (filename != null){
                    // iso-8859-1 から変換する
                    filename = new String(filename.getBytes("8859_1"), encoding);
                }
                if (paramname != null){
                    paramname = new String(paramname.getBytes("8859_1"), encoding);
                }
            }

            if (paramname == null){
                paramname = "unknown" + i;
            }

            // The name is recorded before the value is checked, so it stays stored even when the
            // file-count limit or an empty filename skips the value below.
            storeParamname(paramname);
            if (logger.isDebugEnabled()) {
                logger.debug("paramname="+paramname);
            }

            // BASE64 デコードおよび text 変換も含む
            String s = bodypart.getFileName();
            // A non-null getFileName is what marks the part as a file. Its value becomes the file
            // name only when the Content-Disposition parsing gave none.
            if (s != null)
            {
                // When checkMaxFileNum returns false, the part's content is never read and the
                // loop goes on to the next part.
                if (!checkMaxFileNum()) {
                    continue;
                }
                // this bodypart is a ''File'' form contents

				if (filename == null){
                    logger.error("Use bodypart.getFileName as filename.");
                    // bodypartからとれたfilenameを変換...文字コード不明
                    if (encoding != null){
                        // iso-8859-1 から変換する
                        s = new String(s.getBytes("8859_1"), encoding);
                    }

					filename = s;
				}

				// An empty name leaves nothing to save under, so the part is skipped without
				// reading its content.
				if (filename.equals("")){
                    logger.info("No filename is available. skip.");
                    continue;
				}

				if (logger.isDebugEnabled()){
					logger.debug("receive filename = " + filename);
				}

				// decodeText: RFC2047, RFC2231
				String srcfilename = MailUtility.decodeText(filename);

				// Windowsパスで渡された場合、サーバーサイドに転送したいのはブラウザ先方で
				// のbasename なので、ここで変換する
				srcfilename = AsciiFilenameUtilities.basename(srcfilename);

				if (logger.isDebugEnabled()){
					printAllHeaders(bodypart);
				}

                InputStream bistream = bodypart.getInputStream();
                // bodypart.getInputStream() undoes any transfer encoding. saveFile gets the
                // decoded basename, that stream, the size limit and the removal flag.
                // storeFileValue then records the name as received, the basename and the returned
                // File.
                File file = saveFile(srcfilename, bistream, getMaxFileSize(), isRemoveOverMaxFileSize());
                storeFileValue(paramname, filename, srcfilename, file);
            }
            else
            {
                // this bodypart is a ''Key'' form contents

                // TBD multimap...
				//   引き継がれるデータサイズを制約しなくてはならない
                //
                // TBD 1行が無限に continuation されたら？
                // 鍵の大きさを制約しなくてはならない

                // BASE64 デコードおよび text 変換も含む
                s = getText(bodypart);
				// getText returns null for content that is not text, and such parts store nothing.
				// Text beyond what checkMaxTextNum allows is dropped in the same way.
				if (s != null && checkMaxTextNum()) {
					if (encoding != null){
						s = new String(s.getBytes("8859_1"), encoding);
					}

                    storeTextValue(paramname, s);
                }
            }
        }
    }

    /**
     * The type is matched by prefix, so parameters such as boundary after it do not matter. The
     * match is case-sensitive, and a null type counts as not alternative.
     */
    private boolean isMultipartAlternative(Multipart part){
        final String AlternativeContentType = "multipart/alternative";

        String ctype = part.getContentType();
        if (logger.isDebugEnabled()){
            logger.info("content-type "+ctype);
        }
        if (ctype == null){
            return false;
        }
        return ctype.startsWith(AlternativeContentType);
    }

    //
    // multipart/alternative
    //
    private String getTextAlternative(Multipart submultipart)
        throws IOException, MessagingException
    {
        final String TextPlainContentType = "text/plain";

        String s = null;

        // The first text/plain alternative is returned at once. Otherwise the first alternative
        // whose content decoded to a String is kept, and null comes back when none did.
        int subcnt = submultipart.getCount();
        for (int j=0; j<subcnt; j++){
            BodyPart subbodypart = submultipart.getBodyPart(j);

            Object subcontent = subbodypart.getContent();
            if (subcontent instanceof String){
                String ctype = subbodypart.getContentType();
                if (logger.isDebugEnabled()){
                    logger.debug("content-type "+ctype);
                }
                if (ctype != null && ctype.startsWith(TextPlainContentType)){
                    return (String)subcontent;
                }
                if (s == null){
                    // 取れれば最初の1つ
                    s = (String)subcontent;
                }
            }
        }
        return s;
    }

    //
    // getText
    //
    private String getText(BodyPart bodypart)
        throws IOException, MessagingException
    {
        // String content is returned as is, and a nested multipart/alternative is reduced through
        // getTextAlternative. Any other content, including other nested multiparts or stream
        // content, gives null.
        Object content = bodypart.getContent();
        String s = null;

        if (content == null){
            return s;
        }

        if (content instanceof Multipart){
            // multipart..
            Multipart submultipart = (Multipart)content;
            if (isMultipartAlternative(submultipart)){
                // multipart/alternative
                s = getTextAlternative(submultipart);
            }
        }else if (content instanceof String){
            s = (String)content;
        }
        return s;
    }

    // リクエストの InputStream をそのまま渡す DataSource
    private class InputStreamDataSource implements DataSource{
        /**
         * Holds the request's Content-Type and body stream for MimeMultipart. The same stream
         * object is returned on every getInputStream call, so the body is read through only once.
         */
        String type;
        InputStream stream;

        public InputStreamDataSource(String type, InputStream stream)
        {
            this.type = type;
            this.stream = stream;
        }

        @Override
        public InputStream getInputStream()
            throws IOException
        {
            return this.stream;
        }

        /**
         * The source is read-only, so callers get null rather than a stream to write to.
         */
        @Override
        public OutputStream getOutputStream()
            throws IOException
        {
            // Immutable
            return null;
        }

        @Override
        public String getContentType(){
            return this.type;
        }

        @Override
        public String getName(){
            return "InputStreamDataSource";
        }
    }

    /**
     * Called only when debug logging is on; it lists the part's type, its disposition and every
     * raw header.
     */
    private void printAllHeaders(BodyPart bodypart)
        throws MessagingException
    {
        logger.debug("content type = " + bodypart.getContentType());
        logger.debug("disposition = " + bodypart.getDisposition());
        Enumeration enu = bodypart.getAllHeaders();
        while (enu.hasMoreElements()){
            Header header = (Header)enu.nextElement();
            logger.debug(header.getName()+" = "+header.getValue());
        }
    }

    /**
     * Splits one Content-Disposition value into parameters. Example: form-data; name="a";
     * filename="x.txt" gives null→form-data, name→a and filename→x.txt, because a segment without
     * "=" is stored when its ";" arrives while key is still null.
     */
    private Map<String,String> analyzeHeader(String s){

        logger.debug("header = "+s);

        Map<String,String> map = new HashMap<String,String>();

        StringBuilder buf = new StringBuilder();
        boolean inDoubleQuote = false;
        String key = null;
        String value = null;

        // The delimiters come back as tokens of their own. That lets the loop toggle the quote
        // state on each '"' and keep any "=" or ";" inside quotes as plain text.
        StringTokenizer stk = new StringTokenizer(s, "=\";", true);
        while (stk.hasMoreTokens()){
            String tk = stk.nextToken();
            char c = tk.charAt(0);

            if (c == '"'){
                if (inDoubleQuote){
                    inDoubleQuote = false;
                }else{
                    inDoubleQuote = true;
                }
            }else{
                if (inDoubleQuote){
                    buf.append(tk);
                }else if (c == '='){
                    key = buf.toString().trim();
                    buf = new StringBuilder();
                }else if (c == ';'){
                    value = buf.toString().trim();
                    buf = new StringBuilder();

                    // Duplicate keys overwrite earlier ones, since this is a plain HashMap.put.
                    map.put(key, value);
                    if (logger.isDebugEnabled()){
                        logger.debug("analyzeHeader "+key+" = "+value);
                    }
                    key = null;
                    value = null;
                }else{
                    buf.append(tk);
                }
            }
        }
        // The last parameter has no trailing ";", so it is stored here. A trailing segment without
        // "=" is dropped.
        if (key != null){
            value = buf.toString().trim();
            map.put(key, value);
        }
        return map;
    }
    
    @Override
    public boolean isMultipartContent(HttpServletRequest request) {
        String contentType = request.getContentType();
        // The prefix match accepts a boundary parameter after the type. A null or differently
        // cased type gives false.
        if (contentType != null && contentType.startsWith(MultiPartFormImpl.MultiPartContentType)) {
            return true;
        }
        return false;
    }
}
