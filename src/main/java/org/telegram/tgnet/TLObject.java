package org.telegram.tgnet;

/** The base class of the messenger's protocol objects. */
public class TLObject {
}
