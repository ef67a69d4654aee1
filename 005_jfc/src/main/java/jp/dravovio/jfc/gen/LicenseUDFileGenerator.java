/*
 * Stores the development machine ID as a serialized Java String in a file named devmachine under
 * the project's webpage/WEB-INF/classes directory. process builds the path, creates any missing
 * parent directories, then writes and flushes the object. A reader must use ObjectInputStream to
 * get the string back.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import jp.dravovio.jfc.gen.appschema.Project;

/**
 * スキーマから開発ライセンスキーを書き出すジェネレータ.
 */
public class LicenseUDFileGenerator {

    private Project project;

    private String devMachineId;

    /**
     * コンストラクタ.
     * @param project スキーマ
     */
    public LicenseUDFileGenerator(Project project, String devMachineId) {
        this.project = project;
        this.devMachineId = devMachineId;
    }

    /**
     * Example: basedir "/work/app" gives "/work/app/webpage/WEB-INF/classes/devmachine".
     */
    private String getFilename() {
      StringBuilder sb = new StringBuilder();
      sb.append(project.getBasedir());
      sb.append(File.separator);
      sb.append("webpage");
      sb.append(File.separator);
      sb.append("WEB-INF");
      sb.append(File.separator);
      sb.append("classes");
      sb.append(File.separator);
      sb.append("devmachine");
      return sb.toString();
  }
    
    /**
     * 実行.
     */
    public void process() {
        String filename = getFilename();
        // ファイル名（フルパス）
        File file = new File(filename);
        // 親ディレクトリがなければ作成
        file.getParentFile().mkdirs();
        // ストリーム
        ObjectOutputStream oos = null;
        // An IOException from opening or writing is swallowed, so the file may be missing or
        // partial after process returns.
        try {
            oos = new ObjectOutputStream( new FileOutputStream(file) );
            // 開発マシンIDを書き込み
            oos.writeObject(devMachineId);
            oos.flush();
        } catch (IOException e) {
        } finally {
            if( oos != null ) {
                try {oos.close();} catch(IOException e){}
            }
        }
    }
}
