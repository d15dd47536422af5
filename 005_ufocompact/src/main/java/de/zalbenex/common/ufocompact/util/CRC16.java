package de.zalbenex.common.ufocompact.util;

import java.util.zip.Checksum;

/**
 * 16-bit CRC implementation.
 * 
 * <h4>Polynomial:</h4>
 * 
 * <p>
 * <code>
 * x^16 + x^12 + x^5 + 1 <br/>
 * 0x1021 <br/>
 * </code>
 * </p>
 * 
 * The data is processed byte by byte. A stored value of 0x0000 starts the
 * calculation with 0xFFFF.
 */
public class CRC16 implements Checksum {

	/**
	 * Exclusive Lock
	 */
	private static final Object LOCK = new Object();
	
	/**
	 * Current value of CRC sum.
	 */
	private int crc;

	/**
	 * Updates the checksum with the specified byte.
	 * 
	 * @see java.util.zip.Checksum#update(int)
	 * 
	 * @param b
	 *            the byte to update the checksum with
	 */
	public void update(int b) {
		crc = CRC16.calculate(crc,  new byte[] { (byte) b }, 0, 1);
	}

	/**
	 * Updates the checksum with the specified array of bytes.
	 * 
	 * @see java.util.zip.Checksum#update(byte[], int, int)
	 * 
	 * @param b
	 *            the array of bytes to update the checksum with
	 * @param off
	 *            the start of the data used for this update
	 * @param len
	 *            the number of bytes to use for this update
	 */
	public void update(byte[] b, int off, int len) {
		if (b == null) {
			throw new IllegalArgumentException("byte array was null");
		}
		// Bounds are checked before calculate so a bad offset or length fails here instead of
		// inside the loop.
		if (off < 0 || len < 0 || off + len > b.length) {
			throw new ArrayIndexOutOfBoundsException(
					"tried to access invalid array index");
		}
		crc = CRC16.calculate(crc,  b, off, len);
	}

	/**
	 * Updates the checksum with the specified array of bytes. Equivalent to
	 * calling <code>update(buffer, 0, buffer.length)</code>.
	 * 
	 * @param buffer
	 *            the buffer
	 */
	public void update(byte[] buffer) {
		// Unlike the ranged update, a null buffer is not checked here.
		crc = calculate(crc, buffer, 0, buffer.length);
	}

	/**
	 * Reset CRC sum before calculating from new data.
	 */
	public void reset() {
		crc = 0x00000000;
	}

	/**
	 * After calculation the CRC sum can be receive by this method.
	 */
	public long getValue() {
		// Only the low 16 bits make up the CRC value.
		return (long) crc & 0xFFFF;
	}

	/**
	 * The actual CRC sum calculation is done by this method.
	 * 
	 * @param seed
	 *            current CRC sum
	 * @param buffer
	 *            sample data
	 * @param offset
	 *            data offset
	 * @param length
	 *            sample size
	 * 
	 * @return current CRC sum
	 */
	private static int calculate(final int seed, final byte[] buffer,
			final int offset, final int length) {
		int tmpValue = 0;
		int returnValue = 0;
		// The lock only guards local state, so calls run one at a time across all instances.
		synchronized (LOCK) {
			byte[] crc = new byte[2];
			// A seed of 0 stands for "not started", so every fresh sum begins at 0xFFFF; a running
			// sum that happens to reach 0 is also restarted.
			if (seed == 0x0000) {
				crc[0] = (byte)0xFF;
				crc[1] = (byte)0xFF;
			} else {
				// The int sum is split into two bytes, low byte in crc[0] and high byte in crc[1],
				// and joined again in the same order below.
				crc[0] = (byte) seed;
				tmpValue = (seed >> 8) & 0xFF ;
				crc[1] = (byte) tmpValue;
			}
	
			byte di = 0;
			byte temp = 0;
			for (int index = offset; index < offset + length; index++) {
				temp = (byte) (crc[1] ^ buffer[index]);
				di = (byte) (((temp >> 4) & 0x0F) ^ temp);
	
				crc[1] = (byte) ((di >> 3) & (byte) 31
						^ crc[0] ^ (byte) (di << 4) & (byte) 240);
				crc[0] = (byte) ((((byte) (di << 5)) & (byte) 255) ^ (di));
	
			}
	
			returnValue = ((crc[1] & 0xFF) << 8) | (crc[0] & 0xFF);
		}

		return returnValue;
	}
	
	/**
	 * @param data data
	 * @return data with CRC
	 */
	public static byte[] addCRC16(byte[] data) {
		if (data == null) {
			return data;
		}
		final CRC16 crcAlgorithm = new CRC16();
		crcAlgorithm.reset();
		crcAlgorithm.update(data);
		long crc = crcAlgorithm.getValue();
		byte[] dataWithChecksum = new byte[data.length + 2];
		// The CRC is appended high byte first, then the low byte, which checkCRC16 expects in the
		// same order.
		byte crc1 = (byte) ((0xFF00 & crc) >> 8);
		byte crc2 = (byte) (0x00FF & crc);
		System.arraycopy(data, 0, dataWithChecksum, 0, data.length);
		dataWithChecksum[dataWithChecksum.length - 2] = crc1;
		dataWithChecksum[dataWithChecksum.length - 1] = crc2;
		return dataWithChecksum;
	}
	
	/**
	 * @param data data with CRC
	 * @return true if CRC is valid, false if CRC is invalid or byte array is null or less than 3 bytes long
	 */
	public static boolean checkCRC16(byte[] data) {
		if (data == null) {
			return false;
		}
		int length = data.length;
		// At least one data byte besides the two CRC bytes is required.
		if (length < 3) {
			return false;
		}
		// 16-Bit unsigned Integer CRC 16
		final CRC16 crcAlgorithm = new CRC16();
		crcAlgorithm.reset();
		// Only the payload is summed; the last two bytes are compared against the result.
		crcAlgorithm.update(data, 0, length - 2);
		long crc = crcAlgorithm.getValue();
		byte crc1 = (byte) ((0xFF00 & crc) >> 8);
		byte crc2 = (byte) (0x00FF & crc);
		if (crc1 == data[length - 2] && crc2 == data[length - 1]) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param data data with CRC
	 * @return data without CRC
	 */
	public static byte[] removeCRC16(byte[] data) {
		if (data == null) { 
			return data;
		}
		// Arrays too short to carry a CRC come back unchanged and are not copied.
		if (data.length < 3) {
			return data;
		}
		byte[] dataWithoutChecksum = new byte[data.length - 2];
		System.arraycopy(data, 0, dataWithoutChecksum, 0, data.length - 2);
		return dataWithoutChecksum;
	}
}
