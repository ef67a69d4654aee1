package jp.dravovio.util;

import java.io.File;
import java.io.FileFilter;

/**
 * The inherited accept decides which files are selected, and process is then called for each
 * selected file.
 */
public interface FileProcessor extends FileFilter{

    /**
     * ファイルを処理する
     * @param count 何番目のファイルないし一意な構成
     * @param file 処理対象ファイルオブジェクト
     */
    public void process(int count, File file);
}
