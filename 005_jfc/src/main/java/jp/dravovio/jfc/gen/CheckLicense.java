/*
 * Checks a license key file and then the spreadsheet model files against it, returning null on
 * success or a resource message naming the problem. process runs checkLicenseKey first and only
 * goes on to checkLicenseFiles when that returns null. checkLicenseKey takes the text of the key
 * file's root element, unpacks it from a 6-bit character alphabet into bytes with
 * StringToByteArray and CharacterToBit6, and verifies a checksum byte. Some version prefixes stop
 * there; otherwise it splits the payload on '+' and compares field 27 with the local network
 * interfaces' hardware addresses. That field is kept in the static devMachineId, which
 * isLicensedWorkbook reads later, so the file check relies on the key check having run first.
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

import org.apache.commons.lang.StringUtils;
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

/*
 * ライセンスチェッククラス
 */
public class CheckLicense {
    private static final boolean debug = false;

    /**
     * Model workbook directory, resolved against the working directory: the xls-model folder
     * beside it.
     */
    private static final String baseDirectory = ".." + File.separator + "xls-model";
    private static final String CR = System.getProperty("line.separator");

    /**
     * Machine identifier from field 27 of the decoded key, written by checkLicenseKey and read by
     * checkLicenseFiles and isLicensedWorkbook. It stays null when the key check returns before
     * that field, and both readers treat null like blank, meaning no machine restriction.
     */
    private static String devMachineId;

    /**
     * Source of the localized messages looked up by the "checklicense.*" keys.
     */
    private static ResourceManager resourceManager = ResourceManagerFactory
            .getInstance("jp.dravovio.jfc.gen.appschema");

    /**
     * A key failure is returned at once. Otherwise the file check's result is returned, and that
     * is an empty string, not null, when every workbook passes.
     */
    public static String process() {

        // 最初にライセンスキーをチェックする
        String ret = checkLicenseKey();

        // 上記でエラーの場合のみ、ここではnull以外の値が返ってくる
        if (ret != null) {
            return ret;
        }

        // ここでファイル単位でチェックする
        return checkLicenseFiles();
    }

    /**
     * Second place searched for the key file when it is not in the parent of the working
     * directory; it is protected and non-final, so it can be reassigned.
     */
    protected static String devhomePath = "../../";

    /**
     * Returns null when the key is accepted, else a message. Any exception while reading, parsing
     * or indexing is printed and mapped to the "invalid" message, and the finally block closes the
     * stream on every path.
     */
    private static String checkLicenseKey() {
        String message = null;

        String key = null;
        InputStream inputStream = null;
        try {
            // ライセンスキーファイルのパスを取得する
            File f = new File(".." + File.separator + "wagby-licensekey.xml");
            if (!f.exists()) { // 見つからない場合は開発ホーム直下もチェックする

                f = new File(devhomePath + "/wagby-licensekey.xml");
            }
            if (!f.exists()) {
                message = resourceManager.getValue("checklicense.notfound");
                return message;
            }
            if (!f.canRead()) {
                message = resourceManager.getValue("checklicense.cannotread");
                return message;
            }
            inputStream = new FileInputStream(f);

            // ライセンスキーファイルを読み込む
            if (inputStream != null) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // 外部エンティティを読み込まない
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder builder = factory.newDocumentBuilder();

                Document doc = builder.parse(inputStream);
                Element elem = doc.getDocumentElement();
                // Only the leading run of text nodes under the root element forms the key. The
                // first element or other non-text child ends it, so a root that starts with an
                // element yields an empty key.
                Node node = elem.getFirstChild();
                StringBuffer buf = new StringBuffer();
                // 先頭から連続するテキストノードを連結する
                while (node instanceof Text) {
                    buf.append(node.getNodeValue());
                    node = node.getNextSibling();
                }
                key = buf.toString();

                // バージョン番号部分の2バイトを除いて詳細なライセンスキーステートメントを取得する
                int VersionLen = 2;
                // The first two characters are the version prefix. A key shorter than that throws
                // here and is reported as invalid by the outer catch. The remaining characters
                // unpack at four characters per three bytes.
                byte[] keyBytes = StringToByteArray(key.substring(VersionLen));
                // 最低2バイトを含んでいるはず
                if (keyBytes.length < 2) {
                    message = resourceManager.getValue("checklicense.invalid");
                    return message;
                }

                // 暗号済部分を取得する
                byte[] payload = new byte[keyBytes.length - 2];
                byte randombyte = keyBytes[0];
                byte checkbyte = 0;
                // Each payload byte is the stored byte minus the offset, wrapping within a byte.
                // The checksum adds the stored bytes, not the decoded ones, and also wraps.
                // Example: offset 5 and stored bytes 10 and 250 give payload 5 and 245, and
                // checksum 10 + (-6) = 4.
                for (int i = 2; i < keyBytes.length; i++) {
                    checkbyte += keyBytes[i];

                    byte decoded = (byte) (keyBytes[i] - randombyte);
                    payload[i - 2] = decoded;
                }
                // 取得されたライセンスキーステートメントのデータ破損をチェックする
                // 配列の添え字1のbyteと残りのbyteの合計が相同でなければエラーとする
                if (keyBytes[1] != checkbyte) {
                    message = resourceManager.getValue("checklicense.invalid");
                    return message;
                }

                // ライセンスキー文字列のバージョン番号部分を取得し
                // バージョン番号が00/01/02のライセンスキーの場合はここで正常終了させる。
                if (key != null && key.length() > 2 && //
                        ((key.charAt(0) == '0' && key.charAt(1) == '2')
                                || (key.charAt(0) == '0' && key.charAt(1) == '1')
                        || (key.charAt(0) == '0' && key.charAt(1) == '0')
                        )) {
                    return null;
                }

                String decodedKey;
                try {
                    // ISO-8859-1 maps each byte to exactly one char, so the string keeps the
                    // payload's byte values.
                    decodedKey = new String(payload, "8859_1");
                } catch (UnsupportedEncodingException e) {
                    message = resourceManager.getValue("checklicense.invalid");
                    return message;
                }

                // 「+」で区切った部分を取得する
                String[] v = decodedKey.split(Pattern.quote("+"), -1);
                // ライセンスキーの27番目の項目が物理アドレスを表す
                // (0-origin)
                devMachineId = v[27];
                // もしも指定されていない場合は、登録無制限のライセンスであることを示す
                if (StringUtils.isBlank(devMachineId)) {
                    return null;
                }
                // ローカルマシンのMACアドレスを取得して現在のマシンのMACアドレスを取得する
                boolean isMatch = false; // 現在のマシンのMACアドレスがライセンスキー内で同一なものかどうかを保持する
                // Interfaces are visited until one's 12-character hex hardware address is exactly
                // equal to devMachineId. Interfaces without such an address are skipped. A
                // SocketException is printed and leaves isMatch false, which yields the
                // wrong-machine message.
                try {
                    Enumeration<NetworkInterface> nic = NetworkInterface.getNetworkInterfaces();
                    do {
                        if (!nic.hasMoreElements()) {
                            break;
                        }
                        NetworkInterface networkInterface = nic.nextElement();
                        String macaddress = ApplicationIDUtil.Byte2HexStr(
                                networkInterface.getHardwareAddress(), false);
                        if (macaddress == null || macaddress.length() != 12) {
                            // 検索失敗（12桁のMACアドレスじゃない）
                            continue;
                        }
                        if (devMachineId.equals(macaddress)) {
                            // 検索成功
                            isMatch = true;
                            break;
                        }
                    } while (true);
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                if (!isMatch) {
                    message = resourceManager.getValue("checklicense.wrongmachine");
                    return message;
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            message = resourceManager.getValue("checklicense.invalid");
            return message;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        // 正常終了
        return null;
    }

    /*
     * Excelモデルファイル単位でライセンスチェックを行なう
     */
    private static String checkLicenseFiles() {
        StringBuilder sb = new StringBuilder();

        // Only files with the .xls extension in the model directory are listed.
        File xlsModelDirectory = new File(baseDirectory);
        String[] exts = {".xls"};
        ExtensionFilenameFilter filter = new ExtensionFilenameFilter(exts, false, false);

        String[] filenames = xlsModelDirectory.list(filter);
        // Four shared workbooks are exempt by exact name. Each other workbook that fails
        // isLicensedWorkbook is appended with a line separator.
        for (String filename : filenames) {
            if ("base.xls".equals(filename)) {
                continue;
            }
            if ("common-jgroup.xls".equals(filename)) {
                continue;
            }
            if ("common-jnews.xls".equals(filename)) {
                continue;
            }
            if ("common-juser.xls".equals(filename)) {
                continue;
            }

            File file = new File(baseDirectory + File.separator + filename);
            if (!isLicensedWorkbook(file)) {
                sb.append(filename).append(CR);
            }
        }

        // Empty means every workbook passed. Otherwise a header, chosen by whether the key named a
        // machine, goes first. Example: with no machine and a.xls failing, the result is the
        // "unlimited" message, a separator, then "a.xls" and a separator.
        String ret = sb.toString();
        if (ret.length() > 0) {
            // マシン指定の有無に応じて見出しメッセージを付加する
            if (devMachineId == null || devMachineId.length() == 0) {
                ret = resourceManager.getValue("checklicense.unlimited") + CR + ret;
            } else {
                ret = resourceManager.getValue("checklicense.mismatch") + CR + ret;
            }
        }
        if (ret.endsWith(",")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    /*
     * ExcelモデルファイルのMACアドレスを取得して、ライセンスキーのMACアドレスと合致するかどうか調べる
     * 
     * @param file 対象となるExcelモデル、ブックファイル
     * 
     * @return MACアドレスが一致するならtrue。見つからない場合はマシン指定がなければtrue、あればfalse
     */
    private static boolean isLicensedWorkbook(File file) {
        FileInputStream reader = null;
        try {
            // ワークブックファイルからExcelワークブックオブジェクトを生成する
            reader = new FileInputStream(file);
            // A missing sheet, row or cell makes a dereference below throw. That, like any read
            // error, is swallowed, and the decision falls to the check after the finally block.
            POIFSFileSystem fs = new POIFSFileSystem(reader);
            HSSFWorkbook hwb = new HSSFWorkbook(fs);

            // 各ワークブックの「ブック定義」を検索
            HSSFSheet sheet = hwb.getSheet("+repositorydef");
            // Column index 25 is scanned from row 0 up to row 1024, stopping at the first empty
            // value.
            int ptr = 0;
            do {
                HSSFRow currentRow = sheet.getRow(ptr);
                HSSFCell aCell = currentRow.getCell(25);// 26列目のセル
                HSSFRichTextString rstring = aCell.getRichStringCellValue();
                if (rstring == null) {
                    break;// セルが存在しない場合
                }
                String s = rstring.getString();

                if (s == null || s.length() == 0) {
                    // Macアドレスがない
                    break;
                }
                // With a machine-bound key, a matching row passes the workbook at once and other
                // values are skipped. With an unrestricted key, any non-blank value fails it.
                if (StringUtils.isNotBlank(devMachineId) && s.equals(devMachineId)) {
                    // ライセンスキーと同じマックアドレス使う
                    return true;
                }
                if (StringUtils.isBlank(devMachineId) && StringUtils.isNotBlank(s)) {
                    // マシン指定のないライセンスでMacアドレスが指定されている
                    return false;
                }
            } while (++ptr <= 1024);

        } catch (Exception e) {
            // 読み込めない場合は下の判定に従う
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        // 一致するMACアドレスがなければ、マシン指定のないライセンスの場合のみ許可する
        if (StringUtils.isNotBlank(devMachineId)) {
            return false;
        }
        return true;
    }

    /**
     * Unpacks 6-bit values into bytes, most significant bits first: byte k holds bits 8k to 8k+7
     * of the concatenated values. The length is floor(n*6/8), so leftover bits are dropped; 5
     * characters (30 bits) give 3 bytes.
     */
    private static byte[] StringToByteArray(String s) {
        int slen = s.length();
        int balen = slen * 6 / 8;
        byte[] ba = new byte[balen];
        for (int cnt = 0; cnt < balen; cnt++) {
            // charcnt is the character holding the byte's first bit. Example: cnt 0 gives shift1
            // 2, so character 0 shifts left 2 and character 1's top 2 bits fill in (shift2 -4).
            // cnt 2 gives shift1 6, keeping character 2's low 2 bits, and character 3 is ORed in
            // whole (shift2 0).
            int charcnt = cnt * 8 / 6;
            int b1 = CharacterToBit6(s.charAt(charcnt));
            int shift1 = 8 * (cnt + 1) - 6 * (charcnt + 1);
            if (shift1 == 0) {
                ba[cnt] = (byte) (b1 & 0xff);
            } else if (shift1 <= 0) {
                ba[cnt] = (byte) ((b1 >> -shift1) & 0xff);
            } else {
                ba[cnt] = (byte) ((b1 << shift1) & 0xff);
                int b2 = CharacterToBit6(s.charAt(charcnt + 1));
                int shift2 = 8 * (cnt + 1) - 6 * (charcnt + 2);
                if (shift2 == 0) {
                    ba[cnt] |= (b2 & 0xff);
                } else if (shift2 <= 0) {
                    ba[cnt] |= ((b2 >> -shift2) & 0xff);
                } else {
                    ba[cnt] |= ((b2 << shift2) & 0xff);
                    int b3 = CharacterToBit6(s.charAt(charcnt + 2));
                    int shift3 = 8 * (cnt + 1) - 6 * (charcnt + 3);
                    if (shift3 == 0) {
                        ba[cnt] |= (b3 & 0xff);
                    } else if (shift3 <= 0) {
                        ba[cnt] |= ((b3 >> -shift3) & 0xff);
                    } else {
                        ba[cnt] |= ((b3 << shift3) & 0xff);
                    }
                }
            }
        }
        return ba;
    }

    /**
     * Maps 0-9 to 0-9, a-z to 10-35, A-Z to 36-61, '+' to 62 and '-' to 63. Any other character
     * returns -1.
     */
    private static int CharacterToBit6(char ch) {
        if (ch >= '0' && ch <= '9') {
            return (int) ch - (int) '0';
        }
        if (ch >= 'a' && ch <= 'z') {
            return (int) ch - (int) 'a' + 10;
        }
        if (ch >= 'A' && ch <= 'Z') {
            return (int) ch - (int) 'A' + 36;
        }
        if (ch == '+') {
            return 62;
        }
        if (ch == '-') {
            return 63;
        }
        return -1;
    }
}
