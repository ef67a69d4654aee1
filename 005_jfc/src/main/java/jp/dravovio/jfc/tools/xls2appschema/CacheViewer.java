/*
 * Prints the contents of one serialized cache file to standard output for inspection. main takes
 * the file path, parse picks a processor by file name, and the chosen CacheProcessor deserializes
 * one object with getData and then prints it with output. A file named project_outerlink.ser is
 * read as a set of maps. Any other file is read as a map of strings and printed one key=value per
 * line.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.dravovio.util.StringUtil;

/**
 * [概要] キャッシュ確認フレームワーククラス
 *
 * [説明] キャッシュを確認するためのフレームワーククラス
 *　＜起動方法＞
 *　java jp.dravovio.jfc.tools.xls2appschema.CacheViewer [キャッシュファイル名]
 *　＜オプション＞
 *　なし
 *　＜補足＞
 *　なし
 *
 */
public class CacheViewer {

    public static void main(String[] args) {
        // Exits with status 1 when no file name is given.
        if (args.length < 1) {
            System.out.println(
                    "Usage: jp.dravovio.jfc.tools.xls2appschema.CacheViewer [filename]");
            System.exit(1);
        }
        String target = args[0];

        CacheViewer viewer = new CacheViewer();
        viewer.parse(target);
    }

    public void parse(String target) {
        File file = new File(target);
        if (!file.exists()) {
            System.out.println("File not found, " + target);
            return;
        }
        String _name = StringUtil.lastToken(target, File.separator);
        // Only the last path segment is compared, so the outer-link file is recognized in any
        // directory.
        if ("project_outerlink.ser".equals(_name)) {
            parse(file, new CacheProcessor_ProjectOuterlink());
        } else {
            parse(file, new CacheProcessor_CommonModel());
        }
    }

    class CacheProcessor_CommonModel implements CacheProcessor {
        private Map<String, String> map = null;
        public void getData(ObjectInputStream ip) throws IOException, ClassNotFoundException {
            map = (Map<String, String>) ip.readObject();
        }
        public void output() {
            // Entries are printed in the deserialized map's own iteration order.
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = map.get(key);
                System.out.println(key + "=" + value);
            }
        }
    }

    class CacheProcessor_ProjectOuterlink implements CacheProcessor {
        private Set<Map<String, String>> allSet = null;
        public void getData(ObjectInputStream ip) throws IOException, ClassNotFoundException {
            allSet = (Set<Map<String, String>>) ip.readObject();
        }
        public void output() {
            // allSetは、外部リンク-担当値ID-担当値のHashMapのSet
            System.out.println(allSet);
        }
    }

    /**
     * Reading and printing are separate steps, and the stream is closed before output runs, so
     * each processor keeps the read object in a field.
     */
    private void parse(File file, CacheProcessor processor) {
        ObjectInputStream ip = null;
        try {
            ip = new ObjectInputStream(new FileInputStream(file.getAbsolutePath()));

            processor.getData(ip);

            ip.close();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        } finally {
            if (ip != null) {
                try {
                    ip.close();
                } catch (IOException e) {
                }
            }
        }

        processor.output();
    }

    interface CacheProcessor {
        public void getData(ObjectInputStream ip) throws IOException, ClassNotFoundException ;
        public void output();
    }
}
