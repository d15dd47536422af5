package de.zalbenex.common.ufocompact.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.swing.text.PlainDocument;

import org.junit.Test;

/** The utilities as the library's callers use them. */
public class UtilitiesTest
{
	@Test
	public void utilitiesConvertAndFilter() throws Exception
	{
		// CRC-16 as Checksum and on frames: the ping frame F0 00 C5 00 carries F2 2C
		CRC16 crc = new CRC16();
		crc.update("123456789".getBytes(StandardCharsets.US_ASCII));
		assertEquals(0x29B1, crc.getValue());
		byte[] ping = CRC16.addCRC16(new byte[] { (byte) 0xF0, 0, (byte) 0xC5, 0 });
		assertArrayEquals(new byte[] { (byte) 0xF0, 0, (byte) 0xC5, 0, (byte) 0xF2, 0x2C }, ping);
		assertTrue(CRC16.checkCRC16(ping));
		assertArrayEquals(new byte[] { (byte) 0xF0, 0, (byte) 0xC5, 0 }, CRC16.removeCRC16(ping));

		// string form of a Demultiplexer, with and without netmask
		Demultiplexer demux = Demultiplexer.createFromXMLContents("SN00000001|26|demux.local|255.255.255.0|9312|rack|7");
		assertEquals("255.255.255.0", demux.getNetmask());
		assertEquals(9312, demux.getPort());
		assertEquals("rack|7", demux.getComment());
		assertEquals("SN00000001|26|demux.local|255.255.255.0|9312|rack|7", demux.toXMLContents());
		assertEquals("SN2|1|host|4000|c", Demultiplexer.createFromXMLContents("SN2|1|host|4000|c").toXMLContents());
		// empty fields keep their place
		assertEquals("|1|host|4000|", Demultiplexer.createFromXMLContents("|1|host|4000|").toXMLContents());

		// IEEE 754 bytes to numbers
		for (double value : new double[] { 1.5, -2.25, Math.PI, 0.1, 1e10 })
		{
			assertEquals(value, IEEEUtility.toDouble(ByteBuffer.allocate(8).putDouble(value).array()), 0);
		}
		assertEquals(-2.25f, IEEEUtility.toFloat(ByteBuffer.allocate(4).putFloat(-2.25f).array()), 0);
		assertEquals(0.0, IEEEUtility.toDouble(new byte[8]), 0);
		assertEquals(0f, IEEEUtility.toFloat(new byte[4]), 0);
		assertEquals(Double.MIN_VALUE, IEEEUtility.toDouble(ByteBuffer.allocate(8).putDouble(Double.MIN_VALUE).array()), 0);

		assertEquals(0.0046, ArithmeticUtility.round(0.004567, 2), 0);
		assertEquals(12.35, ArithmeticUtility.round(12.345, 2), 0);
		assertEquals(3, ArithmeticUtility.getPrecession(12.345));
		assertEquals(7, ArithmeticUtility.getPrecession(1.25E-5));
		assertEquals(1, ArithmeticUtility.getPrecession(1.0E7));

		// time field: hours up to 23/24, minutes up to 59, the colon set at position 2
		PlainDocument time = new TimeFilterUtility("0123456789:");
		for (String typed : new String[] { "2", "7", "x", "3", "8", "9" })
		{
			time.insertString(time.getLength(), typed, null);
		}
		assertEquals("24:59", time.getText(0, time.getLength()));
		time.insertString(time.getLength(), "12:34", null); // a paste into a full field
		assertEquals("24:59", time.getText(0, time.getLength()));

		StringFilterUtility filter = new StringFilterUtility("0123456789ABCDEF", 2);
		assertTrue(filter.compare("1A"));
		assertFalse(filter.compare("1G"));
		assertFalse(filter.compare("123"));
		assertFalse(filter.compare(""));
	}
}
