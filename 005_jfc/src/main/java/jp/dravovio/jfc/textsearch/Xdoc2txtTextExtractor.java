/*
 * Extracts text by running the external xdoc2txt program and reading its standard output as
 * Shift_JIS lines through the CharCounter. When the caller's filename has an extension, the
 * content is first copied to a temp file ending in that extension, and that copy is passed instead
 * and deleted afterwards. The command is the configured path plus options split on whitespace,
 * followed by the target path as one argument. Errors while running are logged, and the text read
 * so far is returned.
 */
package jp.dravovio.jfc.textsearch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class Xdoc2txtTextExtractor extends TextExtractor {
    private static final Logger logger = Logger.getLogger(Xdoc2txtTextExtractor.class.getName());

    /**
     * xdoc2txtのパス。デフォルトは実行ファイル名のみ。
     * 別の場所に置くときには変更が必要である。
     */
    protected String XDOC2TXT_PATH =  "xdoc2txt.exe";

    /**
     * xdoc2txt に付け加える実行オプション
     */
    private String option;

    /**
     * xdoc2txt に付け加える実行オプションを設定する
     * @param option
     */
    public void setOption(String option) {
        this.option = option;
    }

    /**
     * Returns the extension with its dot, taken from the last path element. It returns null for no
     * dot or a leading-only dot; for example, "a/b.tar.gz" gives ".gz" and ".profile" gives null.
     */
    String getExtention(String filename) {
        if (filename == null) {
            return null;
        }
        File f = new File(filename);
        String name = f.getName();
        if (name.lastIndexOf(".") > 0) {
            return name.substring(name.lastIndexOf("."));
        }else {
            return null;
        }
    }

    /**
     * Copies f byte for byte into a new temp file whose suffix is ext. On failure the partial copy
     * is deleted and the exception rethrown; the caller must delete the returned file.
     */
    File getRenamedFile(String ext, File f) throws Exception {
        File ret = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            ret = File.createTempFile(f.getName(), ext);
            byte[] buff = new byte[4048];
            fis = new FileInputStream(f);
            fos = new FileOutputStream(ret);
            int size;
            while ((size = fis.read(buff)) > 0) {
                fos.write(buff, 0, size);
            }
        } catch (Exception e) {
            if(ret!= null && ret.isFile()){
                if (!ret.delete()) {
                    logger.warn("failed to delete file:" + ret);
                }
            }
            throw e;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        return ret;
    }

    @Override
    public String extract(CharCounter cc, String filename, File f)
            throws Exception {
        if(cc.isOverLimit()){
            return "";
        }
        // extract
        logger.debug("extract");
        try {
            isExtractable(f);
        } catch (Exception e) {
            logger.warn("filename:" + f.getAbsolutePath());
            return "";
        }
        File renamed = null;
        File target = f;
        {
            String ext = getExtention(filename);
            if (ext != null) {
                // A failed copy propagates out of extract as an exception, unlike the size check
                // above, which returns an empty string.
                renamed = getRenamedFile(ext, f);
                target = renamed;
            }
        }
        BufferedReader br = null;
        Process p = null;
        StringBuilder sb = new StringBuilder();
        try {
            Runtime r = Runtime.getRuntime();
            // 対象ファイルのパスは空白を含んでも1つの引数として渡す
            List<String> command = new ArrayList<String>();
            // XDOC2TXT_PATH and option are split on whitespace, so neither can hold a space inside
            // one argument.
            StringTokenizer st = new StringTokenizer(XDOC2TXT_PATH  +" "+ (  (option !=null)? option:""));
            while (st.hasMoreTokens()) {
                command.add(st.nextToken());
            }
            command.add(target.getAbsolutePath());
            p = r.exec(command.toArray(new String[command.size()]));
            br = new BufferedReader(new InputStreamReader(p.getInputStream(), "Shift_JIS"));
            // Stops reading once the counter is over its limit; the rest of the output is left
            // unread.
            for (String s = br.readLine(); s != null && !cc.isOverLimit(); s = br.readLine()) {
                sb.append(cc.countChar(s));
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }finally{
            if( br != null ){
                try {
                    br.close();
                }catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
            if (p != null) {
                try {
                    // After the streams are closed, destroy followed by waitFor lets the child end
                    // before the temp copy is deleted below.
                    p.getErrorStream().close();
                    p.getOutputStream().close();
                }catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                p.destroy();
                try {
                    p.waitFor();
                }catch (InterruptedException e) {
                    // Restores the interrupt flag rather than dropping it.
                    Thread.currentThread().interrupt();
                }
            }
            if (renamed != null) {
                if(!renamed.delete()){
                    logger.warn("failed to delete file:" + renamed);
                }
            }
        }
        // Lines are joined without separators, because readLine removes the terminators.
        return sb.toString();
    }
}
