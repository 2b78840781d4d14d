package org.telegram.tgnet.tl;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

import org.telegram.tgnet.TLObject;

/** Byte form of a protocol object: its type name and its public fields, in name order. */
public class TlSerializer {

    public static byte[] serialize(TLObject object) {
        final StringBuilder sb = new StringBuilder(object.getClass().getName());
        final Field[] fields = object.getClass().getFields();
        Arrays.sort(fields, Comparator.comparing(Field::getName));
        for (Field field : fields) {
            try {
                sb.append(';').append(field.getName()).append('=').append(field.get(object));
            } catch (IllegalAccessException ignore) {
            }
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
