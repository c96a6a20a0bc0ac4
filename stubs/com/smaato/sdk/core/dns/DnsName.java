/*
 * Stand-in for the Smaato SDK's DnsName: a domain name in DNS wire form (length-prefixed labels,
 * ending in a zero byte). parse reads one from a message, following compression pointers into
 * the whole message's bytes; writeToStream writes it uncompressed; getRawAce gives it dotted.
 */
package com.smaato.sdk.core.dns;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class DnsName {

	private final List<String> labels;

	private DnsName(List<String> labels) {
		this.labels = labels;
	}

	public static DnsName parse(DataInputStream is, byte[] message) throws IOException {
		List<String> labels = new ArrayList<String>();
		int length = is.readUnsignedByte();
		while (length != 0) {
			if ((length & 0xc0) == 0xc0) {
				readAt(message, ((length & 0x3f) << 8) | is.readUnsignedByte(), labels, 0);
				return new DnsName(labels);
			}
			byte[] label = new byte[length];
			is.readFully(label);
			labels.add(new String(label, StandardCharsets.US_ASCII));
			length = is.readUnsignedByte();
		}
		return new DnsName(labels);
	}

	private static void readAt(byte[] message, int offset, List<String> labels, int jumps) throws IOException {
		if (jumps > message.length)
			throw new IOException("DNS name pointer loop");
		while (true) {
			if (offset >= message.length)
				throw new IOException("DNS name past the message end");
			int length = message[offset] & 0xff;
			if (length == 0)
				return;
			if ((length & 0xc0) == 0xc0) {
				if (offset + 1 >= message.length)
					throw new IOException("DNS name past the message end");
				readAt(message, ((length & 0x3f) << 8) | (message[offset + 1] & 0xff), labels, jumps + 1);
				return;
			}
			if (offset + 1 + length > message.length)
				throw new IOException("DNS name past the message end");
			labels.add(new String(message, offset + 1, length, StandardCharsets.US_ASCII));
			offset += 1 + length;
		}
	}

	public void writeToStream(DataOutputStream dos) throws IOException {
		for (String label : labels) {
			byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
			dos.writeByte(bytes.length);
			dos.write(bytes);
		}
		dos.writeByte(0);
	}

	public String getRawAce() {
		StringBuilder sb = new StringBuilder();
		for (String label : labels) {
			if (sb.length() > 0)
				sb.append('.');
			sb.append(label);
		}
		return sb.toString();
	}
}
