/*
 * Empty protocol type for a wallet NFT item, extending TLObject.
 */
package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLObject;

/** Wallet protocol objects. */
public class TL_wallet {
    /**
     * Carries no fields or methods of its own; all behaviour comes from TLObject.
     */
    public static class nftItem extends TLObject {
    }
}
