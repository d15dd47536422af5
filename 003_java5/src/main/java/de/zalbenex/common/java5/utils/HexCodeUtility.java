package de.zalbenex.common.java5.utils;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class HexCodeUtility
{

	private HexCodeUtility()
	{

	}


	/**
	 * Converts the given byte array into a hex string.
	 * 
	 * @param bytes
	 *            The byte array to convert.
	 * @return The hex string, e.g. "0x0a 0xff"; an empty string for null.
	 */
	public static String toString(byte[] bytes)
	{
		if(bytes == null)
			return "";

		StringBuilder sb = new StringBuilder();

		for(int i = 0; i < bytes.length; i++)
		{
			String hexString = Integer.toHexString(0xFF & bytes[i]);

			sb.append("0x");
			// Pads single-digit values, so 0x0a is written instead of 0xa.
			if(hexString.length() < 2)
				sb.append('0'); // fill
			sb.append(hexString);

			if(i < bytes.length - 1)
				sb.append(' '); // space between
		}

		return sb.toString();
	}


	public static String toString(int value, int minWidth, boolean prefixWithHex)
	{
		String prefix = "";
		
		if(prefixWithHex)
			prefix = "0x";
		
		StringBuilder sb = new StringBuilder();

		if(minWidth > 0)
		{
			for(int i = 0; i < minWidth - 1; i++)
				sb.append('0');
		}

		sb.append(Integer.toHexString(value).toUpperCase());
		String hexString = sb.toString();

		// Keeps only the last minWidth characters. Example: value 0x1A3, minWidth 2 gives "0A1A3"
		// and then "A3", so higher digits are cut off. A minWidth of 0 or less throws
		// StringIndexOutOfBoundsException.
		String result = hexString.substring(hexString.length() - minWidth);

		return prefix + result;
	}


	/**
	 * Parses a hex string to bytes.
	 * 
	 * @param string String in the format e.g. "0x00 0x03" or "0x00 b6"
	 * @return The byte array, or null if the string could not be parsed
	 */
	public static byte[] fromString(String string)
	{
		if(string == null)
			return null;

		byte[] result = null;
		boolean error = false;
		List byteList = new ArrayList();

		// The word iterator splits at spaces, so "0x00 b6" becomes the tokens "0x00" and "b6"; a
		// blank token is skipped.
		BreakIterator wb = BreakIterator.getWordInstance();
		wb.setText(string);

		int start = wb.first();
		int end = wb.next();

		try
		{
			while(end != BreakIterator.DONE)
			{
				String word = string.substring(start, end).trim();

				if(word.length() > 0)
				{

					if(word.startsWith("0x"))
						word = word.substring(2);

					Integer intValue = Integer.valueOf(word, 16);

					// Any token above ff makes the whole parse fail and return null; a partial
					// array is never returned.
					if(intValue.intValue() < 0 || intValue.intValue() > 255)
					{
						error = true;
						break;
					}

					byteList.add(LogicalUtility.getLSB(intValue.intValue()));
				}

				start = end;
				end = wb.next();
			}
		}
		catch(NumberFormatException e)
		{
			byteList.clear();
			error = true;
		}


		if(error == false)
		{
			result = new byte[byteList.size()];
			for(int i = 0; i < byteList.size(); i++)
				result[i] = ((Byte) byteList.get(i)).byteValue();
		}


		return result;
	}


	public static int from2ByteString(String value)
	{
		if(value == null)
			return -1;
		
		String workStr = null;

		// if it starts with 0x cut it off
		if(value.length() > 2 && value.toLowerCase(Locale.ENGLISH).startsWith("0x"))
		{
			workStr = value.substring(2);
		}
		else
		{
			// value has no 0x at startpos
			workStr = value;
		}

		// More than four hex digits would not fit into two bytes, so -1 is returned, the same
		// value used for a null or unparsable input.
		if( workStr.length() > 4 )
			return -1;

		// last two digits are the low byte, the digits before are the high byte
		int valueLsb = 0, valueMsb = 0, len = 0;
		if( (len = workStr.length()) > 0 )
		{
			// Example: "0x1234" is cut to "1234", giving an LSB of 0x34 and an MSB of 0x12, for a
			// result of 0x1234 = 4660.
			String lsbStr = len > 2 ? workStr.substring(len - 2, len) : workStr;
			try { valueLsb = (Integer.valueOf(lsbStr, 16)); } catch ( NumberFormatException e ) { return -1; }
		}
			
		if( len > 2)
		{
			String msbStr = workStr.substring(0, len - 2);
			try { valueMsb = (Integer.valueOf(msbStr, 16)); } catch ( NumberFormatException e ) { return -1; }
		}

		return (valueMsb << 8) + valueLsb;
	}

	/**
	 * Converts the given float value into a byte array.
	 * Negative values are not currently supported.
	 * 
	 * @param value The value to convert
	 * @param lsbFirst true: first bytes are least significant bytes
	 * 					<br>false: first bytes are most significant bytes
	 * @return The byte representation of the value
	 * 
	 * @see #toFloat(byte[])
	 */
	public static byte[] fromFloat(float value, boolean lsbFirst)
	{
		byte[] result = new byte[4];
		
		float rem = value;
		int bytePos = 0;
		
		// A value of 0 or below leaves all four bytes at zero.
		while(rem > 0 && bytePos < 4)
		{
			// Each step takes two hex digits (one byte) by repeated division by 16, dropping any
			// fractional part. Example: 300 gives the bytes 0x2C and 0x01.
			byte lsn = (byte) (rem % 16);
			rem = (int) (rem / 16);
			
			byte msn = (byte) ((byte) (rem % 16) << 4);
			rem = (int) (rem / 16);
			
			byte b = (byte) (lsn + msn);
			
			if(lsbFirst)
			{
				result[bytePos++] = b;
			}
			else
			{
				result[3-bytePos++] = b;
			}
		}
		
		return result;
	}

	/**
	 * Converts the given byte array into a float value.
	 * Negative values are not currently supported.
	 * 
	 * @param array The byte array
	 * @return The float value
	 * 
	 * @see #fromFloat(float, boolean)
	 */
	public static float toFloat(byte[] array)
	{
		if(array == null)
			return 0f;
		
		double value = 0;
		for (int i = array.length; i > 0; i--)
		{	        
	        // Reads the array as an unsigned big-endian number, the first byte being the most
	        // significant, so it only reverses fromFloat with lsbFirst set to false.
	        value += (((int) array[array.length - i]) & 0xFF) * Math.pow(256, i - 1);
	    }
		
		return (float) value;
	}	
}
