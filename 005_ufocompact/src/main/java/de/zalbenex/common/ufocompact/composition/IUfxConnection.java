/*
 * Describes a UFX device link: its demux address, version strings, major version and device type.
 * TYPE.toString() returns a display label such as UFX 314.
 */
package de.zalbenex.common.ufocompact.composition;

public interface IUfxConnection {

	byte getDemuxAddress();

	void setDemuxAddress(byte demuxAddress);

	void setVersionString(String versionString);

	String getVersionString();

	String getFirmwareVersionString();

	TYPE getType();

	int getMajorVersion();

	enum TYPE {

		UNKNOWN("<unknown>"),
		UFX312("UFX 312"),
		UFX314("UFX 314");

		private final String label;

		TYPE(String label) {
			this.label = label;
		}

		public final String toString() { return this.label; }
	}
}
