/*
 * Reads a protobuf-encoded reply one field at a time with CodedInputStream and collects every
 * field-1 value. For hot words each value is a whole HotWordSection message, and for fuzzy
 * suggestions each is a string. Both methods share the tag constant and the same loop shape, and
 * RequestSender.decode calls them by request tag.
 */
package com.alnoVo.module.search.request;

import com.app.protocol.HotWordSection;
import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the two search replies that have no message class of their own:
 * REQUEST_HOT_SEARCH_KEY = { repeated HotWordSection section = 1; } and
 * REQUEST_FUZZY_SEARCH = { repeated string keyword = 1; }. Unknown fields are skipped.
 */
public class SearchReplies
{
    /** tag of field 1, length-delimited */
    private static final int FIELD_1_BYTES = (1 << 3) | 2;

    public static List<HotWordSection> parseHotWords(byte[] reply) throws IOException
    {
        List<HotWordSection> sections = new ArrayList<>();
        CodedInputStream in = CodedInputStream.newInstance(reply);
        while (true)
        {
            // readTag returns 0 at the end of the input, so an empty reply gives an empty list,
            // never null.
            int tag = in.readTag();
            if (tag == 0) break;
            if (tag == FIELD_1_BYTES)
            {
                sections.add(HotWordSection.parseFrom(in.readBytes()));
            }
            else if (!in.skipField(tag))
            {
                // skipField returns false only for an end-group tag; the loop stops there and
                // keeps what it has already read.
                break;
            }
        }
        return sections;
    }

    public static List<String> parseFuzzyWords(byte[] reply) throws IOException
    {
        List<String> words = new ArrayList<>();
        CodedInputStream in = CodedInputStream.newInstance(reply);
        while (true)
        {
            int tag = in.readTag();
            if (tag == 0) break;
            if (tag == FIELD_1_BYTES)
            {
                words.add(in.readString());
            }
            else if (!in.skipField(tag))
            {
                break;
            }
        }
        return words;
    }
}
