package de.zalbenex.common.java5.utils;

/**
 * Utility methods for simple logical operations. Java does not provide generic services to handle and split and concat short, byte
 * variables.
 */
public final class LogicalUtility
{
    /**
     * Neither needed nor used.
     */
    private LogicalUtility()
    {
        // do not create an object instance from this utility class
        super();
    }

    /**
     * Code snippet that returns the most significant byte of the given short variable.
     * <p>
     * The implementation should avoid highly adopted byte/short issues.
     * 
     * @param line integer to be split
     * @return the bits 8 to 15 within the given int
     */
    public static byte getMSB(int line)
    {
        // The mask and the division by 256 get bits 8 to 15. For example 0x1234 gives 0x12, and
        // 0xFF00 gives -1 as a byte.
        line = line & 0xFFFF;
        return getLSB(line / 256);
    }

    /**
     * Code snippet that returns the least significant byte of the given short variable.
     * <p>
     * The implementation should avoid highly adopted byte/int issues.
     * 
     * @param line integer to be split
     * @return the lowest 8 bits within the given integer
     */
    public static byte getLSB(int line)
    {
        // This maps 0 to 255 onto the signed byte range, so 200 becomes -56.
        line = line & 0xFF;
        if (line >= 128) {
            line -= 256;
        }
        return (byte) line;
    }

    /**
     * Code snippet that adds an byte sing a signed byt should be handled like this:
     * 
     * <pre>
     * byte b1,b2;
     * int line;
     * 
     * line = add(line,b1);
     * line = add(line,b2);
     * short short1 = (short) line;
     * </pre>
     * 
     * The implementation should avoid highly adopted byte/short issues.
     * 
     * @param line integer that acts as an predecessor
     * @param byteToAdd byte to added to the integer
     * @return the short variable
     */
    public static int add(int line, byte byteToAdd)
    {
        // A negative byte counts as its unsigned value: adding -1 adds 255.
        line = line + byteToAdd;
        if (byteToAdd < 0) line += 256;
        return line;
    }

    /**
     * Code snippet that implements an AND with one of the values being byte. This method accounts implicitly for the signed byte
     * issue.
     * <p>
     * The implementation should avoid highly adopted byte/int issues.
     * 
     * @param longAndByte value from which the lower byte is used for the logical AND
     * @param uByt second input (from which the int is used)
     * @return the result AND(longAndByte, uByte)
     */
    public static byte and(byte longAndByte, int uByt)
    {
        // getLSB keeps only the low 8 bits of uByt, so 0x1FF acts like 0xFF.
        return (byte) (longAndByte & getLSB(uByt));
    }

    /**
     * Code snippet that implements an OR with one of the values being byte. This method accounts implicitly for the signed byte
     * issue.
     * <p>
     * The implementation should avoid highly adopted byte/int issues.
     * 
     * @param line first input value
     * @param uByt second input (from which the int is used)
     * @return the result OR(line, uByte)
     */
    public static byte or(byte line, int uByt)
    {
        // The values are widened to int for the OR, and the cast then keeps only the low byte.
        return (byte) (line | getLSB(uByt));
    }
}
