/*
 * Defines the protocol data classes as nested subclasses of TLObject. Most only carry public
 * fields and inherit its no-op read and write, so they measure 0 bytes. Message writes and reads
 * its stored fields in one fixed order. A chat theme is read by first matching a constructor tag
 * and then letting the gift read its own tagged data.
 */
package org.telegram.tgnet;

import java.util.ArrayList;

import org.telegram.tgnet.tl.TL_stars;

/** The messenger's protocol types, with the classes and fields that the app uses. */
public class TLRPC {
    /**
     * UserConfig fills id, both names, username and phone from stored preferences; premium keeps
     * its default false there.
     */
    public static class User extends TLObject {
        public boolean premium;
        public long id;
        public String first_name;
        public String last_name;
        public String username;
        public String phone;
    }

    /**
     * Message writes all three ids, using 0 for each when there is no peer.
     */
    public static class Peer extends TLObject {
        public long user_id;
        public long chat_id;
        public long channel_id;
    }

    public static class Chat extends TLObject {
        public boolean megagroup;
        public boolean broadcast;
        public long id;
        public String title;
        public boolean monoforum;
    }

    public static class MessageMedia extends TLObject {
        public int flags;
    }

    public static class TL_messageMediaInvoice extends MessageMedia {
    }

    /**
     * Fields other than the ones serializeToStream writes, such as text, media and dates, do not
     * survive a round trip through a stream.
     */
    public static class Message extends TLObject {
        public int id;
        public boolean out;
        public long dialog_id;
        public Peer peer_id;
        public MessageMedia media;
        public int send_state;
        public int reqId;
        public boolean voiceTranscriptionRated;
        public String message;
        public int flags;
        public int edit_date;
        public boolean edit_hide;
        public boolean invert_media;
        public int views;
        public String post_author;
        public int date;

        /** Writes the fields the message store keeps: id, dialog, peer, send state and rating. */
        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(id);
            stream.writeInt64(dialog_id);
            // A null peer is written as three zeros, 24 bytes, so the layout always takes 44
            // bytes.
            stream.writeInt64(peer_id == null ? 0 : peer_id.user_id);
            stream.writeInt64(peer_id == null ? 0 : peer_id.chat_id);
            stream.writeInt64(peer_id == null ? 0 : peer_id.channel_id);
            stream.writeInt32(send_state);
            // Stored as a 4-byte int, 1 or 0.
            stream.writeBool(voiceTranscriptionRated);
        }

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            id = stream.readInt32(exception);
            dialog_id = stream.readInt64(exception);
            // A new Peer is always built, so a message written with no peer reads back with a Peer
            // of three zero ids.
            peer_id = new Peer();
            peer_id.user_id = stream.readInt64(exception);
            peer_id.chat_id = stream.readInt64(exception);
            peer_id.channel_id = stream.readInt64(exception);
            send_state = stream.readInt32(exception);
            voiceTranscriptionRated = stream.readBool(exception);
        }
    }

    /**
     * The failure value a RequestDelegate receives in place of a response.
     */
    public static class TL_error extends TLObject {
        public int code;
        public String text;
    }

    public static class GroupCallParticipantVideo extends TLObject {
        public boolean paused;
    }

    /**
     * Camera and presentation streams share one type whose only field is the paused flag.
     */
    public static class GroupCallParticipant extends TLObject {
        public Peer peer;
        public long lastSpeakTime;
        public float amplitude;
        public GroupCallParticipantVideo video;
        public GroupCallParticipantVideo presentation;
    }

    /**
     * Adds nothing, so it writes and reads exactly Message's 44-byte layout.
     */
    public static class TL_messageEmpty extends Message {
    }

    public static class Update extends TLObject {
    }

    public static class Updates extends TLObject {
        /**
         * The lists start empty, not null, so code can iterate or add to them without a null
         * check; the same holds for the lists below.
         */
        public ArrayList<Update> updates = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
    }

    public static class TL_updates extends Updates {
    }

    public static class TL_updateShortSentMessage extends Updates {
        public int pts;
        public int date;
        public int pts_count;
    }

    public static class messages_Messages extends TLObject {
        public ArrayList<Message> messages = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_messageActionStarGift extends TLObject {
        public int upgrade_msg_id;
    }

    /**
     * TopicsController orders a chat's topics by this id, highest first.
     */
    public static class TL_forumTopic extends TLObject {
        public int id;
        public Peer from_id;
    }

    public static class TL_defaultHistoryTTL extends TLObject {
        public int period;
    }

    public static class ChatTheme extends TLObject {
        /**
         * The caller has already read the constructor tag and passes it in; this method reads only
         * the data after it.
         */
        public static ChatTheme TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            ChatTheme result = null;
            if (constructor == TL_chatThemeUniqueGift.constructor) {
                result = new TL_chatThemeUniqueGift();
            } else if (exception) {
                throw new RuntimeException(String.format("can't parse magic %x in ChatTheme", constructor));
            }
            if (result != null) {
                result.readParams(stream, exception);
            }
            return result;
        }
    }

    public static class TL_chatThemeUniqueGift extends ChatTheme {
        /**
         * The tag written before the gift and compared against by TLdeserialize.
         */
        public static final int constructor = 0x3c1a7e52;
        public TL_stars.TL_starGiftUnique gift;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // No tag is read here, since TLdeserialize already consumed it; the gift then reads
            // its own tag and slug.
            gift = new TL_stars.TL_starGiftUnique();
            gift.readParams(stream, exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            // The theme tag comes first, then the gift writes its tag and slug: a slug of "ab"
            // gives 4 + 4 + 4 + 2 = 14 bytes.
            stream.writeInt32(constructor);
            gift.serializeToStream(stream);
        }
    }

    public static class TL_dataJSON extends TLObject {
        public String data;
    }

    public static class Document extends TLObject {
    }

    public static class StickerSet extends TLObject {
        public boolean emojis;
        public String short_name;
        public String title;
    }

    public static class StickerSetCovered extends TLObject {
        public StickerSet set;
        public ArrayList<Document> covers = new ArrayList<>();
    }

    public static class messages_StickerSet extends TLObject {
        public StickerSet set;
        public ArrayList<Document> documents = new ArrayList<>();
    }

    public static class TL_messages_stickerSet extends messages_StickerSet {
    }

    public static class TL_messages_foundStickerSets extends TLObject {
        public ArrayList<StickerSetCovered> sets = new ArrayList<>();
    }

    public static class UserFull extends TLObject {
    }

    public static class InputPeer extends TLObject {
        public long user_id;
        public long chat_id;
        public long channel_id;
    }

    /**
     * Every class from here to TL_contacts_importedContacts declares no members of its own, so
     * each serializes to nothing and getObjectSize gives 0.
     */
    public static class TL_channels_checkUsername extends TLObject {
    }

    public static class TL_messages_editMessage extends TLObject {
    }

    public static class TL_messages_getMyStickers extends TLObject {
    }

    public static class TL_messages_getStickers extends TLObject {
    }

    public static class TL_messages_requestUrlAuth extends TLObject {
    }

    public static class TL_messages_sendQuickReplyMessages extends TLObject {
    }

    public static class TL_attachMenuBot extends TLObject {
    }

    public static class TL_wallPaper extends TLObject {
    }

    public static class TL_theme extends TLObject {
    }

    public static class TL_messageMediaVenue extends MessageMedia {
    }

    public static class TL_auth_resendCode extends TLObject {
    }

    public static class TL_inputInvoiceSlug extends TLObject {
    }

    public static class TL_inputInvoicePremiumAuthCode extends TLObject {
    }

    public static class TL_inputInvoiceStars extends TLObject {
    }

    public static class TL_inputStorePaymentAuthCode extends TLObject {
    }

    public static class TL_inputStorePaymentGiftPremium extends TLObject {
    }

    public static class TL_payments_canPurchaseStore extends TLObject {
    }

    public static class TL_payments_validatedRequestedInfo extends TLObject {
    }

    public static class TL_inputPhoneContact extends TLObject {
    }

    public static class TL_contacts_importContacts extends TLObject {
    }

    public static class TL_contacts_importedContacts extends TLObject {
    }

    /**
     * Single-bit masks, bits 10 and 15; a flag is set when (flags & mask) != 0.
     */
    public static final int MESSAGE_FLAG_HAS_VIEWS = 0x00000400;
    public static final int MESSAGE_FLAG_EDITED = 0x00008000;

    public static class BotInlineMessage extends TLObject {
    }

    /**
     * Carries the same size, payload, data-hash and id fields as TL_messageMediaWidget, but inside
     * an inline result.
     */
    public static class TL_botInlineMessageWidget extends BotInlineMessage {
        public int width;
        public int height;
        public byte[] payload;
        public String public_data;
        public long public_data_hash;
        public String chat_data;
        public long widget_id;
    }

    public static class BotInlineResult extends TLObject {
        public String id;
        public long query_id;
        public BotInlineMessage send_message;
    }

    /**
     * The three booleans have no counterpart in the inline result's widget.
     */
    public static class TL_messageMediaWidget extends MessageMedia {
        public boolean is_copy;
        public boolean can_query;
        public boolean background_query;
        public int width;
        public int height;
        public byte[] payload;
        public long widget_id;
        public String chat_data;
        public String public_data;
        public long public_data_hash;
    }

    public static class WidgetQueryType extends TLObject {
    }

    public static class TL_widgetQueryTypeData extends WidgetQueryType {
        public boolean with_wallet;
    }

    public static class TL_messages_getBotWidgetQueryAnswer extends TLObject {
        public InputPeer peer;
        public int msg_id;
        public WidgetQueryType query_type;
        public byte[] data;
    }

    /**
     * Adds no fields, so it holds exactly the same data as its parent.
     */
    public static class TL_messages_getBotWidgetQueryAnswer_layer233 extends TL_messages_getBotWidgetQueryAnswer {
    }

    public static class TL_messages_botWidgetQueryAnswer extends TLObject {
        public String result;
    }

    public static class TL_messages_getWidgetPublicData extends TLObject {
        public long widget_id;
        public long hash;
    }

    public static class messages_WidgetPublicData extends TLObject {
        public int period;
    }

    /**
     * Only this variant carries a hash and data; the other one has nothing beyond the period from
     * the parent.
     */
    public static class TL_messages_widgetPublicData extends messages_WidgetPublicData {
        public long hash;
        public String data;
    }

    public static class TL_messages_widgetPublicDataNotModified extends messages_WidgetPublicData {
    }

    /**
     * From here to the end, each class declares no members and inherits the no-op read and write.
     */
    public static class VideoSize extends TLObject {
    }

    public static class WebPage extends TLObject {
    }

    public static class TodoItem extends TLObject {
    }

    public static class ReactionCount extends TLObject {
    }

    public static class MessageExtendedMedia extends TLObject {
    }

    public static class PollAnswer extends TLObject {
    }

    public static class TL_chatInviteExported extends TLObject {
    }

    public static class TL_premiumGiftOption extends TLObject {
    }
}
