/*
 * Wraps the parent's process so that at most one call runs inside it at a time across all
 * instances, because both the lock object and the running flag are static. A caller that finds a
 * run in progress waits once, up to max_wait_time milliseconds. If the run is still going after
 * that, the caller gets the string "Running" instead of a result.
 */
package jp.dravovio.jfc;

public class DbWaitProcessBean extends DbProcessBean
{

    /**
     * Static and shared by every instance, so all beans contend on the same monitor.
     */
    private static Object tmp = new Boolean(true);
    private long max_wait_time;

    public static final long MAX_WAIT_TIME = 5000;

    /**
     * Static, so a run in any instance blocks the others.
     */
    private static boolean isRunning = false;


    public DbWaitProcessBean()
    {
        super();
        this.max_wait_time = MAX_WAIT_TIME;
    }

    public DbWaitProcessBean(ActionParameter param)
    {
        super(param);
        this.max_wait_time = MAX_WAIT_TIME;
    }

    public void setMaxWaitTime(long max_wait_time)
    {
        // Passed to Object.wait: 0 means waiting until notified, and a negative value makes wait
        // throw IllegalArgumentException.
        this.max_wait_time = max_wait_time;
    }

    public long getMaxWaitTime()
    {
        return max_wait_time;
    }

    private void setRunning(boolean mode)
    {
        isRunning = mode;
    }

    public boolean isRunning()
    {
        return isRunning;
    }


    /**
     * 排他をとるためのオブジェクトを返す。
     * 
     * @return 同期させたいオブジェクト。
     */
    public Object getSynchronizedObject()
    {
        return tmp;
    }

    /**
     * {@link #getSynchronizedObject()}のオブジェクトをもとに、オブジェクトのロックを実現する。<br>
     * <ul>
     * <li>実行中の場合は、最大待ち時間まで待機する。待機後も実行中の場合は"Running"を返す。</li>
     * <li>DbProcessBean#process()をセマフォの変数を利用して、呼び出す。</li>
     * <li>DbProcessBean#process()が終わったら、ロック周辺を開放し、<br>
     * 待っているスレッドに処理させる。</li>
     * </ul>
     */
    @Override
    public Object process()
    {
        Object lockObj = getSynchronizedObject();
        synchronized (lockObj)
        {
            if (isRunning())
            {
                try
                {
                    lockObj.wait(max_wait_time);
                }
                catch (InterruptedException e)
                {
                    // Restores the interrupt flag and falls through to the re-check instead of
                    // waiting again.
                    Thread.currentThread().interrupt();
                }
            }
            if (isRunning())
            {
                return "Running";
            }

            setRunning(true);
        }

        try
        {
            // Runs outside the synchronized block so other threads can enter and wait meanwhile;
            // the finally block clears the flag even if the parent throws.
            return super.process();
        }
        finally
        {
            synchronized (lockObj)
            {
                // Wakes one waiter, which re-checks the flag once this block releases the lock.
                lockObj.notify();
                setRunning(false);
            }
        }
    }

}
