package de.zalbenex.common.ufocompact.comm.dnssd;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class ServiceInformationUtil {

	/**
	 * Hide constructor...
	 */
	private ServiceInformationUtil() {
		/* do nothing */
	}

	/**
	 * Attention! An exception will be thrown If the given byte[] {@code serviceString} hasn't the correct byte combination.
	 */
    public static String[] splitServiceString(byte[] serviceString) {

        // name
        int pos = 0;
        int valLength = serviceString[pos] & 0xFF;
        pos++;

        String name = decodeUtf8(serviceString, pos, valLength);
        pos += valLength;

		// Expects the name to contain "UFX314_"; the next two characters are the quality id.
		int idx = name.indexOf("UFX314_");

        String qualityId = name.substring(idx + "UFX314_".length(), idx + "UFX314_".length() + 2);
        idx += "UFX314_".length() + 3;
        // Together with the line above, skips the prefix plus 6 more characters, leaving the 10
        // character serial id.
        idx += 3;

        String serialId = name.substring(idx, idx + 10);

		// second field
		valLength = serviceString[pos] & 0xFF;
		// The second length byte is read even when no data follows; a truncated array throws here.
		pos++;

		String value = "";
		if(pos < serviceString.length){
			value = decodeUtf8(serviceString, pos, valLength);
			pos += valLength;
		}

		// with a third field the second one is the text, otherwise it is the application
		String text;
		String application;
		// Two fields in all: the second is the application and text stays empty.
		if(pos >= serviceString.length){
			text = "";
			application = value;
		}
		else {
			text = value;
			valLength = serviceString[pos] & 0xFF;
			pos++;

			application = decodeUtf8(serviceString, pos, valLength);
		}

		return new String[] {qualityId, serialId, text.trim(), application};
    }

    /**
     * Decodes length bytes from offset as UTF-8; a range beyond the array throws.
     */
    private static String decodeUtf8(byte[] text, int offset, int length) {

    	ByteBuffer buff = ByteBuffer.wrap(text, offset, length);
    	return Charset.forName("UTF-8").decode(buff).toString();
    }
}
