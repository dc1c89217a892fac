/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex.
 */
package tv.pelbevex.ottlogin;

import java.security.MessageDigest;

public class MD5 {
    private static String byte2HexStr(byte[] b)
    {
        StringBuffer sb = new StringBuffer();
        for(int i = 0;i < b.length;i++)
        {
            // The 0xFF mask turns a negative byte such as -1 into 255 ("ff").
            String s = Integer.toHexString(b[i] & 0xFF);
            // A byte below 16, e.g. 0x0A, gives "a" and is padded to "0a", so a 16-byte digest
            // yields 32 characters.
            if(s.length() == 1)
            {
                s = "0" + s;
            }
            sb.append(s.toLowerCase());
        }
        return sb.toString();
    }

    public static String encrypt(String ori)
    {
        return byte2HexStr(encryptToByte(ori));
    }

    private static byte[] encryptToByte(String ori)
    {
        byte[] digesta = null;
        try
        {
            MessageDigest alga = MessageDigest.getInstance("MD5");
            alga.update(ori.getBytes("utf-8"));
            digesta = alga.digest();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return digesta;
    }
}
