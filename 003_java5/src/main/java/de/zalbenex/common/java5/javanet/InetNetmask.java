package de.zalbenex.common.java5.javanet;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Class which encapsulates an internet mask.
 * 
 */
public class InetNetmask {

	/** The mask pattern. */
	private InetAddress netmask;

	/**
	 * Create a new netmask for the given address pattern. Any constraint should be done in a factory method
	 * elsewhere.
	 * 
	 * @param maskPattern
	 *            The address which pattern should be used for the netmask
	 */
	protected InetNetmask(final InetAddress maskPattern) {
		try {
			// The bytes are copied into a new address so the stored mask carries no host name from
			// the argument.
			netmask = InetAddress.getByAddress(maskPattern.getAddress());
		} catch (UnknownHostException e) {
			/* Cant happen because we specify a valid IP-version */
		}
	}

	/**
	 * Check if a specific bit is on (1) or off (0).
	 * 
	 * @param values
	 *            The value where to look up the bit
	 * @param bitToCheck
	 *            The bit or more precise the position of the bit (left to right counting). The left most bit
	 *            is the 0th bit.
	 * 
	 * @return boolean - true if the bit is set
	 */
	private static boolean isBitSet(final byte[] values, final int bitToCheck) {
		final int byteNbr = bitToCheck / 8;
		final int bitNbr = bitToCheck % 8;
		// An index past the array end throws ArrayIndexOutOfBoundsException, so bitToCheck must be
		// less than values.length * 8.
		final byte byteToShift = values[byteNbr];
		/* Turn the left most bit to the last position to check it */
		final byte shifted = (byte) (byteToShift >> (8 - (bitNbr + 1)));
		if ((shifted & 1) == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Encapsulate the given address to a netmask.
	 * 
	 * @param addr
	 *            The address to encapsulate
	 * 
	 * @return {@link InetNetmask} - The netmask which corresponds to the address or null for an invalid
	 *         address
	 */
	public static InetNetmask createNetmask(final InetAddress addr) {
		final byte[] netmask = addr.getAddress();
		/*
		 * A netmask has the constraint, that all bits set to "1" have to be grouped on the left edge. This
		 * means, that have to be a sequence of on-bits, followed by a sequence of off-bits.
		 */
		boolean wasOff = false;
		for (int i = 0; i < (netmask.length * 8); i++) {
			if (isBitSet(netmask, i)) {
				if (wasOff) {
					return null;
				}
			} else {
				wasOff = true;
			}
		}
		return new InetNetmask(addr);
	}

	/**
	 * Retrieves the netmask.
	 * 
	 * @return {@link InetAddress} - The netmask
	 */
	protected InetAddress getNetmask() {
		return netmask;
	}

	/**
	 * Checks, if two internet addresses are in the same sub net available through the netmask. This method
	 * acts like the tcp/ip stack does on a computer.
	 * 
	 * @param addr1
	 *            - the first internet address
	 * @param addr2
	 *            - the second internet address
	 * 
	 * @return true - if both addresses are in the same subnet
	 */
	public boolean sameSubNet(final InetAddress addr1, final InetAddress addr2) {
		final byte a1[] = addr1.getAddress();
		final byte a2[] = addr2.getAddress();
		/* And-compare the values for the subnet-portion */
		final byte n1[] = getNetmask().getAddress();
		/*
		 * Compare the address-families. AF_INET doesnt know anything about AF_INET6 so compare on byte-length
		 * It doens't work properly, if the given addresses are of different families.
		 */
		if ((a1.length != a2.length) || (a2.length != n1.length)) {
			/*
			 * missmatch on address family. It doesn't make sense to run a comparison which addresses belongs
			 * to different address families
			 */
			return false;
		}

		for (int i = 0; i < (n1.length * 8); i++) {
			final boolean netmaskValue = (isBitSet(n1, i) && isBitSet(a1, i));
			final boolean hostAddressValue = (isBitSet(n1, i) && isBitSet(a2, i));

			if (netmaskValue != hostAddressValue) {
				return false;
			}
		}

		return true;
	}
}
