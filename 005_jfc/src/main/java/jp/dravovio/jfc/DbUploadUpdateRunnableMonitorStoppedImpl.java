/*
 * Holds a fixed copy of a finished upload/update run's information, read once from another monitor
 * in the constructor. Afterwards only the action status can change, through setActionStatus. stop
 * therefore does nothing, and isStopped answers from the copied status for the life of the object.
 * The manager's endMonitor stores this object in place of the live monitor. The getters return the
 * copied values: dates and the header as fresh copies, and everything else as stored.
 */
package jp.dravovio.jfc;

import java.io.File;
import java.util.Date;
import java.util.List;

import jp.dravovio.jfc.controller.DbUploadUpdateBaseController;
import jp.dravovio.jfc.error.Jfcerrors;

/**
 * 停止したデータアップロードの実行情報を保有するクラス
 * 
 */
public class DbUploadUpdateRunnableMonitorStoppedImpl implements DbUploadUpdateRunnableMonitor
{
    private String username;

    /**
     * Copied once and never changed, so isStopped gives the same answer on every call.
     */
    private int status;
    private Date start_date;
    private Date end_date;

    /**
     * filerowcnt comes from getFileProcessCount and processcnt from getProcessCount; the
     * constructor pairs them by getter, not by field order.
     */
    private int filerowcnt;
    private int processcnt;

    private int insert_rowcnt;
    private int update_rowcnt;
    private int delete_rowcnt;
    private int failed_rowcnt;

    /**
     * Taken from the source monitor's file-processing getters: file count, multi-file flag, open
     * file name or names, and the error container.
     */
    private int fileProcessor_fileCount;
    private boolean fileProcessor_isProcessMultiFiles;
    private String fileProcessor_openFilename;
    private List<String> fileProcessor_openFilenames;
    private Jfcerrors errors;

    private String uploadFilename;
    private File processFile;
    private File errorFile;

    private String actionstatus;

    /**
     * Protected, so subclasses can reach the array directly, while outside callers get a copy
     * through getHeader.
     */
    protected String[] header;

    /**
     * Calls each getter of monitor once and stores the result as returned, making no copies
     * itself. Later changes to the source's counters and status are not seen here. The list, error
     * container, dates and header are whatever objects the source handed out.
     */
    public DbUploadUpdateRunnableMonitorStoppedImpl(DbUploadUpdateRunnableMonitor monitor)
    {
        username = monitor.getUsername();
        status = monitor.getStatus();
        start_date = monitor.getStartDate();
        end_date = monitor.getEndDate();

        filerowcnt = monitor.getFileProcessCount();
        processcnt = monitor.getProcessCount();

        insert_rowcnt = monitor.getInsertProcessCount();
        update_rowcnt = monitor.getUpdateProcessCount();
        delete_rowcnt = monitor.getDeleteProcessCount();
        failed_rowcnt = monitor.getFailedProcessCount();

        fileProcessor_fileCount = monitor.getFileCount();
        fileProcessor_isProcessMultiFiles = monitor.isProcessMultiFiles();
        fileProcessor_openFilename = monitor.getOpenFilename();
        fileProcessor_openFilenames = monitor.getOpenFilenames();
        errors = monitor.getJfcerrors();

        uploadFilename = monitor.getUploadFilename();
        processFile = monitor.getProcessFile();
        errorFile = monitor.getErrorFile();
        actionstatus = monitor.getActionStatus();
        header = monitor.getHeader();
    }

    /**
     * Nothing to stop: this object runs no work and only reports an ended run.
     */
    @Override
    public void stop()
    {
    }

    /**
     * ステータスが 0, 1, 4 のいずれかの場合は停止済みとみなす。
     */
    @Override
    public boolean isStopped()
    {
        if (status == 0
                || status == 1
                || status == 4)
        {
            return true;
        }
        return false;
    }    
    
    @Override
    public int getStatus()
    {
        return status;
    }

    @Override
    public String getStatusString()
    {
        // Delegates to the controller's static status-to-text mapping, passing the copied status
        // code.
        return DbUploadUpdateBaseController.getStatusString(status);
    }

    @Override
    public Date getStartDate()
    {
        // With no copied start date, the current time is returned, so callers never get null. Each
        // call builds a new Date, so callers cannot alter the stored one.
        if (start_date == null)
        {
            return new Date();
        }
        return new Date(start_date.getTime());
    }

    @Override
    public Date getEndDate()
    {
        // Same rule as getStartDate: null gives the current time at the call, otherwise a copy.
        if (end_date == null)
        {
            return new Date();
        }
        return new Date(end_date.getTime());
    }

    @Override
    public String getUsername()
    {
        return username;
    }

    /**
     * 有効行(レコード)の、事後状況・結果の積算を返す。
     * 
     * @return 有効行の数
     */
    @Override
    public int getProcessCount()
    {
        return processcnt;
    }

    /**
     * ファイルの全行(レコード)の積算を返す。
     * 
     * @return ファイルの全行の数
     */
    @Override
    public int getFileProcessCount()
    {
        return filerowcnt;
    }

    /**
     * 追加されたレコードの数を返す。
     */
    @Override
    public int getInsertProcessCount()
    {
        return insert_rowcnt;
    }

    /**
     * 更新されたレコードの数を返す。
     */
    @Override
    public int getUpdateProcessCount()
    {
        return update_rowcnt;
    }

    /**
     * 削除されたレコードの数を返す。
     */
    @Override
    public int getDeleteProcessCount()
    {
        return delete_rowcnt;
    }

    /**
     * 失敗したレコードの数を返す。
     */
    @Override
    public int getFailedProcessCount()
    {
        return failed_rowcnt;
    }

    /**
     * アップロードファイルの数を返す。
     */
    @Override
    public int getFileCount()
    {
        return fileProcessor_fileCount;
    }

    /**
     * 複数のファイルをアップロードしたかを問い合わせる。
     * 
     * @return アップロードファイルの数が1のときはfalse,<br>
     *         それ以外の場合はアップロードファイルを複数ファイル（圧縮、分割など）扱いにしてtrue
     */
    @Override
    public boolean isProcessMultiFiles()
    {
        return fileProcessor_isProcessMultiFiles;
    }

    /**
     * UploadのOpenファイル名を返す。
     */
    @Override
    public String getOpenFilename()
    {
        return fileProcessor_openFilename;
    }

    /**
     * UploadのOpenファイル名リストを返す。
     */
    @Override
    public List<String> getOpenFilenames()
    {
        return fileProcessor_openFilenames;
    }

    /**
     * jfcerrorsを返す。
     */
    @Override
    public Jfcerrors getJfcerrors()
    {
        return errors;
    }

    /**
     * アップロードファイル名を返す。
     */
    @Override
    public String getUploadFilename()
    {
        return uploadFilename;
    }

    /**
     * 実行処理ファイルを返す。
     */
    @Override
    public File getProcessFile()
    {
        return processFile;
    }

    /**
     * 失敗行を別ファイルに記録したファイルを返す。
     */
    @Override
    public File getErrorFile()
    {
        return errorFile;
    }
    
    @Override
    public void setActionStatus(String s)
    {
        // The only field that can change after construction; endMonitor reads getActionStatus to
        // rebuild the manager's key.
        this.actionstatus = s;
    }

    @Override
    public String getActionStatus()
    {
        return actionstatus;
    }

    /**
     * ファイルヘッダ, 表示用ヘッダ等の複製を返す。
     */
    @Override
    public String[] getHeader()
    {
        // Each call allocates a new array of the same length, e.g. a 3-entry header yields a new
        // 3-entry array; the strings themselves are shared.
        String[] header1 = new String[header.length];
        System.arraycopy(header, 0, header1, 0, header.length);
        return header1;
    }
}
