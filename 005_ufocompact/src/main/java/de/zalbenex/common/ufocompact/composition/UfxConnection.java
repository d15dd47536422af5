package de.zalbenex.common.ufocompact.composition;

import java.util.Locale;

public class UfxConnection implements IUfxConnection {
    protected byte demuxAddress = 0;

    private String versionString = "";

    @Override
	public byte getDemuxAddress() {
        return demuxAddress;
    }

    public void setDemuxAddress(byte demuxAddress) {
        this.demuxAddress = demuxAddress;
    }

    @Override
	public void setVersionString(String versionString) {
        this.versionString = versionString;
    }

    @Override
	public String getVersionString() {
        return versionString;
    }

    @Override
	public TYPE getType() {
        if (versionString == null) {
            return TYPE.UNKNOWN;
        }

        // Any version string not starting with "UFX314" counts as UFX312, including an empty one;
        // the check is case-sensitive, so "ufx314" is UFX312 too.
        return versionString.startsWith("UFX314") ? TYPE.UFX314 : TYPE.UFX312;
    }

    @Override
	public int getMajorVersion() {
        if (versionString == null) {
            return 0;
        }

        TYPE type = getType();
        String version = versionString.toUpperCase(Locale.ENGLISH);

        // strip off the UFX314, if any
        if (type == TYPE.UFX314 && versionString.startsWith("UFX314")) {
            version = version.substring("UFX314".length());
        }

        // strip off leading spaces and any "V" or "_"
        while (version.length() > 0) {
            char c = version.charAt(0);

            if (c != 'V' && c != '_' && c != ' ') {
                break;
            }

            version = version.length() > 1 ? version.substring(1) : "";
        }

        // cut off everything up to the first underscore, if any
        if (type == TYPE.UFX314) {
            int pos = version.indexOf('_');

            // A leading underscore would already be stripped, so pos is never 0 here; a string
            // ending in "_" becomes empty and parses to 0.
            if (pos > 0) {
                version = version.length() > pos + 1 ? version.substring(pos + 1) : "";
            }
        }

        // strip off leading spaces and any "V" or "_"
        while (version.length() > 0) {
            char c = version.charAt(0);

            if (c != 'V' && c != '_' && c != ' ') {
                break;
            }

            version = version.length() > 1 ? version.substring(1) : "";
        }

        // cut off everything from the first dot, if any
        int pos = version.indexOf('.');

        // A string like ".5" has no major part and yields 0.
        if (pos == 0) {
            return 0;
        }

        if (pos > 0) {
            version = version.substring(0, pos);
        }

        // Any leftover that is not a plain integer, such as "3A" or "", yields 0 rather than an
        // error.
        try {
            return Integer.parseInt(version);
        } catch (NumberFormatException nfex) {
            return 0;
        }
    }

    @Override
	public String getFirmwareVersionString() {
        return extractVersion(getVersionString());
    }

    /**
     * Unlike getMajorVersion, the underscore cut applies to every type, so "V1_2.05" becomes
     * "2.05"; a null input gives null.
     */
    protected String extractVersion(String version) {
        if (version == null) {
            return null;
        }

        String fwVersion = version.toUpperCase(Locale.ENGLISH);

        // strip off the UFX314, if any
        if (fwVersion.startsWith("UFX314")) {
            fwVersion = fwVersion.substring("UFX314".length());
        }

        // strip off leading "V", "_" or spaces
        while (fwVersion.length() > 0
                && (fwVersion.charAt(0) == 'V' || fwVersion.charAt(0) == '_' || fwVersion.charAt(0) == ' ')) {
            fwVersion = fwVersion.length() > 1 ? fwVersion.substring(1) : "";
        }

        // cut off everything up to the first underscore, if any
        int pos = fwVersion.indexOf('_');

        if (pos > 0) {
            fwVersion = fwVersion.length() > pos + 1 ? fwVersion.substring(pos + 1) : "";
        }

        // strip off leading "V", "_" or spaces
        while (fwVersion.length() > 0
                && (fwVersion.charAt(0) == 'V' || fwVersion.charAt(0) == '_' || fwVersion.charAt(0) == ' ')) {
            fwVersion = fwVersion.length() > 1 ? fwVersion.substring(1) : "";
        }

        return fwVersion;
    }
}
