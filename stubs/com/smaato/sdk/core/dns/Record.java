/*
 * Stand-in for the Smaato SDK's DNS Record, for its two code tables: the record type and the
 * record class, each with its wire value (RFC 1035 and later).
 */
package com.smaato.sdk.core.dns;

public final class Record {

	public enum Type {
		UNKNOWN(-1), A(1), NS(2), CNAME(5), SOA(6), PTR(12), MX(15), TXT(16), AAAA(28), SRV(33), ANY(255);

		private final int value;

		Type(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static Type getType(int value) {
			for (Type type : values()) {
				if (type.value == value)
					return type;
			}
			return UNKNOWN;
		}
	}

	public enum Class {
		IN(1), CH(3), HS(4), NONE(254), ANY(255);

		private final int value;

		Class(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static Class getClass(int value) {
			for (Class recordClass : values()) {
				if (recordClass.value == value)
					return recordClass;
			}
			return null;
		}
	}
}
