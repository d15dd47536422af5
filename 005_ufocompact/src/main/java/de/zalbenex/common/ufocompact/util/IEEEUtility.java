package de.zalbenex.common.ufocompact.util;

import de.zalbenex.common.java5.utils.HexCodeUtility;

public final class IEEEUtility {
	
	/**
	 * Hidden constructor.
	 */
	private IEEEUtility() {
	}

	/**
	 * Method Name:  toFloat\n
	 * Purpose:      convert to float as IEEE754 floating-point "single format"
	 * Input/Output: byte "array" in 4 cells */
	public static float toFloat(byte[] data)
	{  
		// Any array that is not exactly four bytes gives 0 instead of an exception.
		if(data.length!=4) return 0F;
		boolean vorzeichen;
		float cbit_val;
		int r1 = 0;
		int i;
		int m;
		float fsum = 0;
		int exponent_val;
		int mantisse_val;
		int bit_val;
		/*get sign bit */
		if((data[0] & 0x80) <= 0)
           	vorzeichen = false;
		else 
			 vorzeichen = true;

        /*convert exponent*/
        cbit_val = (data[0] & 0x7F);
        // Bits 30..23 of the word hold the exponent, so the 15 bits after the sign are shifted
        // right by 7 to leave its 8 bits.
        r1 = (int) HexCodeUtility.toFloat(new byte[]{(byte)cbit_val ,data[1]});
        exponent_val =  r1>>7;

        /*convert mantisse*/
        cbit_val = (data[1] & 0x7F);
        r1 = (int) HexCodeUtility.toFloat(new byte[]{(byte)cbit_val ,data[2],data[3]});
        mantisse_val = r1;

        // Each set mantissa bit i adds 2^-i; the implicit leading 1 is added afterwards for normal values.
        for(i=1;i<24;i++)
        {
            m = 0x800000 >>  i;
            bit_val = mantisse_val & m;
            if(bit_val>0)
            { 
                fsum = (float) (fsum + (1 * Math.pow((double)2 ,(double)(-i))));	
            }
        }
       
        // The exponent bias is 127; for example exponent 128 with an empty mantissa gives 1 * 2^1
        // = 2.
        fsum = (float) (exponent_val == 0 ? fsum * Math.pow((double)2, (double)(-126)) : (fsum + 1) * Math.pow((double)2, (double)(exponent_val - 127)));
        if(vorzeichen==true)
        	fsum = (float)(fsum * -1);    
        return fsum;
    }

    /** 
     *
	 * Method Name:  toDouble\n
	 * Purpose:      convert to double as IEEE754 floating-point "double format"
	 * Input/Output: byte "array" in 8 cells
	 */
	public static double toDouble(byte[] data)
	{  
		if(data.length!=8) return 0D;
		boolean vorzeichen;
		float cbit_val;
		int r1 = 0;
		int i;
		long m;
		double fsum = 0;
		int exponent_val;
		long mantisse_val;
		long bit_val;
		/*get sign bit */
		if((data[0] & 0x80) <= 0)
           	vorzeichen = false;
		else 
			 vorzeichen = true;

        /*convert exponent*/
        cbit_val = (data[0] & 0x7F);
        r1 = (int) HexCodeUtility.toFloat(new byte[]{(byte)cbit_val ,data[1]});
        // For the double format the exponent takes 11 bits, so the 15 bits after the sign are
        // shifted right by 4.
        exponent_val =  r1>>4;

        /*convert mantisse*/
        cbit_val = (data[1] & 0x0F);
        // The 52-bit mantissa needs a long; a float would keep only 24 of its bits.
        mantisse_val = new java.math.BigInteger(1, new byte[]{(byte)cbit_val ,data[2],data[3],data[4],data[5],data[6],data[7]}).longValue();

        for(i=1;i<53;i++)
        {
            m = 0x10000000000000L >>  i;
            bit_val = mantisse_val & m;
            if(bit_val>0)
            { 
                fsum = (fsum + (1 * Math.pow((double)2 ,(double)(-i))));	
            }
        }
       
        // The exponent bias is 1023; exponent 1024 with an empty mantissa gives 2.
        fsum = (exponent_val == 0 ? fsum * Math.pow((double)2, (double)(-1022)) : (fsum + 1) * Math.pow((double)2, (double)(exponent_val - 1023)));
        if(vorzeichen==true)
        	fsum = (fsum * -1);
        return fsum;
    }
}
