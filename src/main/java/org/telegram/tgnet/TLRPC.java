package org.telegram.tgnet;

/** The messenger's protocol types, with the classes and fields that the app uses. */
public class TLRPC {
}
