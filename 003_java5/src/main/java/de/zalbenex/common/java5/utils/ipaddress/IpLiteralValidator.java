package de.zalbenex.common.java5.utils.ipaddress;

/**
 * This class checks the validity of IP v4 and v6 literals.
 */
final class IpLiteralValidator
{

	private IpLiteralValidator()
	{
		// there is no reason to create an instance of this class
	}

	/**
	 * Validates a given String to Match an IPv4 literal.
	 *
	 * @param xaddress The String to validate as IPv4
	 * @return <code>true</code> if and only if the given string is a well-formed IPv4 literal.
	 */
	public static boolean isIPv4Literal(final String xaddress)
	{
		byte[] address = parseIPv4(xaddress);
		return address != null;
	}

	/**
	 * Checks if the given String is a valid IPv6 literal.
	 *
	 * @param xaddress the String to be validated
	 * @return <code>true</code> if and only if the given string is a well-formed IPv6 literal.
	 */
	public static boolean isIPv6Literal(final String xaddress)
	{
		boolean correctIP;
		// Two characters is the length of the shortest literal, "::".
		if (xaddress.length() < 2)
		{
			correctIP = false;
		}
		else
		{
			correctIP = true;
			char[] chars = xaddress.toCharArray();
			byte[] address = new byte[16];
			int length = chars.length;
			int interfaceDelimit = xaddress.indexOf("%");
			// A '%' as the last character means an empty scope id and is rejected. Otherwise
			// everything from the first '%' on is left out of the parse.
			if (interfaceDelimit == length - 1)
			{
				correctIP = false;
			}
			else
			{
				if (interfaceDelimit == -1)
				{
					interfaceDelimit = length;
				}
				int compressLocation = -1;
				int index = 0;
				int addrIndex = 0;
				// A leading colon is allowed only as part of "::", so ":1::2" is rejected. Index 1
				// exists because the length is at least 2.
				if (chars[index] == ':')
				{
					index++;
					if (chars[index] != ':')
					{
						correctIP = false;
					}
				}
				if (correctIP)
				{
					int number;
					int compressLength;
					// parse unicode hex digits and store converted int values into byte[] array
					int blockLength = index;
					boolean digitProcessed = false;
					int blockValue = 0;
					for (; index < interfaceDelimit; ++index)
					{
						char digit = chars[index];
						int value = Character.digit(digit, 16);
						if (value != -1)
						{
							// digit found
							blockValue <<= 4;
							blockValue |= value;
							// More than four hex digits in one block, e.g. "12345", exceed 0xffff.
							if (blockValue > 0xffff)
							{
								correctIP = false;
								break;
							}
							digitProcessed = true;
						}
						else if (digit == ':')
						{
							// Remembers where the current block starts; a trailing IPv4 part is
							// cut out from here.
							blockLength = index + 1;
							if (!digitProcessed)
							{
								// A colon right after a colon is the "::" compression; a second
								// one is rejected.
								if (compressLocation != -1)
								{
									correctIP = false;
									break;
								}
								compressLocation = addrIndex;
							}
							else
							{
								// A single colon at the end, as in "1:2:", leaves an empty final
								// block.
								if (index + 1 == interfaceDelimit)
								{
									correctIP = false;
									break;
								}
								// Each block adds two bytes, so more than eight blocks overflow
								// the 16 bytes.
								if (addrIndex + 2 > address.length)
								{
									correctIP = false;
									break;
								}
								address[addrIndex++] = (byte) (blockValue >> 8);
								address[addrIndex++] = (byte) blockValue;
								digitProcessed = false;
								blockValue = 0;
							}
						}
						else if (digit == '.')
						{
							// an IPv4 dotted string
							if (addrIndex + 4 > address.length)
							{
								correctIP = false;
								break;
							}
							String str = xaddress.substring(blockLength, interfaceDelimit);
							number = 0;
							int dot = 0;
							while ((dot = str.indexOf('.', dot)) != -1)
							{
								number++;
								dot++;
							}
							if (number != 3)
							{
								correctIP = false;
								break;
							}
							byte[] ipV4Address = parseIPv4(str);
							if (ipV4Address == null)
							{
								correctIP = false;
								break;
							}
							for (int i = 0; i < 4; i++)
							{
								address[addrIndex++] = ipV4Address[i];
							}
							digitProcessed = false;
							break;
						}
						else
						{
							correctIP = false;
							break;
						}
					}
					// Flushes the last hex block, which has no colon after it.
					if (correctIP && digitProcessed)
					{
						if (addrIndex + 2 > address.length)
						{
							correctIP = false;
						}
						else
						{
							address[addrIndex++] = (byte) (blockValue >> 8);
							address[addrIndex++] = (byte) blockValue;
						}
					}
					if (correctIP && (compressLocation != -1))
					{
						// expand the "::" by moving the trailing blocks to the end
						compressLength = addrIndex - compressLocation;
						// If the blocks already fill 16 bytes, "::" would stand for nothing and is
						// rejected.
						if (addrIndex == address.length)
						{
							correctIP = false;
						}
						else
						{
							// Moves the bytes after "::" to the end and zero-fills the gap: "1::2"
							// becomes 0001 0000 ... 0000 0002.
							for (int i = 1; i <= compressLength; i++)
							{
								address[address.length - i] = address[compressLocation + compressLength - i];
								address[compressLocation + compressLength - i] = 0;
							}
							addrIndex = address.length;
						}
					}
					if (correctIP)
					{
						// Without "::", exactly eight blocks, or six plus an IPv4 tail, are
						// needed.
						if (addrIndex != 16)
						{
							correctIP = false;
						}
						else
						{
							// an IPv4-mapped address is reduced to its IPv4 part
							byte[] mappedIPV4AddrArray = convertFromIPv4MappedAddress(address);
							byte[] parsedAddress = (mappedIPV4AddrArray != null) ? mappedIPV4AddrArray : address;
							correctIP = parsedAddress != null;
						}
					}
				}
			}
		}
		return correctIP;
	}

	/**
	 * Returns the IPv4 part of an IPv4-mapped IPv6 address (::ffff:a.b.c.d).
	 *
	 * @param xaddress the 16 byte IPv6 address
	 * @return the four IPv4 bytes, or <code>null</code> if the address is not IPv4-mapped
	 */
	private static byte[] convertFromIPv4MappedAddress(final byte[] xaddress)
	{
		// Matches ten zero bytes followed by 0xff 0xff, the prefix of ::ffff:a.b.c.d.
		if ((xaddress.length >= 16) && (xaddress[0] == 0) && (xaddress[1] == 0) && (xaddress[2] == 0) && (xaddress[3] == 0)
				&& (xaddress[4] == 0) && (xaddress[5] == 0) && (xaddress[6] == 0) && (xaddress[7] == 0) && (xaddress[8] == 0)
				&& (xaddress[9] == 0) && (xaddress[10] == (byte) 0xff) && (xaddress[11] == (byte) 0xff))
		{
			byte[] ipV4Address = new byte[4];
			System.arraycopy(xaddress, 12, ipV4Address, 0, 4);
			return ipV4Address;
		}
		return null;
	}

	/**
	 * Parses a String into a byte array using the IPv4 standard (dotted quad form)
	 *
	 * @param xaddress The String representation of the IPV4 Address
	 * @return A byte array of it, or <code>null</code> if the address is not in a valid format
	 * @see java.net.InetAddress
	 */
	private static byte[] parseIPv4(final String xaddress)
	{
		if (xaddress.length() == 0)
		{
			return null;
		}
		byte[] ip = new byte[4];
		// The limit -1 keeps trailing empty parts, so "1.2.3.4." yields five elements and is
		// rejected.
		String[] elements = xaddress.split("\\.", -1);
		try
		{
			switch (elements.length)
			{
			case 4:
				for (int i = 0; i < 4; i++)
				{
					// parseInt accepts a sign, so the range check is what rejects e.g. "-1".
					long tempNumericalValue = Integer.parseInt(elements[i]);
					if (tempNumericalValue < 0 || tempNumericalValue > 255)
					{
						return null;
					}
					ip[i] = (byte) (tempNumericalValue & 0x00ff);
				}
				return ip;
			case 3:
			case 2:
			case 1:
			default:
				return null; // too few or too many elements to cover a dotted quad form
			}
		}
		catch (NumberFormatException e)
		{
			return null; // not a number. Cannot be IP literal
		}
	}
}
