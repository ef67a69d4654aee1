/*
 * Checks the license key file and then the Excel model files, returning a message for the first
 * problem found. process runs checkLicenseKey first and runs checkModelFiles only when that
 * returns null. checkModelFiles depends on the static devMachineId, which checkLicenseKey fills
 * from the decoded key. The key is read from XML, unpacked from 6-bit characters into bytes and
 * verified with a check byte; for versions other than 00 to 02 it is also matched against this
 * machine's network hardware addresses. Every .xls model in ../xls-model, apart from four shared
 * files, must then carry a matching id in its +repositorydef sheet.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import jp.dravovio.jfc.tools.appid.ApplicationIDUtil;
import jp.dravovio.util.ExtensionFilenameFilter;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class CheckLicense {
    private static final boolean debug = false;

    private static final String baseDirectory = ".." + File.separator + "xls-model";
    private static final String CR = System.getProperty("line.separator");
    /**
     * Shared by both checks; stays null unless checkLicenseKey reaches the machine check, which is
     * done only for key versions other than 00, 01 and 02.
     */
    private static String devMachineId;

    /**
     * Supplies the message text, looked up by key, for every failure result.
     */
    private static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    public static String process() {
        String ret = checkLicenseKey();
        if (ret != null) {
            return ret;
        }
        return checkModelFiles();
    }

    /** 開発環境でライセンスキーファイルを探すディレクトリ **/
    protected static String devhomePath = "../../";

    /**
     * Returns null when the key is accepted and a message otherwise; any exception while reading,
     * parsing or decoding becomes "checklicense.invalid".
     */
    private static String checkLicenseKey() {
        String key = null;
        int   i;
        InputStream is = null;
        try {
            // The production location is checked first; the development path under devhomePath is
            // tried only when this file is missing, not when it exists but cannot be read.
            final File f = new File(".." + File.separator + "wagby-licensekey.xml");
            if (!f.exists()) {
                if (debug) {
                    System.out.println("FileName: " + f.getPath() + "\n"
                            + "AbsolutePath: " + f.getAbsolutePath() + "\n"
                            + "CanonicalPath: " + f.getCanonicalPath() + "\n");
                }
                final File f2 = new File(devhomePath + "/wagby-licensekey.xml");
                if (debug) {
                    System.out.println("development environment filename: " + f2.getPath() + "\n"
                            + "development environment absolute path: " + f2.getAbsolutePath() + "\n"
                            + "development environment canonical path: " + f2.getCanonicalPath() + "\n");
                }
                if(!f2.exists()) {
                    return rman.getValue("checklicense.notfound");
                }else if(!f2.canRead()) {
                    return rman.getValue("checklicense.cannotread");
                }else {
                    is = new FileInputStream(f2);
                    if(debug) System.out.println("development environment licence file found");
                }
            } else if (!f.canRead()) {
                return rman.getValue("checklicense.cannotread");
            } else {
                is = new FileInputStream(f);
                if(debug) System.out.println("product environment licence file found");
            }

            if(is != null){
                final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // 外部エンティティを読み込まない
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                final DocumentBuilder builder = factory.newDocumentBuilder();
                final Document doc = builder.parse(is);
                final Element elem = doc.getDocumentElement();
                Node    node = elem.getFirstChild();
                StringBuffer buf = new StringBuffer();
                // The key is the concatenation of the root element's leading text nodes; the first
                // child that is not a Text node ends it.
                while(node instanceof Text) {
                    buf.append(node.getNodeValue());
                    node = node.getNextSibling();
                }
                key = buf.toString();
                if(debug) System.out.println("licence key: " + key);

                int VersionLen = 2;

                // The first two characters hold the version and are skipped; the remaining
                // characters carry 6 bits each, so 8 characters give 8*6/8 = 6 bytes.
                final byte[] encoded = StringToByteArray(key.substring(2));
                if (encoded.length < 2) {
                    return rman.getValue("checklicense.invalid");
                }

                final byte[] decoded = new byte[encoded.length - 2];

                // Byte 0 is an offset subtracted from each payload byte, and byte 1 must equal the
                // sum of the raw payload bytes from index 2 onward.
                final byte randombyte = encoded[0];

                byte checkbyte = 0;
                // checkbyte is a byte, so the sum wraps modulo 256, e.g. 200 + 100 gives 44.
                for (i = 2; i < encoded.length; i++) {
                    checkbyte += encoded[i];
                    final byte b = (byte) (encoded[i] - randombyte);
                    decoded[i-2] = b;
                }

                if (encoded[1] != checkbyte) {
                    return rman.getValue("checklicense.invalid");
                }
                //バージョン判定
                if(key != null && key.length() > 2 &&
                   ((key.charAt(0) == '0' && key.charAt(1) == '2') || (key.charAt(0)== '0' && key.charAt(1) == '1') || (key.charAt(0) == '0' && key.charAt(1) == '0'))) {     // 00/01/02　何もしない

                }else {

                    // Only keys whose version is not 00, 01 or 02 reach this branch and get the
                    // machine check.
                    String key0 = null;
                    try {
                        key0 = new String(decoded, "8859_1");
                        if (debug) System.out.println(key0);
                    } catch (UnsupportedEncodingException e) {
                        return  rman.getValue("checklicense.invalid");
                    }

                    // Fields are split on a literal '+'; the limit -1 keeps trailing empty fields,
                    // and a payload with fewer than 28 fields throws, which the outer catch
                    // reports as invalid.
                    String[] v = key0.split(Pattern.quote("+"), -1);

                    devMachineId = v[27];
                    // A blank field leaves the key unbound to any machine, so it is accepted at
                    // once.
                    if (StringUtils.isBlank(devMachineId)) {
                        return null;
                    }
                    boolean isMatch = false;
                    try {

                        final Enumeration<NetworkInterface> nic = NetworkInterface.getNetworkInterfaces();
                        while (nic.hasMoreElements()) {
                            final NetworkInterface n = nic.nextElement();
                            String macaddress = ApplicationIDUtil.Byte2HexStr(n.getHardwareAddress(), false);

                            if (debug) System.out.println(macaddress);

                            // Only values that are 12 hex digits long, the width of a 6-byte
                            // hardware address, are compared; a null or other-length value is
                            // skipped.
                            if (macaddress != null && macaddress.length() == 12) {
                                if (devMachineId.equals(macaddress)) {
                                    isMatch = true;
                                    break;
                                }
                            }
                        }
                    }catch(final SocketException e) {
                        // The stack trace is printed, isMatch stays false, and the result is
                        // "checklicense.wrongmachine".
                        e.printStackTrace();
                    }
                    if (!isMatch) {
                        return rman.getValue("checklicense.wrongmachine");
                    }
                }
            }
        } catch (final  Exception e) {
            System.out.println(e.getMessage());
            if(debug) e.printStackTrace();
            return rman.getValue("checklicense.invalid");
        } finally {
            // The finally block closes the stream on every exit, including the early returns
            // above.
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException x) {
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty string when every model passes; otherwise a header message followed by the
     * failing file names, one per line.
     */
    private static String checkModelFiles() {
        final StringBuilder sb = new StringBuilder();

        final File xlsModelDirectory = new File(baseDirectory);

        final String[] exts = {".xls"};
        final ExtensionFilenameFilter filter = new ExtensionFilenameFilter(exts, false, false);
        final String[] filenames = xlsModelDirectory.list(filter);

        for (final String filename : filenames) {
            // These four shared models are accepted without being opened.
            if ("base.xls".equals(filename) ||
                    "common-jgroup.xls".equals(filename) ||
                    "common-jnews.xls".equals(filename) ||
                    "common-juser.xls".equals(filename)) {
                if (debug) {
                    System.out.println("Valid filename: " + filename);
                }
                continue;
            }
            if (isModelFileValid(new File(baseDirectory + File.separator + filename))) {
                if (debug) {
                    System.out.println("Valid filename: " + filename);
                }
                continue;
            }
            sb.append(filename).append(CR);
        }
        String ret = sb.toString();
        if (ret.length() > 0) {
            if (debug) {
                System.out.println("Invalid filename: " + ret);
            }
            // The header depends on whether the key carried a machine id: "checklicense.unlimited"
            // when it did not, "checklicense.mismatch" when it did.
            if (devMachineId == null || devMachineId.length() == 0) {
                ret = rman.getValue("checklicense.unlimited") + CR + ret;
            } else {
                ret = rman.getValue("checklicense.mismatch") + CR + ret;
            }
        }
        if (ret.endsWith(",")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }


    /**
     * Scans column 25 of the +repositorydef sheet from row 0 through row 1024. With a machine id,
     * a cell equal to it makes the file valid. Without one, any nonblank cell makes the file
     * invalid. An empty cell, or any exception such as a missing sheet, row or cell, ends the scan
     * without a decision.
     */
    private static boolean isModelFileValid(final File file) {
        FileInputStream  reader = null;
        try {
            reader = new FileInputStream(file);
            final POIFSFileSystem fs = new POIFSFileSystem(reader);

            final HSSFWorkbook workbook = new HSSFWorkbook(fs);
            final HSSFSheet sheet = workbook.getSheet("+repositorydef");
            int ptr = 0;
            do {
                HSSFRow currentRow = sheet.getRow(ptr);
                HSSFCell aCell = currentRow.getCell(25);
                HSSFRichTextString rstring = aCell.getRichStringCellValue();
                if(rstring == null) break;
                String s = rstring.getString();
                if (s == null || s.length() == 0) break;
                if (debug) {
                    System.out.println(s);
                }
                if (StringUtils.isNotBlank(devMachineId) && s.equals(devMachineId)) {
                    return true;
                }
                if (StringUtils.isBlank(devMachineId) && StringUtils.isNotBlank(s)) {
                    return false;
                }
                ptr++;
            } while(ptr <= 1024);	//セル25について１つ目のロウからロウ1024までの間で物理アドレスのチェックを実施する
        } catch (final Exception x) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException x) {
                }
            }
        }
        // Reached only when the scan made no decision: the file is invalid if a machine id exists
        // and valid otherwise.
        if (StringUtils.isNotBlank(devMachineId)) {
            return false;
        }
        return true;
    }

    /**
     * Unpacks 6-bit characters into bytes, most significant bit first; the output length is
     * floor(len*6/8). Byte cnt takes bits 8cnt to 8cnt+7 and starts in character cnt*8/6. For
     * example, cnt=1 gives charcnt=1 and shift1=16-12=4, so the low 4 bits of character 1 are
     * shifted up; then shift2=16-18=-2 shifts character 2 right by 2 to supply the rest.
     */
    private static byte[] StringToByteArray(final String s)
    {
        final int  slen = s.length();
        final int  balen;
        byte[]  ba;
        int     cnt;
        int     charcnt;
        int     b1,b2,b3;
        int     shift1,shift2,shift3;

        balen = slen*6/8;
        ba = new byte[balen];
        for(cnt=0; cnt < balen; cnt++) {
            charcnt = cnt*8/6;

            b1 = CharacterToBit6(s.charAt(charcnt));
            shift1 = 8*(cnt+1)-6*(charcnt+1);
            if(shift1 == 0)
                ba[cnt] = (byte)(b1&255);
            else if(shift1 <= 0)
                ba[cnt] = (byte)((b1>>(-shift1))&255);
            else {
                ba[cnt] = (byte)((b1<<shift1)&255);
                b2 = CharacterToBit6(s.charAt(charcnt+1));
                shift2 = 8*(cnt+1)-6*(charcnt+2);
                if(shift2 == 0)
                    ba[cnt] |= b2&255;
                else if(shift2 <= 0)
                    ba[cnt] |= (b2>>(-shift2))&255;
                else {
                    ba[cnt] |= (b2<<shift2)&255;
                    b3 = CharacterToBit6(s.charAt(charcnt+2));
                    shift3 = 8*(cnt+1)-6*(charcnt+3);
                    if(shift3 == 0)
                        ba[cnt] |= b3&255;
                    else if(shift3 <= 0)
                        ba[cnt] |= (b3>>(-shift3))&255;
                    else {
                        ba[cnt] |= (b3<<shift3)&255;
                    }
                }
            }
        }        
        return ba;
    }

    /**
     * Maps '0'-'9' to 0-9, 'a'-'z' to 10-35, 'A'-'Z' to 36-61, '+' to 62 and '-' to 63; any other
     * character returns -1.
     */
    private static int CharacterToBit6(final char ch)
    {
        if(ch >= '0' && ch <= '9')
            return ch - '0';
        if(ch >= 'a' && ch <= 'z')
            return ch - 'a' + 10;
        if(ch >= 'A' && ch <= 'Z')
            return ch - 'A' + 36;
        if(ch == '+')
            return 62;
        if(ch == '-')
            return 63;
        return -1;
    }
}
