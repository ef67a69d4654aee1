/*
 * Static helpers for file names and directory trees: timestamped names, swapping or reading an
 * extension, collecting files by extension or regular expression, deleting a tree, polling until a
 * file is readable, and parsing size strings. Each collector checks the start path itself and
 * hands directories to a private recursive walker. The walker appends matches to one shared list,
 * depth first, in listFiles order.
 */
package jp.dravovio.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class FileUtil{

    public FileUtil(){
    }

    /**
     * 一時ファイル名生成ユーティリティメソッド
     * [接頭辞]_[年月日時刻].[拡張子]というファイル名を得る
     */
    public static String createTempFilename(String pre_str,String suffix){
        StringBuilder sb=new StringBuilder(pre_str);
        sb.append("_");
        // Resolution is one second, so two calls with the same arguments in the same second return
        // the same name: "pre", then 14 digits, then ".csv".
        SimpleDateFormat formatter=new SimpleDateFormat("yyyyMMddHHmmss");
        sb.append(formatter.format(new Date()));
        sb.append(".");
        sb.append(suffix);
        return(sb.toString());
    }

    /**
     * ファイルの拡張子を正す
     * @param file 出力ファイル
     * @param suffix 出力ファイルの拡張子
     */
    public static File changeSuffix(File file,String suffix){
        if(file.isDirectory()) return(null);

        String parent=file.getParent();
        String child=file.getName();
        String changed=null;
        int idx=child.lastIndexOf(".");
        if(idx>=0){
            changed=child.substring(0,idx);
        } else {
            changed=child;
        }
        // Only the text after the first dot of suffix is used, so ".csv" and "csv" both turn
        // "a.b.txt" into "a.b.csv". A name without a dot, like "README", simply gains the
        // extension.
        idx=suffix.indexOf(".");
        if(idx>=0){
            changed+="."+suffix.substring(idx+1);
        } else {
            changed+="."+suffix;
        }
        if(parent!=null){
            return(new File(parent,changed));
        } else {
            return(new File(changed));
        }
    }

    /**
     * パス配下のすべてのファイルの抽出
     */
    public static File []getAllFilesUnder(File path,String suffix){

        if(path==null) return new File[0];

        if(path.isFile()){
            // The file's extension is lowercased but suffix is not, so suffix must be lower case
            // without a dot; "*" accepts every file. A path that is neither file nor directory,
            // such as a missing one, yields an empty array.
            if( getSuffix(path).toLowerCase().equals(suffix)
                || "*".equals(suffix))return new File[]{path};
        } else if(path.isDirectory()){
            List list=new ArrayList();
            seekFilesRecursively(path,suffix,list);
            return (File[])list.toArray(new File[0]);
        }
        return new File[0];
    }

    private static void seekFilesRecursively(File dir,String suffix,List list){

        File children[]=dir.listFiles();
        // listFiles returns null for an unreadable directory, which is skipped instead of ending
        // the walk.
        if(children==null) return;
        for(int i=0;i<children.length;i++){
            if(children[i].isFile()){
                if( getSuffix(children[i]).toLowerCase().equals(suffix)
                    || "*".equals(suffix)) list.add(children[i]);
            } else if(children[i].isDirectory()){
                seekFilesRecursively(children[i],suffix,list);
            }
        }
    }


    public static File []getAllFilesUnderRegex(File path,String regex){

        if(path==null) return new File[0];

        if(path.isFile()){
            // matches tests the whole name, so ".*\.txt" accepts "a.txt" but "txt" does not. A
            // null regex selects no file.
            if(regex!=null&&path.getName().matches(regex)) return new File[]{path};
        } else if(path.isDirectory()){
            List list=new ArrayList();
            seekFilesRecursivelyRegex(path,regex,list);
            return (File[])list.toArray(new File[0]);
        }
        return new File[0];
    }

    private static void seekFilesRecursivelyRegex(File dir,String regex,List list){

        File children[]=dir.listFiles();
        if(children==null) return;
        for(int i=0;i<children.length;i++){
            if(children[i].isFile()){
                if(regex!=null&&children[i].getName().matches(regex)) list.add(children[i]);
            } else if(children[i].isDirectory()){
                seekFilesRecursivelyRegex(children[i],regex,list);
            }
        }
    }


    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz", while "a." and "a" give "".
     */
    public static String getSuffix(File file){
        String name=file.getName();
        int idx=name.lastIndexOf(".");
        if(idx>=0&&idx+1<name.length())
            return(name.substring(idx+1));
        return("");
    }

    public static boolean removeAll(File toRemove){
        if(toRemove==null) return false;

        if(toRemove.exists()&&toRemove.isFile()){
            return toRemove.delete();
        }

        // Deletes depth first without recursion. The top directory stays on the stack while it
        // still has subdirectories, and is revisited once they are gone. For root holding f and
        // sub: f is deleted and sub pushed, sub is deleted and removed, then root is found empty
        // and deleted. The first failed delete returns false, leaving the tree partly removed.
        Stack rmDirs=new Stack(); 
        rmDirs.push(toRemove);
        while(!rmDirs.empty()){
            File dir = (File)rmDirs.peek(); 
            File fList[] = dir.listFiles(); 
            boolean noDir = true; // ファイルのみか
            if(fList != null){ 
                for(int i=0;i<fList.length;i++){ 
                    File f = fList[i];
                    if(f.isFile())if(!f.delete()) return false;
                    if(f.isDirectory()){ 
                        noDir = false;
                        rmDirs.push(f);
                    } 
                } 
            } 
            if(noDir){ 
                if(!dir.delete()) return false;
                else rmDirs.remove(dir);
            } 
        } 
        return true;
    } 


    /**
     * ファイルが読めるようになるまで待つ。
     * @param file ファイル
     * @param maxWaitCount 最大の確認回数
     * @param waitMillSec 確認の間隔(ミリ秒)
     * @return 読めるならtrue
     */
    public static boolean canRead(File file, int maxWaitCount, int waitMillSec){
        // The file is checked before each sleep, so a readable file returns at once. The total
        // wait is at most maxWaitCount times waitMillSec. An interrupt restores the thread's flag
        // and stops the wait.
        for(int i = 0; i < maxWaitCount && !file.canRead(); i++){
            try {
                Thread.sleep(waitMillSec);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return file.canRead();
    }

    /**
     * ファイルサイズの文字列を数値にする。単位 K, M, G (後ろの B は省略可、大文字小文字は区別しない) は
     * 1024 の累乗を掛ける。例: "10KB" → 10240
     * @param str ファイルサイズ
     * @return バイト数
     * @throws NumberFormatException 数値でない場合
     */
    public static long getNumber(String str){
        String s = str.trim().toUpperCase();
        if(s.endsWith("B")) s = s.substring(0, s.length() - 1);
        long unit = 1;
        // After a trailing B is dropped, a final K, M or G sets the power: "2m" becomes "2M", p is
        // 1, unit is 1<<20, and the result is 2097152. A string left empty, such as "B", makes
        // parseLong throw NumberFormatException.
        int p = s.isEmpty() ? -1 : "KMG".indexOf(s.charAt(s.length() - 1));
        if(p >= 0){
            unit = 1L << (10 * (p + 1));
            s = s.substring(0, s.length() - 1);
        }
        return Long.parseLong(s.trim()) * unit;
    }

    public static void main(String []argv){

        String ret=FileUtil.createTempFilename("pre","csv");
        System.out.println(ret);
    }

}
