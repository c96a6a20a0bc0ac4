/*
 * Models one DNS question entry (a name, a record type and a record class), either built directly
 * or read from a message stream, and encodes it to wire bytes. The encoding is built once and
 * cached. Equality and hashing both compare those cached bytes, so two questions match exactly
 * when they encode the same way.
 */
package com.smaato.sdk.core.dns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

@SuppressWarnings("WeakerAccess")
final class DnsQuestion {
    @NonNull
    public final DnsName name;
    @NonNull
    public final Record.Type type;
    @NonNull
    final Record.Class recordClass;

    private final boolean unicastResponse;

    /**
     * Cache for toWireFormat, null until the first call; all inputs are final, so the cached bytes
     * never go stale.
     */
    private byte[] wireBytes;

    private DnsQuestion(@NonNull DnsName name,
                        @NonNull Record.Type type,
                        @NonNull Record.Class recordClass,
                        final boolean unicastResponse) {
        this.name = Objects.requireNonNull(name);
        this.type = Objects.requireNonNull(type);
        this.recordClass = Objects.requireNonNull(recordClass);
        this.unicastResponse = unicastResponse;
    }

    private DnsQuestion(@NonNull DnsName name, @NonNull Record.Type type, @NonNull Record.Class recordClass) {
        this(name, type, recordClass, false);
    }

    DnsQuestion(@NonNull DnsName name, @NonNull Record.Type type) {
        this(name, type, Record.Class.IN);
    }

    /**
     * Reads the name, then the type and class as unsigned 16-bit fields, in wire order. A set top
     * bit is not split off here: it stays inside the class value passed to Record.Class.getClass,
     * and unicastResponse is always false.
     */
    DnsQuestion(@NonNull DataInputStream is, byte[] bao) throws IOException {
        this.name = DnsName.parse(is, bao);
        type = Record.Type.getType(is.readUnsignedShort());
        recordClass = Record.Class.getClass(is.readUnsignedShort());
        unicastResponse = false;
    }

    byte[] toWireFormat() {
        if (wireBytes == null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                name.writeToStream(dos);
                dos.writeShort(type.getValue());
                // The top bit of the class field marks a unicast response request
                dos.writeShort(recordClass.getValue() | (unicastResponse ? 1 << 15 : 0));
                dos.flush();
            } catch (IOException e) {
                // Writes go to an in-memory buffer, so any IOException is rethrown unchecked
                // instead of being declared.
                throw new RuntimeException(e);
            }
            wireBytes = baos.toByteArray();
        }
        return wireBytes;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof DnsQuestion)) return false;
        // The unicast bit is part of the bytes, so it affects equality even though toString never
        // shows it.
        return Arrays.equals(this.toWireFormat(), ((DnsQuestion) other).toWireFormat());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.toWireFormat());
    }

    @Override
    public String toString() {
        return name.getRawAce() + ".\t" + recordClass + "\t" + type;
    }
}
