/*
 * Holds settings for the crypto code at two levels. Each instance has a charset state, a required
 * sync lock, bit flags, a name and an error slot. Static fields shared by every instance choose
 * between the platform and internal security API and set the FIPS and weak-algorithm options.
 * configure parses one property string and hands it to applyProperty, which matches the name. A
 * query returns the current value as text; an assignment changes the value and returns "".
 * setLastError stores errors and throwPendingError raises them later, both under the sync lock. A
 * few small helpers cover threads, string comparison and number parsing.
 */
package WelvoLix;

import java.io.File;
import java.security.Security;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ThreadFactory;

/**
 * Settings for crypto implementation.
 */

public class CryptoSettings
{

    /**
     * Set to true only by the static block below, when java.vm.name is "Dalvik" in any letter
     * case.
     */
    private static boolean dalvikRuntime = false;

    public static boolean isDalvikRuntime()
    {
        return dalvikRuntime;
    }

    public boolean closed = false;
    /**
     * Each thread starts with false. Each thread sets its own copy through the
     * DetectThreadInterrupt property. throwPendingError reports an interrupt only when this flag
     * and jvmThreadInterrupted are both true.
     */
    public static ThreadLocal<Boolean> threadInterruptDetect = new ThreadLocal<Boolean>()
    {
        protected Boolean defaultValue() { return false; }

        @Override
        protected Boolean initialValue()
        {
            return defaultValue();
        }
    };
    /**
     * Per-thread marker read by throwPendingError. Enabling DetectThreadInterrupt resets it to
     * false, and so does reporting it, so one interrupt is raised at most once.
     */
    public static ThreadLocal<Boolean> jvmThreadInterrupted = new ThreadLocal<Boolean>()
    {
        protected Boolean defaultValue() { return false; }

        @Override
            protected Boolean initialValue()
        {
            return defaultValue();
        }
    };
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final char[] EMPTY_CHARS = new char[0];
    public static final Date EPOCH_DATE = new Date(0L);
    /**
     * These one-, two- and four-byte arrays are filled by the static block that follows.
     */
    public static final byte[] CR_BYTE = new byte[1];
    public static final byte[] LF_BYTE = new byte[1];
    public static final byte[] CRLF_BYTES = new byte[2];
    public static final byte[] DOUBLE_CRLF_BYTES = new byte[4];
    static {
        CR_BYTE[0] = '\r';
        LF_BYTE[0] = '\n';
        CRLF_BYTES[0] = '\r';  CRLF_BYTES[1] = '\n';
        DOUBLE_CRLF_BYTES[0] = '\r'; DOUBLE_CRLF_BYTES[1] = '\n';
        DOUBLE_CRLF_BYTES[2] = '\r';  DOUBLE_CRLF_BYTES[3] = '\n';
    }
    /**
     * Falls back to "\r\n" when the system property is absent.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\r\n");
    public static final byte[] LINE_SEPARATOR_BYTES = StringUtil.toBytes(LINE_SEPARATOR);
    public static final String FILE_SEPARATOR = File.separator;
    /**
     * Static, so a change through setPlatformSecurityApi affects every instance. The Dalvik static
     * block starts it at false.
     */
    public static boolean usePlatformSecurityApi = true;
    /**
     * Holds 0, 1 (UsePlatformCryptoAPI) or 2 (UseInternalCryptoAPI). Setting either property to
     * false writes 0 whatever the current mode is. Example: UseInternalCryptoAPI=true gives 2,
     * then UsePlatformCryptoAPI=false gives 0.
     */
    public static int platformCryptoMode = 0;
    protected CharsetState charsetState = new CharsetState(false);
    /**
     * Only the first error passed to setLastError is kept. It is cleared by a null argument or
     * when throwPendingError raises it.
     */
    protected CryptoException lastError = null;    
    protected CryptoException pendingError = null;
    protected String name = "";
    protected String label = "";
    protected boolean configured = false;
    /**
     * Never null once constructed, because setSyncLock rejects null. setLastError and
     * throwPendingError both synchronize on it.
     */
    protected Object syncLock = null;
    /**
     * Bit 0x01 is the allow flag and bit 0x40000000 marks FIPS mode. Any non-zero value makes
     * isInternalMode true.
     */
    protected int flags = 0;
    static
    {
        String vmname = System.getProperty("java.vm.name");
        if (null != vmname && vmname.equalsIgnoreCase("Dalvik"))
        {
            dalvikRuntime = true; 
            usePlatformSecurityApi = false;
        }
    }

    /**
     * Changes only bit 0x01 and keeps the FIPS bit and any other bits.
     */
    public void setAllowFlag(boolean allow)
    {
        if (allow)
        {
            flags |= 0x01;
        }
        else
        {
            flags &= ~0x01;
        }
    }

    /**
     * Replaces every bit, including the FIPS bit set by UseFIPSCompliantAPI.
     */
    public void setFlags(int value)
    {
        flags = value;
    }

    /**
     * Enabling on Dalvik throws code 702 and leaves the field unchanged. Disabling always
     * succeeds. The field is static, so the change applies to all instances.
     */
    public static void setPlatformSecurityApi(boolean fUsePlatformApi)
    {
        if (fUsePlatformApi)
        {
            String message = "The 'UsePlatformSecurityAPI' functionality is unavailable in current platform.";
            if (isDalvikRuntime())
            {
                throw new CryptoException(702, message);
            }
        }
        usePlatformSecurityApi = fUsePlatformApi;
   }

    /**
     * Example: with flags 0 and the platform API off, a non-Dalvik VM gives true, while Dalvik
     * gives false unless some flag bit is set.
     */
    public boolean isInternalMode()
    {
        return (flags != 0) || (usePlatformSecurityApi == false && !isDalvikRuntime());
    }

    public String getName()
    {
        return name;
    }

    /**
     * The lock is checked first, so a null lock throws code 202 before the charset mode is chosen
     * from the default locale.
     */
    protected CryptoSettings(Object syncLock)
    {
        this.setSyncLock(syncLock);
        setCharsetMode(this.detectCharsetMode());
    }

    public CharsetState getCharsetState()
    {
        return charsetState;
    }

    /**
     * Passes true to the hook only on the first call and false after that. The finally block marks
     * the object configured even when the hook throws.
     */
    public void markConfigured()
    {
        try
        {
            onInitializedChanged(!configured);
        }
        finally
        {
            configured = true;
        }
    }

    public void onInitializedChanged(boolean initialized)
    {
    }

    public Object getSyncLock()
    {
        return syncLock;
    }
    
    public void setSyncLock(Object syncLock)
    {
        if (null == syncLock)
        {
            throw new CryptoException(202, "Synchronization object cannot be null.");
        }
        else
        {
            this.syncLock = syncLock;
        }
    }

    /**
     * Returns 1 when the default locale is Japanese, otherwise 0.
     */
    protected int detectCharsetMode()
    {
        int mode = 0;
        Locale locale = Locale.getDefault();
         // Locale.equals also compares country and variant. ja_JP and plain ja give 1, but ja with
         // another country gives 0.
         if (locale.equals(Locale.JAPAN)     ||
             locale.equals(Locale.JAPANESE))
        {
            mode = 1;
        }
        return mode;
    }

    public void setValidating(boolean bValidate) throws CryptoException
    {
    }

    public boolean isRetryable()
    {
        return false;
    }

    public void setCharsetMode(int value)
    {
        this.charsetState.setMode(value);
    }

    public int getCharsetMode()
    {
        return charsetState.getMode();
    }

    public void setCharset(String charset)
    {
        this.charsetState.setCharset(charset);
    }

    public String getCharset()
    {
        return charsetState.getCharset();
    }

    /**
     * Passing null clears the slot. A new error is stored only when the slot is empty, so the
     * earliest error wins until cleared. Exceptions other than CryptoException are wrapped.
     */
    public void setLastError(Exception err)
    {
        synchronized(syncLock)
        {
            if (null == err)
            {
                lastError = null;
            }
            else if (null == lastError)
            {
                lastError = (err instanceof CryptoException ? (CryptoException) err : new CryptoException(err));
            }
        }
    }

    protected CryptoException getLastError()
    {
        return lastError;
    }

    /**
     * Raises at most one error per call, in this order: thread interrupt, then lastError, then
     * pendingError. Each finally clears the field it throws, so the next call moves on to the next
     * error.
     */
    protected void throwPendingError() throws CryptoException
    {
        synchronized(syncLock)
        {
            if (threadInterruptDetect.get() && jvmThreadInterrupted.get() )
            {
                jvmThreadInterrupted.set(false);
                throw new CryptoException(301, "Thread interrupted.");
            }
            if (null != lastError)
            {
                try
                {
                    throw lastError;
                }
                finally
                {
                    lastError = null;
                }
            }
            else if (null != pendingError)
            {
                try
                {
                    throw pendingError;
                }
                finally
                {
                    pendingError = null;
                }
            }
        }
    }


    /**
     * Dispatches on the property name. Any name not matched below throws code 202. The
     * security-API answers use lowercase "true"/"false" from string concatenation, while the
     * crypto-API answers use "True"/"False".
     */
    protected String applyProperty(ConfigProperty prop) throws CryptoException
    {
        if (prop.matches("UsePlatformSecurityAPI"))
        {
            if (prop.isQuery())
            {
                return "" + usePlatformSecurityApi;
            }
            
            setPlatformSecurityApi(prop.getBooleanValue());
        }
        else if (prop.matches("UseInternalSecurityAPI") ||
                 prop.matches("UseManagedSecurityAPI"))
        {
            if (prop.isQuery())
            {
                return "" + !usePlatformSecurityApi;
            }
            
            // The internal and managed names are the inverse of UsePlatformSecurityAPI. Setting
            // them to true turns the platform API off, so on Dalvik the setter's 702 error cannot
            // occur.
            setPlatformSecurityApi(!prop.getBooleanValue());
        }
        else if (prop.matches("UsePlatformCryptoAPI"))
        {
            if (prop.isQuery())
            {
                return platformCryptoMode == 1 ? "True" : "False";
            }
            
            platformCryptoMode = prop.getBooleanValue() ? 1 : 0;
        }
        else if (prop.matches("UseInternalCryptoAPI"))
        {
            if (prop.isQuery())
            {
                return platformCryptoMode == 2 ? "True" : "False";
            }
            
            platformCryptoMode = prop.getBooleanValue() ? 2 : 0; 
        }
        else if (prop.matches("Allow3DESInFIPS"))
        {
            if (prop.isQuery())
            {
                return ""+allow3DESInFips;
            }
            
            allow3DESInFips = prop.getBooleanValue();
        }
        else if (prop.matches("AllowPKCS1InFIPS"))
        {
            if (prop.isQuery())
            {
                return ""+allowPKCS1InFips;
            }
            
            allowPKCS1InFips = prop.getBooleanValue();
        }
        else if (prop.matches("AllowSHA1InFIPS"))
        {
            if (prop.isQuery())
            {
                return ""+allowSHA1InFips;
            }
            
            allowSHA1InFips = prop.getBooleanValue();
        }
        else if (prop.matches("UseFIPSCompliantAPI"))
        {
            if (prop.isQuery())
            {
                return ""+fipsCompliant;
            }

            // Enabling needs the BCFIPS provider to be registered and CryptoServicesRegistrar,
            // found by reflection, to report approved-only mode. The not-approved error is thrown
            // inside the try, so the catch rewraps it as code 702 with its message appended. A
            // missing provider is thrown before the try and is not wrapped.
            if (prop.getBooleanValue())
            {
                java.security.Provider bcFIPS = Security.getProvider("BCFIPS");
                if (bcFIPS == null)
                    throw new CryptoException(
                        "The required FIPS security provider 'BCFIPS' could not be found.");

                try
                {
                    Class<?> csrCls = Class.forName("org.bouncycastle.crypto.CryptoServicesRegistrar");
                    java.lang.reflect.Method m = csrCls.getDeclaredMethod("isInApprovedOnlyMode");
                    boolean aom = (Boolean)m.invoke(csrCls);
                    if (!aom)
                        throw new CryptoException(
                            "The FIPS security provider 'BCFIPS' is not configured to operate in FIPS only mode. The "
                            + "Java system property 'org.bouncycastle.fips.approved_only' must be set to 'true' to "
                            + "enforce FIPS approved only mode.");
                }
                catch (Exception e)
                {
                    throw new CryptoException(702,
                        "Verification of FIPS only mode for the 'BCFIPS' security provider failed: " + e.getMessage());
                }

                // The FIPS bit is set only after both checks pass.
                flags |= 0x40000000;
            }
            else
            {
                // The mask 0xBFFFFFFF is the complement of 0x40000000, so only the FIPS bit is
                // cleared.
                flags &= 0xBFFFFFFF;
            }

            fipsCompliant = prop.getBooleanValue();
            // The new flag is copied into CryptoProviders so provider selection follows it.
            CryptoProviders.setFipsCompliant(fipsCompliant);
        }
        else if (prop.matches("CryptoProvider"))
        {
            if (prop.isQuery())
            {
                return CryptoProviders.getProvider().getName();
            }
            
            CryptoProviders.setProvider(prop.getObjectValue());
        }
        else if (prop.matches("charset") ||
                 prop.matches("encoding"))
        {
            if (prop.isQuery())
            {
                return getCharset();
            }
            setCharset(prop.getStringValue());
        }
        else if (prop.matches("charsetmode"))
        {
            if (prop.isQuery())
            {
                return "" + getCharsetMode();
            }
            setCharsetMode(prop.getIntValue());
        }
        else if (prop.matches("AllowWeakAlgorithms"))
        {
            if (prop.isQuery())
            {
                return "" + allowWeakAlgorithms;
            }

            allowWeakAlgorithms = prop.getBooleanValue();
        }
        else if (prop.matches("AllowWeakKeyLengths"))
        {
            if (prop.isQuery())
            {
                return "" + allowWeakKeyLengths;
            }

            allowWeakKeyLengths = prop.getBooleanValue();
        }
        else if (prop.matches("RNGAlgorithm"))
        {
            if (prop.isQuery())
            {
                return "" + rngAlgorithm;
            }

            rngAlgorithm = prop.getIntValue();
        }
        else if (prop.matches("DetectThreadInterrupt"))
        {
            if (prop.isQuery())
            {
                return "" + threadInterruptDetect.get();
            }
            // This applies only to the calling thread. The interrupted marker is reset too, so an
            // interrupt recorded earlier is not raised.
            threadInterruptDetect.set(prop.getBooleanValue());
            jvmThreadInterrupted.set(false); // reset in case thread interrupt occurred already
        }
        else if (prop.matches("JAVAThreadInterrupted") && prop.isQuery())
        {
            // read-only; setting it is rejected as an unknown property
            return "" + jvmThreadInterrupted.get();
        }
        else
        {
            // Also reached by an assignment to JAVAThreadInterrupted, because that branch only
            // accepts queries.
            throw new CryptoException(202, "Unknown config property name \"" + prop.getPropertyName() + "\".");
        }
        // Every assignment branch ends here and returns an empty string.
        return "";
    }

    /**
     * Parses the raw property text into a ConfigProperty and returns whatever applyProperty
     * returns.
     */
    public String configure(String props) throws CryptoException
    {
        return applyProperty(new ConfigProperty(props));
    }

    /**
     * Passes the error code and message of the given exception to onStatus,
     * or 0 and "OK" when no exception is given.
     *
     * @param ex the error to report, or null
     */
    public void reportResult(CryptoException ex)
    {
        if (null != ex)
        {
            this.onStatus(ex.getErrorCode(), ex.getMessage());
        }
        else
        {
            this.onStatus(0, "OK");
        }
    }

    /**
     * An empty hook that subclasses can override. reportResult calls it with 0 and "OK" on
     * success.
     */
    public void onStatus(int errorCode, String text)
    {
    }
    
    public int lengthOf(String text)
    {
        return text.length();
    }
    
    public int compareStrings(String str1, String str2)
    {
        return str1.compareTo(str2);
    }

    /**
     * Both strings are lowercased with the default locale before compareStrings is called, so an
     * override of compareStrings is used here too.
     */
    public int compareStringsIgnoreCase(String str1, String str2)
    {
        str1 = str1.toLowerCase();
        str2 = str2.toLowerCase();
        return this.compareStrings(str1, str2);
    }
    
    /**
     * Each string is cut to at most length characters before comparing. Example: "abcdef" and
     * "abcxyz" with length 3 both become "abc", giving 0. "ab" stays "ab".
     */
    public int comparePrefix(String str1, String str2, int length)
    {
         int len1 = Math.min(str1.length(), length);
         int len2 = Math.min(str2.length(), length);
         str1 = StringUtil.substring(str1, 0, len1);
         str2 = StringUtil.substring(str2, 0, len2);
         return this.compareStrings(str1, str2);
    }
    
    /**
     * Reads an optional sign followed by digits and ignores the rest. null, an empty string, no
     * digits or an int overflow all give 0. Example: "-42abc" sets i=1, end=3, moves i back to 0,
     * and parses "-42" as -42. "+7x" parses "7".
     */
    public int parseLeadingInteger(String token)
    {
       int result = 0;
       
        if (null == token || 0 == token.length())
        {
            return result;
        }

        int i = 0;
        int end;
        if ('-' == token.charAt(0))
        {
            i++;
        }
        else if ('+' == token.charAt(0))
        {
            i++;
        }

        for (end = i; end < token.length(); end++)
        {
            if (token.charAt(end) < '0' || token.charAt(end) > '9')
            {
                break;
            }
        }
        try
        {
            if ('-' == token.charAt(0))
            {
                i--;  // keep the minus sign
            }
            // A lone "-" or "+" leaves an empty or sign-only substring. parseInt then throws, the
            // catch swallows it, and the result stays 0.
            result = Integer.parseInt(StringUtil.substring(token, i, end));
        }
        catch (Exception exc)
        {
        }
         
        return result;
    }

    /**
     * Static FIPS options, changed through applyProperty and shared by every instance.
     */
    public static boolean fipsCompliant    = false;
    public static boolean allow3DESInFips  = false;
    public static boolean allowPKCS1InFips = true;
    public static boolean allowSHA1InFips  = true;
    
    /**
     * Protected statics changed only through their config properties.
     */
    protected static boolean allowWeakAlgorithms  = true;
    protected static boolean allowWeakKeyLengths  = true;
    protected static int     rngAlgorithm         = 1;

    public static ThreadFactory threadFactory = null;

    /**
     * The factory may return null or be unset. In both cases a plain Thread is created, so the
     * result is never null.
     */
    public static Thread newThread(Runnable runnable)
    {
        Thread thread = null;

        if (threadFactory != null)
        {
            thread = threadFactory.newThread(runnable);
        }

        if (thread == null)
        {
            thread = new Thread(runnable);
        }

        return thread;
    }

} // class CryptoSettings
