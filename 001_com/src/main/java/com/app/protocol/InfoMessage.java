/*
 * Carries three text fields as a protobuf-lite message, read from the wire by PARSER and written
 * back by writeTo(). The stream constructor starts from empty-string defaults, stores each field's
 * raw bytes and sets that field's bit in bitField0. writeTo() and getSerializedSize() emit only
 * the fields whose bit is set, in the order 1, 2, 3. The getters return a ByteString, turning a
 * stored String into bytes on first use. isInitialized() and the encoded size are computed once
 * and cached, so the fields must stay unchanged after either has been read.
 */
package com.app.protocol;

import java.io.IOException;

/**
 * Message with three optional text fields; isInitialized() reports true only when the first two are present.
 */
public final class InfoMessage
        extends com.google.protobuf.GeneratedMessageLite
        implements InfoMessageOrBuilder {
    /**
     * parsePartialFrom() runs the stream constructor without checking that fields 1 and 2 are
     * present.
     */
    public static com.google.protobuf.Parser PARSER = new com.google.protobuf.AbstractParser() {
        @Override
        public InfoMessage parsePartialFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return new InfoMessage(input, extensionRegistry);
        }
    };
    /**
     * Built by the constructor that sets nothing and filled by the static block. Its bitField0 is
     * 0, so no field counts as present and each getter returns empty bytes.
     */
    private static final InfoMessage DEFAULT_INSTANCE = new InfoMessage(true);
    /**
     * -1 means not yet computed, 0 means field 1 or 2 is missing, 1 means complete.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; getSerializedSize() replaces it with the real size on first call.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Presence bits 0x1, 0x2 and 0x4 for fields 1, 2 and 3.
     */
    int bitField0;
    /**
     * Holds either a String or a com.google.protobuf.ByteString; getters convert on demand and keep the converted form.
     */
    Object firstText;
    /**
     * Same String-or-ByteString rule as firstText.
     */
    Object secondText;
    Object thirdText;

    static {
        DEFAULT_INSTANCE.initFields();
    }

    private InfoMessage(com.google.protobuf.GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    private InfoMessage(boolean noInit) {
    }

    public static InfoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private InfoMessage(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        initFields();
        try {
            boolean done = false;
            while (!done) {
                // Tags 10, 18 and 26 are (n << 3) | 2, length-delimited fields 1 to 3; tag 0 means
                // the input has ended.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        this.bitField0 |= 0x1;
                        // Stores the raw bytes without any UTF-8 check.
                        this.firstText = input.readBytes();
                        break;
                    case 18:
                        this.bitField0 |= 0x2;
                        this.secondText = input.readBytes();
                        break;
                    case 26:
                        this.bitField0 |= 0x4;
                        this.thirdText = input.readBytes();
                        break;
                    default:
                        // Unrecognized tags go to parseUnknownField(); a false result ends the loop as tag 0 does.
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Both failure paths rethrow com.google.protobuf.InvalidProtocolBufferException; an IOException is wrapped keeping only its
            // message.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs after both successful and failed parses.
            makeExtensionsImmutable();
        }
    }

    public boolean hasFirstText() {
        return (this.bitField0 & 0x1) == 1;
    }

    /**
     * The first call on a String replaces it with the com.google.protobuf.ByteString form, so later calls return the
     * same object.
     */
    public com.google.protobuf.ByteString getFirstText() {
        Object o = this.firstText;
        com.google.protobuf.ByteString bytes;
        if ((o instanceof String)) {
            bytes = com.google.protobuf.ByteString.copyFromUtf8((String) o);
            this.firstText = bytes;
        } else {
            bytes = (com.google.protobuf.ByteString) o;
        }
        return bytes;
    }

    public boolean hasSecondText() {
        return (this.bitField0 & 0x2) == 2;
    }

    public com.google.protobuf.ByteString getSecondText() {
        Object o = this.secondText;
        com.google.protobuf.ByteString bytes;
        if ((o instanceof String)) {
            bytes = com.google.protobuf.ByteString.copyFromUtf8((String) o);
            this.secondText = bytes;
        } else {
            bytes = (com.google.protobuf.ByteString) o;
        }
        return bytes;
    }

    public boolean hasThirdText() {
        return (this.bitField0 & 0x4) == 4;
    }

    public com.google.protobuf.ByteString getThirdText() {
        Object o = this.thirdText;
        com.google.protobuf.ByteString bytes;
        if ((o instanceof String)) {
            bytes = com.google.protobuf.ByteString.copyFromUtf8((String) o);
            this.thirdText = bytes;
        } else {
            bytes = (com.google.protobuf.ByteString) o;
        }
        return bytes;
    }

    private void initFields() {
        // The String defaults become ByteStrings on the first getter call.
        this.firstText = "";
        this.secondText = "";
        this.thirdText = "";
    }

    @Override
    public final boolean isInitialized() {
        boolean result;
        byte b = this.memoizedIsInitialized;
        if (b != -1) {
            if (b == 1) {
                result = true;
            } else {
                result = false;
            }
        } else if (!hasFirstText()) {
            this.memoizedIsInitialized = 0;
            result = false;
        } else if (!hasSecondText()) {
            this.memoizedIsInitialized = 0;
            result = false;
        } else {
            this.memoizedIsInitialized = 1;
            result = true;
        }
        return result;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        // Fills the size cache first. Through the getters, this also leaves every present field in
        // ByteString form.
        getSerializedSize();
        if ((this.bitField0 & 0x1) == 1) {
            output.writeBytes(1, getFirstText());
        }
        if ((this.bitField0 & 0x2) == 2) {
            output.writeBytes(2, getSecondText());
        }
        if ((this.bitField0 & 0x4) == 4) {
            output.writeBytes(3, getThirdText());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0 & 0x1) == 1) {
            // Worked example: firstText "hi" and an empty secondText with its bit set give (1 + 1
            // + 2) + (1 + 1 + 0) = 6.
            size = 0 + com.google.protobuf.CodedOutputStream.computeBytesSize(1, getFirstText());
        }
        if ((this.bitField0 & 0x2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, getSecondText());
        }
        if ((this.bitField0 & 0x4) == 4) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(3, getThirdText());
        }
        // The result is kept, so later calls return it without reading the fields again.
        this.memoizedSerializedSize = size;
        return size;
    }

    public static InfoMessageBuilder newBuilder() {
        // The builder comes from InfoMessageBuilder.create().
        return InfoMessageBuilder.create();
    }

    public static InfoMessageBuilder newBuilder(InfoMessage prototype) {
        // Starts from a fresh builder and passes the prototype to its mergeFrom().
        return newBuilder().mergeFrom(prototype);
    }

    public InfoMessageBuilder toBuilder() {
        // Equivalent to newBuilder(this).
        return newBuilder(this);
    }
}
