package de.zalbenex.common.blowfishj.checksum;

/**
 * CRC16 checksum calculator working on a high and a low byte.
 */
public class CRC16
{
    /**
     * Starting register value; the constructor splits it into high byte 0xff and low byte 0xff.
     */
    public static final int DEFAULT_START_VALUE = 0xffff;
    
    private int low;
    private int high;
    
    /**
     * Only the lowest 16 bits of startValue are kept, so 0x1234 gives high 0x12 and low 0x34.
     */
    public CRC16(final int startValue)
    {
        low = (startValue & 0x000000ff); //low
        high = ((startValue >> 8) & 0x000000ff); //high
    }

    /**
     * Adds data to the CRC16 checksum.
     * The calculated CRC16 checksum is stored internaly and can also be returned to the caller.
     * @param dataPtr the input data
     * @param bufSz the Number of data in the buffer
     * @return the new checksum
     */
    public int addData(final int[] dataPtr, int bufSz)
    {
        // Null data leaves the register unchanged and returns its current value.
        if(!(dataPtr == null))
        {
            int din = 0;
            // bufSz is clamped to the array length; a negative bufSz processes nothing.
            if(dataPtr.length < bufSz)
            {
                bufSz = dataPtr.length;
            }
            while(din < bufSz)
            {
                high ^= dataPtr[din];			//XOR with high byte of CRC16
                high ^= high >> 4 & 0x0000000F; //XOR with high byte of CRC16
                // This mask also drops the sign bits of a negative input such as a sign-extended
                // byte, so -1 gives the same result as 255.
                high &= 0x000000ff;
                low ^= high >> 3 & 0x0000001F;	//XOR with low byte of CRC16
                low ^= high << 4 & 0x000000F0;	//XOR with low byte of CRC16
                low &= 0x000000ff;
                int tmp = high;					//copy high byte to temporary h
                high = low;						//copy low byte to high
                low = tmp << 5 & 0x000000E0;	//use temporary h to modify l
                low ^= tmp;						//use temporary h to modify l
                low &= 0x000000ff;
                ++din;
            }
            return getValue();
        }
        return getValue();
    }

    public int getValue()
    {
        // Both bytes stay within 0..255, so the value lies in 0..0xffff.
        return (high << 8) + low;
    }
}
