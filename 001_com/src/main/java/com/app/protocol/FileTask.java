/*
 * Holds one file task as a protobuf-lite message and converts it to and from the wire. Parsing
 * goes through PARSER into the stream constructor, which starts from the initFields() defaults,
 * reads tags until 0 and sets one bit in bitField0 for each field it sees. The hasXxx() methods
 * read those bits, and writeTo() and getSerializedSize() emit only the fields whose bit is set.
 * Text fields hold either a String or a ByteString, and the getters switch them between the two
 * forms. The encoded size and the isInitialized() result are each computed once and cached, so
 * fields must not change after either has been asked for.
 */
package com.app.protocol;

import java.io.IOException;

/**
 * Nine optional fields; isInitialized() requires only taskId.
 */
public final class FileTask
        extends com.google.protobuf.GeneratedMessageLite
        implements FileTaskOrBuilder {
    /**
     * parsePartialFrom() only runs the stream constructor; it does not check whether taskId is
     * present.
     */
    public static com.google.protobuf.Parser PARSER = new com.google.protobuf.AbstractParser() {
        @Override
        public FileTask parsePartialFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return new FileTask(input, extensionRegistry);
        }
    };
    /**
     * Built with the constructor that sets nothing and given its defaults by the static block. Its
     * bitField0 stays 0, so every hasXxx() on it returns false.
     */
    private static final FileTask DEFAULT_INSTANCE = new FileTask(true);
    /**
     * -1 means not yet computed, 0 means taskId is missing, 1 means complete.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; any value from 0 up is returned unchanged by getSerializedSize().
     */
    private int memoizedSerializedSize = -1;
    /**
     * One presence bit per field, in field-number order: 0x1 for field 1 up to 0x100 for field 9.
     */
    int bitField0;
    /**
     * Defaults to 1 in initFields(), so getTaskId() returns 1 even when hasTaskId() is false.
     */
    int taskId;
    Object sourceUrl;
    FileType fileType;
    long fileSize;
    Object fileName;
    com.google.protobuf.ByteString fileMd5;
    int priority;
    int retryCount;
    Object filePath;

    static {
        DEFAULT_INSTANCE.initFields();
    }

    private FileTask(com.google.protobuf.GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    /**
     * Leaves every field at its Java default. Only DEFAULT_INSTANCE uses this constructor, and the
     * static block then fills in the defaults.
     */
    private FileTask(boolean noInit) {
    }

    public static FileTask getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private FileTask(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Runs first so that absent fields read as defaults: taskId 1, empty strings, FT_None and
        // an empty md5.
        initFields();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is (field number << 3) | wire type. For example, 18 = (2 << 3) | 2 is
                // field 2 as length-delimited bytes, and 24 = (3 << 3) | 0 is field 3 as a varint.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        this.bitField0 |= 0x1;
                        this.taskId = input.readInt32();
                        break;
                    case 18:
                        this.bitField0 |= 0x2;
                        // Keeps the raw ByteString; decoding to a String waits until
                        // getSourceUrl() is called.
                        this.sourceUrl = input.readBytes();
                        break;
                    case 24: {
                        // unknown enum numbers are skipped
                        FileType type = FileType.forNumber(input.readEnum());
                        // On a null result the 0x4 bit stays clear and fileType keeps FT_None, so
                        // writeTo() leaves field 3 out.
                        if (type != null) {
                            this.bitField0 |= 0x4;
                            this.fileType = type;
                        }
                        break;
                    }
                    case 32:
                        this.bitField0 |= 0x8;
                        // The unsigned value is stored in a signed long, so values above
                        // Long.MAX_VALUE come out negative.
                        this.fileSize = input.readUInt64();
                        break;
                    case 42:
                        this.bitField0 |= 0x10;
                        this.fileName = input.readBytes();
                        break;
                    case 50:
                        this.bitField0 |= 0x20;
                        this.fileMd5 = input.readBytes();
                        break;
                    case 56:
                        this.bitField0 |= 0x40;
                        // The unsigned value is stored in an int, so values above
                        // Integer.MAX_VALUE read back as negative.
                        this.priority = input.readUInt32();
                        break;
                    case 64:
                        this.bitField0 |= 0x80;
                        this.retryCount = input.readUInt32();
                        break;
                    case 74:
                        this.bitField0 |= 0x100;
                        this.filePath = input.readBytes();
                        break;
                    default:
                        // Any other tag goes to parseUnknownField(); a false result ends parsing as tag 0 does.
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Both failure paths rethrow com.google.protobuf.InvalidProtocolBufferException; an IOException is wrapped with only its
            // message kept.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs after both successful and failed parses.
            makeExtensionsImmutable();
        }
    }

    public boolean hasTaskId() {
        // Tests one bit against its own value; for example, bitField0 = 0x5 gives 0x5 & 0x1 = 1,
        // which is true.
        return (this.bitField0 & 0x1) == 1;
    }

    public int getTaskId() {
        return this.taskId;
    }

    public boolean hasSourceUrl() {
        return (this.bitField0 & 0x2) == 2;
    }

    /**
     * The decoded string replaces the stored bytes only when bytes.isValidUtf8() is true; otherwise each
     * call decodes again.
     */
    public String getSourceUrl() {
        Object o = this.sourceUrl;
        String str;
        if ((o instanceof String)) {
            str = (String) o;
        } else {
            com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) o;
            str = bytes.toStringUtf8();
            // Invalid bytes decode with replacement characters, so caching that String would
            // change the bytes that getSourceUrlBytes() returns later.
            if (bytes.isValidUtf8()) {
                this.sourceUrl = str;
            }
        }
        return str;
    }

    /**
     * Encodes a String to UTF-8 and stores the ByteString in its place. Alternating getSourceUrl()
     * and getSourceUrlBytes() on valid text therefore flips the field between the two forms each
     * time.
     */
    public com.google.protobuf.ByteString getSourceUrlBytes() {
        Object o = this.sourceUrl;
        com.google.protobuf.ByteString bytes;
        if ((o instanceof String)) {
            bytes = com.google.protobuf.ByteString.copyFromUtf8((String) o);
            this.sourceUrl = bytes;
        } else {
            bytes = (com.google.protobuf.ByteString) o;
        }
        return bytes;
    }

    public boolean hasFileType() {
        return (this.bitField0 & 0x4) == 4;
    }

    public FileType getFileType() {
        return this.fileType;
    }

    public boolean hasFileSize() {
        return (this.bitField0 & 0x8) == 8;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public boolean hasFileName() {
        return (this.bitField0 & 0x10) == 16;
    }

    /**
     * Same decode-and-cache rule as getSourceUrl().
     */
    public String getFileName() {
        Object o = this.fileName;
        String str;
        if ((o instanceof String)) {
            str = (String) o;
        } else {
            com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) o;
            str = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.fileName = str;
            }
        }
        return str;
    }

    /**
     * Same encode-and-store rule as getSourceUrlBytes().
     */
    public com.google.protobuf.ByteString getFileNameBytes() {
        Object o = this.fileName;
        com.google.protobuf.ByteString bytes;
        if ((o instanceof String)) {
            bytes = com.google.protobuf.ByteString.copyFromUtf8((String) o);
            this.fileName = bytes;
        } else {
            bytes = (com.google.protobuf.ByteString) o;
        }
        return bytes;
    }

    public boolean hasFileMd5() {
        return (this.bitField0 & 0x20) == 32;
    }

    public com.google.protobuf.ByteString getFileMd5() {
        return this.fileMd5;
    }

    public boolean hasPriority() {
        return (this.bitField0 & 0x40) == 64;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean hasRetryCount() {
        return (this.bitField0 & 0x80) == 128;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean hasFilePath() {
        return (this.bitField0 & 0x100) == 256;
    }

    /**
     * Same decode-and-cache rule as getSourceUrl().
     */
    public String getFilePath() {
        Object o = this.filePath;
        String str;
        if ((o instanceof String)) {
            str = (String) o;
        } else {
            com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) o;
            str = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.filePath = str;
            }
        }
        return str;
    }

    /**
     * Same encode-and-store rule as getSourceUrlBytes().
     */
    public com.google.protobuf.ByteString getFilePathBytes() {
        Object o = this.filePath;
        com.google.protobuf.ByteString bytes;
        if ((o instanceof String)) {
            bytes = com.google.protobuf.ByteString.copyFromUtf8((String) o);
            this.filePath = bytes;
        } else {
            bytes = (com.google.protobuf.ByteString) o;
        }
        return bytes;
    }

    private void initFields() {
        // Only taskId has a non-zero default, so hasTaskId(), not getTaskId(), tells whether field
        // 1 arrived.
        this.taskId = 1;
        this.sourceUrl = "";
        this.fileType = FileType.FT_None;
        this.fileSize = 0L;
        this.fileName = "";
        this.fileMd5 = com.google.protobuf.ByteString.EMPTY;
        this.priority = 0;
        this.retryCount = 0;
        this.filePath = "";
    }

    @Override
    public final boolean isInitialized() {
        boolean result;
        byte b = this.memoizedIsInitialized;
        // A cached 1 or 0 is returned without looking at the fields again.
        if (b != -1) {
            if (b == 1) {
                result = true;
            } else {
                result = false;
            }
        } else if (!hasTaskId()) {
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
        // Fills memoizedSerializedSize first. Through the getXxxBytes() calls, this also leaves
        // the text fields in ByteString form before they are written.
        getSerializedSize();
        if ((this.bitField0 & 0x1) == 1) {
            // writeInt32 sign-extends, so a negative taskId costs ten varint bytes plus the tag.
            output.writeInt32(1, this.taskId);
        }
        if ((this.bitField0 & 0x2) == 2) {
            output.writeBytes(2, getSourceUrlBytes());
        }
        if ((this.bitField0 & 0x4) == 4) {
            // The parsing constructor sets bit 0x4 only together with a non-null fileType.
            output.writeEnum(3, this.fileType.getValue());
        }
        if ((this.bitField0 & 0x8) == 8) {
            output.writeUInt64(4, this.fileSize);
        }
        if ((this.bitField0 & 0x10) == 16) {
            output.writeBytes(5, getFileNameBytes());
        }
        if ((this.bitField0 & 0x20) == 32) {
            output.writeBytes(6, this.fileMd5);
        }
        if ((this.bitField0 & 0x40) == 64) {
            // priority and retryCount go through writeUInt32() here and computeUInt32Size() in getSerializedSize(), unlike taskId
            // with writeInt32() and computeInt32Size(). The writer and the sizer must stay in step.
            output.writeUInt32(7, this.priority);
        }
        if ((this.bitField0 & 0x80) == 128) {
            output.writeUInt32(8, this.retryCount);
        }
        if ((this.bitField0 & 0x100) == 256) {
            output.writeBytes(9, getFilePathBytes());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // Once cached, the size is never recomputed.
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0 & 0x1) == 1) {
            // The first present field assigns the size instead of adding to it. Worked example:
            // taskId 5 and sourceUrl "abc" give 2 (tag plus one varint byte) plus 5 (tag, length,
            // three bytes) = 7.
            size = 0 + com.google.protobuf.CodedOutputStream.computeInt32Size(1, this.taskId);
        }
        if ((this.bitField0 & 0x2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, getSourceUrlBytes());
        }
        if ((this.bitField0 & 0x4) == 4) {
            // Sized on the wire number, matching the value written in writeTo().
            size += com.google.protobuf.CodedOutputStream.computeEnumSize(3, this.fileType.getValue());
        }
        if ((this.bitField0 & 0x8) == 8) {
            size += com.google.protobuf.CodedOutputStream.computeUInt64Size(4, this.fileSize);
        }
        if ((this.bitField0 & 0x10) == 16) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(5, getFileNameBytes());
        }
        if ((this.bitField0 & 0x20) == 32) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(6, this.fileMd5);
        }
        if ((this.bitField0 & 0x40) == 64) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(7, this.priority);
        }
        if ((this.bitField0 & 0x80) == 128) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(8, this.retryCount);
        }
        if ((this.bitField0 & 0x100) == 256) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(9, getFilePathBytes());
        }
        // A size of 0 is cached as well, since only -1 marks the value as unknown.
        this.memoizedSerializedSize = size;
        return size;
    }

    public static FileTask parseFrom(byte[] bs)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Parsing failures surface as com.google.protobuf.InvalidProtocolBufferException.
        return (FileTask) PARSER.parseFrom(bs);
    }

    /**
     * The builder comes from FileTaskBuilder.create().
     */
    public static FileTaskBuilder newBuilder() {
        return FileTaskBuilder.create();
    }

    /**
     * Starts from a fresh builder and passes the prototype to its mergeFrom().
     */
    public static FileTaskBuilder newBuilder(FileTask prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Equivalent to newBuilder(this).
     */
    public FileTaskBuilder toBuilder() {
        return newBuilder(this);
    }
}
