/*
 * Keeps users, their hashed passwords and their assigned principal names in memory, loaded from
 * and saved to a file through Java serialization, and stores per-user preferences as XML files.
 * create reads a serialized instance or, failing that, builds an empty one with a default
 * principal. addUser hashes the password and assigns the default principal; verifyUser hashes the
 * given password the same way and compares the results. getPrincipals turns the assigned names
 * into principal objects plus one user principal. The methods for user records and last access
 * time throw UnsupportedOperationException.
 */
package jp.dravovio.jfc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Permission;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.jfc.model.preference.Preference;
import jp.dravovio.util.JaxbUtil;

import org.apache.log4j.Logger;

/**
 * ファイルから取得したログイン情報を保有する。
 */
public class FileUserInfo implements Serializable, UserInfo
{
    static final long serialVersionUID = 2665687634033746253L;

    private static final Logger logger = Logger.getLogger(FileUserInfo.class.getName());

    /**
     * Maps username to hashed-password text; the keys here decide which users exist for the
     * principal methods.
     */
    private Map<String, String> users;
    /**
     * Principal names that may be assigned; duplicates are kept because addPrincipal does not
     * check for them.
     */
    private Vector<String> principals;
    /**
     * Maps username to the principal names assigned to it; assignPrincipal creates each list on
     * first use.
     */
    private Map<String, Vector<String>> user_principal;
    /**
     * While set, this principal is assigned to every user that addUser adds.
     */
    private String default_principal;

    /**
     * 使用しない。
     */
    @Override
    public IJuser getJuser(String username)
    {
        throw new UnsupportedOperationException(username);
    }

    /**
     * 使用しない。
     */
    public IJuser getJuserByEMail(String email)
    {
        throw new UnsupportedOperationException(email);
    }

    /**
     * 使用しない。
     */
    @Override
    public void updateJuser(IJuser juser)
    {
        throw new UnsupportedOperationException(juser.getUserid());
    }
    
    /**
     * 使用しない。
     */
    @Override
    public IJuser getValidJuser(String username)
    {
        throw new UnsupportedOperationException(username);
    }    
    
    
    /**
     * Returns the deserialized instance when the path is a readable regular file and reading
     * succeeds. I/O and class errors are logged as warnings. Any failure, or a missing file,
     * yields a new empty instance with principal "default", which is not written back here; call
     * save to persist it.
     */
    public static FileUserInfo create(String filename)
    {
        FileUserInfo userinfo = null;
        File f = new File(filename);

        ObjectInputStream in = null;

        try
        {
            if (f.isFile() && f.canRead())
            {
                in = new ObjectInputStream(new FileInputStream(f));
                userinfo = (FileUserInfo) in.readObject();
            }
        }
        catch (IOException ex)
        {
            logger.warn("File " + f + " read error. ", ex);
        }
        catch (ClassNotFoundException ex)
        {
            logger.warn("File " + f + " read error. ", ex);
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException ex)
            {
                // 無視
            }
        }
        // Reached on every failure path and for an absent file, so the result is never null.
        if (userinfo == null)
        {
            userinfo = new FileUserInfo();
            userinfo.init();
            userinfo.setDefaultPrincipal("default");
        }
        return userinfo;
    }

    /**
     * 渡されたファイル名にこのログイン情報を出力する。
     */
    public void save(String filename)
    {
        ObjectOutputStream out = null;
        try
        {
            // Overwrites the file. Write errors are logged and not rethrown, so the caller cannot
            // tell whether the save succeeded.
            out = new ObjectOutputStream(new FileOutputStream(filename));
            out.writeObject(this);
            out.flush();
        }
        catch (IOException ex)
        {
            logger.error("File " + filename + " write error.", ex);
        }
        finally
        {
            try
            {
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException ex)
            {
                // 無視
            }
        }
    }

    /**
     * Protected, so instances come from create or deserialization; the collections stay null until
     * init runs.
     */
    protected FileUserInfo()
    {
    }

    /**
     * 保有情報の初期化を行う。
     */
    public void init()
    {
        // Hashtable rejects null keys and values, and the null checks in the mutators keep them
        // out.
        users = new Hashtable<String, String>();
        principals = new Vector<String>();
        user_principal = new Hashtable<String, Vector<String>>();
    }

    /**
     * デフォルトのPrincipalを設定し、Principalとして追加する。
     * 
     * @param principal
     */
    public void setDefaultPrincipal(String principal)
    {
        default_principal = principal;

        // Appends to the allowed list even if the name is already there.
        addPrincipal(principal);
    }

    /**
     * デフォルトのPrincipal
     * 
     * @return String
     */
    public String getDefaultPrincipal()
    {
        return default_principal;
    }

    /**
     * ユーザの追加
     * 
     * @param username
     * @param password
     */
    public void addUser(String username, String password)
    {
        // A null name or password is silently ignored and no user is created.
        if ((username == null) || (password == null))
        {
            return;
        }

        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");

            // getBytes uses the platform default charset, so a password only matches in verifyUser
            // when hashed under the same charset.
            byte[] input = password.getBytes();

            byte[] result = md.digest(input);

            StringBuffer sb = new StringBuffer();
            // Each signed byte is shifted into the range 0 to 255 and appended in decimal with no
            // separator, e.g. bytes -128, 0 and 127 give "0128255"; verifyUser builds its string
            // the same way.
            for (int i = 0; i < result.length; i++)
            {
                sb.append((result[i] + 128));
            }

            String md5pass = sb.toString();

            // Re-adding an existing user replaces the stored hash.
            users.put(username, md5pass);

            if (default_principal != null)
            {
                // If the default was removed from the allowed list, NoSuchPrincipalException
                // leaves addUser after the hash is already stored. Re-adding a user appends the
                // default a second time.
                assignPrincipal(username, default_principal);
            }
        }
        catch (NoSuchAlgorithmException e)
        {
            // none
        }
    }

    /**
     * ユーザの削除
     * 異常系　- Throws NoSuchUserException
     * 
     * @param username
     */
    public void removeUser(String username)
    {
        if (username == null)
        {
            return;
        }

        // An unknown user makes this throw NoSuchUserException before anything is removed.
        removeAllPrincipal(username);

        users.remove(username);
        user_principal.remove(username);
    }

    /**
     * ユーザ/パスワードの決済処理
     * 
     * @param username
     * @param password
     * @return boolean ユーザ/パスワード一致した場合はtrue。
     */
    @Override
    public boolean verifyUser(String username, char[] password)
    {
        // Null input fails verification rather than throwing.
        if ((username == null) || (password == null))
        {
            return false;
        }

        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");

            String _pass = new String(password);

            byte[] input = _pass.getBytes();

            byte[] result = md.digest(input);

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++)
            {
                sb.append((result[i] + 128));
            }

            String md5pass = sb.toString();

            // An unknown user and a wrong password both return false, so callers cannot tell them
            // apart.
            if (users.containsKey(username))
            {
                if (md5pass.equals((String) users.get(username)))
                {
                    return true;
                }
            }

            return false;
        }
        catch (NoSuchAlgorithmException e)
        {
            // none
            return false;
        }
    }

    /**
     * 利用するPrincipalを追加する。
     * 
     * @param principal
     */
    public void addPrincipal(String principal)
    {
        if (principal == null)
        {
            return;
        }
        principals.add(principal);
    }

    /**
     * 利用するPrincipalを削除する。
     * 
     * @param principal
     */
    public void removePrincipal(String principal)
    {
        if (principal == null)
        {
            return;
        }
        principals.remove(principal);
    }

    /**
     * ユーザにPrincipalを割り当てる。
     * 異常系 - Throws NoSuchPrincipalException 権限が存在しない
     * 
     * @param username
     * @param principal
     */
    public void assignPrincipal(String username, String principal) throws NoSuchPrincipalException
    {
        if ((username == null) || (principal == null))
        {
            return;
        }

        String _principal = null;
        Enumeration<String> e = principals.elements();
        boolean matchFlag = false;

        // Linear search of the allowed names; an unlisted name throws NoSuchPrincipalException
        // before the user's list is touched.
        while (e.hasMoreElements())
        {
            _principal = e.nextElement();
            if (_principal.equals(principal))
            {
                matchFlag = true;
                break;
            }
        }

        if (!matchFlag)
        {
            throw new NoSuchPrincipalException(principal);
        }
        // The user need not exist in users; the assignment is recorded anyway, and the same name
        // can be added twice.
        Vector<String> v = user_principal.get(username);

        if (v == null)
        {
            v = new Vector<String>();
            user_principal.put(username, v);
        }

        v.add(principal);
    }

    /**
     * 権限を削除する。
     * 異常系 - Throws NoSuchUserException ユーザが存在しない
     * 
     * @param username
     * @param principal
     */
    public void removePrincipal(String username, String principal) throws NoSuchUserException
    {
        if ((username == null) || (principal == null))
        {
            return;
        }

        if (!users.containsKey(username))
        {
            throw new NoSuchUserException(username);
        }

        Vector<String> v = user_principal.get(username);
        if (v != null)
        {
            // removeElement drops only the first matching entry, so a name assigned twice needs
            // two calls.
            v.removeElement(principal);
        }
    }

    /**
     * ユーザの持っている権限をすべて削除する。
     * 異常系 - Throws NoSuchUserException ユーザが存在しない
     * 
     * @param username
     */
    public void removeAllPrincipal(String username) throws NoSuchUserException
    {
        if (username == null)
        {
            return;
        }

        if (!users.containsKey(username))
        {
            throw new NoSuchUserException(username);
        }

        Vector<String> v = user_principal.get(username);
        if (v != null)
        {
            // Empties the list but keeps it in the map.
            v.removeAllElements();
        }
    }

    /**
     * ユーザの持っているPRINCIPALを表示する
     * 
     * @return String[]
     */
    public String[] getPrincipalNames(String username)
    {
        if (username == null)
        {
            return new String[0];
        }

        if (!users.containsKey(username))
        {
            // Unlike the null case, an unknown user throws instead of returning an empty array.
            throw new NoSuchUserException(username);
        }

        Vector<String> v = user_principal.get(username);

        if (v == null)
        {
            return new String[0];
        }

        String[] ret = (String[]) v.toArray(new String[0]);
        return ret;
    }

    /**
     * ユーザの持っているPRINCIPALを表示する
     * 
     * @return Principal[]
     */
    @Override
    public Principal[] getPrincipals(String username)
    {
        String[] ret = getPrincipalNames(username);
        // One extra slot holds the user principal: two assigned names give three entries, with the
        // user principal last.
        Principal[] principals = new Principal[ret.length + 1];
        int i = 0;
        for (; i < ret.length; i++)
        {
            principals[i] = new JFCAppPrincipal(ret[i]);
        }
        principals[i++] = new JFCUserPrincipal(username);

        return principals;
    }

    /**
     * 
     * ユーザ名リストを取得する。<br>
     * 本クラスに保有するユーザをすべて取得し、ユーザ名を取得する。
     * 
     * @return ユーザのユーザ名
     */
    @Override
    public String[] getAllUsername()
    {
        // Order follows the map's keys and is not sorted.
        Set<String> keySet = users.keySet();
        String[] ret = keySet.toArray(new String[0]);
        return ret;
    }

    @Override
    public String toString()
    {
        // The output includes the stored password hashes along with the principal data.
        StringBuffer sb = new StringBuffer("FileUserInfo[");
        sb.append("password: ");
        sb.append(users);
        sb.append(" principal: ");
        sb.append(principals);
        sb.append(" username and principal: ");
        sb.append(user_principal);
        sb.append("]");

        return sb.toString();
    }
    
    /**
     * 
     * UserInfo のクローズ処理
     * 
     */
    @Override
    public void close()
    {
    }

    /**
     * ユーザ名をもとにPreferenceをファイルから読み込んで取得する。
     * 読み込めない場合は新規のPreferenceを返す。
     */
    @Override
    public Preference loadPreference(String username)
    {
        // The path is relative to the working directory; see createPreferenceFilename.
        File file = new File(createPreferenceFilename(username));

        Preference preference = null;
        try
        {
            // Any exception, including a missing file, is logged and replaced by a new Preference.
            preference = (Preference) JaxbUtil.unmarshal(file, Preference.class);
        }
        catch (Exception e)
        {
            logger.warn("Preference information load error. username is " + username, e);
        }

        if (preference == null)
        {
            preference = new Preference();
        }
        
        // The id is set to username on both a loaded and a freshly created Preference.
        preference.setId(username);
        return preference;
    }
    
    /**
     * IJuserのユーザIDをもとにPreferenceを取得する。
     */    
    @Override
    public Preference loadPreference(IJuser juser)
    {
        return loadPreference(juser.getUserid());
    }

    @Override
    public void savePreference(String username, PreferenceInfo preferenceInfo)
    {
        Preference preference = preferenceInfo.preference();
        String filename = createPreferenceFilename(username);
        
        // The encoding follows the JVM's file.encoding property at save time.
        String encoding = System.getProperty("file.encoding");
        FileOutputStream ostream = null;
        PrintWriter writer = null;
        try
        {            
            ostream = new FileOutputStream(filename, false); 
            // Autoflush is on; closing this writer also closes ostream.
            writer = new PrintWriter( new OutputStreamWriter( ostream, encoding ), true );            
            preference.makeTextElement(writer);
        }
        catch (IOException e)
        {
            logger.error("Failed to output text element", e);
            logger.error(preference);
        }
        finally
        {
            try
            {
                if (writer != null)
                {
                    writer.close();
                }
                else if (ostream != null)
                {
                    // Needed only when the writer was never created, e.g. when the encoding name
                    // is rejected, so the stream still gets closed.
                    ostream.close();
                }
            }
            catch (IOException e)
            {
                // 無視
            }
        }
    }
    
    /**
     * NONE
     */
    @Override
    public void deletePreference(String username)
    {        
    }
    

    private String createPreferenceFilename(String username)
    {
        StringBuffer sb = new StringBuffer();
        // For username u1 with a slash separator, this yields "../conf/u1_pref.xml".
        sb.append(".." + File.separator + "conf" + File.separator);
        sb.append(username);
        sb.append("_pref.xml");

        return sb.toString();
    }    
    
    @Override
    public Permission[] getPermissions(Principal principal)
    {
        // none
        return new Permission[0];
    }

    @Override
    public boolean isSupportLastAccessTime()
    {
        // false tells callers not to use the last-access methods, which throw here.
        return false;
    }

    @Override
    public long getLastAccessTime(String username)
    {
        throw new UnsupportedOperationException(username);
    }

    @Override
    public void setLastAccessTime(String username, long lastaccesstime)
    {
        throw new UnsupportedOperationException(username);
    }

    @Override
    public void updatePasswdChangeFlag(IJuser juser)
    {
    }    
}
