package de.zalbenex.common.ufocompact.comm;

/**
 * Represents a single measurement
 */
final class Measurement
{
	/**
	 * Private and empty, so this class creates no instances.
	 */
	private Measurement()
	{
	}
}
