package app.support.outline.shared;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Small shared helpers for messages, inflating and list access. */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static StringBuilder begin(String start) {
        return new StringBuilder(start);
    }

    public static String appendAndBuild(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }

    public static String concat(Object first, String separator, Object second) {
        return first + separator + second;
    }

    public static View inflate(View view, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(view.getContext()).inflate(layout, root, attachToRoot);
    }

    /** A negative index counts from the end: -1 is the last element. */
    public static Object elementAt(List<?> list, int index) {
        return list.get(index < 0 ? list.size() + index : index);
    }
}
