package org.telegram.messenger;

import java.security.KeyPairGenerator;

/** Keeps the Android keystore key-pair generator once it has been looked up. */
public class KeyStoreHelper {
    public static KeyPairGenerator keyPairGenerator;
}
