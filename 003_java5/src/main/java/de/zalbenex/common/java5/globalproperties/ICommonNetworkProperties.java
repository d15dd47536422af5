package de.zalbenex.common.java5.globalproperties;

/**
 * Definition of common network constants used within the application.
 * 
 */
public interface ICommonNetworkProperties {
	/** The general IP address to use when the real IP address of a partition is unknown. */
	public static final String	INVALID_IP			= "0.0.0.0";
	/** Local network IP. */
	public static final String	LOCALHOST_IP_ADDRESS	= "127.0.0.1";
	/** Local network address. */
	public static final String	LOCALHOST_ADDRESS	= "localhost";
}
