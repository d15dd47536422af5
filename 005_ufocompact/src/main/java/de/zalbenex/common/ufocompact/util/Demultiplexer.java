/*
 * Holds one demultiplexer's serial, group, host, optional netmask, port and comment, and converts
 * it to and from a pipe-separated line. createFromXMLContents reads the fields in the same order
 * that toXMLContents writes them, so the two must change together. Identity rests on the serial:
 * equals falls back to host names only when both serials are UNKNOWN, and hashCode uses the serial
 * alone, so equal objects hash alike.
 */
package de.zalbenex.common.ufocompact.util;

import de.zalbenex.common.ufocompact.globalproperties.IConfigurationProperties;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class Demultiplexer implements Cloneable {

	private static final Logger logger = Logger.getLogger(Demultiplexer.class);
	
	/**
	 * Serial value that makes equals compare host names; two demultiplexers that both carry it
	 * differ only by host.
	 */
	public static final String UNKNOWN = "<unknown>";
	
	private String serial;
	private String hostNameOrIpAddress;
	private String netmask;
	private int port;
	private String comment;
	/**
	 * Starts empty, not null, and takes no part in the pipe-separated line.
	 */
	private String freetext = "";
	private String groupID;

	
	public String getFreetext() {
		return freetext;
	}
	
	public void setFreetext(String freetext) {
		this.freetext = freetext;
	}

	
	public static Demultiplexer createFromXMLContents(String XMLContents) {
		if (XMLContents == null || XMLContents.length() <= 0) {
			return null;
		}
		String token;
		// The limit -1 keeps empty fields, so "a||b" yields three tokens and no field shifts.
		String[] tokens = XMLContents.split("\\|", -1);
		int index = 0;
		int countTokens = tokens.length;
		// check, if at least 5 tokens
		if (countTokens < 5) {
			logger
					.error("Demultiplexer.createFromXMLContents(...): Unable to create object from XML: "
							+ XMLContents);
			return null;
		}

		Demultiplexer demux = new Demultiplexer();
		demux.setSerial(tokens[index++]);
		demux.setGroupID(tokens[index++]);
		demux.setHostNameOrIpAddress(tokens[index++]);
		token = tokens[index++];
		// The fourth field counts as a netmask only if it has exactly four dot-separated parts;
		// otherwise it is the port, so "S1|G1|host|8080|" leaves the netmask null.
		StringTokenizer tempTokenizer = new StringTokenizer(token, ".");
		if (tempTokenizer.countTokens() == 4) {
			demux.setNetmask(token);
			token = tokens[index++];
		}
		try {
			demux.setPort(Integer.parseInt(token));
		} catch (NumberFormatException e) {
			logger
					.warn("Demultiplexer.createFromXMLContents(...): Unable to extract port number: "
							+ token);
			demux.setPort(IConfigurationProperties.DEFAULT_PORT_NUMBER);
		}
		StringBuilder comments = new StringBuilder();
		// Remaining fields are joined again with '|', so a comment with pipes survives; with none
		// left, the comment is empty, not null.
		if (index < countTokens) {
			comments.append(tokens[index++]);
		}
		while (index < countTokens) {
			comments.append("|").append(tokens[index++]);
		}
		demux.setComment(comments.toString());
		return demux;
	}

	public String toXMLContents() {
		StringBuilder contents = new StringBuilder();
		contents.append(serial);
		contents.append("|");
		contents.append(groupID);
		contents.append("|");
		contents.append(hostNameOrIpAddress);
		contents.append("|");
		// The netmask slot is written only when set, matching the four-part test on reading; a
		// null serial, group, host or comment is appended as the text "null".
		if (netmask != null) {
			contents.append(netmask);
			contents.append("|");
		}
		contents.append(port);
		contents.append("|");
		contents.append(comment);
		return contents.toString();
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getSerial() {
		return serial;
	}

	public void setHostNameOrIpAddress(String hostNameOrIpAddress) {
		this.hostNameOrIpAddress = hostNameOrIpAddress;
	}

	public String getHostNameOrIpAddress() {
		return hostNameOrIpAddress;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment() {
		return comment;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupID() {
		return groupID;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Demultiplexer other = (Demultiplexer) obj;
		if (this.serial == null) {
			if (other.serial == null) {
				return true;
			} else {
				return false;
			}
		}
		// If the serial is not UNKNOWN, or the two serials differ, the serials decide.
		if (!this.serial.equals(UNKNOWN) || !this.serial.equals(other.serial)) {
			return this.serial.equals(other.serial);
		} else {
			// check host names or IP addresses
			if (this.hostNameOrIpAddress == null) {
				if (other.hostNameOrIpAddress == null) {
					return true;
				} else {
					return false;
				}
			}
			
			else
				return this.hostNameOrIpAddress
						.equals(other.hostNameOrIpAddress);
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		if (serial == null) {
			return 0;
		}
		return serial.hashCode();
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
}
