/*
 * Produces lowercase hex MD5 digests: encrypt hashes a string's default-charset bytes, and
 * getMD5ForTerminal joins its fields, drops a leading slice of the joined string and hashes the
 * rest.
 */
package tv.pelbevex.payment.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util
{

    public static String encrypt(String source) throws NoSuchAlgorithmException {
        MessageDigest md5 = null;
        if (source == null) {
            throw new IllegalArgumentException("参数不能为空！");
        }
        md5 = MessageDigest.getInstance("MD5");
        md5.update(source.getBytes());
        byte[] bytes = md5.digest();
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking to 0..255 and adding 256 gives 256..511, whose hex always has three digits
            // starting with 1; dropping that digit keeps a zero-padded pair, e.g. byte 0x0a
            // becomes 266, then "10a", then "0a".
            int b = bytes[i] & 0xff;
            b += 256;
            sBuffer.append(Integer.toString(b, 16).substring(1));
        }
        return sBuffer.toString();
    }


    public static String getMD5ForTerminal(String sno, String timeStamp, String charPos, String logType, String randon)
    {
        // Fields join in the order sno, timeStamp, logType, charPos, randon, which is not the
        // parameter order.
        String source = sno + timeStamp + logType + charPos + randon;

        // the cut position is checked against the length of sno only
        source = source.substring(Integer.parseInt(charPos) > sno.length()
                ? sno.length() / 2 : Integer.parseInt(charPos));

        String md5Str = "";

        try
        {
            // Only hashing sits inside the try, so a failure there returns the empty string, while
            // a charPos that does not parse throws from the cut above.
            md5Str = MD5Util.encrypt(source);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return md5Str;
    }

    public static void main(String[] args)
    {
        String test = "123456";
        System.out.println(test.substring(7));
    }

}
