/*
 * Builds a user's display name from the first and last name, and returns the username only when
 * one is set.
 */
package org.telegram.messenger;

import android.text.TextUtils;

import org.telegram.tgnet.TLRPC;

/** Display texts of a user: the full name and the public username. */
public class UserObjectUtils {
    public static String getUserName(TLRPC.User user) {
        if (user == null) {
            return "";
        }
        final StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(user.first_name)) {
            name.append(user.first_name);
        }
        if (!TextUtils.isEmpty(user.last_name)) {
            // The space goes only between two names: "Ann" and "Lee" give "Ann Lee", a last name
            // alone gives "Lee", and a null user gives "".
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(user.last_name);
        }
        return name.toString();
    }

    public static String getPublicUsername(TLRPC.User user) {
        // An empty username counts as none and gives null.
        return user == null || TextUtils.isEmpty(user.username) ? null : user.username;
    }
}
